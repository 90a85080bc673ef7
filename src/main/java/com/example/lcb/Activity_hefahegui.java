/*
 * Shows a server-hosted legal-compliance page in a WebView. Both the back icon and the back key
 * return to Activity_Main with extra "1" set to 3. On each restart, restartcheck may open
 * LoginActivity based on a stored login setting, and flag keeps that prompt from repeating.
 * onResume and onPause bracket the visible period for push and analytics under mPageName.
 */
package com.example.lcb;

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

public class Activity_hefahegui  extends Activity implements View.OnClickListener
{
	/*组件定义*/
	private WebView	hfhg_webview;
	private ImageView back;
	
	/**
	 * True when the next restart should run the login check; cleared right after LoginActivity is
	 * launched.
	 */
	private boolean flag = true;
	
	private Intent intent;
	
	/*加载到webview的链接*/
	private String weburl = "/h5/legality.htm?device=android";
	//MobclickAgent 继承Activity的页面页面名称
  	private final String mPageName = "合法合规";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		Activity_AaTuichu.getInstance().addActivity(Activity_hefahegui.this);//退出程序相关
		
		setContentView(R.layout.hefahegui);
		
		// Built once and reused by the back icon; putExtra on the same key just overwrites, so
		// repeated clicks still carry one extra.
		intent = new Intent(this, Activity_Main.class);
		
		back = (ImageView) findViewById(R.id.back_icon);
		
		hfhg_webview=(WebView)findViewById(R.id.hfhg_webview);
		hfhg_webview.getSettings().setJavaScriptEnabled(true);//可用JS 
		hfhg_webview.loadUrl(HttpUtil.path + weburl);
        System.err.println("loadurl==="+HttpUtil.path + weburl);
        //如果不设置WebViewClient，请求会跳转系统浏览器
		hfhg_webview.setWebChromeClient(new WebChromeClient());
		hfhg_webview.setWebViewClient(new WebViewClient() { 
			 @Override
    		public boolean shouldOverrideUrlLoading(WebView view, String url) {
    			view.loadUrl(url);
    			return false;
		  }
		});
		back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.back_icon:
			intent.putExtra("1", 3);
			startActivity(intent);
			finish();
			break;
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		intent = new Intent(this, Activity_Main.class);
		intent.putExtra("1", 3);
		startActivity(intent);
		finish();
	}
	
	/**
	 * 重写Activity重启函数
	 */
	@Override
	protected void onRestart() 
	{
		this.restartcheck();
		super.onRestart();
	}
	
	/**
	 * 重启判断
	 */
	public void restartcheck()
	{
		// Example: with Login stored as 1, the first restart opens LoginActivity and clears flag.
		// Returning from it restarts this activity again, and that restart only sets flag back to
		// true, so the user is not sent to login twice.
		if (flag) 
		{
			SharedPreferences sp = getSharedPreferences("111",MODE_PRIVATE);
			int loginmethod = sp.getInt("Login", 0);
			if (loginmethod == 1) 
			{
				Intent login = new Intent(Activity_hefahegui.this, LoginActivity.class);
				startActivity(login);
				flag = false;
			}
		}else{flag = true;}
	}
	
	/**
	 * 界面暂停时的处理
	 */
	@Override
	protected void onPause() 
	{
		super.onPause();
		
		JPushInterface.onPause(this);
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() 
	{
		super.onResume();

		JPushInterface.onResume(this);
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}
}
