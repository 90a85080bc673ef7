/*
 * Unlike Umeng's, hands no result to listeners.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * 替身（stand-in）：友盟分享 SDK 的微信回调界面 WXCallbackActivity。
 * 这里没有微信 SDK：界面打开后把收到的请求写进日志，然后关闭，和回调界面一样不停留。
 */
public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("WXCallbackActivity", "callback " + getIntent());
		finish();
	}
}
