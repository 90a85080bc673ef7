/*
 * Shows a project description page in a WebView for the id passed in the launching intent, using
 * HttpUtil.path, a fixed page path and that id. Any link tapped inside reloads the same page
 * instead. Back actions open Activity_Cpb, and each restart may redirect to LoginActivity.
 */
package com.example.lcb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.example.lcb.ssmm.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import util.HttpUtil;

public class Activity_Xmms extends Activity implements View.OnClickListener {

	private WebView xmms_webview;
	private ImageView back;
	private Intent intent;
	private boolean flag = true;

	private final String mPageName = "项目描述";

	// 项目描述页面地址
	private String weburl = "/h5/financial_description.htm?device=app&id=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Activity_AaTuichu.getInstance().addActivity(this);
		setContentView(R.layout.xmms_h5);
		// The id is appended right after "id=" in the URL; a missing extra appends the text null.
		final String id = this.getIntent().getStringExtra("id");
		System.out.println("activity_xmms====id===" + id);

		back = (ImageView) findViewById(R.id.back_icon);
		xmms_webview = (WebView) findViewById(R.id.xmms_webview);
		xmms_webview.getSettings().setJavaScriptEnabled(true);
		xmms_webview.loadUrl(HttpUtil.path + weburl + id);
		// Returning true after reloading the description URL keeps every tapped link inside this
		// view and on the same page.
		xmms_webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(HttpUtil.path + weburl + id);
				return true;
			}
		});
		back.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		intent = new Intent(Activity_Xmms.this, Activity_Cpb.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_icon:
			intent = new Intent(Activity_Xmms.this, Activity_Cpb.class);
			startActivity(intent);
			finish();
			break;
		}
	}

	/**
	 * Opens LoginActivity when preferences "111" hold Login 1 and clears flag. The next restart
	 * then skips the check and only sets flag back to true.
	 */
	public void restartcheck() {
		if (flag == true) {
			SharedPreferences sharedPreferences4 = this
					.getSharedPreferences("111", Context.MODE_PRIVATE);
			int loginmethod = sharedPreferences4.getInt("Login", 0);
			if (loginmethod == 1) {
				Intent it = new Intent(this, LoginActivity.class);
				startActivity(it);
				flag = false;
			}
		} else {
			flag = true;
		}
	}

	@Override
	protected void onRestart() {
		restartcheck();
		super.onRestart();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);

		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}
}
