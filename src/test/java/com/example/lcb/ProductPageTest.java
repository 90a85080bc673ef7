package com.example.lcb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;
import util.HttpUtil;

@RunWith(RobolectricTestRunner.class)
public class ProductPageTest {
	private AppServer server;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
		// This prefs file holds the keys the screens read here: "token", "mark" and "lujing".
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("token", 0);
	}

	@After
	public void tearDown() {
		server.stop();
		// The product is static and survives between tests, so it is cleared.
		Fragment_Index.chanpin = null;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Pops the next started intent and checks its target. It throws if no activity was started.
	 */
	private static Intent next(Activity a, Class<?> expected) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** 随存宝账户"购买"打开产品页: 显示产品, 项目描述往返, 带token购买, 返回随存宝账户 */
	@Test
	public void productFromScbShowsDescribesBuysAndReturns() {
		String token = server.tokenFor(AppServer.SEEDED_MOBILE);
		prefs.edit().putString("token", token).commit();
		Activity_Scb scb = Robolectric.buildActivity(Activity_Scb.class).setup().get();
		// Waits until the account data has loaded, so the buy button has a product to open.
		TestSupport.waitFor(() -> !text(scb, R.id.scb_bj).isEmpty());
		scb.findViewById(R.id.scb_goumai).performClick();
		// getNextStartedActivity removes the intent it returns, so the lambda keeps it in this
		// one-slot array for the assertions below.
		Intent[] started = new Intent[1];
		TestSupport.waitFor(() -> (started[0] = shadowOf(scb).getNextStartedActivity()) != null);
		assertEquals(Activity_Cpb.class.getName(), started[0].getComponent().getClassName());

		// Building with the started intent gives the page the same extras a real launch would.
		Activity_Cpb cpb = Robolectric.buildActivity(Activity_Cpb.class, started[0]).setup().get();
		assertEquals("随存宝", text(cpb, R.id.mc));
		assertEquals("5.0", text(cpb, R.id.lilv));
		assertEquals("1元", text(cpb, R.id.qigoujine));
		assertEquals("200000元", text(cpb, R.id.limitAmount));
		assertEquals("T+1起息", text(cpb, R.id.interestWay));
		assertEquals("随存随取, 按日计息", text(cpb, R.id.description));
		assertEquals("理财资金安全由示例银行承诺兑付", text(cpb, R.id.mark_bank));
		assertEquals(View.VISIBLE, cpb.findViewById(R.id.cpb_scb).getVisibility());
		assertEquals(View.GONE, cpb.findViewById(R.id.cpb_cpb).getVisibility());

		cpb.findViewById(R.id.ms).performClick();
		Activity_Xmms xmms = Robolectric.buildActivity(Activity_Xmms.class, next(cpb, Activity_Xmms.class)).setup().get();
		assertEquals(HttpUtil.path + "/h5/financial_description.htm?device=app&id=SCB001",
				shadowOf((WebView) xmms.findViewById(R.id.xmms_webview)).getLastLoadedUrl());
		xmms.findViewById(R.id.back_icon).performClick();
		// Back from the description page starts Activity_Cpb again rather than just closing.
		next(xmms, Activity_Cpb.class);

		// This page gets no intent, yet its buy URL still names SCB001: the product comes from
		// state left by the earlier screens.
		cpb = Robolectric.buildActivity(Activity_Cpb.class).setup().get();
		cpb.findViewById(R.id.goumai).performClick();
		// The saved token is appended as app_token.
		assertEquals(HttpUtil.path + "/h5/financing_buy.htm?device=android&id=SCB001&app_token=" + token,
				shadowOf((WebView) cpb.findViewById(R.id.goumai_webview)).getLastLoadedUrl());
		cpb.findViewById(R.id.back_icon).performClick();
		next(cpb, Activity_Scb.class);
	}

	/** 首页"起购"打开存票宝: 期限块, 计息方式, 提现标识回退, 质押物往返, 未登录购买去登录, 按"lujing"返回 */
	@Test
	public void cpbFromHomePledgeLoginAndBackByLujing() {
		// Set before Activity_Main starts, so its start-up registry fetch stores the value under
		// "mark", which becomes the mark_bank text.
		server.setRegistry("sys.cash.mark", "资金由测试银行存管");
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
		View home = main.getSupportFragmentManager().findFragmentById(R.id.fl).getView();
		// Waits for both the home product name and the stored mark before clicking.
		TestSupport.waitFor(() -> ((TextView) home.findViewById(R.id.shouye_mc)).length() > 0 && prefs.contains("mark"));
		home.findViewById(R.id.qigou).performClick();
		Intent started = next(main, Activity_Cpb.class);
		// The product id is only set once main-looper work has run, so the test polls for it.
		TestSupport.waitFor(() -> "CPB001".equals(Fragment_Index.getChanpin().getId()));

		Activity_Cpb cpb = Robolectric.buildActivity(Activity_Cpb.class, started).setup().get();
		assertEquals(View.VISIBLE, cpb.findViewById(R.id.cpb_cpb).getVisibility());
		assertEquals(View.GONE, cpb.findViewById(R.id.cpb_scb).getVisibility());
		assertEquals("30", text(cpb, R.id.xm));
		assertEquals("T+1起息", text(cpb, R.id.interestWay));
		assertEquals("资金由测试银行存管", text(cpb, R.id.mark_bank));

		cpb.findViewById(R.id.zhiyawu).performClick();
		Intent intent = next(cpb, Activity_zhiyawu.class);
		assertEquals(server.url() + "/files/pic1.png", intent.getStringExtra("pics"));
		Activity_zhiyawu zyw = Robolectric.buildActivity(Activity_zhiyawu.class, intent).setup().get();
		assertEquals("<p>质押汇票: 示例银行承兑, 票面 60 万元</p>",
				shadowOf((WebView) zyw.findViewById(R.id.zhiyawu_webview)).getLastLoadDataWithBaseURL().data);
		ImageView tupian = (ImageView) zyw.findViewById(R.id.zhiyawu_tupian);
		// The picture arrives from the network and may be set as either background or drawable, so
		// either one ends the wait.
		TestSupport.waitFor(() -> tupian.getBackground() != null || tupian.getDrawable() != null);
		zyw.onBackPressed();
		next(zyw, Activity_Cpb.class);

		cpb.findViewById(R.id.goumai).performClick();
		// Buying while logged out sends "1" = 3, which lands on the account tab and its login
		// fragment.
		assertEquals(3, next(cpb, Activity_Main.class).getIntExtra("1", -1));
		cpb = Robolectric.buildActivity(Activity_Cpb.class).setup().get();
		cpb.onBackPressed();
		// With no "lujing" stored, back returns to tab 0. With "Fragment_Chanpin" stored, the back
		// icon returns to tab 1.
		assertEquals(0, next(cpb, Activity_Main.class).getIntExtra("1", -1));
		prefs.edit().putString("lujing", "Fragment_Chanpin").commit();
		cpb = Robolectric.buildActivity(Activity_Cpb.class).setup().get();
		cpb.findViewById(R.id.back_icon).performClick();
		assertEquals(1, next(cpb, Activity_Main.class).getIntExtra("1", -1));
	}
}
