/*
 * Tests the home tab of Activity_Main. It covers the product card filled from the first APP_HOME
 * product, the carousel built from the home_banner JSON saved in preferences, the carousel's dots
 * and auto-scroll thread, and the qigou button that opens the product. Fragment_Index.chanpin is
 * static and shared across activities, so tearDown sets it to null. Several tests build
 * Activity_Main twice, because the first build fetches and saves the banner data that the second
 * build reads.
 */
package com.example.lcb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.example.lcb.bitmapLoader.AsyncBitmapLoader;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

/** 首页: 第一个 APP_HOME 产品, 轮播图, 起购 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private AppServer server;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		if (server != null)
			server.stop();
		// Cleared so that a product set in one test is not seen by the next.
		Fragment_Index.chanpin = null;
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("token", 0);
	}

	private static int res(View v) {
		// Returns the drawable resource id of an ImageView's image, or of the view's background
		// when there is no image, so both dots and the card background can be checked.
		return shadowOf(v instanceof ImageView && ((ImageView) v).getDrawable() != null
				? ((ImageView) v).getDrawable() : v.getBackground()).getCreatedFromResId();
	}

	/** 卡片就绪的首页 (首页 Fragment 的根 View) */
	private static View home(Activity_Main main) {
		View root = main.getSupportFragmentManager().findFragmentById(R.id.fl).getView();
		TestSupport.waitFor(() -> ((TextView) root.findViewById(R.id.shouye_mc)).length() > 0);
		return root;
	}

	@Test
	public void cardAndBanners() throws Exception {
		server.setRegistry("sys.cash.mark", "资金由测试银行存管");
		// This first activity only needs to store home_banner; its views are not used.
		Robolectric.buildActivity(Activity_Main.class).setup();
		TestSupport.waitFor(() -> prefs().contains("home_banner"));
		// Records the threads alive before the second activity, so the scroller it starts can be
		// told apart.
		Set<Thread> before = scrollers();
		ActivityController<Activity_Main> controller = Robolectric.buildActivity(Activity_Main.class).setup();
		Activity_Main main = controller.get();
		View root = home(main);
		assertEquals("存票宝 30天", ((TextView) root.findViewById(R.id.shouye_mc)).getText().toString());
		assertEquals("6.5", ((TextView) root.findViewById(R.id.shouye_lilv)).getText().toString());
		assertEquals("100元起购", ((TextView) root.findViewById(R.id.qigou)).getText().toString());
		assertEquals("30", ((TextView) root.findViewById(R.id.shouye_xm)).getText().toString());
		assertEquals(View.VISIBLE, root.findViewById(R.id.qixian_cpb).getVisibility());
		assertEquals(View.GONE, root.findViewById(R.id.qixian_scb).getVisibility());
		assertEquals(R.drawable.j_cpb, res(root.findViewById(R.id.shouye_bj)));
		// 产品没有提现标识: 用保存的 "mark"
		assertEquals("资金由测试银行存管", ((TextView) root.findViewById(R.id.mark_bank)).getText().toString());

		JSONArray banners = new JSONArray(prefs().getString("home_banner", ""));
		ViewPager pager = (ViewPager) root.findViewById(R.id.title);
		LinearLayout dots = (LinearLayout) root.findViewById(R.id.ll_points);
		// Waits until the adapter exists and no AsyncBitmapLoader thread is still alive, so every
		// banner image has been fetched.
		TestSupport.waitFor(() -> pager.getAdapter() != null && Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getName().startsWith(AsyncBitmapLoader.class.getName())));
		assertEquals(1, Collections.frequency(server.requests(), "/files/banner1.png")); // 只在后台取一次
		assertEquals(banners.length(), pager.getAdapter().getCount());
		assertEquals(banners.length(), dots.getChildCount());
		// Moving to page 1 must move the highlight: landian on the current page's dot, baidian on
		// the others.
		pager.setCurrentItem(1);
		assertEquals(R.drawable.landian, res(dots.getChildAt(1)));
		assertEquals(R.drawable.baidian, res(dots.getChildAt(0)));
		// 自动翻页, 圆点跟着
		TestSupport.waitFor(() -> pager.getCurrentItem() == 0);
		assertEquals(R.drawable.landian, res(dots.getChildAt(0)));
		assertEquals(R.drawable.baidian, res(dots.getChildAt(1)));

		// 每张图打开自己的链接
		Set<String> hrefs = new HashSet<>(), opened = new HashSet<>();
		for (int i = 0; i < banners.length(); i++)
			hrefs.add(banners.getJSONObject(i).getString("href"));
		Intent intent = null;
		// Clicks every page the pager has created as a child. The set of opened hrefpath extras
		// must equal the hrefs in the saved JSON, so each banner opens its own link and no two
		// share one.
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).performClick();
			intent = shadowOf(main).getNextStartedActivity();
			assertEquals(Activity_bannerxq.class.getName(), intent.getComponent().getClassName());
			opened.add(intent.getStringExtra("hrefpath"));
		}
		assertEquals(hrefs, opened);
		// Reuses the last Intent to check that the detail page loads hrefpath in its WebView.
		Activity_bannerxq page = Robolectric.buildActivity(Activity_bannerxq.class, intent).setup().get();
		assertEquals(intent.getStringExtra("hrefpath"),
				shadowOf((android.webkit.WebView) page.findViewById(R.id.bannerxq_webview)).getLastLoadedUrl());

		// 首页销毁后自动翻页的线程结束
		Set<Thread> mine = scrollers();
		mine.removeAll(before);
		// Exactly one new Fragment_Index thread, the carousel's scroller, is expected for this
		// activity.
		assertEquals(1, mine.size());
		controller.pause().stop().destroy();
		// After destroy the scroller must end; if it keeps running, the wait fails.
		TestSupport.waitFor(() -> mine.stream().noneMatch(Thread::isAlive));
	}

	/** 首页轮播自动翻页的线程 */
	private static Set<Thread> scrollers() {
		Set<Thread> found = new HashSet<>();
		Thread.getAllStackTraces().forEach((t, stack) -> {
			// Counts only plain Thread instances whose stack is running Fragment_Index code, which
			// excludes threads of any subclass.
			if (t.getClass() == Thread.class && Arrays.stream(stack).anyMatch(f -> f.getClassName().startsWith(Fragment_Index.class.getName())))
				found.add(t);
		});
		return found;
	}

	@Test
	public void emptyBannersAndProducts() throws Exception {
		// Sets an empty banner list and an APP_HOME position with no product.
		server.setRegistry("sys.app.home.banner", "[]");
		server.setPosition("APP_HOME");
		// Seeds a stale name so the test can watch it being cleared to empty.
		Fragment_Index.getChanpin().setMc("旧产品");
		Robolectric.buildActivity(Activity_Main.class).setup();
		TestSupport.waitFor(() -> "[]".equals(prefs().getString("home_banner", "")));
		View root = Robolectric.buildActivity(Activity_Main.class).setup().get()
				.getSupportFragmentManager().findFragmentById(R.id.fl).getView();
		ViewPager pager = (ViewPager) root.findViewById(R.id.title);
		// Waiting for the name to become empty shows that the product reply was handled.
		TestSupport.waitFor(() -> pager.getAdapter() != null && "".equals(Fragment_Index.getChanpin().getMc()));
		assertEquals(0, pager.getAdapter().getCount());
		assertEquals(0, ((TextView) root.findViewById(R.id.shouye_mc)).length());
	}

	@Test
	public void qigouOpensProduct() {
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
		home(main).findViewById(R.id.qigou).performClick();
		assertEquals(Activity_Cpb.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// lujing records which screen the product page was opened from.
		assertEquals("Fragment_Index", prefs().getString("lujing", ""));
		// The id can arrive after the click, so it is awaited; the other fields are then read
		// directly.
		TestSupport.waitFor(() -> "CPB001".equals(Fragment_Index.getChanpin().getId()));
		assertEquals("存票宝 30天", Fragment_Index.getChanpin().getMc());
		assertEquals(6.5, Fragment_Index.getChanpin().getLilv(), 0);
		assertEquals(100, Fragment_Index.getChanpin().getMinAmount());
		assertEquals(30, Fragment_Index.getChanpin().getTime());
	}

	@Test
	public void serverDownResetsProduct() {
		server.stop();
		server = null;
		// Stale values set before the failed request show what the failure path resets: an empty
		// name and type CPB.
		Fragment_Index.getChanpin().setMc("旧产品");
		Fragment_Index.getChanpin().setBj("SCB");
		Robolectric.buildActivity(Activity_Main.class).setup();
		TestSupport.waitFor(() -> "网络错误！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", Fragment_Index.getChanpin().getMc());
		assertEquals("CPB", Fragment_Index.getChanpin().getBj());
	}
}
