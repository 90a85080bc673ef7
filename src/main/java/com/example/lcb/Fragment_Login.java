/*
 * Shows the login screen and turns a phone number and password into a stored session token.
 * Pressing the login button reads both fields on the UI thread; a worker thread then checks them
 * with CheckZhengz, sends the phone and the MD5 of the password through HttpUtil.save_login, and
 * parses the JSON reply. The worker never touches views. It reports each outcome as a message
 * number from 17 to 23 to handler, which shows the matching toast and, on 19, starts
 * Activity_Main. The other two links open the forgot-password and registration screens.
 */
package com.example.lcb;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.example.lcb.constant.StaticMobclick;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import util.CheckZhengz;
import util.GetMD5Str;
import util.HttpUtil;

public class Fragment_Login extends Fragment {

	private EditText inputphone;
	private EditText login_psd;
	private TextView wjmm;
	private Button dl;
	private TextView zc;
	private View rootView;
	private CheckZhengz cz;
	private GifView myGifView=null;
	/**
	 * Last raw reply from save_login, written and read only on the login worker thread.
	 */
	private String result ="";//请求返回结果
    /**
     * Token from the latest SUCCESS reply, kept after it is saved to the "token" preferences file.
     */
    private String token;
    /**
     * Passed to both MobclickAgent.onPageStart and onPageEnd, so the start and end of the page
     * always carry the same name.
     */
    private final String mPageName ="登录";

	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater .inflate(R.layout.login, null);
		
		wjmm=(TextView) rootView.findViewById(R.id.wjmm);
		inputphone=(EditText) rootView.findViewById(R.id.inputphone);
		login_psd=(EditText) rootView.findViewById(R.id.login_psd);
		dl=(Button) rootView.findViewById(R.id.dl);
		
