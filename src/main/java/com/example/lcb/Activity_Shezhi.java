/*
 * Shows the account settings screen. At creation a worker fetches the user profile, and Handler
 * messages then show either the verified layout with name, mobile number and ID number or the
 * unverified layout with only the mobile number. The profile values sit in static fields that the
 * worker fills before sending message 20 or 21. The logout button sends a second request, and
 * either a SUCCESS reply (message 19) or a TOKEN_ERROR reply (message 18) clears the stored token,
 * resets Activity_Main.users and returns to Activity_Main. The other items open the password,
 * gesture and main screens, and restartcheck may bring LoginActivity forward on restart.
 */
package com.example.lcb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.example.lcb.constant.StaticMobclick;
import com.example.lcb.ssmm.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import util.HttpUtil;

public class Activity_Shezhi extends Activity implements View.OnClickListener{
	private Intent intent;
	private LinearLayout ssmm,xgmm;//手势密码、修改密码按钮
	private String result="";
	private LinearLayout shezhi_renzheng,weirenzheng;//是否认证布局
	private TextView user_mobile;//未认证手机号
	private TextView xm,id_card,phonenumber;//姓名、身份证、手机号
	/**
	 * Static, so the last fetched values are shared by every instance of this screen; written on
	 * the worker thread before message 20 or 21 is sent.
	 */
	private static String mobile,trueName,pid;//手机号、姓名、身份证
	private LinearLayout xgzf;
	private boolean flag=true;//避免重复弹出手势密码界面
	private Button shezhi_tuichu;
	private ImageView back;
	private final String mPageName = "帐号设置";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Activity_AaTuichu.getInstance().addActivity(this);
		setContentView(R.layout.shezhi);
		shezhi_renzheng = (LinearLayout) findViewById(R.id.shezhi_renzheng);
		weirenzheng = (LinearLayout) findViewById(R.id.weirenzheng);
		// INVISIBLE keeps the unverified layout's space until the profile reply picks a layout.
		weirenzheng.setVisibility(View.INVISIBLE);
		shezhi_tuichu = (Button) findViewById(R.id.shezhi_tuichu);
		// Registers with MyApplication as well as with Activity_AaTuichu.
		MyApplication.getInstance().addActivity(this);
		// Safe to start before the remaining views are found, because the handler only touches the
		// two verification layouts assigned above.
		urlinfo();
		back = (ImageView) findViewById(R.id.back_icon);
		xgmm = (LinearLayout) findViewById(R.id.xgmm);
		ssmm = (LinearLayout) findViewById(R.id.ssmm);
		xgmm.setOnClickListener(this);
		ssmm.setOnClickListener(this);
		back.setOnClickListener(this);
		shezhi_tuichu.setOnClickListener(this);
	}
		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_icon:
			intent=new Intent(Activity_Shezhi.this,Activity_Main.class);
			intent.putExtra("1", 3);
			startActivity(intent);
			finish();
			
			break;
		case R.id.xgmm:
		    StaticMobclick.MobclickEvent(Activity_Shezhi.this,
                    "alter_login_password"); ///修改登录密码
			// Opens the change-password screen without finishing, so this screen stays in the back
			// stack.
			intent=new Intent(Activity_Shezhi.this,Activity_Xgmm.class);
			startActivity(intent);
			
			break;
		case R.id.ssmm:
		    StaticMobclick.MobclickEvent(Activity_Shezhi.this,
                    "Gestures_password"); //手势密码
			// Opens the gesture screen without finishing; its own back handling starts a fresh
			// Activity_Shezhi.
			intent=new Intent(Activity_Shezhi.this,Activity_Ssmm.class);
			startActivity(intent);
			
			break;
		case R.id.shezhi_tuichu:
			// Logout is decided by a server reply rather than done locally; the token is cleared
			// only in the handler.
			initurl();
			break;
		default:
			break;
		}
	}
	
	private void initurl() {
		SharedPreferences preferences=getSharedPreferences("token", MODE_PRIVATE);
		final String token=preferences.getString("token","");
		new Thread(){
			public void run() {
				// Logout reuses the profit request, and only its code matters: SUCCESS becomes 19
				// and TOKEN_ERROR becomes 18. Any other code or an unparsable reply leaves the
				// user on this screen.
				result=HttpUtil.save_scb_merged_profit(token,Activity_Shezhi.this);
				System.out.println("--------------"+result);
				try {
					JSONObject jsonObject=new JSONObject(result);
					String code=jsonObject.getString("code");
					if(code.equals("SUCCESS")){
						handler.sendEmptyMessage(19);
					}else if(code.equals("TOKEN_ERROR")){
						handler.sendEmptyMessage(18);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	/**请求基本信息
	 * **/
	public void urlinfo() {
		SharedPreferences preferences = getSharedPreferences("token",
				MODE_PRIVATE);
		final String token = preferences.getString("token", "");
		new Thread() {
			public void run() {
				result = HttpUtil.save_user_profile(token, Activity_Shezhi.this);
				// 回复中有手机号、姓名和身份证号，不写进日志
				try {
					JSONObject jsonObject = new JSONObject(result);
					String code = jsonObject.getString("code");
					if (code.equals("SUCCESS")) {
						// Message 17 has an empty branch in the handler, so sending it before the
						// fields are read has no visible effect.
						handler.sendEmptyMessage(17);
						mobile = jsonObject.getString("mobile");
						trueName = jsonObject.getString("trueName");
						// A non-empty trueName marks a verified user, and only then is pid read;
						// for example trueName "" sends 21 and pid keeps its previous static
						// value.
						if(!trueName.equals("")){
							pid = jsonObject.getString("pid");
							handler.sendEmptyMessage(20);
						}else{
							handler.sendEmptyMessage(21);
						}
					} else if (code.equals("TOKEN_ERROR")) {
						handler.sendEmptyMessage(18);
					}
				} catch (JSONException e) {
					// A reply missing mobile or trueName throws here and is only printed, leaving
					// both layouts as onCreate set them.
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	/**
	 * Created as a field on the main thread, so its messages are handled on the main looper and
	 * may change views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 17) {
				
			}else if(msg.what == 18){
				// Rejected token: clear it with commit, reset Activity_Main.users through
				// setFlag(0) and return to Activity_Main.
				SharedPreferences preferences =getSharedPreferences("token", MODE_PRIVATE);
				SharedPreferences.Editor editor=preferences.edit();
				editor.putString("token", "");
				editor.commit();
				intent=new Intent(Activity_Shezhi.this,Activity_Main.class);
				Activity_Main.users.setFlag(0);
				intent.putExtra("1", 3);
				startActivity(intent);
				finish();
			}else if (msg.what == 19) {
				// Same steps as message 18, so a successful logout and a rejected token end in the
				// same state.
				SharedPreferences preferences =getSharedPreferences("token", MODE_PRIVATE);
				SharedPreferences.Editor editor=preferences.edit();
				editor.putString("token", "");
				editor.commit();
				intent=new Intent(Activity_Shezhi.this,Activity_Main.class);
				Activity_Main.users.setFlag(0);
				intent.putExtra("1", 3);
				startActivity(intent);
				finish();
			}else if(msg.what == 20){
				weirenzheng.setVisibility(View.GONE);
				shezhi_renzheng.setVisibility(View.VISIBLE);
				// These text views are looked up only when the verified layout is first shown.
				xm = (TextView) findViewById(R.id.xm);
				id_card = (TextView) findViewById(R.id.id_card);
				phonenumber = (TextView) findViewById(R.id.phonenumber);
				xm.setText(trueName);
				phonenumber.setText(mobile);
				id_card.setText(pid);
			}else if(msg.what == 21){
				shezhi_renzheng.setVisibility(View.GONE);
				weirenzheng.setVisibility(View.VISIBLE);
				// The unverified layout shows only the mobile number.
				user_mobile = (TextView) findViewById(R.id.user_mobile);
				user_mobile.setText(mobile);
			}
		}
	};
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the base call finishes this screen, Activity_Main is started with extra "1" set to
		// 3.
		intent=new Intent(this,Activity_Main.class);
		intent.putExtra("1", 3);
		startActivity(intent);
		finish();
	}
	//////////重新回到前台时检查手势密码
	public void restartcheck(){
		// The flag skips exactly one check after LoginActivity is opened, so closing that screen
		// does not reopen it.
		if(flag){
			SharedPreferences settings = getSharedPreferences("111", Context.MODE_PRIVATE);
			int	loginmethod = settings.getInt("Login", 0);
			if(loginmethod==1){
				startActivity(new Intent(this,
	                    LoginActivity.class));		
				flag=false;
			}
		}
		else{
			flag=true;
		}
	}	
	protected void onRestart() {
		// Checked before the base onRestart runs.
		restartcheck();
		super.onRestart();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Push and analytics pause calls pair with those in onResume.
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
