/*
 * Shows the product returned by Fragment_Index.getChanpin() and sends the user on to other
 * screens: the description page, the collateral page, or a purchase page that is loaded in a
 * WebView on this same activity. Each route starts a new activity and finishes this one. The back
 * icon and the back key both go through fanhui(), which picks the target from the "lujing" value
 * in the "token" preferences. Buying needs a stored token; without one the user is sent to
 * Activity_Main. onRestart runs the gesture-lock check, and onResume and onPause report the page
 * to JPush and Umeng.
 */
package com.example.lcb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.example.lcb.ssmm.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import entry.Chanpin;

import util.HttpUtil;

/**
 * 产品详情页：显示Fragment_Index.getChanpin()中的产品，可看项目描述、质押物，并购买。
 * 返回时按"lujing"回到打开它的页面。
 */
public class Activity_Cpb extends Activity implements View.OnClickListener {
	private ImageView back, bj;
	private TextView mc, xm, lilv, qigoujine, interestWay, limitAmount, description, mark;
	private TextView ms, zhiyawu, goumai;
	private LinearLayout cpb_scb, cpb_cpb;
	private WebView goumai_webview;
	private Intent intent;
	/**
	 * Read once in onCreate from the static getter on Fragment_Index, so the page shows whatever
	 * that getter returns at creation time.
	 */
	private Chanpin chanpin;
	/**
	 * Toggle for restartcheck(). It becomes false after LoginActivity is launched, so the next
	 * onRestart skips the check and sets it back to true.
	 */
	private boolean flag = true;
	// 购买页面地址，后接产品id和app_token
	private String weburl = "/h5/financing_buy.htm?device=android&id=";
	private final String mPageName = "产品详情";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Activity_AaTuichu.getInstance().addActivity(this);
		setContentView(R.layout.cunpiaobao_fu);
		chanpin = Fragment_Index.getChanpin();
		back = (ImageView) findViewById(R.id.back_icon);
		bj = (ImageView) findViewById(R.id.bj);
		mc = (TextView) findViewById(R.id.mc);
		xm = (TextView) findViewById(R.id.xm);
		lilv = (TextView) findViewById(R.id.lilv);
		qigoujine = (TextView) findViewById(R.id.qigoujine);
		interestWay = (TextView) findViewById(R.id.interestWay);
		limitAmount = (TextView) findViewById(R.id.limitAmount);
		description = (TextView) findViewById(R.id.description);
		mark = (TextView) findViewById(R.id.mark_bank);
		ms = (TextView) findViewById(R.id.ms);
		zhiyawu = (TextView) findViewById(R.id.zhiyawu);
		goumai = (TextView) findViewById(R.id.goumai);
		cpb_scb = (LinearLayout) findViewById(R.id.cpb_scb);
		cpb_cpb = (LinearLayout) findViewById(R.id.cpb_cpb);

