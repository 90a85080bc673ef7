/*
 * Base for the payment activities. onCreate rejects intents whose action is not ACTION_PAY, then
 * registers the activity with FyActivityManager; onDestroy removes it only when the activity is
 * not finishing. Subclasses use the protected checks on the launching activity and the network,
 * and call giveUpPay to cancel through the shared FyPay.fyPayCallBack.
 */
package com.talvatia.pay.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.talvatia.pay.FyPay;
import com.talvatia.pay.bean.OrderBean;
import com.talvatia.pay.util.DialogUtils;
import com.talvatia.pay.util.NetworkUtil;

import java.util.HashMap;

/**
 * 基类
 *
 */
public abstract class FyBaseActivity extends Activity {
	
	public static final String ACTION_PAY = "com.talvatia.pay.action_pay";
	protected static final String FROM_ACTIVITY = "from_activity";
	/**
	 * Static, so every subclass instance shares one map; putting an existing key replaces its
	 * value.
	 */
	private static HashMap<String, String> dataMap = new HashMap<String, String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before registration, so a rejected intent throws before the activity is added to
		// FyActivityManager.
		checkRequestAction();
		FyActivityManager.addActivity(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Asks for confirmation. On confirm, it reports code "0001" and the order bundle to the
	 * callback when one is set, then finishes and calls exitAppaction.
	 */
	public void giveUpPay() {
		DialogUtils.showDialog(FyBaseActivity.this, "放弃支付？", "提示", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				if (FyPay.fyPayCallBack != null) {
					FyPay.fyPayCallBack.onPayComplete("0001", "用户取消支付", OrderBean.getInstance().getmBundle());
				}

				finish();
				FyActivityManager.exitAppaction();
			}
		});
	}

	private void checkCallBackIsNull() {
		if (FyPay.fyPayCallBack == null) {
			DialogUtils.showDialogOneBtn(FyBaseActivity.this, "操作超时，请重新支付", "提示", false,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							FyActivityManager.exitAppaction();
						}
					});
		}
	}

	/**
	 * 验证拉起支付页面的请求是否非法
	 */
	private void checkRequestAction() {
		if (!ACTION_PAY.equals(getIntent().getAction())) {
			throw new IllegalArgumentException("illegal request");
		}
	}

	/**
	 * 检查是否拿到FUIOU_PAY的权限
	 */
	private void checkFyPermission() {
		if (checkCallingOrSelfPermission("com.talvatia.permission.TALVATIA_PAY") != PackageManager.PERMISSION_GRANTED) {
			throw new SecurityException(
					"request talvatia_pay permisson,be sure you have registered this permission in your AndroidMainfest.xml");
		}
	}
	
	/**
	 * 验证是否从请求了该请求的Activity界面启动的
	 */
	protected void checkReqIllegal(String className) {
		
		Bundle bundle = getIntent().getExtras();
		// Missing extras and a FROM_ACTIVITY value other than className both throw; a null
		// className throws NullPointerException instead.
		if (bundle == null || !className.equals(bundle.getString(FyBaseActivity.FROM_ACTIVITY))) {
			throw new IllegalArgumentException();
		}
	}
	
	public static void putMap(String key, String value) {
		dataMap.put(key, value);
	}
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// A finishing activity is skipped here; only a destroy without finish removes the class
		// entry.
		if(!isFinishing()){
			FyActivityManager.removeActivity(getClass());
		}
	}
    
    /**
	 * 检查网络是否可用
	 */
	protected final boolean checkNetwork(){
		int nettype = NetworkUtil.getNetworkType(this);
		boolean networkReachable = true;
		// Only -1 counts as unreachable; any other network type returns true.
		if (nettype == -1) {
			Toast.makeText(this, "网络不可用，请链接互联网", Toast.LENGTH_SHORT).show();
			networkReachable = false;
		}
		return networkReachable;
	}
	

	

}
