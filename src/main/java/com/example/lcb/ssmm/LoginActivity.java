/*
 * Unlock screen for the gesture lock. A correct gesture finishes the screen, first opening
 * Activity_Main when it was started with "login" extra 1. A wrong gesture clears the pattern and
 * shows a hint. When no gesture is stored, the pattern view is hidden and only the link to
 * SetPasswordActivity remains. The other-login link logs the account out before opening
 * Activity_Main page 3.
 */
package com.example.lcb.ssmm;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.example.lcb.Activity_AaTuichu;
import com.example.lcb.Activity_Main;
import com.example.lcb.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 手势密码解锁界面。Activity_Start带"login"=1启动时，解锁后进入Activity_Main；
 * 各界面restartcheck()启动时，解锁后直接finish回到原界面。
 */
public class LoginActivity extends Activity implements View.OnClickListener{
	private LocusPassWordView lpwv;
	private TextView tvNoSetPassword,qitadenglu,login_toast;
	private final String mPageName = "手势解锁";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Activity_AaTuichu.getInstance().addActivity(this);
		setContentView(R.layout.login_ssmm);
		lpwv=(LocusPassWordView) findViewById(R.id.mLocusPassWordView);
		tvNoSetPassword=(TextView) findViewById(R.id.tvNoSetPassword);
		qitadenglu=(TextView) findViewById(R.id.qitadenglu);
		login_toast=(TextView) findViewById(R.id.login_toast);
		tvNoSetPassword.setOnClickListener(this);
		qitadenglu.setOnClickListener(this);
		// The listener is still attached below, but the hidden view receives no touches.
		if(lpwv.isPasswordEmpty()){//还没有手势密码：只能去设置
			lpwv.setVisibility(View.GONE);
			tvNoSetPassword.setVisibility(View.VISIBLE);
			login_toast.setText("您还没有设置手势密码");
		}
		lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
			@Override
			public void onComplete(String password) {
				if(lpwv.verifyPassword(password)){
					if(getIntent().getIntExtra("login", 0)==1){//从启动页来，进入首页
						startActivity(new Intent(LoginActivity.this,Activity_Main.class));
					}
					finish();
				}else{
					// There is no attempt limit; the user may redraw any number of times.
					lpwv.clearPassword();
					login_toast.setText("手势密码错误，请重新绘制");
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvNoSetPassword:
			startActivity(new Intent(this,SetPasswordActivity.class));
			finish();
			break;
		case R.id.qitadenglu://用帐号密码登录：先退出当前帐号
			SharedPreferences.Editor editor=getSharedPreferences("token", MODE_PRIVATE).edit();
			// An empty token is what the purchase check in Activity_Cpb treats as logged out.
			editor.putString("token", "");
			editor.commit();
			Activity_Main.users.setFlag(0);
			Intent intent=new Intent(this,Activity_Main.class);
			intent.putExtra("1", 3);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		// 已设置手势密码时返回键不能绕过解锁，退出应用
		if(lpwv.isPasswordEmpty()){
			super.onBackPressed();
		}else{
			// exit() finishes every activity registered with Activity_AaTuichu, including this
			// one, so the screen under the lock is not revealed.
			Activity_AaTuichu.getInstance().exit();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause( this);
		MobclickAgent.onPageEnd(mPageName);
	    MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume( this);
		MobclickAgent.onPageStart(mPageName); //统计页面
	    MobclickAgent.onResume(this);
	}
}
