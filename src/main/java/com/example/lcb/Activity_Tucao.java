/*
 * Collects feedback text from the user and posts it to the server with the stored token. On
 * submit, the text and token are read on the UI thread and the request is sent on a new thread.
 * That thread reports back to a Handler with integer codes; the Handler shows a toast or, on a
 * token error, logs the user out. Back navigation returns to Activity_Main with the extra "1" set
 * to 3. On restart, restartcheck() may open LoginActivity, switching between checking and not
 * checking through flag.
 */
package com.example.lcb;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.lcb.ssmm.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import util.HttpUtil;

public class Activity_Tucao extends Activity implements View.OnClickListener{
	private ImageView back;
	private Intent intent;
	private Button tucao_tijiao;
	private EditText yijian;
	private boolean flag =  true;
	/**
	 * Written by the submit thread with the raw server response and read only inside that thread.
	 */
	private String result = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Activity_AaTuichu.getInstance().addActivity(this);
		setContentView(R.layout.tucao);
		back = (ImageView) findViewById(R.id.back_icon);
		tucao_tijiao = (Button) findViewById(R.id.tucao_tijiao);
		yijian = (EditText) findViewById(R.id.yijian);
		tucao_tijiao.setOnClickListener(this);
		back.setOnClickListener(this);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent intent = new Intent(this,Activity_Main.class);
		intent.putExtra("1",3);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_icon:
			intent = new Intent(this,Activity_Main.class);
			intent.putExtra("1",3);
			startActivity(intent);
			finish();
			break;
		case R.id.tucao_tijiao:
			SharedPreferences sharedPreferences = getSharedPreferences("token", MODE_PRIVATE);
			// Token and text are copied into final locals here, so the worker thread never reads
			// the EditText.
			final String token = sharedPreferences.getString("token", "");
			final String yijianstr = yijian.getText().toString();
			new Thread() {
				public void run() {
					// Only an exactly empty string skips the request and sends 19; text made only
					// of spaces is not empty and is still sent.
					if(!yijianstr.equals("")){
						result = HttpUtil.save_feed_back(token, yijianstr,Activity_Tucao.this);		
						System.out.println("--------------" + result);
						try {
							// Only the codes SUCCESS (17) and TOKEN_ERROR (18) send a message. Any
							// other code, or a response without a JSON "code" field, shows nothing
							// to the user and only prints the exception.
							String code = new JSONObject(result).getString("code");
			                if (code.equals("SUCCESS")) {
			                handler.sendEmptyMessage(17);                
			                } else if (code.equals("TOKEN_ERROR")) {
			                	handler.sendEmptyMessage(18); 
			                }
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						handler.sendEmptyMessage(19); 
					}
				}
			}.start();
			break;
		default:
			break;
		}
	}

	/**
	 * Created on the UI thread during field setup, so messages from the worker thread are handled
	 * on the main thread, where toasts and navigation are allowed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {			
			if (msg.what == 17) {
				Toast.makeText(Activity_Tucao.this, "你的意见提交成功！", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 18) {
				Toast.makeText(Activity_Tucao.this, "token无效！", Toast.LENGTH_SHORT).show();
				// The stored token is replaced with an empty string and the shared user's flag is
				// set to 0 before returning to Activity_Main.
				SharedPreferences sharedPreferences = getSharedPreferences("token",MODE_PRIVATE);
				Editor editor = sharedPreferences.edit();
				editor.putString("token", "");
				editor.commit();
				intent = new Intent(Activity_Tucao.this, Activity_Main.class);
				Activity_Main.users.setFlag(0);//退出登录
				intent.putExtra("1",3);
				startActivity(intent);
				finish();
			} else if (msg.what == 19) {
				Toast.makeText(Activity_Tucao.this, "提交的意见不能为空！", Toast.LENGTH_SHORT).show();
			} 
		};

	};
	
	/**
	 *切换时判断登录
	 */
	public void restartcheck() {
		if (flag) {
			SharedPreferences shared = getSharedPreferences("111",
					MODE_PRIVATE);
			int loginmethod = shared.getInt("Login", 0);
			if (loginmethod == 1) {
				// 单独登录
			startActivity(new Intent(Activity_Tucao.this, LoginActivity.class));
				flag = false;
			}
		} else {
			flag = true;
		}
	}
	
	@Override
	protected void onRestart() {
		restartcheck();
		super.onRestart();
	}
	
	//友盟统计
	private final String mPageName = "吐槽";
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}
}
