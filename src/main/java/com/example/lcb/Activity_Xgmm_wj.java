/*
 * Resets a forgotten password by phone. One button asks the server for a verification code and
 * starts a 60-second countdown that locks it. The other checks phone, code and new password, then
 * posts them through HttpUtil.save_changemm_wj. Both requests run on worker threads and report
 * back as numbered messages to a Handler on the main thread, which shows toasts and on success
 * opens Activity_Main. The static users flag, set by callers before launching this screen, decides
 * whether back goes to Activity_Main or Activity_Xgmm, and each restart may redirect to
 * LoginActivity.
 */
package com.example.lcb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.lcb.constant.StaticMobclick;
import com.example.lcb.ssmm.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import entry.Users;

import org.json.JSONException;
import org.json.JSONObject;

import util.CheckZhengz;
import util.GetMD5Str;
import util.HttpUtil;

public class Activity_Xgmm_wj extends Activity implements View.OnClickListener {

	private EditText xgmm_wj_phone, xgmm_wj_newpsd, xgmm_wj_yzm;// 输入手机号,新密码，输入验证码
	private ImageView back;
	private Intent intent;
	private Button xgmm_wj_queding, sendyzm;// 确定按钮
	private String xgmm_wj_phonestr; // 忘记密码时手机号的字符串
	private CheckZhengz cz;
	private String result = "", resultyzm = "";
	private TimeCount time1;
	private boolean flag=true;
	private final String mPageName = "忘记密码修改";
	/**
	 * Shared across instances and read in both back paths. Activity_Xgmm sets it to 1 before
	 * opening this screen, and a value of 2 sends back navigation to Activity_Main instead.
	 */
	static Users users = new Users(0);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Activity_AaTuichu.getInstance().addActivity(this);
		setContentView(R.layout.xgmm_wj);
		sendyzm = (Button) findViewById(R.id.sendyzm);
		xgmm_wj_phone = (EditText) findViewById(R.id.xgmm_wj_phone);
		xgmm_wj_yzm = (EditText) findViewById(R.id.xgmm_wj_yzm);
		xgmm_wj_newpsd = (EditText) findViewById(R.id.xgmm_wj_newpsd);
		xgmm_wj_queding = (Button) findViewById(R.id.xgmm_wj_queding);
		// Counts 60000 ms in steps of 1000 ms, so the resend button stays locked for about a
		// minute after each code request.
		time1 = new TimeCount(60000, 1000);
		back = (ImageView) findViewById(R.id.back_icon);
		back.setOnClickListener(this);
		xgmm_wj_queding.setOnClickListener(this);
		sendyzm.setOnClickListener(this);
	}

	/**
	 * Messages 17, 18 and 34 come from local checks. Messages 19 to 22 come from the reset reply,
	 * and 24, 25, 32 and 33 from the code request.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 17) {
				Toast.makeText(Activity_Xgmm_wj.this, "请输入正确的手机号！",
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 18) {
				Toast.makeText(Activity_Xgmm_wj.this, "密码错误！密码只能为字母数字长度为6位到十六位之间！",
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 19) {
				Toast.makeText(Activity_Xgmm_wj.this, "重置密码成功！",
						Toast.LENGTH_SHORT).show();

				intent = new Intent(Activity_Xgmm_wj.this,
						Activity_Main.class);
				// Extra "1" with value 3 is the same one the back icon passes when flag is 2.
				intent.putExtra("1", 3);
				startActivity(intent);
				finish();
			}else if (msg.what == 20) {
				Toast.makeText(Activity_Xgmm_wj.this, "验证码有误！",
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 21) {
				Toast.makeText(Activity_Xgmm_wj.this, "用户不存在！",
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 22) {
				Toast.makeText(Activity_Xgmm_wj.this, "参数错误！",
						Toast.LENGTH_SHORT).show();
			}else if(msg.what==23){
				Toast.makeText(Activity_Xgmm_wj.this, "手机号不能为空！",
						Toast.LENGTH_SHORT).show();
			}else if(msg.what==24){
				Toast.makeText(Activity_Xgmm_wj.this, "验证码发送成功！",
						Toast.LENGTH_SHORT).show();
			}else if(msg.what==25){
				Toast.makeText(Activity_Xgmm_wj.this, "手机号不正确！",
						Toast.LENGTH_SHORT).show();
			}else if(msg.what==32){
				Toast.makeText(Activity_Xgmm_wj.this, "参数错误！",
						Toast.LENGTH_SHORT).show();
			}else if(msg.what==33){
				Toast.makeText(Activity_Xgmm_wj.this, "不支持的验证码类型！",
						Toast.LENGTH_SHORT).show();
			}else if(msg.what==34){
				Toast.makeText(Activity_Xgmm_wj.this, "验证码格式有误！",
						Toast.LENGTH_SHORT).show();
			}
		}

	};

	protected Context getActivity() {
		return null;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		System.out.println("users====="+users.getFlag());
		// Any flag other than 2, including the initial 0 and the 1 set by Activity_Xgmm, leads to
		// Activity_Xgmm.
		if(users.getFlag()==2){
			intent = new Intent(Activity_Xgmm_wj.this,
					Activity_Main.class);
		}else{
			intent = new Intent(Activity_Xgmm_wj.this,
					Activity_Xgmm.class);
		}
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_icon:
			
			System.out.println("users====="+users.getFlag());
			if(users.getFlag()==2){
				 intent = new Intent(Activity_Xgmm_wj.this,
						Activity_Main.class);
				intent.putExtra("1", 3);
			}else{
				 intent = new Intent(Activity_Xgmm_wj.this,
						Activity_Xgmm.class);
			}
			startActivity(intent);
			finish();

			break;
		case R.id.sendyzm:
			StaticMobclick.MobclickEvent(this,"reset_password_yzm");
			cz = new CheckZhengz();
			// Read into the field before the thread starts, so the request uses the text present
			// at the click.
			xgmm_wj_phonestr = xgmm_wj_phone.getText().toString();
			new Thread() {
				@Override
				public void run() {
					if (cz.checkphone(xgmm_wj_phonestr, 1)) {
						// The countdown starts as soon as the phone passes the check, before the
						// server answers, so a rejected request still locks the button for the
						// full minute.
						time1.start();
						// "RESET_LOGINPWD" is sent as the code type; a VERIFY_TYPE_ERROR reply to
						// it maps to message 33.
						resultyzm = HttpUtil
								.save_yzm(xgmm_wj_phonestr, "RESET_LOGINPWD",Activity_Xgmm_wj.this);
						System.out.println("--------------" + result);
						try {
							JSONObject obj = new JSONObject(resultyzm);
							String code = obj.getString("code");
							System.out.println("code--------------" + code);
							if (code.equals("SUCCESS")) {
								handler.sendEmptyMessage(24);
							} else if (code.equals("MOBILE_ERROR")) {
								handler.sendEmptyMessage(25);
							}else if (code.equals("PARAM_ERROR")) {
								handler.sendEmptyMessage(32);
							}else if (code.equals("VERIFY_TYPE_ERROR")) {
								handler.sendEmptyMessage(33);
							}
						} catch (JSONException e) {

							e.printStackTrace();
						}
					} else {
						handler.sendEmptyMessage(17);
					}
				}
			}.start();
			break;
		case R.id.xgmm_wj_queding:
			StaticMobclick.MobclickEvent(this,"qd_reset_password");
			// This local copy shadows the field, so the thread below reads the phone text taken at
			// this click.
			final String xgmm_wj_phonestr = xgmm_wj_phone.getText().toString();
			final String xgmm_wj_newpsdstr = xgmm_wj_newpsd.getText()
					.toString();
			final String xgmm_wj_yzmstr = xgmm_wj_yzm.getText().toString();
			final GetMD5Str gm = new GetMD5Str();
			cz = new CheckZhengz();
			new Thread() {
				@Override
				public void run() {
					// Checks run in the order phone (mode 1), code (mode 5), password (mode 4),
					// and the first to fail decides the toast: 17, 34 or 18. Example: a valid
					// phone with a rejected code gives 34 without checking the password.
					if (cz.checkphone(xgmm_wj_phonestr, 1)) {
						if(cz.checkphone(xgmm_wj_yzmstr, 5)){
						if (cz.checkphone(xgmm_wj_newpsdstr, 4)) {
							// Only the new password goes through gm.MD5; phone and verification
							// code are posted as entered.
							result = HttpUtil.save_changemm_wj(
									xgmm_wj_phonestr,
									gm.MD5(xgmm_wj_newpsdstr), xgmm_wj_yzmstr,Activity_Xgmm_wj.this);
							System.out.println("--------------" + result);
							try {
								JSONObject obj = new JSONObject(result);
								String code = obj.getString("code");
								// Example: {"code":"USER_NOT_EXIST"} sends 21, the unknown-user
								// toast. Codes not listed here send nothing.
								if (code.equals("SUCCESS")) {// SUCCESS操作成功
									handler.sendEmptyMessage(19);
								} else if (code.equals("VERIFY_CODE_ERROR")) {// 验证码错误
									handler.sendEmptyMessage(20);
								} else if (code.equals("USER_NOT_EXIST")) {// 用户不存在
									handler.sendEmptyMessage(21);
								} else if (code.equals("PARAM_ERROR")) {// 参数错误
									handler.sendEmptyMessage(22);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							handler.sendEmptyMessage(18);
						}
						}else{
							handler.sendEmptyMessage(34);
						}
					} else {
						handler.sendEmptyMessage(17);
					}

				}
			}.start();
			break;
		}
	}
	/**
	 * Opens LoginActivity when preferences "111" hold Login 1 and sets flag false. The following
	 * restart then only restores flag to true instead of opening it again.
	 */
	public void restartcheck(){
		 if(flag == true){
	    		SharedPreferences sharedPreferences4 = this.getSharedPreferences("111", Context.MODE_PRIVATE);
	    		int loginmethod = sharedPreferences4.getInt("Login", 0);
	    		if(loginmethod==1){
		        Intent it = new Intent(this,LoginActivity.class);
				 startActivity(it);													
				 flag=false; 
	    		}
	    	}else{					    		
				flag=true;
			}
	}
	@Override
	protected void onRestart() {
		restartcheck();
		super.onRestart();
	}
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);

		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}
	/**
	 * Inner class so its callbacks can update sendyzm directly while the countdown runs.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程中触发
			sendyzm.setBackgroundResource(R.drawable.button_grey);
			sendyzm.setClickable(false);
			// Integer division truncates: 45800 ms left shows 45.
			sendyzm.setText(millisUntilFinished / 1000 + "秒后可重新发送");
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the label, clickability and background that onTick changed.
			sendyzm.setText("重新获取验证码");
			sendyzm.setClickable(true);
			sendyzm.setBackgroundResource(R.drawable.button_orange);
		}
	}
}
