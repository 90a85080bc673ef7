/*
 * Registration screen: the user enters a phone number, a password, an optional invite code and an
 * SMS code. The send-code button and the register button each start a worker thread that calls
 * HttpUtil, parses the JSON "code" field and posts an int what value to handler. handler runs on
 * the main thread and shows a toast or, on success, moves to Activity_Main. TimeCount locks the
 * send-code button for 60 seconds behind a countdown label. The lifecycle hooks add the restart
 * login check and JPush/Umeng reporting for page "注册".
 */
package com.example.lcb;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.lcb.ssmm.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import util.CheckZhengz;
import util.GetMD5Str;
import util.HttpUtil;

//会员注册界面
public class Activity_Zhuce extends Activity implements View.OnClickListener{

	private EditText username,psd,inviteFrom,yzm;
	private Button register,sendyzm;
	private TextView dl;
	/**
	 * Both result strings are written on worker threads and parsed right afterwards on the same
	 * thread.
	 */
	private String result="";  //注册返回信息
	private String resultyzm="";//获取验证码 返回信息
	private String usernamestr,psdstr;
	private CheckZhengz cz;
	TimeCount time;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Activity_AaTuichu.getInstance().addActivity(this);
		setContentView(R.layout.zhuce);
		
		username=(EditText) findViewById(R.id.username);
		psd=(EditText) findViewById(R.id.psd);
		register=(Button) findViewById(R.id.register);
		inviteFrom=(EditText) findViewById(R.id.inviteFrom);
		dl=(TextView) findViewById(R.id.dl);
		yzm=(EditText) findViewById(R.id.yzm);
		// 60000 ms in total with 1000 ms ticks, so the send-code button stays disabled for about
		// 60 seconds after each start.
		time = new TimeCount(60000, 1000);//构造CountDownTimer对象
		sendyzm=(Button) findViewById(R.id.sendyzm);
		sendyzm.setOnClickListener(this);
		
