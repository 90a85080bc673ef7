/*
 * Bridges JavaScript in a payment web page to native code. Each exposed method posts its work to a
 * main-thread Handler, computes or encrypts a value, and answers by passing a javascript: URL or a
 * function call to the registered JSCallBack. setJsCallBack must be called before scripts use the
 * bridge, because encry and getCmtInfo call the callback without a null check. getCmtInfo depends
 * on processLocalFileMac, which clears mFileList and refills it through getFile, and on
 * processSign, which reads the shared OrderBean.
 */
package com.talvatia.pay.plugin;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.talvatia.pay.GetDevicInformation;
import com.talvatia.pay.activity.FyWebActivity;
import com.talvatia.pay.bean.DeviceBean;
import com.talvatia.pay.bean.OrderBean;
import com.talvatia.pay.util.Base64;
import com.talvatia.pay.util.DESUtils;
import com.talvatia.pay.util.EncryptUtils;
import com.talvatia.pay.util.KeyUtilRandom;
import com.talvatia.pay.util.MD5Util;
import com.talvatia.pay.util.ZipUtil;
import com.talvatia.pay.view.KeyBoardView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class JsPlugin {

	public static final String jsInterfaceName = "fypay";

	/**
	 * Host-side actions this bridge forwards to; calls made from the posted runnables run on the
	 * main looper thread.
	 */
	public interface JSCallBack {

		/**
		 * 客户端退出前需要手动销毁的逻辑
		 *
		 * @param orderId 订单号
		 */
		void exit(String orderId);

		/**
		 * 支付完成。停止计时器，更新界面状态等
		 */
		void paySuccess();

		/**
		 * 放弃支付
		 */
		void giveUpPay();

		/**
		 * 加载url，比如：http://www.xx.com/index.php，或者：javascript:method("任意参数")
		 *
		 * @param url 请求参数
		 */
		void loadUrl(String url);

		/**
		 * 加载js函数，比如：function method(str){ return str; }，参数可以为任意基础类型如string,int,long,double等
		 *
		 * @param functionName 函数名称
		 */
		void loadJsFunction(String functionName);

		/**
		 * 加载js函数，比如：function method(str){ return str; }，参数可以为任意基础类型如string,int,long,double等
		 *
		 * @param functionName 函数名称
		 * @param string       参数
		 */
		void loadJsFunction(String functionName, String string);

		/**
		 * 加载js函数，比如：function method(str){ return str; }，参数可以为任意基础类型如string,int,long,double等
		 *
		 * @param functionName 函数名称
		 */
		void loadJsFunction(String functionName, boolean b);
	}

	private Context mContext;
	private JSCallBack jsCallBack;
	/**
	 * Filled by getFile and reused across calls, so it must be cleared before each walk or entries
	 * repeat.
	 */
	private List mFileList = new ArrayList();
	/**
	 * Working state for processLocalFileMac: mMd5 holds the latest file digest, mMd5s the running
	 * concatenation, and mMAC that concatenation after cleanup, which is the string that gets
	 * hashed.
	 */
	private String mMAC, mMd5, mMd5s;

	public JsPlugin(Context ctx) {
		mContext = ctx;
		// Binds to the main looper so that bridge calls, which arrive on a WebView background
		// thread, reach the callback and the views on the UI thread.
		mHandler = new Handler(mContext.getMainLooper());
	}

	private Handler mHandler;

	public void setJsCallBack(JSCallBack jsCallBack) {
		this.jsCallBack = jsCallBack;
	}

	/**
	 * Appends buf2 after buf1 and treats null as empty, returning null rather than an empty array
	 * when both inputs are empty. For example, lengths 16 and 128 give a 144-byte array with buf2
	 * starting at index 16.
	 */
	public static byte[] arraycat(byte[] buf1, byte[] buf2) {
		byte[] bufret = null;
		int len1 = 0;
		int len2 = 0;
		if (buf1 != null) {
			len1 = buf1.length;
		}
		if (buf2 != null) {
			len2 = buf2.length;
		}
		if (len1 + len2 > 0) {
			bufret = new byte[len1 + len2];
		}
		if (len1 > 0) {
			System.arraycopy(buf1, 0, bufret, 0, len1);
		}
		if (len2 > 0) {
			System.arraycopy(buf2, 0, bufret, len1, len2);
		}
		return bufret;
	}

	@JavascriptInterface
	public void encry(final String url, final String data) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
					String Key = KeyUtilRandom.getRandom(8, KeyUtilRandom.TYPE.LETTER_CAPITAL_NUMBER_SIGN);
					String data_0 = DESUtils.encryptDES(data, Key);
					String data_1 = EncryptUtils.rsaEncrypt(Key);
					byte[] data_b_0 = Base64.decode(data_0);
					byte[] data_b_1 = Base64.decode(data_1);
					byte[] rsaResult1 = arraycat(data_b_0, data_b_1);
					// Single quotes make each value a JS string literal inside the generated call.
					String paramUrl = "'" + url + "'";
					String rsaResult2 = Base64.encode(rsaResult1);
					String paramData = "'" + rsaResult2 + "'";
					jsCallBack.loadUrl("javascript:payOrder.sendPost(" + paramUrl + "," + paramData + ")");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@JavascriptInterface
	public void getCmtInfo(final String signSrc) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				DeviceBean bean = new DeviceBean();
				bean.setDevMac(GetDevicInformation.getDevMac(mContext));
				bean.setDevModel(Build.MANUFACTURER + Build.MODEL);
				bean.setDevSn(GetDevicInformation.getDevSn(mContext));
				bean.setSysVersion(Build.VERSION.RELEASE);

				String phInfo_1 = "'" + bean.toString() + "'";
				String phInfo_2 = "'" + processLocalFileMac() + "'";
				String payDataSign = "'" + processSign(signSrc) + "'";


				jsCallBack.loadUrl("javascript:payOrder.payWithBankCard(" + phInfo_1 + "," + phInfo_2 + "," + payDataSign + ")");
			}
		});
	}

	/**
	 * Lower-case MD5 of signSrc followed directly by the MAC held in OrderBean. No separator is
	 * inserted, so "ab" plus "c" signs the same as "a" plus "bc".
	 */
	protected String processSign(String signSrc) {
		return EncryptUtils.md5Encrypt(signSrc + OrderBean.getInstance().getMac()).toLowerCase();
	}

	/**
	 * Hashes each file that getFile finds, joins the hex digests in list order and returns the MD5
	 * of that string, so the order in which listFiles returns entries changes the result.
	 */
	protected String processLocalFileMac() {
		// mMd5s starts as null, so the first += produces text beginning with "null". The
		// replaceAll below strips that, along with any null digest that gets appended.
		mMd5s = null;
		// Cleared first because getFile appends to this same list.
		mFileList.clear();
		List fileList = getFile(new File(ZipUtil.getRootPath(mContext), "mobilepaysdk.zip"));
		for (int i = 0; i < fileList.size(); i++) {
			File file = (File) fileList.get(i);
			mMd5 = MD5Util.getFileMD5(file);
			mMd5s += mMd5;
			// Set only inside the loop, so when no files are found mMAC keeps whatever it held
			// before.
			mMAC = mMd5s.replaceAll("null", "").trim();
		}
		return EncryptUtils.md5Encrypt(mMAC);
	}

	/**
	 * Walks the directory from ZipUtil.getRootPath at most three levels deep. Each top entry is
	 * appended, along with the children of top-level directories and the grandchildren under
	 * those, and directories are appended themselves; nothing deeper is read. Results go into the
	 * shared mFileList, so they accumulate unless the caller clears it first.
	 */
	public List getFile(File file) {
		File SD_File = new File(ZipUtil.getRootPath(mContext));
		File[] fileArray = SD_File.listFiles();
		for (File f : fileArray) {
			if (f.isDirectory()) {
				File[] filesArr = f.listFiles();
				for (File q : filesArr) {
					if (q.isDirectory()) {
						File[] filesA = q.listFiles();
						for (File z : filesA) {
							mFileList.add(z);
						}
					}
					mFileList.add(q);
				}
			}
			mFileList.add(f);
		}
		return mFileList;
	}

	@JavascriptInterface
	public void getOrderBaseInfo(final String functionName) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (jsCallBack != null) {
					jsCallBack.loadJsFunction(functionName, OrderBean.getInstance().getOrderInfo());
				}
			}
		});
	}

	@JavascriptInterface
	public void giveUpPay() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (jsCallBack != null) {
					jsCallBack.giveUpPay();
				}
			}
		});
	}

	@JavascriptInterface
	public void paySuccess() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (jsCallBack != null) {
					jsCallBack.paySuccess();
				}
			}
		});
	}

	@JavascriptInterface
	public void showKeyBoard(final String functionName) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (jsCallBack != null) {
					KeyBoardView keyBoard = new KeyBoardView(mContext);
					keyBoard.initKeyboard(((FyWebActivity) mContext).getWindow().getDecorView(), KeyBoardView.KEYBOARD_TYPE.PLAINTEXT);
					keyBoard.setOnResultCallback(new KeyBoardView.onResultCallback() {
						@Override
						public void onResult(String password, String cipherMessage) {
							jsCallBack.loadUrl("javascript:" + functionName + "('" + cipherMessage + "')");
						}
					});
				}
			}
		});
	}

	@JavascriptInterface
	public void exit(final String msg) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (jsCallBack != null) {
					jsCallBack.exit(msg);
				}
			}
		});
	}

	@JavascriptInterface
	public void getRSA(final String functionName, final String encryptString) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (jsCallBack != null) {
					String result = null;
					try {
						result = EncryptUtils.rsaEncrypt(encryptString);
						jsCallBack.loadJsFunction(functionName, result);
					} catch (Exception e) {
						jsCallBack.loadJsFunction(functionName, "");
					}
				}
			}
		});

	}

}
