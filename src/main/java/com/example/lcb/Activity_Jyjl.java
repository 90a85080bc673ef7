/*
 * Shows the full transaction record page in a WebView, using the token saved in the "token"
 * preferences. The back icon and the back key both return to Activity_Main with page extra 3,
 * through an intent that is built once in onCreate and reused. Like the other screens, it
 * registers with Activity_AaTuichu, runs the gesture-lock check in onRestart, and reports the page
 * to JPush and Umeng.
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

/**
 * 交易记录：全部交易记录页面在WebView中打开（带token），返回到账户页。
 */
public class Activity_Jyjl extends Activity implements View.OnClickListener
{
	private SharedPreferences sharedPreferences;
	
	/*组件定义*/
	private WebView jyjl_webview;
	private ImageView back;
	
	/**
	 * Lets restartcheck() skip exactly one restart after it has opened LoginActivity.
	 */
	private boolean flag = true;
	
	/*加载到webview的链接*/
	private String weburl = "/h5/balance_list.htm?device=android&app_token=";
	private Intent intent;
	//MobclickAgent 继承Activity的页面页面名称
  	private final String mPageName = "交易记录";
	
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		Activity_AaTuichu.getInstance().addActivity(Activity_Jyjl.this);//退出程序相关
		
		setContentView(R.layout.jyjl_h5);
		
		sharedPreferences = this.getSharedPreferences("token",MODE_PRIVATE);
		// Without a saved login, the empty default is appended, so the page loads with an empty
		// app_token.
		String token_value = sharedPreferences.getString("token", "");
		
		intent = new Intent(this,Activity_Main.class);
		intent.putExtra("1", 3);
		back = (ImageView) findViewById(R.id.back_icon);
		
		jyjl_webview=(WebView)findViewById(R.id.jyjl_webview);
		jyjl_webview.getSettings().setJavaScriptEnabled(true);//可用JS 
		// With token "abc", the URL is HttpUtil.path +
		// "/h5/balance_list.htm?device=android&app_token=abc".
		jyjl_webview.loadUrl(HttpUtil.path + weburl + token_value);
        // Only the base path is printed; the token is not part of the logged text.
        System.err.println("loadurl==="+HttpUtil.path + weburl);
        //如果不设置WebViewClient，请求会跳转系统浏览器
		jyjl_webview.setWebChromeClient(new WebChromeClient());
		// Clicked links are loaded in this WebView rather than being handed to a browser.
		jyjl_webview.setWebViewClient(new WebViewClient() { 
			 @Override
    		public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
		// flag becomes false only when LoginActivity was launched, so the restart that follows
		// resets it instead of locking again.
		if (flag) 
		{
			SharedPreferences sp = getSharedPreferences("111",MODE_PRIVATE);
			int i = sp.getInt("Login", 0);
			if (i == 1) 
			{
				Intent login = new Intent(Activity_Jyjl.this, LoginActivity.class);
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
