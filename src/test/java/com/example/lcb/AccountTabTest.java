/*
 * Robolectric tests for the account tab and the screens it opens. Each test starts a fresh
 * AppServer, stores a token issued for the seeded mobile in the "token" preferences, and sets the
 * static login flag to 1. Most checks follow one pattern: start an activity with extra "1" = 3,
 * wait for a server reply to reach a view, then assert on the next started Intent or on a
 * WebView's last loaded URL. Tokens are expired through server.expireTokens; after that, screens
 * are expected to clear the stored token, reset the flag and go to the account tab.
 */
package com.example.lcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

/** The account tab, demand savings, records, the web pages and feedback, logged in as the seeded user. */
@RunWith(RobolectricTestRunner.class)
public class AccountTabTest {

	private AppServer server;
	private String token;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
		token = server.tokenFor(AppServer.SEEDED_MOBILE);
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("token", 0);
		prefs.edit().putString("token", token).commit();
		Activity_Main.users.setFlag(1);
	}

	@After
	public void tearDown() {
		server.stop();
		Activity_Main.users.setFlag(0);
	}

	private static <T extends Activity> T start(Class<T> c) {
		// Extra "1" = 3 selects the account tab when c is Activity_Main.
		return Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c).putExtra("1", 3)).setup().get();
	}

	private static Intent next(Activity a, Class<?> expected) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	private static void toAccountTab(Activity a) {
		assertEquals(3, next(a, Activity_Main.class).getIntExtra("1", 0));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String url(Activity a, int id) {
		return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
	}

	private static boolean follow(Activity a, int id, String link) {
		WebView w = a.findViewById(id);
		// Calls the WebView's client directly and returns whether the screen took the link over
		// instead of letting the WebView load it.
		return shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, link);
	}

	/** Activity_Main on the account tab once the registry's rows for these keys are "hide" in the preferences. */
	private Activity_Main hiding(String... keys) {
		for (String key : keys) {
			// On the server the keys carry the prefix sys.btn.; the preferences store the bare
			// key.
			server.setRegistry("sys.btn." + key, "hide");
		}
		// The first start fetches and saves the registry, but its views were built before the
		// saved values existed, so a second start is built to read them.
		start(Activity_Main.class);
		// Only the first key is awaited; the others are taken to be written by the same save.
		TestSupport.waitFor(() -> "hide".equals(prefs.getString(keys[0], "")));
		return start(Activity_Main.class);
	}

	private static void shown(Activity a, int visibility, int... ids) {
		for (int id : ids) {
			assertEquals(visibility, a.findViewById(id).getVisibility());
		}
	}

	@Test
	public void accountTabShowsProfitsHidesRowsAndOpensScreens() throws Exception {
		ShadowChoreographer.setPaused(true); // animation frames only as the test moves the clock
		Activity_Main m = start(Activity_Main.class);
		// a layout pass waits for a frame, so the clock moves while waiting for the reply
		TestSupport.waitFor(() -> {
			// Each poll moves the paused clock forward by 10 ms.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			return text(m, R.id.zh_zrsy).equals("3.95");
		});
		assertEquals("20000.00", text(m, R.id.zhongzichan));
		float last = 0;
		boolean between = false;
		// Fifteen 100 ms steps cover 1.5 s of animation. No reading may fall below the previous
		// one, and at least one must lie strictly between 0 and the final 177.53, which shows the
		// total counts up rather than jumping.
		for (int k = 0; k < 15; k++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			float now = Float.parseFloat(text(m, R.id.zh_zsy));
			assertTrue(now >= last);
			between |= now > 0 && now < 177.53f;
			last = now;
		}
		assertTrue(between);
		ShadowChoreographer.setPaused(false); // a paused one would also hold back later screens' messages
		// After unpausing, the count has reached its final value.
		assertEquals("177.53", text(m, R.id.zh_zsy));

		// rows and screens are parallel arrays: clicking rows[k] must start screens[k], and both
		// shouyi and jyjl open Activity_Jyjl.
		int[] rows = {R.id.scb, R.id.shouyi, R.id.jyjl, R.id.yaoqing, R.id.shezhi, R.id.khfw, R.id.bzzx, R.id.tucao,
				R.id.hfhg, R.id.aqbz, R.id.guanyu};
		Class<?>[] screens = {Activity_Scb.class, Activity_Jyjl.class, Activity_Jyjl.class, Activity_Yaoqing.class,
				Activity_Shezhi.class, Activity_Kehufuwu.class, Activity_bangzhuzhongxin.class, Activity_Tucao.class,
				Activity_hefahegui.class, Activity_anquanbaozhang.class, Activity_Women.class};
		for (int k = 0; k < rows.length; k++) {
			m.findViewById(rows[k]).performClick();
			next(m, screens[k]);
		}

		Activity_Main h = hiding("invite_info", "help_center", "tucao_prize", "legality", "security_guarantee");
		shown(h, View.GONE, R.id.yaoqing, R.id.bzzx, R.id.tucao, R.id.hfhg, R.id.aqbz);
		// view_zh2 stays visible while khfw or guanyu is shown; the next line checks that it goes
		// once both are hidden.
		shown(h, View.VISIBLE, R.id.khfw, R.id.guanyu, R.id.view_zh2, R.id.scb, R.id.jyjl, R.id.shezhi);
		shown(hiding("customer_service", "about_us"), View.GONE, R.id.khfw, R.id.guanyu, R.id.view_zh2);

		// With tokens expired, the tab's request fails and the activity sends the user back to the
		// account tab, logged out.
		server.expireTokens();
		Activity_Main expired = start(Activity_Main.class);
		// Uses peek rather than get, so toAccountTab below can still pop and check the Intent.
		TestSupport.waitFor(() -> shadowOf(expired).peekNextStartedActivity() != null);
		toAccountTab(expired);
		assertEquals("", prefs.getString("token", null));
		assertEquals(0, Activity_Main.users.getFlag());

		// token 失效的回复到达前账户页已关闭: 不崩溃
		prefs.edit().putString("token", token).commit();
		Activity_Main.users.setFlag(1);
		// The controller is kept so the activity can be torn down while its request is still in
		// flight.
		ActivityController<Activity_Main> left = Robolectric.buildActivity(Activity_Main.class,
				new Intent(RuntimeEnvironment.getApplication(), Activity_Main.class).putExtra("1", 3)).setup();
		// Waits for the app's workers, then destroys the activity before the main looper handles
		// their reply.
		TestSupport.awaitWorkers("com.example.lcb.");
		left.pause().stop().destroy();
		TestSupport.waitFor(() -> true);
		// The token is still cleared even though the screen was gone when the reply was handled.
		assertEquals("", prefs.getString("token", null));
	}

	@Test
	public void demandSavingsShowsProfitsAndLeadsToBuyWithdrawAndRecords() throws Exception {
		Activity_Scb s = start(Activity_Scb.class);
		// Waits on one figure, then checks the other two directly.
		TestSupport.waitFor(() -> text(s, R.id.scb_zrsy).equals("0.68"));
		assertEquals("5000.00", text(s, R.id.scb_bj));
		assertEquals("20.55", text(s, R.id.scb_dqsy));

		s.findViewById(R.id.scb_goumai).performClick();
		// Buying first fetches the product, so the Intent is awaited before being popped.
		TestSupport.waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
		next(s, Activity_Cpb.class);
		assertEquals("SCB001", Fragment_Index.getChanpin().getId());
		// lujing records Activity_Scb as the origin of the product screen.
		assertEquals("Activity_Scb", prefs.getString("lujing", ""));

		s.findViewById(R.id.scb_tixian).performClick();
		Activity_Tixian t = Robolectric.buildActivity(Activity_Tixian.class, next(s, Activity_Tixian.class)).setup().get();
		// The withdraw page carries the token as app_token in its query.
		assertEquals(server.url() + "/h5/sui_cun_bao_withdraw.jsp?device=android&app_token=" + token,
				url(t, R.id.tixian_webview));
		// Following the savings home link from the web page starts Activity_Scb.
		follow(t, R.id.tixian_webview, server.url() + "/h5/sui_cun_bao_home.htm");
		next(t, Activity_Scb.class);

		s.findViewById(R.id.scb_jyjl).performClick();
		Activity_scbjyjl j = Robolectric.buildActivity(Activity_scbjyjl.class, next(s, Activity_scbjyjl.class)).setup().get();
		assertEquals(server.url() + "/h5/sui_cun_bao_balance_list.htm?device=android&app_token=" + token,
				url(j, R.id.scbjyjl_webview));

		server.setPosition("APP_ZONE_SCB"); // 没有随存宝产品可买
		s.findViewById(R.id.scb_goumai).performClick();
		// With no product, the purchase request ends in the network-error toast and nothing is
		// started.
		TestSupport.waitFor(() -> "网络错误！".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(s).getNextStartedActivity());

		s.findViewById(R.id.back_icon).performClick();
		toAccountTab(s);
	}

	@Test
	public void recordsAndWebPagesLoadTheirPagesAndReturnToAccountTab() {
		// Triples of activity, WebView id and expected path; only the records and invite pages
		// include the token.
		Object[] pages = {
				Activity_Jyjl.class, R.id.jyjl_webview, "/h5/balance_list.htm?device=android&app_token=" + token,
				Activity_Kehufuwu.class, R.id.khfw_webview, "/h5/customer_service.htm?device=android",
				Activity_bangzhuzhongxin.class, R.id.bzzx_webview, "/h5/help_center.htm?device=android",
				Activity_hefahegui.class, R.id.hfhg_webview, "/h5/legality.htm?device=android",
				Activity_anquanbaozhang.class, R.id.aqbz_webview, "/h5/security_guarantee.htm?device=android",
				Activity_Women.class, R.id.gywm_webview, "/h5/about_us.htm?device=android",
				Activity_Yaoqing.class, R.id.yaoqing_webview, "/h5/invite_info.htm?device=android&app_token=" + token};
		for (int k = 0; k < pages.length; k += 3) {
			Activity a = start((Class<? extends Activity>) pages[k]);
			int web = (Integer) pages[k + 1];
			assertEquals(server.url() + pages[k + 2], url(a, web));
			// These three screens handle tel: links themselves.
			if (a instanceof Activity_Kehufuwu || a instanceof Activity_bangzhuzhongxin || a instanceof Activity_Women) {
				assertTrue(follow(a, web, "tel:4008000000"));
				// The dial Intent carries the tel: URI unchanged.
				assertEquals("tel:4008000000", shadowOf(a).getNextStartedActivity().getDataString());
				shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // 没有应用能打开 tel: 时不崩溃
				assertTrue(follow(a, web, "tel:4008000000"));
				// Turned off again so later starts are not checked against resolvable activities.
				shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
				// A plain http link is not intercepted, so the WebView loads it.
				follow(a, web, "http://127.0.0.1/h5/more.htm");
				assertEquals("http://127.0.0.1/h5/more.htm", url(a, web));
			}
			a.findViewById(R.id.back_icon).performClick();
			toAccountTab(a);
		}
	}

	@Test
	public void feedbackIsCheckedSentAsTypedAndExpiredTokenLogsOut() {
		Activity_Tucao t = start(Activity_Tucao.class);
		// Spaces, plus, ampersand, equals and percent check that the text reaches the server
		// exactly as typed.
		String typed = "首页 加载慢, a+b&c=d%";
		// An empty submit first, which must be refused, then the real text.
		for (String s : new String[] {"", typed}) {
			((EditText) t.findViewById(R.id.yijian)).setText(s);
			t.findViewById(R.id.tucao_tijiao).performClick();
			String toast = s.isEmpty() ? "提交的意见不能为空！" : "你的意见提交成功！";
			TestSupport.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		}
		// A single entry shows that the empty submit sent nothing.
		assertEquals(java.util.Collections.singletonList(typed), server.feedback());

		server.expireTokens();
		// Resubmits the same text after the tokens have expired.
		t.findViewById(R.id.tucao_tijiao).performClick();
		TestSupport.waitFor(() -> "token无效！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", prefs.getString("token", null));
		assertEquals(0, Activity_Main.users.getFlag());
		toAccountTab(t);
	}
}
