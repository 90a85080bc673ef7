/*
 * Shows the withdrawal web page in a WebView, passing the stored app token in the query string,
 * and returns the user to Activity_Scb when they leave. The user leaves through the back key,
 * through the back icon, or when the page itself navigates to the sui_cun_bao_home page. On
 * restart, restartcheck() may open LoginActivity, and the pause and resume hooks report the page
 * to JPush and Umeng under mPageName.
 */
package com.example.lcb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class Activity_Tixian extends Activity implements View.OnClickListener{
	private ImageView back;
	private Intent intent;
	private WebView tixian_webview;
	private SharedPreferences sharedPreferences;
	private boolean flag = true;
	/**
	 * Appended to HttpUtil.path, with the token placed straight after "app_token=", so an empty
	 * stored token gives an empty parameter.
	 */
	private String weburl = "/h5/sui_cun_bao_withdraw.jsp?device=android&app_token=";
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Activity_AaTuichu.getInstance().addActivity(this);
		setContentView(R.layout.tixian);
		sharedPreferences = getSharedPreferences("token", MODE_PRIVATE);	
		String token = sharedPreferences.getString("token", "");	
		intent = new Intent(this,Activity_Scb.class);
		back = (ImageView) findViewById(R.id.back_icon);
		tixian_webview = (WebView) findViewById(R.id.tixian_webview);
		tixian_webview.getSettings().setJavaScriptEnabled(true);
		tixian_webview.setWebChromeClient(new WebChromeClient());
		tixian_webview.loadUrl(HttpUtil.path+weburl+token);
		System.err.println("loadurl===" + HttpUtil.path+weburl);
		tixian_webview.setWebChromeClient(new WebChromeClient());
		tixian_webview.setWebViewClient(new WebViewClient(){
			// Any URL containing the home path leaves the WebView for Activity_Scb and closes this
			// screen; every other URL is loaded into this same view rather than an outside
			// browser.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(url.contains("h5/sui_cun_bao_home.htm")){
					Intent intent = new Intent(Activity_Tixian.this,Activity_Scb.class);
					startActivity(intent);
					finish();
				}else {
		            view.loadUrl(url);
		        }
		        return false;
			}
		});
		back.setOnClickListener(this);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		intent = new Intent(this,Activity_Scb.class);		
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_icon:
			intent = new Intent(this,Activity_Scb.class);		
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
		// flag makes the check alternate: a restart with flag true and Login equal to 1 opens
		// LoginActivity and clears flag, so the next restart, typically when coming back from
		// LoginActivity, only sets flag back to true and opens nothing.
		if (flag) {
			SharedPreferences shared = getSharedPreferences("111",
					MODE_PRIVATE);
			int loginmethod = shared.getInt("Login", 0);
			if (loginmethod == 1) {
				// 单独登录
			startActivity(new Intent(Activity_Tixian.this, LoginActivity.class));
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
	private final String mPageName = "提现";
	/**
	 * Automatic activity tracking is turned off in Activity_Start, so this screen pairs
	 * onPageStart in onResume with onPageEnd in onPause itself.
	 */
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
