/*
 * Shows a splash image that fades in, then sends the user on to the next screen. On the very first
 * launch it goes to Activity_Welcome instead, using a launch counter kept in the "count"
 * preferences. It also sets Umeng analytics to manual page tracking, so the other screens report
 * their own pages with onPageStart and onPageEnd. When the fade ends, skip() starts JPush and
 * opens either LoginActivity or Activity_Main, depending on the "Login" value in the "111"
 * preferences.
 */
package com.example.lcb;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.example.lcb.ssmm.LoginActivity;
import com.umeng.analytics.MobclickAgent;

public class Activity_Start extends Activity {
	private SharedPreferences preferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Activity_AaTuichu.getInstance().addActivity(this);
		// umeng
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false); // 禁止默认的页面统计方式，这样将不会再自动统计Activity。
		MobclickAgent.setAutoLocation(true);
		MobclickAgent.setSessionContinueMillis(1000);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_start);
		MyApplication.getInstance().addActivity(this);
		preferences = getSharedPreferences("count", MODE_WORLD_READABLE);
		// A missing key reads as 0, so only a launch with nothing stored yet takes the welcome
		// branch.
		int count = preferences.getInt("count", 0);
		System.out.println("---count=" + count);
		if (count == 0) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), Activity_Welcome.class);
			this.startActivity(intent);
			this.finish();
		}
		// The counter is stored after either branch: the first launch writes 1, so every later
		// launch reads a non-zero count and shows the splash instead of the welcome pages.
		Editor editor = preferences.edit();
		// 存入数据
		count++;
		editor.putInt("count", count);
		// 提交修改
		editor.commit();
		
		welcomeImg = (ImageView) this.findViewById(R.id.welcome_img);
		// Fades from 20% to full opacity over 2000 ms, and the end of this animation is what
		// triggers navigation through skip().
		AlphaAnimation anima = new AlphaAnimation(0.2f, 1.0f);
		anima.setDuration(2000);// 设置动画显示时间
		welcomeImg.startAnimation(anima);
		anima.setAnimationListener(new AnimationImpl());
	}

	private ImageView welcomeImg = null;


	private class AnimationImpl implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {
			welcomeImg.setBackgroundResource(R.drawable.dh_5);
		}
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		@Override
		public void onAnimationEnd(Animation animation) {
			skip();
		}
	}

	private void skip() {
		init();
		SharedPreferences shared = getSharedPreferences("111", MODE_PRIVATE);
		int loginmethod = shared.getInt("Login", 0);
	// A stored value of 1 opens LoginActivity with the extra "login" set to 1; any other value,
	// including the default 0 when nothing is stored, opens Activity_Main.
	if(loginmethod == 1){
		//单独登录
		Intent i = new Intent(this,LoginActivity.class);
		i.putExtra("login", 1);
		startActivity(i);
	}else{
		startActivity(new Intent(Activity_Start.this, Activity_Main.class));
	}
		finish();
	}

	public void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	public void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	private void init() {
		JPushInterface.init(getApplicationContext());
	}
}
