/*
 * Shows the page behind a tapped banner. The URL arrives as the "hrefpath" intent extra and loads
 * only if isWebUrl accepts it. The WebViewClient applies the same test to each later navigation.
 * Back returns to Activity_Main with int extra "1" = 0. The restart login check and JPush/Umeng
 * reporting for page "轮播图详情" follow the same pattern as the sibling screens.
 */
package com.example.lcb;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.example.lcb.ssmm.LoginActivity;
import com.umeng.analytics.MobclickAgent;

@SuppressWarnings("unused")
public class Activity_bannerxq extends Activity implements View.OnClickListener{

	private ImageView back, zhiyawu_tupian;
	private Intent intent;
	private WebView bannerxq_webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Activity_AaTuichu.getInstance().addActivity(this);
		setContentView(R.layout.bannerxq);
		back = (ImageView) findViewById(R.id.back_icon);
		bannerxq_webview = (WebView) findViewById(R.id.bannerxq_webview);
		// 取到图片的hrefpath值
		intent = getIntent();
		String path = intent.getStringExtra("hrefpath");
		bannerxq_webview.getSettings().setJavaScriptEnabled(true);
		// File access is off, and both loadUrl calls in this class are gated by isWebUrl, so only
		// http and https addresses reach the view.
		bannerxq_webview.getSettings().setAllowFileAccess(false);
		// A missing extra or a non-web path leaves the view blank instead of loading it.
		if (isWebUrl(path)) {
			bannerxq_webview.loadUrl(path);
		}
		bannerxq_webview.setWebChromeClient(new WebChromeClient());
		bannerxq_webview.setWebViewClient(new WebViewClient()
		{
        	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		// Non-web URLs are consumed by returning true, so the view stays on its current
        		// page.
        		if (!isWebUrl(url)) {
        			return true;
        		}
        		view.loadUrl(url);
        		return false;
        	};
        });
		back.setOnClickListener(this);
	}

	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		intent = new Intent(Activity_bannerxq.this, Activity_Main.class);
		// Extra "1" is 0 here, unlike the 3 sent by the other screens.
		intent.putExtra("1", 0);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_icon:
			// 进入最对应的fragment页面
			intent = new Intent(Activity_bannerxq.this, Activity_Main.class);
			intent.putExtra("1", 0);
			startActivity(intent);
			finish();
			break;
		}
	}

	// 重启时检查登陆状态
	public void restartcheck() {
		// flag starts true. A check that finds Login == 1 in preferences "111" opens LoginActivity
		// and clears flag, so the next restart only re-arms it.
		if (flag) {
			SharedPreferences sp1 = getSharedPreferences("111", MODE_PRIVATE);
			int loginmethod = sp1.getInt("Login", 0);
			if (loginmethod == 1) {
				Intent tt = new Intent(this, LoginActivity.class);
				startActivity(tt);
				flag = false;
			}
		} else {
			flag = true;
		}
	}

	private boolean flag = true;

	// 在onRestart()方法中，进行重启操作
	@Override
	protected void onRestart() {

		restartcheck();
		super.onRestart();
	}

	private final String mPageName = "轮播图详情";

	@Override
	protected void onPause() {
		super.onPause();
		// 上传统计信息到JPush
		JPushInterface.onPause(this);

		// 上传统计信息到友盟
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 上传统计信息到JPush
		JPushInterface.onResume(this);

		// 上传统计信息到友盟
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}
}
