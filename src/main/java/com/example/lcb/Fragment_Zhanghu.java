/*
 * Builds the account tab, which shows profit figures fetched from the server and a list of rows
 * that each open another screen. onCreateView first calls init(), which hides or shows rows from
 * flags cached in the "token" preferences file. It then calls initurl(), which fetches merged
 * profit on a worker thread using the stored token. The worker stores the figures in static fields
 * and posts 17 to handler, which formats them into the views; a TOKEN_ERROR reply posts 18, which
 * logs the user out. onClick maps each row id to an analytics event and a target activity, then
 * finishes the host.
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
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.example.lcb.constant.StaticMobclick;
import com.example.lcb.risenumberview.RiseNumberTextView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

import util.HttpUtil;

public class Fragment_Zhanghu extends Fragment implements android.view.View.OnClickListener {

	private View rootView;
	/**
	 * Clickable rows. Each gets this fragment as its listener, either in onCreateView or in init()
	 * when its flag does not hide it.
	 */
	private LinearLayout shouyi,sz,khfw,bzzx,jyjl,yq,tucao,hongbao,jf,yue,qb,scb,wm,hfhg,aqbz,tc;
	private LinearLayout jifen, look;
	/**
	 * Shows dayProfit formatted by df.
	 */
	private TextView zh_zrsy;
	/**
	 * Shows principal formatted by df.
	 */
	private TextView zhongzichan;
	/**
	 * Counts up to totalProfit when message 17 arrives.
	 */
	private RiseNumberTextView zh_zsy;
	private GifView myGifView=null;
	/**
	 * Raw reply of the profit request, written and parsed only on the worker thread.
	 */
	private String result ="";//请求返回结果
	/**
	 * Pattern "0.00" always prints two decimals and no grouping: 3.5 becomes "3.50" and 1234.5
	 * becomes "1234.50".
	 */
	private DecimalFormat df;
	private TextView sys;
	/**
	 * Static, so the figures are shared by every instance of this fragment. The worker writes them
	 * before posting 17, and the handler reads them after it.
	 */
	private static double dayProfit;
	private static double totalProfit;
	private static double totalMoney;
	private static double principal;
	/**
	 * Set only on the TOKEN_ERROR path, where it targets Activity_Main through
	 * Activity_Main.context.
	 */
	private Intent intent;
	private final String mPageName ="账户";
	private String kfsj;
	private String kfdh;
	private View view_zh,view_zh2;
		
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		
		
		rootView= inflater.inflate(R.layout.zhanghu, null);
		df=new DecimalFormat("0.00");
		tucao=(LinearLayout) rootView.findViewById(R.id.tucao);
		jyjl=(LinearLayout) rootView.findViewById(R.id.jyjl);
		khfw=(LinearLayout) rootView.findViewById(R.id.khfw);
		bzzx=(LinearLayout) rootView.findViewById(R.id.bzzx);
		hfhg=(LinearLayout) rootView.findViewById(R.id.hfhg);
		aqbz=(LinearLayout) rootView.findViewById(R.id.aqbz);
	
		shouyi=(LinearLayout) rootView.findViewById(R.id.shouyi);
		sz=(LinearLayout) rootView.findViewById(R.id.shezhi);
		
		wm=(LinearLayout) rootView.findViewById(R.id.guanyu);
		yq=(LinearLayout) rootView.findViewById(R.id.yaoqing);
		scb=(LinearLayout) rootView.findViewById(R.id.scb);
	//金额
		zhongzichan=(TextView)rootView.findViewById(R.id.zhongzichan);
		
		zh_zrsy=(TextView) rootView.findViewById(R.id.zh_zrsy);
		zh_zsy=(RiseNumberTextView) rootView.findViewById(R.id.zh_zsy);
		
		view_zh=rootView.findViewById(R.id.view_zh);
		view_zh2=rootView.findViewById(R.id.view_zh2);
		
		// init() must run after every row and view_zh2 lookup above, since it sets their
		// visibility. initurl() only starts the request; its figures reach the views later through
		// handler.
		init();
		initurl();
		// These five rows always get the listener, and yq gets it a second time in init() when
		// shown. The remaining rows are registered only inside init().
		scb.setOnClickListener(this);
		yq.setOnClickListener(this);
		sz.setOnClickListener(this);
		jyjl.setOnClickListener(this);
		shouyi.setOnClickListener(this);
		
		return rootView;
	}


	@Override
	public void onClick(View v) {
	
		// Every case logs an event through StaticMobclick, starts its screen and finishes the
		// host, so back does not return to this tab. shouyi and jyjl both open Activity_Jyjl,
		// under different event names.
		switch (v.getId()) {
		case R.id.shouyi:
			StaticMobclick.MobclickEvent(Activity_Main.context, "account_rental");
			startActivity(new Intent(getActivity(), Activity_Jyjl.class));
           	getActivity().finish();
			break;
		case R.id.scb:
			StaticMobclick.MobclickEvent(Activity_Main.context, "account_scb");
			startActivity(new Intent(getActivity(), Activity_Scb.class));
			getActivity().finish();
			break;
		case R.id.jyjl:
			StaticMobclick.MobclickEvent(Activity_Main.context, "account_record");
			startActivity(new Intent(getActivity(), Activity_Jyjl.class));
			getActivity().finish();
			break;
		case R.id.yaoqing:
			StaticMobclick.MobclickEvent(Activity_Main.context, "account_invite");
			startActivity(new Intent(getActivity(), Activity_Yaoqing.class));
		getActivity().finish();
			break;
		case R.id.shezhi:
			StaticMobclick.MobclickEvent(Activity_Main.context, "account_setting");
			startActivity(new Intent(getActivity(), Activity_Shezhi.class));
			getActivity().finish();
			break;
		
	
		case R.id.khfw:
			StaticMobclick.MobclickEvent(Activity_Main.context, "account_service");
			startActivity(new Intent(getActivity(), Activity_Kehufuwu.class));
			getActivity().finish();
			break;
		case R.id.bzzx:
			StaticMobclick.MobclickEvent(Activity_Main.context, "account_help");
			startActivity(new Intent(getActivity(), Activity_bangzhuzhongxin.class));
			getActivity().finish();
			break;
		case R.id.tucao:
			StaticMobclick.MobclickEvent(Activity_Main.context, "account_suggestion");
			startActivity(new Intent(getActivity(), Activity_Tucao.class));
			getActivity().finish();
			break;
		case R.id.hfhg:
			StaticMobclick.MobclickEvent(Activity_Main.context, "account_legality");
			startActivity(new Intent(getActivity(), Activity_hefahegui.class));
			getActivity().finish();
			break;
		case R.id.aqbz:
			StaticMobclick.MobclickEvent(Activity_Main.context, "account_security_guarantee");
			startActivity(new Intent(getActivity(), Activity_anquanbaozhang.class));
			getActivity().finish();
			break;
		case R.id.guanyu:
			StaticMobclick.MobclickEvent(Activity_Main.context, "account_conceming");
			startActivity(new Intent(getActivity(), Activity_Women.class));
			getActivity().finish();
			
			// The guanyu case has no break and falls through to here, which only breaks, so it
			// behaves like the other cases.
			default:
			break;
		}
		
		
		
	}
	private void initurl()
	{
		// Reads the token saved by Fragment_Login. When none is stored, the request is sent with
		// an empty token.
		SharedPreferences sharedPreferences=getActivity().getSharedPreferences("token", getActivity().MODE_PRIVATE);
		final String token=sharedPreferences.getString("token","");
		new Thread() {
			public void run() {		
				// Only JSONException is caught. A code other than SUCCESS or TOKEN_ERROR posts
				// nothing, leaving the figures as inflated.
				result = HttpUtil.save_cpb_merged_profit( token,getActivity());
					System.out.println("--------------"+result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							String code = jsonObject.getString("code");
							if (code.equals("SUCCESS")) {
								
								// All four getDouble calls must succeed before 17 is posted. If a
								// field is missing, JSONException stops the chain and no message
								// is sent, but the fields read before it keep their new values.
								dayProfit=jsonObject.getDouble("dayProfit");
								totalProfit=jsonObject.getDouble("totalProfit");
								totalMoney=jsonObject.getDouble("totalMoney");
								principal=jsonObject.getDouble("principal");	
								handler.sendEmptyMessage(17);
							} 
							else if(code.equals("TOKEN_ERROR"))
							{
								handler.sendEmptyMessage(18);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					
				}
		}.start();
	}
	   private Handler handler=new Handler(){
	    	public void handleMessage(Message msg){
	    		// Example: dayProfit 3.5 and principal 1000 show as "3.50" and "1000.00", while
	    		// totalProfit is cast to float for the animated counter.
	    		if (msg.what==17) {
	    			zh_zrsy.setText(df.format(dayProfit));
	    			zhongzichan.setText(df.format(principal));
	    			
	    			zh_zsy.withNumber((float) totalProfit);
					// Duration and target are both set before start(), which begins the count.
					zh_zsy.setDuration(1000);
					zh_zsy.start();
				}
	    		// On TOKEN_ERROR: clear the stored token, set the login flag to 0, and reopen
	    		// Activity_Main with extra "1" = 3 unless the user has already left this tab.
	    		if (msg.what==18) {
					SharedPreferences sharedPreferences = Activity_Main.context.getSharedPreferences("token", Context.MODE_PRIVATE); 
					Editor editor = sharedPreferences.edit();//获取编辑器  
					editor.putString("token","");  
					editor.commit();//提交修改  
					intent=new Intent(Activity_Main.context, Activity_Main.class);
			    	Activity_Main.users.setFlag(0);
			    	intent.putExtra("1", 3);
			    	if (isAdded()) {
			    		startActivity(intent);
			    	}
	    		}
	    	}
		
	};
	/**
	 * Each flag defaults to "1", and only the exact value "hide" hides its row. Any other value
	 * shows the row and attaches this as its listener. Example: legality "hide" with about_us
	 * missing hides hfhg but keeps wm visible.
	 */
	private void init()
	{
		SharedPreferences sp=Activity_Main.context.getSharedPreferences("token", Context.MODE_PRIVATE);
		
		String invite_info=sp.getString("invite_info", "1");
	    if (invite_info.equals("hide"))
	    {
	    	yq.setVisibility(View.GONE);
	    }else{
	    	yq.setVisibility(View.VISIBLE);
	    	yq.setOnClickListener(this);
	    }
	    String legality=sp.getString("legality", "1");
	    String security_guarantee=sp.getString("security_guarantee", "1");
	    String about_us=sp.getString("about_us", "1");
	    // view_zh2 is hidden only when all three flags are "hide"; if any one of hfhg, aqbz and wm
	    // is shown, view_zh2 stays visible.
	    if (legality.equals("hide")&&security_guarantee.equals("hide")&&about_us.equals("hide"))
	    {
	    	view_zh2.setVisibility(View.GONE);
	    }else {
	    	view_zh2.setVisibility(View.VISIBLE);        
		}
	    
	    String customer_service=sp.getString("customer_service", "1");
	    if (customer_service.equals("hide")) {
			khfw.setVisibility(View.GONE);
		}else {
			khfw.setVisibility(View.VISIBLE);
			khfw.setOnClickListener(this);
		}
	    
	    String help_center=sp.getString("help_center", "1");
	    if (help_center.equals("hide")) {
			bzzx.setVisibility(View.GONE);
		}else {
			bzzx.setVisibility(View.VISIBLE);
			bzzx.setOnClickListener(this);
		}
	    
	    String tucao_prize=sp.getString("tucao_prize", "1");
	    if (tucao_prize.equals("hide")) {
			tucao.setVisibility(View.GONE);
		}else {
			tucao.setVisibility(View.VISIBLE);
			tucao.setOnClickListener(this);
		}
	    if (legality.equals("hide")) {
			hfhg.setVisibility(View.GONE);
		}else {
			hfhg.setVisibility(View.VISIBLE);
			hfhg.setOnClickListener(this);
		}
	    if (security_guarantee.equals("hide")) {
			aqbz.setVisibility(View.GONE);
		}else {
			aqbz.setVisibility(View.VISIBLE);
			aqbz.setOnClickListener(this);
		}
	    
	    if (about_us.equals("hide")) {
			wm.setVisibility(View.GONE);
		}else {
			wm.setVisibility(View.VISIBLE);
			wm.setOnClickListener(this);
		}
	    
	}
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
