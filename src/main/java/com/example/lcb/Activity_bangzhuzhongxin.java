/*
 * Shows the help page in a WebView, loading HttpUtil.path plus the help-center path with
 * JavaScript on. Its WebViewClient sorts links by scheme. tel:, mailto: and geo: links go to other
 * apps through ACTION_VIEW, while http: and https: links load in place. The back icon and the back
 * key return to Activity_Main with int extra "1" = 3. The lifecycle hooks add the stored-login
 * restart check and JPush/Umeng reporting for page "帮助中心".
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

@SuppressWarnings("unused")
public class Activity_bangzhuzhongxin extends Activity implements View.OnClickListener{

	private ImageView back;
	private Intent intent;
	
	private WebView bzzx_webview;
	private String weburl="/h5/help_center.htm?device=android";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Activity_AaTuichu.getInstance().addActivity(this);
		setContentView(R.layout.bangzhuzhongxin);
		// The back icon handler reuses this intent; onBackPressed builds a fresh one.
		intent=new Intent(Activity_bangzhuzhongxin.this,Activity_Main.class);
		back=(ImageView) findViewById(R.id.back_icon);
		
		bzzx_webview=(WebView) this.findViewById(R.id.bzzx_webview);
        bzzx_webview.getSettings().setJavaScriptEnabled(true);  
        bzzx_webview.loadUrl(HttpUtil.path+weburl);        
        System.err.println("loadurl==="+HttpUtil.path+weburl);
        bzzx_webview.setWebChromeClient(new WebChromeClient());  
        bzzx_webview.setWebViewClient(new WebViewClient()
        {
        	// 电话、邮件、地图链接交给外部应用打开，http(s)链接在本页面加载
        	@Override
        	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		// 捕获拨号的a标签
        		if ((url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("geo:")))
        		{
        			// 用intent启动拨打电话
        			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        			// tel:, mailto: and geo: links go to whichever app handles ACTION_VIEW for
        			// that URI; with no such app the link is dropped.
        			try {
        				startActivity(intent);
        			} catch (ActivityNotFoundException e) {
        				e.printStackTrace();
        			}
        		}else if(url.startsWith("http:") || url.startsWith("https:"))
        		{
        			// Web links must be loaded explicitly here, because the method returns true
        			// for every URL and the WebView does not load on its own.
        			view.loadUrl(url);
        		}
        		// Returning true for all URLs means any scheme outside the five checked, for
        		// example ftp: or intent:, is ignored and the page stays put.
        		return true;
        	}
        	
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
		// super.onBackPressed finishes this screen first; Activity_Main is then started with extra
		// "1" = 3 anyway.
		super.onBackPressed();
		intent=new Intent(Activity_bangzhuzhongxin.this,Activity_Main.class);
		intent.putExtra("1", 3);
		startActivity(intent);
		finish();
	}
	
	//重启时检查登陆状态
		public void restartcheck() {
			 // When flag is true and preferences "111" store Login == 1, LoginActivity opens and
			 // flag becomes false. The following restart then skips the check and re-arms flag.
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
			
			// The login check runs before super.onRestart, so LoginActivity is requested before
			// the restart completes.
			restartcheck();
			super.onRestart();
		}
		
		private final String mPageName = "帮助中心";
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
