/*
 * Lets the user switch the gesture-password check on or off and open the screen that sets the
 * gesture. The switch is stored as the int "Login" in preferences "111", which restartcheck here
 * and in the other screens reads to decide whether to start LoginActivity on restart. A
 * LocusPassWordView is used only to ask whether a gesture has been saved; without one, toggling
 * the switch opens LoginActivity instead of writing the setting.
 */
package com.example.lcb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.example.lcb.ssmm.LocusPassWordView;
import com.example.lcb.ssmm.LoginActivity;
import com.example.lcb.ssmm.SetPasswordActivity;
import com.example.lcb.switchbtn.SwitchButton;
import com.umeng.analytics.MobclickAgent;

public class Activity_Ssmm extends Activity implements android.widget.CompoundButton.OnCheckedChangeListener,View.OnClickListener{
	/**
	 * Built in code and not added to the layout; used only through isPasswordEmpty.
	 */
	private LocusPassWordView lpwv;
	private SwitchButton kg;
	private LinearLayout xgss;
	private Intent intent;
	private ImageView back;
	private boolean flag=true;//避免重复弹出手势密码界面
	private final String mPageName = "手势密码";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Activity_AaTuichu.getInstance().addActivity(this);
		setContentView(R.layout.ssmm);
		back=(ImageView) findViewById(R.id.back_icon);
		xgss=(LinearLayout) findViewById(R.id.xgss);
		kg=(SwitchButton) findViewById(R.id.kg);
		lpwv=new LocusPassWordView(this);
		back.setOnClickListener(this);
		xgss.setOnClickListener(this);
		kg.setOnCheckedChangeListener(this);
		// The stored setting gives the initial state: Login 1 turns the switch on and shows the
		// change-gesture row.
		int	loginmethod = getSharedPreferences("111", Context.MODE_PRIVATE).getInt(
									"Login", 0);
		if(loginmethod==1){
			kg.setChecked(true);
			xgss.setVisibility(LinearLayout.VISIBLE);
			
		}
		// Checked after the stored setting, so an empty gesture wins: Login 1 with no saved
		// gesture still ends with the switch off and the row hidden.
		if(lpwv.isPasswordEmpty()){
			kg.setChecked(false);
			xgss.setVisibility(LinearLayout.GONE);
		}
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.kg:
			// With no saved gesture the setting is not written, and LoginActivity is opened
			// instead.
			if(lpwv.isPasswordEmpty()){
				Intent intent = new Intent(Activity_Ssmm.this,
						LoginActivity.class);
				startActivity(intent);
			}else{ 
				if(isChecked){
					xgss.setVisibility(LinearLayout.VISIBLE);
					SharedPreferences settings = getSharedPreferences("111", Context.MODE_PRIVATE );
					SharedPreferences.Editor editor=settings.edit();
					// Login 1 makes every screen's restartcheck open LoginActivity on return;
					// commit writes it synchronously.
					editor.putInt("Login", 1);
					editor.commit();
				}else {
					xgss.setVisibility(LinearLayout.GONE);
					SharedPreferences settings = getSharedPreferences("111", Context.MODE_PRIVATE );
					SharedPreferences.Editor editor=settings.edit();
					// Login 0 turns the restart check off.
					editor.putInt("Login", 0);
					editor.commit();
				}
			}
			break;

		default:
			break;
		}
		
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Opens a new Activity_Shezhi instead of relying on the back stack, matching the back icon
		// in onClick.
		intent=new Intent(this,Activity_Shezhi.class);
		startActivity(intent);
		finish();
	}
	//////////重新回到前台时检查手势密码
	public void restartcheck(){
		// Same one-skip rule as the other screens: after LoginActivity opens, the next restart
		// only resets the flag.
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
		restartcheck();
		super.onRestart();
	}
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_icon:
			intent=new Intent(Activity_Ssmm.this,Activity_Shezhi.class);
			startActivity(intent);
			finish();
			break;
		case R.id.xgss:
			// SetPasswordActivity is opened without finishing, so this screen remains below it.
			Intent intent=new Intent(Activity_Ssmm.this,SetPasswordActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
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