		dl.setOnClickListener(this);
		register.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.dl:
			this.finish();
			break;
		case R.id.sendyzm:  // 获取验证码
				//判断input框中输入框是否为空
				usernamestr=username.getText().toString();  //手机号
				// The network call runs off the main thread; feedback reaches the UI only through
				// handler messages.
				new Thread()
				{
					public void run() {
						// An empty phone number skips both the timer and the request and only
						// posts 24. Any non-empty text is sent as is, and its format is left to
						// the server's MOBILE_ERROR reply.
						if (!usernamestr.equals(""))  
						{
							time.start(); //开始计时
							resultyzm=HttpUtil.save_yzm(usernamestr, "REGIST",Activity_Zhuce.this);
							System.out.println("--------------"+result);
							JSONObject resultobj;
							try {
								// A reply whose code is none of the four listed posts nothing. A
								// reply that is not JSON or lacks "code" is only printed, so in
								// both cases the user sees no toast.
								resultobj = new JSONObject(resultyzm);
								String returncode=resultobj.getString("code");   
								System.out.println("code--------------"+returncode);
								if(returncode.equals("SUCCESS")) //成功
								{
									handler.sendEmptyMessage(25);  //success
								}else if(returncode.equals("MOBILE_ERROR")) //手机号不正确
								{
									handler.sendEmptyMessage(32);  //手机号不正确
								}else if(returncode.equals("PARAM_ERROR")) //参数错误
								{
									handler.sendEmptyMessage(33);  //参数错误
								}else if(returncode.equals("VERIFY_TYPE_ERROR")) //不支持的验证码类型
								{
									handler.sendEmptyMessage(34);  //不支持的验证码类型
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else
							handler.sendEmptyMessage(24); 
					};
				}.start();
			break;
		case R.id.register:
			// 注册
			GetMD5Str gm=new GetMD5Str();   //将获取到的密码转为md5密码
			usernamestr=username.getText().toString();  //用户名
			psdstr=psd.getText().toString();  //密码
			cz=new CheckZhengz();
			new Thread()
			{
				@Override
				public void run() {
					// Validation order: a phone format failure (checkphone mode 1) posts 17, then
					// a password format failure (mode 4) posts 18. The request is sent only when
					// both checks pass.
					if(cz.checkphone(usernamestr, 1)) //判断手机号码的格式是否正确
					{
						if(cz.checkphone(psdstr, 4))
						{
							// The server receives gm.MD5(psdstr) rather than the typed password,
							// along with the raw invite and SMS code fields.
							result=HttpUtil.save_register(usernamestr, gm.MD5(psdstr), inviteFrom.getText().toString(), yzm.getText().toString(),Activity_Zhuce.this);
							System.out.println("--------------"+result);
							JSONObject resultobj1;
							try {
								resultobj1 = new JSONObject(result);
								String returncode=resultobj1.getString("code");   
								// Server codes map to what values 19 to 23; an unlisted code or a
								// JSON parse failure posts nothing.
								if(returncode.equals("SUCCESS")) //注册成功
								{
									handler.sendEmptyMessage(19);  //注册成功 
								}else if(returncode.equals("USER_EXIST")) //用户已注册
								{
									handler.sendEmptyMessage(20);  //用户已注册 
								}else if(returncode.equals("VERIFY_CODE_ERROR")) //验证码错误
								{
									handler.sendEmptyMessage(21);  //验证码错误 
								}else if(returncode.equals("MOBILE_ERROR")) //手机号不对
								{
									handler.sendEmptyMessage(22);  //手机号不对
								}else if(returncode.equals("PARAM_ERROR")) //参数错误
								{
									handler.sendEmptyMessage(23);  //参数错误
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else
						{
							handler.sendEmptyMessage(18);  //密码格式不对 
						}
					} else
					{
						handler.sendEmptyMessage(17);  //手机号码格式不对 
					}
				}
				
			}.start();
			break;
		}
	}
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may update views and start activities.
	 */
	private Handler handler=new Handler()
	{
	
		public void  handleMessage(Message msg) 
		{
			if(msg.what==17)
			{
				Toast.makeText(Activity_Zhuce.this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();  //手机号不对
			}else if(msg.what==18)
			{
				Toast.makeText(Activity_Zhuce.this, "密码错误！密码只能为字母数字长度为6位到十六位之间！", Toast.LENGTH_SHORT).show();  //密码格式不对
			}else if(msg.what==19)
			{
				Toast.makeText(Activity_Zhuce.this, "注册成功！", Toast.LENGTH_SHORT).show();  //注册成功
				//注册成功后返回到首页
				Intent intent=new Intent(Activity_Zhuce.this,Activity_Main.class);
				// Activity_Main.users gets flag 0 before the jump; onBackPressed repeats the same
				// steps.
				com.example.lcb.Activity_Main.users.setFlag(0);
				intent.putExtra("1", 3);
				startActivity(intent);
				finish();
			}else if(msg.what==20)
			{
				Toast.makeText(Activity_Zhuce.this, "用户已注册！", Toast.LENGTH_SHORT).show();  //用户已注册
			}else if(msg.what==21)
			{
				Toast.makeText(Activity_Zhuce.this, "验证码错误！", Toast.LENGTH_SHORT).show();  //验证码错误
			}else if(msg.what==22)
			{
				Toast.makeText(Activity_Zhuce.this, "手机号码错误！", Toast.LENGTH_SHORT).show();  //手机号码错误
			}else if(msg.what==23)
			{
				Toast.makeText(Activity_Zhuce.this, "参数错误！", Toast.LENGTH_SHORT).show();  //参数错误
			}else if(msg.what==24)
			{
				Toast.makeText(Activity_Zhuce.this, "手机号不能为空！", Toast.LENGTH_SHORT).show(); 
			}else if(msg.what==25)
			{
				Toast.makeText(Activity_Zhuce.this, "验证码发送成功！", Toast.LENGTH_SHORT).show(); 
			}else if(msg.what==32)
			{
				Toast.makeText(Activity_Zhuce.this, "手机号不正确！", Toast.LENGTH_SHORT).show(); 
			}else if(msg.what==33)
			{
				Toast.makeText(Activity_Zhuce.this, "参数错误！", Toast.LENGTH_SHORT).show(); 
			}else if(msg.what==34)
			{
				Toast.makeText(Activity_Zhuce.this, "不支持的验证码类型！", Toast.LENGTH_SHORT).show(); 
			}
			};
	};
	
	 /**
	  * Countdown bound to sendyzm. Every tick greys and disables the button, and onFinish restores
	  * its orange, clickable state with a retry label.
	  */
	 class TimeCount extends CountDownTimer {     
	        public TimeCount(long millisInFuture, long countDownInterval) {     
	            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔     
	        }     
	        @Override     
	        public void onFinish() {//计时完毕时触发     
	        	sendyzm.setText("重新获取验证码");
	        	sendyzm.setClickable(true);
	        	sendyzm.setBackgroundResource(R.drawable.button_orange);
	        }     
	        @Override     
	        public void onTick(long millisUntilFinished){//计时过程显示     
	        	sendyzm.setBackgroundResource(R.drawable.button_grey);
	        	sendyzm.setClickable(false);
	        	// Integer division truncates: 42500 ms left shows "42秒后可重新发送".
	        	sendyzm.setText(millisUntilFinished /1000 + "秒后可重新发送");    
	        }     
	}
	

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity first; the code then still opens
		// Activity_Main with extra "1" = 3.
		super.onBackPressed();
		Intent intent=new Intent(Activity_Zhuce.this,Activity_Main.class);
		com.example.lcb.Activity_Main.users.setFlag(0);
		intent.putExtra("1", 3);
		startActivity(intent);
		finish();
	}


	//重启时检查登陆状态
		public void restartcheck() {
			 // When flag is true and preferences "111" hold Login == 1, LoginActivity opens and
			 // flag turns false. The following restart then only resets flag to true without
			 // checking.
			 if (flag){
		         SharedPreferences sp1 =getSharedPreferences("111",MODE_PRIVATE);
		         int loginmethod = sp1.getInt("Login",0);
		         if(loginmethod==1){
		           Intent tt=new Intent(this,LoginActivity.class);
		           startActivity(tt);
		           flag=false;}
		         }
				else{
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
		
		private final String mPageName = "注册";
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
