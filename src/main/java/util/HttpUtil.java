/*
 * Calls the app's server API and fetches images over HTTP. Each save_ method fills a map of form
 * fields or a query string for one endpoint path appended to the base path. It then passes that to
 * sendHttp, which sends the fields in a POST body, or to sendHttp2, which posts with the
 * parameters already in the URL. Both helpers first check connectivity through NetworkDetector and
 * return the reply body as text, or "error" when offline, on a non-200 status or on an exception.
 * Every save_ method stores its reply in the shared resultStr before returning it. The last two
 * methods open a stream or decode a Bitmap straight from a URL.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.example.lcb.NetworkDetector;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpUtil {
	private static Context context;

	// One field for every request: the save_ methods are synchronized so each returns its own reply.
	private static String resultStr = "";
	/**
	 * Public and non-final, so assigning a new base here changes the target of every request built
	 * afterwards, since each call concatenates path with an endpoint.
	 */
	public static String path = "http://8.finance-app.example";
	
	 private static String path_zc = "/api/user_regist.htm";
	 private static String path_login = "/api/get_user_token.htm";
	 private static String path_changemm = "/api/modify_loginpwd.htm";
	 private static String path_changemm_wj = "/api/reset_loginpwd.htm";
	 private static String path_yzm = "/api/send_mobile_verifycode.htm";
	 private static String path_changezfmm = "/api/modify_paypwd.htm";
	 private static String path_shezhizfmm = "/api/set_paypwd.htm";
	 private static String path_changezfmm_wj = "/api/reset_paypwd.htm";
	 private static String path_user_profile = "/api/get_user_profile.htm";
	 private static String path_advisor = "/api/financial_advisor_list.htm";//理财顾问接口
	 private static String path_financing  = "/api/financing_target_findby_position.htm";//投资理财搜索列表接口
	 private static String path_feed_back  = "/api/feed_back.htm";//意见反馈接口
	 private static String path_cpb_merged_profit = "/api/get_cun_piao_bao_merged_profit.htm";//存票宝合并收益
	 private static String path_scb_merged_profit = "/api/get_sui_cun_bao_merged_profit.htm";//随存宝合并收益
	 private static String path_registry = "/api/registry.htm";//全局注册表
	 private static String path_version = "/api/android_version.htm";//版本升级

	/**
	 * Like every save_ method, if sendHttp throws, the exception is printed and resultStr is
	 * returned unchanged, still holding the earlier reply.
	 */
	public static synchronized String save_register(String user, String psd,
			String inviteFrom, String verifyCode, Activity activity) {
		// 设置要发送的数据
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", user);
		map.put("loginPwd", psd);
		map.put("inviteFrom", inviteFrom);
		map.put("verifyCode", verifyCode);
 	
		try {
			resultStr = HttpUtil.sendHttp(map, path + path_zc,
					activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultStr;
	}

	public static synchronized String save_login(String user, String psd, Activity activity) {
		// 设置要发送的数据
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", user);
		map.put("loginPwd", psd);

		try {
			resultStr = HttpUtil.sendHttp(map, path + path_login,
					activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultStr;
	}

	public static synchronized String save_changemm(String token, String oldPwd,
			String newPwd, Activity activity) {
		// 设置要发送的数据
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("oldPwd", oldPwd);
		map.put("newPwd", newPwd);

		try {
			resultStr = HttpUtil.sendHttp(map, path + path_changemm,
					activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultStr;
	}

	public static synchronized String save_changezfmm(String token, String oldPwd,
			String newPwd, Activity activity) {
		// 设置要发送的数据
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("oldPwd", oldPwd);
		map.put("newPwd", newPwd);

		try {
			resultStr = HttpUtil.sendHttp(map, path + path_changezfmm,
					activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultStr;
	}

	public static synchronized String save_changemm_wj(String mobile, String newPwd,
			String verifyCode, Activity activity) {
		// 设置要发送的数据
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", mobile);
		map.put("newPwd", newPwd);
		map.put("verifyCode", verifyCode);
		try {
			resultStr = HttpUtil.sendHttp(map, path + path_changemm_wj,
					activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultStr;
	}

	public static synchronized String save_changezfmm_wj(String token, String verifyCode,
			String payPwd, Activity activity) {
		// 设置要发送的数据
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("verifyCode", verifyCode);
		map.put("payPwd", payPwd);

		try {
			resultStr = HttpUtil.sendHttp(map, path + path_changezfmm_wj,
					activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultStr;
	}

	public static synchronized String save_shezhizfmm(String token, String payPwd,
			Activity activity) {
		// 设置要发送的数据
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("payPwd", payPwd);
		try {
			resultStr = HttpUtil.sendHttp(map, path + path_shezhizfmm,
					activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultStr;
	}

	public static synchronized String save_yzm(String mobile, String verifyType,
			Activity activity) {
		// 设置要发送的数据
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", mobile);
		map.put("verifyType", verifyType);

		try {
			resultStr = HttpUtil.sendHttp(map, path + path_yzm, activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultStr;
	}

	/**
	 * Takes no parameters, so the endpoint is called through sendHttp2 with a bare URL.
	 */
	public static synchronized String save_advisor(Activity activity) {
				Map<String, String> map = new HashMap<String, String>();

		try {
			resultStr = HttpUtil.sendHttp2(path + path_advisor, activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultStr;
	}

	public static synchronized String save_user_profile(String token, Activity activity) {
		// 设置要发送的数据
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);

		try {
			resultStr = HttpUtil.sendHttp(map, path + path_user_profile,
					activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultStr;
	}

	/**
	 * position and limit are sent as strings; their meaning and format are left to the server.
	 */
	public static synchronized String save_financing(String position, String limit,
			Activity activity) {
		// 设置要发送的数据
		Map<String, String> map = new HashMap<String, String>();
		map.put("position", position);
		map.put("limit", limit);

		try {
			resultStr = HttpUtil.sendHttp(map, path + path_financing,
					activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultStr;
	}

	public static synchronized String save_feed_back(String token, String info,
			Activity activity) {
		// 设置要发送的数据
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("info", info);

		try {
			resultStr = HttpUtil.sendHttp(map, path + path_feed_back,
					activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultStr;
	}

	public static synchronized String save_cpb_merged_profit(String token, Activity activity) {
		// 设置要发送的数据
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);

		try {
			resultStr = HttpUtil.sendHttp(map, path + path_cpb_merged_profit,
					activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultStr;
	}

	public static synchronized String save_scb_merged_profit(String token, Activity activity) {
		// 设置要发送的数据
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);

		try {
			resultStr = HttpUtil.sendHttp(map, path + path_scb_merged_profit,
					activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultStr;
	}

	// 全局注册表
			public static synchronized String save_registry(String key1, String key2, String key3, String key4, String key5, String key6,
					Activity activity) {
				try {
					resultStr = HttpUtil
							.sendHttp2(path + path_registry + "?key=" + key1
									+ "&key=" + key2+ "&key=" + key3
									+ "&key=" + key4+ "&key=" + key5+ "&key=" + key6, activity);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return resultStr;
			}
			// 全局注册表
			public static synchronized String save_registry(String key1,
					Activity activity) {
				try {
					resultStr = HttpUtil
							.sendHttp2(path + path_registry + "?key=" + key1
									, activity);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return resultStr;
			}
			// 全局注册表
			public static synchronized String save_registry(String key1, String key2, 
					Activity activity) {
				try {
					resultStr = HttpUtil
							.sendHttp2(path + path_registry + "?key=" + key1
									+ "&key=" + key2, activity);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return resultStr;
			}
		// 全局注册表
		public static synchronized String save_registry(String mobile, String mobile_time, String wx, String qq, String weibo,
				String email, String pic_domain, String home_banner,
				String customer_service, String help_center,
				String tucao_prize, String legality,
				String security_guarantee, String about_us, String mark, String invite_info, 
				Activity activity) {
			try {
				resultStr = HttpUtil
						.sendHttp2(path + path_registry + "?key=" + mobile
								+ "&key=" + mobile_time+ "&key=" + wx+ "&key=" + qq
								+ "&key=" + weibo+ "&key=" + email+ "&key=" + pic_domain
								+ "&key=" + home_banner+ "&key=" + customer_service
								+ "&key=" + help_center+ "&key=" + tucao_prize
								+ "&key=" + legality+ "&key=" + security_guarantee
								+ "&key=" + about_us+ "&key=" + mark+ "&key=" + invite_info,
								activity);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultStr;
		}
	
	// 版本升级接口
	public static synchronized String save_version(Activity activity) {
				Map<String, String> map = new HashMap<String, String>();

		try {
			resultStr = HttpUtil.sendHttp2(path + path_version, activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultStr;
	}
	/**
	 * 通过HTTP POST方式发送数据至服务器
	 * 
	 * @throws Exception
	 */
	public static String sendHttp(Map<String, String> maps, String path,
			Activity activity) throws Exception {
		// Writes into the caller's map, so the map always holds at least this entry and the loop
		// below always appends at least one pair.
		maps.put("_channel", "finapp_360sz");
		String error = "error";
		// Offline detection returns "error" before any connection is opened, which is the same
		// string used for HTTP and IO failures.
		if (NetworkDetector.isNetworkAvailable(activity)) {
			// 参数放在POST请求体中发送，不进地址
			StringBuilder params = new StringBuilder();
			for (Map.Entry<String, String> map : maps.entrySet()) {
				// The keys used by the callers are plain ASCII names, which decoding leaves
				// unchanged. Values are percent-encoded in UTF-8, so "a b" becomes "a+b".
				String getkey = URLDecoder.decode(map.getKey(), "utf-8");
				String getvalue = URLEncoder.encode(map.getValue(), "utf-8");
				params.append(getkey).append("=");
				params.append(getvalue);
				params.append("&");
			}
			// Drops the trailing & left by the loop. This is safe because _channel guarantees the
			// builder is not empty.
			params.deleteCharAt(params.length() - 1);
			// 参数中含有密码和token，只记录接口地址
			Log.i("TAG", "-------url" + path);
			try {
				HttpURLConnection con = (HttpURLConnection) new URL(path).openConnection();
				// Only the connect phase is bounded, at 5000 ms.
				con.setConnectTimeout(5000);
				con.setRequestMethod("POST");
				// Required before getOutputStream() so the form fields can be written as the
				// request body.
				con.setDoOutput(true);
				OutputStream ops = con.getOutputStream();
				ops.write(params.toString().getBytes("utf-8"));
				ops.close();
				// Any status other than 200 skips the body and falls through to return "error".
				if (con.getResponseCode() == 200) {
					InputStream ips = con.getInputStream();
					byte[] buff = new byte[1024];
					int len = -1;
					ByteArrayOutputStream bops = new ByteArrayOutputStream();
					// Copies the reply in 1024-byte chunks until read returns -1 at end of stream.
					while ((len = ips.read(buff)) != -1) {
						bops.write(buff, 0, len);
					}
					ips.close();
					// toString() decodes the collected bytes with the platform default charset.
					return bops.toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			return error;
		}

		return error;
	}

	// 访问http接口
	public static String sendHttp2(String path, Activity activity)
			throws Exception {
		String  error = "error";
		if (NetworkDetector.isNetworkAvailable(activity)){
		Log.i("TAG", "-------url" + path);
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(path)
					.openConnection();
			con.setConnectTimeout(5000);
			con.setRequestMethod("POST");
			// getResponseCode() is what actually sends the request here, since nothing is written
			// to an output stream first.
			if (con.getResponseCode() == 200) {
				InputStream ips = con.getInputStream();
				byte[] buff = new byte[1024];
				int len = -1;
				ByteArrayOutputStream bops = new ByteArrayOutputStream();
				while ((len = ips.read(buff)) != -1) {
					bops.write(buff, 0, len);
				}
				ips.close();
				return bops.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		}else {
			return error;
		}

		return error;
	}

	/**
	 * 根据原生连接字符串获取流管道
	 * @param imageURL 原生连接字符串
	 * @return 流管道
	 */
	public static InputStream getStreamFromURL(String imageURL) {
		InputStream in = null;
		try {
			URL url = new URL(imageURL);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			in = connection.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return in;
	}

	/**
	 * 通过HttpURLConnection获取网路上的图片
	 * @param url 图片的网路连接
	 * @return 图片，失败时为null
	 */
	public static Bitmap getHttpBitmap(String url) {
		URL myFileURL;
		Bitmap bitmap = null;
		try {
			myFileURL = new URL(url);
			// 获得连接
			HttpURLConnection conn = (HttpURLConnection) myFileURL
					.openConnection();
			// A 6000 ms connect timeout, a little longer than the 5000 ms used for API calls.
			conn.setConnectTimeout(6000);
			conn.setDoInput(true);
			// Disables the HTTP cache so every call downloads the image again.
			conn.setUseCaches(false);
			InputStream is = conn.getInputStream();
			// 得到数据流
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
