/*
 * Shows the server's About Us page in a WebView and returns to Activity_Main with the extra "1"
 * set to 3 when the user backs out. Links tapped inside the page are routed by scheme: phone, mail
 * and map links go to other apps, while web links stay in this view. On restart, restartcheck()
 * may open LoginActivity, and the pause and resume hooks report the page to JPush and Umeng.
 */
package com.example.lcb;

import android.app.Activity;
import android.content.ActivityNotFoundException;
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

import util.HttpUtil;

public class Activity_Women extends Activity implements View.OnClickListener{
	private ImageView back;
	private Intent intent;
	private WebView gywm_webview;
	private ImageView zhiyawu_tupian;
	/**
	 * No token is appended here: the full URL is just HttpUtil.path followed by this path.
	 */
	private String weburl = "/h5/about_us.htm?device=android";
	private boolean flag =  true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Activity_AaTuichu.getInstance().addActivity(this);
		setContentView(R.layout.women);
		// Built once here and reused by both back paths, which add the same "1"=3 extra before
		// starting it.
		intent = new Intent(this,Activity_Main.class);
		back = (ImageView) findViewById(R.id.back_icon);
		gywm_webview = (WebView) findViewById(R.id.gywm_webview);
		zhiyawu_tupian = (ImageView) findViewById(R.id.zhiyawu_tupian);
		gywm_webview.getSettings().setJavaScriptEnabled(true);
		gywm_webview.loadUrl(HttpUtil.path+weburl);
		System.err.println("loadurl===" + HttpUtil.path+weburl);
		gywm_webview.setWebChromeClient(new WebChromeClient());	
		gywm_webview.setWebViewClient(new WebViewClient() { 
			public boolean shouldOverrideUrlLoading(WebView view, String url) { 
				// tel, mailto and geo links are handed to whichever app handles ACTION_VIEW. If no
				// app can handle them, the link is dropped.
				if (url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("geo:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)); 
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				} else if (url.startsWith("http:") || url.startsWith("https:")) {
					// Web links load in this WebView. A URL with any other scheme matches neither
					// branch, and since true is returned for every URL, it is not loaded at all.
					view.loadUrl(url); 
				}
				return true; 
			}
		});
		back.setOnClickListener(this);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		intent.putExtra("1",3);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_icon:
			intent.putExtra("1",3);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 *切换时判断登录
	 */
	public void restartcheck() {
		// A check that opens LoginActivity clears flag, so the following restart only resets flag
		// instead of checking again.
		if (flag) {
			SharedPreferences shared = getSharedPreferences("111",
					MODE_PRIVATE);
			int loginmethod = shared.getInt("Login", 0);
			if (loginmethod == 1) {
				// 单独登录
				startActivity(new Intent(Activity_Women.this, LoginActivity.class));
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
	
	//友盟统计
	private final String mPageName = "关于我们";
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}
}
