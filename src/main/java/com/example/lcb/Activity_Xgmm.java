/*
 * Lets a signed-in user change the login password. On confirm, a worker thread checks the new
 * entry and compares it with the confirmation, then posts the old and new values with the stored
 * token through HttpUtil.save_changemm. The server's JSON code becomes a message number sent to a
 * Handler built on the main thread. That Handler shows a toast and, on success, opens
 * Activity_Main and closes this screen. Back actions return to Activity_Shezhi, the forgot link
 * opens Activity_Xgmm_wj, and each restart may send the user to LoginActivity.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.lcb.constant.StaticMobclick;
import com.example.lcb.ssmm.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import util.CheckZhengz;
import util.GetMD5Str;
import util.HttpUtil;

public class Activity_Xgmm extends Activity implements View.OnClickListener {

	private EditText oldpsd, newpsd, qdpsd; // 输入原密码，新密码，确认密码
	private ImageView back;
	private TextView forget1;
	private Button xgmm_queding; // 确定按钮
	private CheckZhengz cz;
	private String result = "";
	private Intent intent;
	/**
	 * Toggled by restartcheck so that the restart following a LoginActivity launch skips the check
	 * once.
	 */
	private boolean flag = true;
	private final String mPageName = "修改密码";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Activity_AaTuichu.getInstance().addActivity(this);
		setContentView(R.layout.xgmm);
		oldpsd = (EditText) findViewById(R.id.oldpsd);
		newpsd = (EditText) findViewById(R.id.newpsd);
		qdpsd = (EditText) findViewById(R.id.qdpsd);
		forget1 = (TextView) findViewById(R.id.forget1);
		xgmm_queding = (Button) findViewById(R.id.xgmm_queding);
		back = (ImageView) findViewById(R.id.back_icon);
		back.setOnClickListener(this);
		xgmm_queding.setOnClickListener(this);
		forget1.setOnClickListener(this);
		// Built once and reused by both the back icon and the system back key, so both return to
		// Activity_Shezhi.
		intent = new Intent(Activity_Xgmm.this, Activity_Shezhi.class);
	}

	/**
	 * Created while the activity is constructed on the main thread, so messages sent from the
	 * worker thread in onClick are handled there and can show toasts and start activities. Codes
	 * 17 and 18 come from local checks, and 19 to 22 from the server reply.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 17) {
				Toast.makeText(Activity_Xgmm.this, "新密码不符合规范，密码为6-16位，建议使用数字，字母组合！",
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 18) {
				Toast.makeText(Activity_Xgmm.this, "密码修改失败！新旧密码不一致！",
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 19) {
				Toast.makeText(Activity_Xgmm.this, "修改密码成功！",
						Toast.LENGTH_SHORT).show();
				startActivity(new Intent(Activity_Xgmm.this,
						Activity_Main.class));
				// Resets the flag on Activity_Main's static users object before this screen
				// finishes.
				Activity_Main.users.setFlag(0);
				finish();
			} else if (msg.what == 20) {
				Toast.makeText(Activity_Xgmm.this, "请重新登录再修改密码！",
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 21) {
				Toast.makeText(Activity_Xgmm.this, "原密码不正确！",
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 22) {
				Toast.makeText(Activity_Xgmm.this, "参数错误！",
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

		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_icon:
			startActivity(intent);
			finish();
			break;
		case R.id.forget1:
			StaticMobclick.MobclickEvent(this,"forget_password");
			// Flag 1 marks that Activity_Xgmm_wj was reached from here, so its back handling
			// returns to this screen; it picks Activity_Main only for flag 2.
			Activity_Xgmm_wj.users.setFlag(1);
			startActivity(new Intent(Activity_Xgmm.this, Activity_Xgmm_wj.class));
			finish();
			break;
		case R.id.xgmm_queding:
			StaticMobclick.MobclickEvent(this,"qd_alter_password");
			SharedPreferences shar = Activity_Xgmm.this.getSharedPreferences(
					"token", Context.MODE_PRIVATE);
			// An empty string is sent when no token was saved; a TOKEN_ERROR reply then maps to
			// message 20.
			final String token = shar.getString("token", "");
			final String newpsdstr = newpsd.getText().toString();
			final String qdpsdstr = qdpsd.getText().toString();
			final String oldpsdstr = oldpsd.getText().toString();
			final GetMD5Str gm = new GetMD5Str();
			cz = new CheckZhengz();
			new Thread() {
				@Override
				public void run() {
					// Checks run in order and the first failure wins: a new password rejected by
					// mode 4 gives 17 even if the confirmation also differs.
					if (cz.checkphone(newpsdstr, 4)) {
						if (newpsdstr.equals(qdpsdstr)) {
							// Both passwords go through gm.MD5 before being posted with the token.
							result = HttpUtil.save_changemm(token,
									gm.MD5(oldpsdstr), gm.MD5(newpsdstr),
									Activity_Xgmm.this);
							System.out.println("--------------" + result);
							try {
								JSONObject obj = new JSONObject(result);
								String code = obj.getString("code");
								// Example: a reply {"code":"OLDPWD_ERROR"} sends 21 and shows the
								// wrong-old-password toast. A code not listed here sends nothing,
								// so no feedback appears.
								if (code.equals("SUCCESS")) {// SUCCESS
																// 操作成功
									handler.sendEmptyMessage(19);
								} else if (code.equals("TOKEN_ERROR")) {// 请重新登录
									handler.sendEmptyMessage(20);
								} else if (code.equals("OLDPWD_ERROR")) {// 原密码错误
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
					} else {
						handler.sendEmptyMessage(17);
					}
				}
			}.start();
			break;
		}
	}
	/**
	 * Runs before super.onRestart. When the "Login" value in preferences "111" is 1, it opens
	 * LoginActivity and clears flag. The next restart then only sets flag back to true, so
	 * returning from LoginActivity does not open it again.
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
		// Paired with the calls in onResume so push and page-timing tracking receive matching
		// start and end events.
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
}
