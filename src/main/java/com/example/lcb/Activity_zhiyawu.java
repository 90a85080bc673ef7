/*
 * Shows details for one item: an image whose location comes in the "pics" extra, and an HTML
 * description from the "picsDescription" extra rendered in a WebView. Both the back icon and the
 * back key open Activity_Cpb and close this screen. Restarts may open LoginActivity through
 * restartcheck, and flag stops a repeat prompt. onResume and onPause report the screen to push and
 * analytics under mPageName.
 */
package com.example.lcb;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.example.lcb.bitmapLoader.AsyncBitmapLoader;
import com.example.lcb.ssmm.LoginActivity;
import com.umeng.analytics.MobclickAgent;

public class Activity_zhiyawu  extends Activity implements View.OnClickListener
{
	/*组件定义*/
	private WebView	zhiyawu_webview;
	private ImageView back;
	private ImageView zhiyawu_tupian;
	
	/**
	 * True when the next restart should run the login check; set false once LoginActivity is
	 * opened.
	 */
	private boolean flag = true;
    private Intent intent;
	
	//MobclickAgent 继承Activity的页面页面名称
  	private final String mPageName = "质押物详情";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		Activity_AaTuichu.getInstance().addActivity(this);//退出程序相关
		setContentView(R.layout.zhiyawu);
		
		back = (ImageView) findViewById(R.id.back_icon);
		
		zhiyawu_webview=(WebView)findViewById(R.id.zhiyawu_webview);
		zhiyawu_tupian=(ImageView)findViewById(R.id.zhiyawu_tupian);
		
		// Holds the launching intent until a back handler overwrites this field with a new Intent
		// for Activity_Cpb.
		intent = getIntent();
		String picsDescription = intent.getStringExtra("picsDescription");
		String pics = intent.getStringExtra("pics");
		
		AsyncBitmapLoader asyncBitmapLoader = new AsyncBitmapLoader();
		// A non-null return is drawn at once below. Otherwise the callback, when the loader calls
		// it, sets the bitmap as the view's background rather than its image.
		final Bitmap bitmap = asyncBitmapLoader.loadBitmap(zhiyawu_tupian, pics,
				new AsyncBitmapLoader.ImageCallBack() {
					@SuppressWarnings("deprecation")
					@Override
					public void imageLoad(ImageView imageView, Bitmap bitmap) {
						imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
				});
		if (bitmap != null) {
			// Clears any image resource before the bitmap is set, so only the loaded picture
			// shows.
			zhiyawu_tupian.setImageResource(0);
			zhiyawu_tupian.setImageBitmap(bitmap);
		}
		// Renders the description string directly as the page instead of fetching a URL; with a
		// null base URL, no base address is set for the content.
		zhiyawu_webview.loadDataWithBaseURL(null,picsDescription, "text/html", "utf-8", null);
		zhiyawu_webview.getSettings().setJavaScriptEnabled(true);//可用JS 
		zhiyawu_webview.setWebChromeClient(new WebChromeClient());
		back.setOnClickListener(this);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		//回到我的产品包
		intent = new Intent(this, Activity_Cpb.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.back_icon:
			//回到我的产品包
			intent = new Intent(this, Activity_Cpb.class);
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
		// Example: with Login stored as 1, the first restart opens LoginActivity and clears flag.
		// The restart on returning only sets flag to true again, so login is not asked for twice
		// in a row.
		if (flag) 
		{
			SharedPreferences sp = getSharedPreferences("111",MODE_PRIVATE);
			int loginmethod = sp.getInt("Login", 0);
			if (loginmethod == 1) 
			{
				Intent login = new Intent(Activity_zhiyawu.this, LoginActivity.class);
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
		// Ends the page timing begun by onPageStart in onResume, so each visible period is
		// recorded once under mPageName.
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
