/*
 * Holds process-wide HTTP settings. One lazily created shared instance carries a release flag, and
 * that flag picks which of two base addresses getBaseURL returns. The class also defines the
 * response field keys and the success code that callers compare against.
 */
package com.talvatia.pay.http;

import android.content.Context;

public final class HttpConfig {

	public static final String RSP_CODE = "Rcd";
	public static final String RSP_CODE_SUCCESS = "0000";
	public static final String RSP_DESC = "RDesc";

	private static volatile HttpConfig instance;
	private Context context;
	private boolean release = true;

	private static synchronized void syncInit() {
		if (instance == null) {
			instance = new HttpConfig();
		}
	}

	/**
	 * The first null check skips the lock once the instance exists. syncInit checks again under
	 * the class lock, so concurrent first calls create only one instance.
	 */
	public static HttpConfig getInstance() {
		if (instance == null) {
			syncInit();
		}
		return instance;
	}

	/**
	 * 配置是否使用正式环境
	 *
	 * @param release 默认值true
	 */
	public void setRelease(boolean release) {
		this.release = release;
	}

	/**
	 * 是否使用正式环境
	 */
	public boolean isRelease() {
		return release;
	}

	String getBaseURL() {
		return release ? "https://fly.talvatia.com/" : "http://192.168.8.20:18880/talvatia_mobile/";
	}
}