		mc.setText(chanpin.getMc());
		// Concatenating with "" turns the value into a String before setText.
		lilv.setText(chanpin.getLilv() + "");
		qigoujine.setText(chanpin.getMinAmount() + "元");
		limitAmount.setText(chanpin.getLimitAmount() + "元");
		interestWay.setText(chanpin.getInterestWay());
		description.setText(chanpin.getDescription());
		// 提现标识为空时用本地保存的"mark"，和首页一样
		if ("".equals(chanpin.getCashMark())) {
			SharedPreferences sharedPreferences = getSharedPreferences("token", MODE_PRIVATE);
			mark.setText(sharedPreferences.getString("mark", "理财资金安全由示例银行承诺兑付"));
		} else mark.setText(chanpin.getCashMark());
		// 随存宝显示cpb_scb，其他显示cpb_cpb和期限
		if ("SCB".equals(chanpin.getBj())) {
			cpb_scb.setVisibility(View.VISIBLE);
			cpb_cpb.setVisibility(View.GONE);
			bj.setImageResource(R.drawable.j_scb);
		} else {
			cpb_scb.setVisibility(View.GONE);
			cpb_cpb.setVisibility(View.VISIBLE);
			xm.setText(chanpin.getTime() + "");
			bj.setImageResource(R.drawable.j_cpb);
		}
		back.setOnClickListener(this);
		ms.setOnClickListener(this);
		zhiyawu.setOnClickListener(this);
		goumai.setOnClickListener(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_icon:
			fanhui();
			break;
		case R.id.ms:// 项目描述
			intent = new Intent(Activity_Cpb.this, Activity_Xmms.class);
			intent.putExtra("id", chanpin.getId());
			startActivity(intent);
			finish();
			break;
		case R.id.zhiyawu:// 质押物，取第一张图片
			intent = new Intent(Activity_Cpb.this, Activity_zhiyawu.class);
			intent.putExtra("picsDescription", chanpin.getPicsDescription());
			// Only the first picture's path is passed. With no pictures the extra is left out and
			// the collateral page gets only the text description.
			if (chanpin.getPics() != null && chanpin.getPics().size() > 0) {
				intent.putExtra("pics", chanpin.getPics().get(0).getPath());
			}
			startActivity(intent);
			finish();
			break;
		case R.id.goumai:// 购买
			SharedPreferences sharedPreferences = getSharedPreferences("token", MODE_PRIVATE);
			String token = sharedPreferences.getString("token", "");
			// An empty string is both the default and the value LoginActivity writes on logout, so
			// either case counts as not logged in.
			if (token.equals("")) {
				// 未登录，去登录页
				intent = new Intent(Activity_Cpb.this, Activity_Main.class);
				// Extra "1" carries the page index that Activity_Main opens; fanhui() uses 0 and 1
				// for the same key.
				intent.putExtra("1", 3);
				startActivity(intent);
				finish();
			} else {
				// The purchase page replaces this activity's layout in place rather than starting
				// a new activity, so the detail views found in onCreate are no longer on screen.
				setContentView(R.layout.goumai_h5);
				// The old back view went away with the old layout. The back icon must be looked up
				// again in goumai_h5 and re-bound, and it still leads to fanhui().
				back = (ImageView) findViewById(R.id.back_icon);
				goumai_webview = (WebView) findViewById(R.id.goumai_webview);
				goumai_webview.getSettings().setJavaScriptEnabled(true);
				goumai_webview.setWebChromeClient(new WebChromeClient());
				goumai_webview.setWebViewClient(new WebViewClient() {
					// Loading every clicked link in the same WebView keeps purchase navigation
					// inside the app.
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						view.loadUrl(url);
						return false;
					}
				});
				// For product id 12 this loads HttpUtil.path +
				// "/h5/financing_buy.htm?device=android&id=12&app_token=" followed by the token.
				goumai_webview.loadUrl(HttpUtil.path + weburl + chanpin.getId() + "&app_token=" + token);
				back.setOnClickListener(this);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		fanhui();
	}

	/**
	 * 按"lujing"返回：Activity_Scb回随存宝账户，Fragment_Chanpin回专区，其他回首页
	 */
	private void fanhui() {
		SharedPreferences sharedPreferences = getSharedPreferences("token", MODE_PRIVATE);
		// With no saved "lujing", the empty default falls through to Activity_Main.
		String lujing = sharedPreferences.getString("lujing", "");
		if (lujing.equals("Activity_Scb")) {
			intent = new Intent(Activity_Cpb.this, Activity_Scb.class);
		} else {
			intent = new Intent(Activity_Cpb.this, Activity_Main.class);
			// Example: "Fragment_Chanpin" gives page 1, and any other value, such as "", gives
			// page 0.
			intent.putExtra("1", lujing.equals("Fragment_Chanpin") ? 1 : 0);
		}
		startActivity(intent);
		finish();
	}

	// 重新回到前台时检查手势密码
	public void restartcheck() {
		// Runs on every onRestart. When the gesture lock is on ("Login" is 1 in preferences
		// "111"), it opens LoginActivity and clears flag. Coming back from that screen restarts
		// this one again; the false flag makes that pass skip the check and re-arm it.
		if (flag) {
			SharedPreferences sp = getSharedPreferences("111", MODE_PRIVATE);
			int loginmethod = sp.getInt("Login", 0);
			if (loginmethod == 1) {
				startActivity(new Intent(this, LoginActivity.class));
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

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with onResume: the page start and the session resume reported there are closed
		// here.
		JPushInterface.onPause(this);
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}
}
