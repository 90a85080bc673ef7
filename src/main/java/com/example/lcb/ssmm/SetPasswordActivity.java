/*
 * Lets the user draw a new gesture and accepts it only when it joins at least four points. On
 * save, it writes the gesture through LocusPassWordView and turns the lock on by setting "Login"
 * to 1 in preferences "111"; the restartcheck() methods of other screens read that value. Reset
 * clears the drawing and the pending value.
 */
package com.example.lcb.ssmm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.lcb.Activity_AaTuichu;
import com.example.lcb.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置手势密码：画一个至少连4个点的手势，点保存后存为新手势密码并打开手势锁（"111"的"Login"=1）。
 */
public class SetPasswordActivity extends Activity implements View.OnClickListener{
	private LocusPassWordView lpwv;
	private TextView toast_ss,tvReset,tvSave;
	private String password;//画好的手势，未画好为null
	private final String mPageName = "设置手势密码";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Activity_AaTuichu.getInstance().addActivity(this);
		setContentView(R.layout.setpassword_activity);
		lpwv=(LocusPassWordView) findViewById(R.id.mLocusPassWordView);
		toast_ss=(TextView) findViewById(R.id.toast_ss);
		tvReset=(TextView) findViewById(R.id.tvReset);
		tvSave=(TextView) findViewById(R.id.tvSave);
		tvReset.setOnClickListener(this);
		tvSave.setOnClickListener(this);
		toast_ss.setText("请绘制手势密码，至少连接4个点");
		lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
			@Override
			public void onComplete(String p) {
				// The string has one digit per distinct point, so its length is the number of
				// points joined; for example, "012" is three points and is rejected.
				if(p.length()<4){
					password=null;
					lpwv.clearPassword();
					toast_ss.setText("至少连接4个点，请重新绘制");
				}else{
					// The gesture is only held here. Nothing is stored until save is pressed, and
					// a later drawing replaces it.
					password=p;
					toast_ss.setText("点击保存完成设置");
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvReset:
			password=null;
			lpwv.clearPassword();
			toast_ss.setText("请绘制手势密码，至少连接4个点");
			break;
		case R.id.tvSave:
			if(password==null){
				toast_ss.setText("请先绘制手势密码");
			}else{
				// The new gesture overwrites any existing one without asking for the old one.
				lpwv.resetPassWord(password);
				SharedPreferences.Editor editor=getSharedPreferences("111", Context.MODE_PRIVATE).edit();
				editor.putInt("Login", 1);//打开手势锁
				editor.commit();
				Toast.makeText(this, "手势密码设置成功", Toast.LENGTH_SHORT).show();
				finish();
			}
			break;
		default:
			break;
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
