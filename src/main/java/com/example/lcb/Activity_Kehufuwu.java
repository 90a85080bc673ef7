/*
 * Loads the customer-service page in a WebView without a token and returns the user to
 * Activity_Main with page extra 3. Link clicks are filtered: tel:, mailto: and geo: links go to
 * whatever app handles ACTION_VIEW, http and https links load in place, and any other scheme is
 * ignored. The screen registers with Activity_AaTuichu, checks the gesture lock on restart, and
 * reports the page to JPush and Umeng.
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

/**
 * 客户服务页面（WebView），返回到账户页。
 */
public class Activity_Kehufuwu extends Activity implements View.OnClickListener{

	private ImageView back;
	private Intent intent;
	
	private WebView khfw_webview;
	private String weburl="/h5/customer_service.htm?device=android";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Activity_AaTuichu.getInstance().addActivity(this);
		setContentView(R.layout.kehufuwu);
		// The back intent is created once and gets its "1" extra only at the moment of leaving;
		// both the back icon and the back key add 3.
		intent=new Intent(Activity_Kehufuwu.this,Activity_Main.class);
		back=(ImageView) findViewById(R.id.back_icon);
		
		khfw_webview=(WebView) this.findViewById(R.id.khfw_webview);
        khfw_webview.getSettings().setJavaScriptEnabled(true);  
        khfw_webview.loadUrl(HttpUtil.path+weburl);        
        System.err.println("loadurl==="+HttpUtil.path+weburl);
        khfw_webview.setWebChromeClient(new WebChromeClient());  
        khfw_webview.setWebViewClient(new WebViewClient()
        {
        	// 电话、邮件、地图链接交给外部应用打开，http(s)链接在本页面加载
        	@Override
        	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		if ((url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("geo:")))
        		{
        			try {
        				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        			} catch (ActivityNotFoundException e) {
        				// When no installed app can handle the link, the exception is only printed
        				// and the page stays as it is.
        				e.printStackTrace();
        			}
        		}else if(url.startsWith("http:") || url.startsWith("https:"))
        		{
        			view.loadUrl(url);
        		}
        		// Returning true in every case means the WebView never navigates on its own. Only
        		// the explicit loadUrl above changes the page, so links with other schemes do
        		// nothing.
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
		super.onBackPressed();
		intent.putExtra("1", 3);
		startActivity(intent);
		finish();
	}
	
	//重启时检查登陆状态
	public void restartcheck() {
		// flag is declared below. It makes the check skip the restart that follows a return from
		// LoginActivity, then re-arms it.
		if (flag){
			SharedPreferences sp1 =getSharedPreferences("111",MODE_PRIVATE);
			int loginmethod = sp1.getInt("Login",0);
			if(loginmethod==1){
				startActivity(new Intent(this,LoginActivity.class));
				flag=false;
			}
		}else{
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
	
	private final String mPageName = "客户服务";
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
