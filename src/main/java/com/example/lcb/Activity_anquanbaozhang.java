/*
 * Shows the security-guarantee page in a WebView with JavaScript enabled. The URL is HttpUtil.path
 * plus a fixed path, with no token. The back icon and the back key both open Activity_Main with
 * int extra "1" = 3 and finish this screen. onRestart runs the stored-login check, and
 * onResume/onPause report page "安全保障" to JPush and Umeng.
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

@SuppressWarnings("unused")
public class Activity_anquanbaozhang extends Activity implements View.OnClickListener{
	private ImageView back;
	private Intent intent;
	
	private WebView aqbz_webview;
	private String weburl="/h5/security_guarantee.htm?device=android";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anquanbaozhang);
		Activity_AaTuichu.getInstance().addActivity(this);
		// The back icon reuses this intent and adds the extra to it on each tap; onBackPressed
		// replaces it with a new one.
		intent=new Intent(Activity_anquanbaozhang.this,Activity_Main.class);
		
		back=(ImageView) findViewById(R.id.back_icon);
		aqbz_webview=(WebView) this.findViewById(R.id.aqbz_webview);
        aqbz_webview.getSettings().setJavaScriptEnabled(true);  
        aqbz_webview.loadUrl(HttpUtil.path+weburl);        
        System.err.println("loadurl==="+HttpUtil.path+weburl);
        aqbz_webview.setWebChromeClient(new WebChromeClient());  
        aqbz_webview.setWebViewClient(new WebViewClient()
        {
        	// Every link is loaded into this same WebView, so navigation stays on this screen.
        	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		view.loadUrl(url);
        		return false;
        	};
        });
        back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.back_icon:
			//进入最对应的fragment页面
			intent.putExtra("1", 3);
			startActivity(intent);
			finish();
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity, after which Activity_Main is still started
		// with extra "1" = 3.
		super.onBackPressed();
		intent=new Intent(Activity_anquanbaozhang.this,Activity_Main.class);
		intent.putExtra("1", 3);
		startActivity(intent);
		finish();
	}
	
	//重启时检查登陆状态
		public void restartcheck() {
			 // flag stays true until a check finds Login == 1 in preferences "111" and opens
			 // LoginActivity. After that, the next restart skips the check and only sets flag back
			 // to true.
			 if (flag){
		         SharedPreferences sp1 =getSharedPreferences("111",MODE_PRIVATE);
		         int loginmethod = sp1.getInt("Login",0);
		         if(loginmethod==1){
		           Intent tt=new Intent(this,LoginActivity.class);
		           startActivity(tt);
		           flag=false;}
		         }
				else{
				 flag=true;
				}
		}
		private boolean flag=true;
		//在onRestart()方法中，进行重启操作
		@Override
		protected void onRestart() {
			
			restartcheck();
			super.onRestart();
		}
		
		private final String mPageName = "安全保障";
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
