/*
 * Shows an invite page in a WebView. onCreate reads the saved token from the "token" preferences,
 * appends it to HttpUtil.path plus the invite path, and loads that URL with JavaScript on. The
 * back icon and the system back key both return to Activity_Main with int extra "1" set to 3 and
 * finish this screen. onRestart may open LoginActivity based on a stored login value, and
 * onResume/onPause report page "邀请" to JPush and Umeng.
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
public class Activity_Yaoqing extends Activity implements View.OnClickListener {
	private ImageView back;
	private WebView yaoqing_webview;
	private SharedPreferences mPreferences;
	private Intent intent;
	
	/**
	 * The token is appended raw after app_token=. With no saved token the default is the empty
	 * string, so the URL ends in "app_token=".
	 */
	private String weburl="/h5/invite_info.htm?device=android&app_token=";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Activity_AaTuichu.getInstance().addActivity(this);
		setContentView(R.layout.yaoqing);
		mPreferences = getSharedPreferences("token",MODE_PRIVATE);
		String  token  = mPreferences.getString("token", "");
		// Built once here and reused by onBackPressed; onClick builds its own intent.
		intent=new Intent(Activity_Yaoqing.this,Activity_Main.class);
		back=(ImageView) findViewById(R.id.back_icon);
		yaoqing_webview=(WebView) this.findViewById(R.id.yaoqing_webview);
        yaoqing_webview.getSettings().setJavaScriptEnabled(true);  
        yaoqing_webview.loadUrl(HttpUtil.path+weburl+token);        
        System.err.println("loadurl==="+HttpUtil.path+weburl);
        yaoqing_webview.setWebChromeClient(new WebChromeClient());  
        yaoqing_webview.setWebViewClient(new WebViewClient()
        {
        	// Each link is loaded into this same WebView, so navigation stays inside this screen.
        	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		view.loadUrl(url);
        		return false;
        	};
        });
        back.setOnClickListener(this);
	}
	
	@Override
	public void onBackPressed() {
		// Replaces the default back action without calling super, so leaving always goes through
		// Activity_Main.
		intent.putExtra("1", 3);
		startActivity(intent);
		finish();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.back_icon:
			//进入最对应的fragment页面
			intent=new Intent(Activity_Yaoqing.this,Activity_Main.class);
			intent.putExtra("1", 3);
			startActivity(intent);
			finish();
			break;
		}
	}


	//重启时检查登陆状态
		public void restartcheck() {
			 // flag starts true. When preferences "111" hold Login == 1, the check opens
			 // LoginActivity and clears flag, so the next restart only sets flag back to true and
			 // skips the check.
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
		
		private final String mPageName = "邀请";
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
