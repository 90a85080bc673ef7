/*
 * Loads the account's day profit, principal and total profit on a worker thread at creation, keeps
 * them in fields and posts message 17 so the Handler writes them into three TextViews on the main
 * thread. The buy button starts a second worker that loads a product list. Through message 20,
 * that worker's result copies the first product into Fragment_Index.getChanpin() before
 * Activity_Cpb is opened. Both workers report only by message codes 17 to 20 in one Handler, and a
 * TOKEN_ERROR reply clears the stored token and returns to Activity_Main. On restart, restartcheck
 * may put LoginActivity in front when the Login setting is 1.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.lcb.constant.StaticMobclick;
import com.example.lcb.ssmm.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import entry.financing;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import util.GetStudentInfo;
import util.HttpUtil;

public class Activity_Scb extends Activity implements View.OnClickListener{
	private Intent intent;
	private ImageView back;
	private TextView scb_zrsy,scb_bj,scb_dqsy,scb_tixian,scb_goumai;
	private LinearLayout scb_jyjl;
	/**
	 * Two-decimal pattern for every amount shown; for example 1234.5 becomes "1234.50" and 0
	 * becomes "0.00".
	 */
	private DecimalFormat df;
	/**
	 * Raw reply of the profit request, written by initurl's worker thread.
	 */
	private String result="";
	private Fragment_Index fragmentIndex;
	/**
	 * Assigned by initurl's worker before message 17 is sent and read only when that message
	 * arrives, so they hold 0.0 until the first successful reply.
	 */
	private double dayProfit,principal,totalProfit,totalMoney;
	/**
	 * Set by initurl2's worker before message 20 is sent; the handler reads only its first
	 * element.
	 */
	private List<financing> financingNonList;
	private String result2="";
	/**
	 * Toggled by restartcheck so the restart that follows closing LoginActivity does not open it a
	 * second time.
	 */
	private boolean flag=true;
	/**
	 * Page name passed to MobclickAgent when the page starts in onResume and ends in onPause.
	 */
	private final String mPageName = "账户随存宝";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen with the shared Activity_AaTuichu instance.
		Activity_AaTuichu.getInstance().addActivity(this);
		setContentView(R.layout.zh_scb);
		df=new DecimalFormat("0.00");
		back=(ImageView) findViewById(R.id.back_icon);
		scb_zrsy=(TextView) findViewById(R.id.scb_zrsy);
		scb_bj=(TextView) findViewById(R.id.scb_bj);
		scb_dqsy=(TextView) findViewById(R.id.scb_dqsy);
		scb_tixian=(TextView) findViewById(R.id.scb_tixian);
		scb_goumai=(TextView) findViewById(R.id.scb_goumai);
		scb_jyjl=(LinearLayout) findViewById(R.id.scb_jyjl);
		// All views are looked up before the request starts, because the handler writes into them
		// as soon as message 17 arrives.
		initurl();
		scb_goumai.setOnClickListener(this);
		scb_tixian.setOnClickListener(this);
		scb_jyjl.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_icon:
			// Returns to Activity_Main with extra "1" set to 3, the same intent built by
			// onBackPressed and the token-error branch, then finishes this screen.
			intent=new Intent(Activity_Scb.this,Activity_Main.class);
			intent.putExtra("1", 3);
			startActivity(intent);
			finish();
			break;
		case R.id.scb_jyjl:////交易记录
			StaticMobclick.MobclickEvent(Activity_Scb.this,
					"scb_record");
			// Opens the record screen and finishes this one, so leaving that screen does not come
			// back to a stale copy of this one.
			intent=new Intent(Activity_Scb.this,Activity_scbjyjl.class);
			startActivity(intent);
			finish();
			break;
		case R.id.scb_tixian://提现
			StaticMobclick.MobclickEvent(Activity_Scb.this,
					"scb_drawings");
			intent=new Intent(Activity_Scb.this,Activity_Tixian.class);
			startActivity(intent);
			finish();
			break;
		case R.id.scb_goumai://购买
			StaticMobclick.MobclickEvent(Activity_Scb.this,
					"scb_buy");
			// Buying does not navigate here; initurl2 loads the product and the handler opens
			// Activity_Cpb only on message 20.
			initurl2();
			break;
		default:
			break;
		}
	}
	private void initurl() {
		SharedPreferences preferences=getSharedPreferences("token", MODE_PRIVATE);
		// An empty string is sent as the token when none is stored.
		final String token=preferences.getString("token","");
		new Thread(){
			public void run() {
				// The HTTP call and the JSON parsing stay on this worker thread; only message
				// codes cross to the UI thread.
				result=HttpUtil.save_scb_merged_profit(token,Activity_Scb.this);
				System.out.println("--------------"+result);
				try {
					JSONObject jsonObject=new JSONObject(result);
					String code=jsonObject.getString("code");
					// Codes other than SUCCESS and TOKEN_ERROR send nothing, and a reply that is
					// not JSON or lacks a field is only printed, so the views keep their layout
					// text.
					if(code.equals("SUCCESS")){
						 dayProfit=jsonObject.getDouble("dayProfit");
						 principal=jsonObject.getDouble("principal");
						 totalProfit=jsonObject.getDouble("totalProfit");
						 totalMoney=jsonObject.getDouble("totalMoney");
						// Sent only after all four fields are assigned, so the handler never
						// formats a partly updated set.
						handler.sendEmptyMessage(17);
					}else if(code.equals("TOKEN_ERROR")){
						handler.sendEmptyMessage(18);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	/**
	 * Built as a field while the activity is constructed on the main thread, so this no-argument
	 * Handler runs handleMessage on the main looper and may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 17) {
				// For example a day profit of 3.456 is shown as "3.46".
				scb_zrsy.setText(df.format(dayProfit));
				scb_bj.setText(df.format(principal));
				scb_dqsy.setText(df.format(totalProfit));
			}else if(msg.what == 18){
				// A rejected token is cleared with commit, Activity_Main.users is reset through
				// setFlag(0) and the user is sent back to Activity_Main.
				SharedPreferences preferences =getSharedPreferences("token", MODE_PRIVATE);
				SharedPreferences.Editor editor=preferences.edit();
				editor.putString("token", "");
				editor.commit();
				intent=new Intent(Activity_Scb.this,Activity_Main.class);
				Activity_Main.users.setFlag(0);
				intent.putExtra("1", 3);
				startActivity(intent);
				finish();
			}else if (msg.what == 19) {
				Toast.makeText(Activity_Scb.this, "网络错误！", Toast.LENGTH_SHORT)
						.show();
			}else if(msg.what == 20){
				// Only the first product in the list is used. An empty list is sent as 19 instead.
				Fragment_Index.getChanpin().setId(financingNonList.get(0).getId());
				Fragment_Index.getChanpin().setMc(financingNonList.get(0).getName());
				Fragment_Index.getChanpin().setBj(financingNonList.get(0).getType());
				Fragment_Index.getChanpin().setLilv(financingNonList.get(0).getAnnualizedRates());
				Fragment_Index.getChanpin().setCollectAmount(financingNonList.get(0).getCollectAmount());
				Fragment_Index.getChanpin().setFinishAmount(financingNonList.get(0).getFinishAmount());
				Fragment_Index.getChanpin().setTime(financingNonList.get(0).getPeriod());
				Fragment_Index.getChanpin().setLimitAmount(financingNonList.get(0).getLimitAmount());
				Fragment_Index.getChanpin().setPics(financingNonList.get(0).getPics());
				Fragment_Index.getChanpin().setMinAmount(financingNonList.get(0).getMinAmount());
				Fragment_Index.getChanpin().setDescription(financingNonList.get(0).getDescription());
				Fragment_Index.getChanpin().setCashMark(financingNonList.get(0).getCashMark());
				Fragment_Index.getChanpin().setPicsDescription(financingNonList.get(0).getPicsDescription());
				Fragment_Index.getChanpin().setInterestWay(financingNonList.get(0).getInterestWay());
				intent=new Intent(Activity_Scb.this,Activity_Cpb.class);
				SharedPreferences preferences =getSharedPreferences("token", MODE_PRIVATE);
				SharedPreferences.Editor editor=preferences.edit();
				// Records "lujing" as "Activity_Scb" in the token preferences, written
				// synchronously by commit before Activity_Cpb starts.
				editor.putString("lujing", "Activity_Scb");
				editor.commit();
				startActivity(intent);
				finish();
			}
		}
	};
	/**
	 * Asks for products in zone "APP_ZONE_SCB" with the argument "50". The literal reply "error",
	 * an empty product list and a reply that can't be parsed map to message 19.
	 */
	private void initurl2() {
		new Thread(){
			public void run() {
				result2=HttpUtil.save_financing("APP_ZONE_SCB","50",Activity_Scb.this);
				System.out.println("Fragment_Chanpin====result=="+result2);
				try{
					// The check sits inside the try, so a null reply throws NullPointerException,
					// which the catch also turns into message 19.
					if(!result2.equals("error")){
						financingNonList=GetStudentInfo.getJsondata_shouye(result2);
						System.out.println("fc_non==="+financingNonList.size());
						handler.sendEmptyMessage(financingNonList.isEmpty() ? 19 : 20);
					}else{
						handler.sendEmptyMessage(19);
					}	
				}catch(Exception e){
					e.printStackTrace();
					handler.sendEmptyMessage(19);
				}
			};
		}.start();
	}
	@Override
	public void onBackPressed() {
		// The base call finishes this screen, and Activity_Main is then started with extra "1" set
		// to 3 instead of plain back navigation.
		super.onBackPressed();
		intent=new Intent(this,Activity_Main.class);
		intent.putExtra("1", 3);
		startActivity(intent);
		finish();
	}
	//////////重新回到前台时检查手势密码
	public void restartcheck(){
		// Trace: with Login 1 and flag true, the first restart opens LoginActivity and sets flag
		// false; the restart after LoginActivity closes only resets flag to true, so the check
		// runs again on the next return.
		if(flag){
			SharedPreferences settings = getSharedPreferences("111", Context.MODE_PRIVATE);
			// Reads the "Login" setting that Activity_Ssmm writes as 1 or 0; a missing value
			// counts as 0.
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
		// Runs before the base onRestart, so LoginActivity is started while this screen is coming
		// back.
		restartcheck();
		super.onRestart();
	}
		
	@Override
	protected void onPause() {
		super.onPause();
		// Push and analytics pause calls pair with the resume calls in onResume.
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
