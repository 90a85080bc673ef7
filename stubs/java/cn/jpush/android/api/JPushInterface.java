package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * 替身（stand-in）：极光推送 SDK 的 JPushInterface。
 * 不联网、不注册推送，只把调用写进日志。
 */
public class JPushInterface {

	private static final String TAG = "JPushInterface";

	public static void init(Context context) {
		Log.d(TAG, "init " + context.getPackageName());
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getSimpleName());
	}
}
