/*
 * With debug mode off, the default, every call does nothing, whereas the Umeng SDK still records
 * each one.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * 替身（stand-in）：友盟统计 SDK 的 MobclickAgent。
 * 只把调用写进日志（android.util.Log），不联网、不上报任何数据。
 */
public class MobclickAgent {

	private static final String TAG = "MobclickAgent";
	private static boolean debugMode;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void openActivityDurationTrack(boolean track) {
		log("openActivityDurationTrack " + track);
	}

	public static void setAutoLocation(boolean auto) {
		log("setAutoLocation " + auto);
	}

	public static void setSessionContinueMillis(long millis) {
		log("setSessionContinueMillis " + millis);
	}

	public static void onEvent(Context context, String eventId) {
		log("onEvent " + eventId);
	}

	public static void onPageStart(String page) {
		log("onPageStart " + page);
	}

	public static void onPageEnd(String page) {
		log("onPageEnd " + page);
	}

	public static void onResume(Context context) {
		log("onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		log("onPause " + context.getClass().getSimpleName());
	}

	private static void log(String msg) {
		if (debugMode) {
			Log.d(TAG, msg);
		}
	}
}
