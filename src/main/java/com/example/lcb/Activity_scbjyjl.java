/*
 * Shows a transaction-record web page in a WebView, passing the stored token as the app_token
 * query value. Both the back icon and the back key return to Activity_Scb and close this screen.
 * On each restart, restartcheck may open LoginActivity based on a stored login setting, with flag
 * preventing a second prompt. onResume and onPause report the visible period to push and analytics
 * under mPageName.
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

public class Activity_scbjyjl  extends Activity implements View.OnClickListener
{
	private SharedPreferences sharedPreferences;
	
	/*组件定义*/
	private WebView scbjyjl_webview;
	private ImageView back;
	
	/**
	 * True when the next restart should check the login setting; false only for the one restart
	 * that follows opening LoginActivity.
	 */
	private boolean flag = true;
	
	/*加载到webview的链接*/
	private String weburl = "/h5/sui_cun_bao_balance_list.htm?device=android&app_token=";
	private Intent intent;
	//MobclickAgent 继承Activity的页面页面名称
  	private final String mPageName = "随存宝交易记录";
	
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		Activity_AaTuichu.getInstance().addActivity(Activity_scbjyjl.this);//退出程序相关
		
		setContentView(R.layout.scbjyjl);
		
		sharedPreferences = this.getSharedPreferences("token",MODE_PRIVATE);
		// Reads the token saved under the key "token"; when none is stored, the URL ends with an
		// empty app_token value.
		String token_value = sharedPreferences.getString("token", "");
		
		// Target of both back paths, created once with no extras and reused on every back press or
		// click.
		intent = new Intent(this,Activity_Scb.class);
		back = (ImageView) findViewById(R.id.back_icon);
		
		scbjyjl_webview=(WebView)findViewById(R.id.scbjyjl_webview);
		scbjyjl_webview.getSettings().setJavaScriptEnabled(true);//可用JS 
		scbjyjl_webview.loadUrl(HttpUtil.path + weburl + token_value);
        // The logged URL leaves off the token, so only the page address reaches the error stream.
        System.err.println("loadurl==="+HttpUtil.path + weburl);
        //如果不设置WebViewClient，请求会跳转系统浏览器
		scbjyjl_webview.setWebChromeClient(new WebChromeClient());
		scbjyjl_webview.setWebViewClient(new WebViewClient() { 
			 @Override
    		public boolean shouldOverrideUrlLoading(WebView view, String url) {
    			// Keeps clicked links loading in this view rather than opening them elsewhere.
    			view.loadUrl(url);
    			return false;
		  }
		});
		back.setOnClickListener(this);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		startActivity(intent);
		finish();
	}
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.back_icon:
			startActivity(intent);
			finish();
			break;
		}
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
		// Example: Login stored as 1 means the first restart opens LoginActivity and sets flag
		// false. Coming back restarts this screen once more, which only resets flag to true. Any
		// other stored value leaves flag true and does nothing.
		if (flag) 
		{
			SharedPreferences sp = getSharedPreferences("111",MODE_PRIVATE);
			int loginmethod = sp.getInt("Login", 0);
			if (loginmethod == 1) 
			{
				Intent login = new Intent(Activity_scbjyjl.this, LoginActivity.class);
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