		wjmm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StaticMobclick.MobclickEvent(Activity_Main.context, "login_wjmm");
				// Flag 2 is set on Activity_Xgmm_wj.users before that screen starts. Finishing the
				// host afterwards takes the login screen off the back stack.
				Activity_Xgmm_wj.users.setFlag(2);
				Intent i = new Intent(Fragment_Login.this.getActivity(), Activity_Xgmm_wj.class);
				startActivity(i);
				Fragment_Login.this.getActivity().finish();
			}
		});
		
		//登录按钮
		dl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StaticMobclick.MobclickEvent(Activity_Main.context, "login");
				System.out.println(Activity_Main.users.getFlag());
				
				// Both fields are read here on the UI thread and captured as finals, so the worker
				// thread below never reads an EditText.
				final String strmobile = inputphone.getText().toString();
			    final	String Login_psd=login_psd.getText().toString();
			    
			    final GetMD5Str gm=new GetMD5Str();
			    
			    cz = new CheckZhengz();
			    new Thread() {
					public void run() {
					// Checks run in order and stop at the first failure. The phone is checked with
					// argument 1 (a rejection queues 17), then the password with argument 4
					// (queues 18); a request is sent only when both pass.
					if (!cz.checkphone(strmobile, 1)){
						 handler.sendEmptyMessage(17);
					}	
					else {
						if (!cz.checkphone(Login_psd, 4)){
							handler.sendEmptyMessage(18);
						}
						else {
							// The password is passed as its MD5 digest, not as typed;
							// getActivity() supplies the context HttpUtil receives.
							result = HttpUtil.save_login(strmobile, gm.MD5(Login_psd),getActivity());
							// The literal reply "error" counts as a failed request and queues 23
							// without any parsing.
							if (!result.equals("error")) {
								try {
									JSONObject jsonObject = new JSONObject(result);
									String code = jsonObject.getString("code");
									// A server code outside the four handled ones shows nothing to
									// the user; a reply without "code" counts as a network error.
									if (code.equals("SUCCESS")) {
										
										// The login flag becomes 1 and message 19 is queued before
										// the token is written. The handler restarts Activity_Main
										// on 19, so the token goes through the application context.
										Activity_Main.users.setFlag(1);//改变登录标识
										
										handler.sendEmptyMessage(19);
										
										// A SUCCESS reply without "token" throws here after 19 is
										// already queued, so the catch below also queues 23.
										token=jsonObject.getString("token");//成功得到token值
										//将token值放入文件中
										SharedPreferences sharedPreferences = Activity_Main.context.getSharedPreferences("token", Context.MODE_PRIVATE); 
										Editor editor = sharedPreferences.edit();//获取编辑器  
										editor.putString("token",token);  
										editor.commit();//提交修改  
										
									}else if (code.equals("USER_NOT_EXIST")) {
										handler.sendEmptyMessage(20);
									}else if (code.equals("PWD_ERROR")) {
										handler.sendEmptyMessage(21);
									}else if (code.equals("PARAM_ERROR")) {
										handler.sendEmptyMessage(22);
									}		
								} catch (Exception e) {
									e.printStackTrace();
									// Malformed JSON and a missing "token" both end here with the
									// network-error toast.
									handler.sendEmptyMessage(23);
								}
							} else {
								handler.sendEmptyMessage(23);
							}		
						  }
						}
					}
				}.start();
			}
		});

		
		zc=(TextView) rootView.findViewById(R.id.zc);
		
		zc.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StaticMobclick.MobclickEvent(Activity_Main.context, "login_regist");
				Intent intent = new Intent(getActivity(), Activity_Zhuce.class);
				// Activity_Zhuce receives extra "1" = 1; this link does not finish the host, so
				// back returns to this screen.
				intent.putExtra("1", 1);
				startActivity(intent);
			}
		});
		
		
		return rootView;
		}

	
	/**
	 * Created with the no-argument constructor, so it handles messages on the looper of the thread
	 * that builds the fragment; the worker thread only calls sendEmptyMessage on it.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg){	
			// A reply that comes after the user left this screen has nowhere to show.
			if (Fragment_Login.this.getActivity() == null) {
				return;
			}
			// 17 bad phone, 18 bad password, 19 success, 20 unknown user, 21 wrong password, 22
			// bad parameters, 23 network or parse failure; any other number is ignored.
			if (msg.what==17) {
				Toast.makeText(Fragment_Login.this.getActivity(), "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
			}
			else if (msg.what==18) {
				Toast.makeText(Fragment_Login.this.getActivity(), "密码错误！密码只能为字母数字长度为6位到十六位之间！", Toast.LENGTH_SHORT).show();
			}
			else if (msg.what==19) {
				Toast.makeText(Fragment_Login.this.getActivity(), "登录成功！", Toast.LENGTH_SHORT).show();				
				System.out.println("获取token成功！");
				// On success a fresh Activity_Main is started and the host is finished, which
				// removes the login screen from the back stack.
				Intent intent2 = new Intent(Fragment_Login.this.getActivity(), Activity_Main.class);
				startActivity(intent2);
        		Fragment_Login.this.getActivity().finish();
			}
			else if (msg.what==20) {
				Toast.makeText(Fragment_Login.this.getActivity(), "用户不存在！", Toast.LENGTH_SHORT).show();
			}
			else if (msg.what==21) {
				Toast.makeText(Fragment_Login.this.getActivity(), "密码不正确！", Toast.LENGTH_SHORT).show();
			}
			else if (msg.what==22) {
				Toast.makeText(Fragment_Login.this.getActivity(), "参数错误！", Toast.LENGTH_SHORT).show();
			}
			else if (msg.what==23) {
				Toast.makeText(Fragment_Login.this.getActivity(), "网络错误！", Toast.LENGTH_SHORT).show();
			}
		}
	};
	   public void onResume() {
			 super.onResume();
			 MobclickAgent.onResume(Activity_Main.context);
			 MobclickAgent.onPageStart(mPageName); //统计页面	
		}
		
		public void onPause() {
			 super.onPause();
			 MobclickAgent.onPause(Activity_Main.context);
			 MobclickAgent.onPageEnd(mPageName);
		}	
}
