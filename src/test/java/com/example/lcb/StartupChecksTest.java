package com.example.lcb;

import static com.example.lcb.MainTabsTest.idle;
import static com.example.lcb.MainTabsTest.main;
import static com.example.lcb.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class StartupChecksTest {
	private AppServer server;
	/**
	 * The prefs file where the app keeps the token and the copied registry values.
	 */
	private final SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("token", 0);

	@Before
	public void setUp() {
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		Activity_Main.users.setFlag(0);
		server.stop();
	}

	@Test
	public void savedTokenSetsLoginStateAndStaleOneIsCleared() {
		sp.edit().putString("token", server.tokenFor(AppServer.SEEDED_MOBILE)).commit();
		Activity_Main m = main(0);
		waitFor(() -> Activity_Main.users.getFlag() == 1);
		m.findViewById(R.id.zhanghu).performClick();
		idle();
		assertTrue(m.getSupportFragmentManager().findFragmentById(R.id.fl) instanceof Fragment_Zhanghu);

		server.expireTokens();
		main(0);
		// An expired token resets the flag and overwrites the saved token with "", not removing
		// it.
		waitFor(() -> Activity_Main.users.getFlag() == 0 && "".equals(sp.getString("token", null)));
	}

	@Test
	public void registryValuesAreStoredUnderShortKeys() {
		// keys[i] is sent as "sys." + keys[i] with value "v" + i, and stored[i] is the pref it
		// must land in; for example sys.sina.weibo becomes "weibo".
		String[] keys = {"service.mobile", "service.mobile.time", "wx", "qq", "sina.weibo", "service.email",
				"pic.domain", "app.home.banner", "btn.customer_service", "btn.help_center", "btn.tucao_prize",
				"btn.legality", "btn.security_guarantee", "btn.about_us", "cash.mark", "btn.invite_info"};
		String[] stored = {"mobile", "mobile_time", "wx", "qq", "weibo", "email", "pic_domain", "home_banner",
				"customer_service", "help_center", "tucao_prize", "legality", "security_guarantee", "about_us",
				"mark", "invite_info"};
		for (int i = 0; i < 16; i++) {
			server.setRegistry("sys." + keys[i], "v" + i);
		}
		main(1);
		// invite_info is the last entry in the list, so the test waits for it before checking all
		// 16.
		waitFor(() -> sp.contains("invite_info"));
		for (int i = 0; i < 16; i++) {
			assertEquals("v" + i, sp.getString(stored[i], null));
		}
	}

	/** Starts Activity_Main and waits for its update dialog. */
	private static Activity_Main withUpdateDialog() {
		// Remembers the dialog already shown, so the wait needs a new one rather than one left
		// over from earlier in the same test.
		Dialog before = ShadowDialog.getLatestDialog();
		Activity_Main m = main(1);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowDialog.getLatestDialog() != before);
		return m;
	}

	private static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	@Test
	public void newerVersionOffersACheckedDownload() throws Exception {
		// With version code 1 the start-up requests finish without any dialog.
		server.setVersionCode(1);
		main(1);
		waitFor(() -> sp.contains("invite_info")); // start-up requests answered
		// The pause and extra idle give a late dialog time to be posted before asserting there is
		// none.
		Thread.sleep(300);
		idle();
		assertNull(ShadowDialog.getLatestDialog());

		server.setVersionCode(7);
		withUpdateDialog();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请升级APP至版本7", shadowOf(d).getTitle().toString());
		assertEquals("1. 首页产品展示优化\n2. 修复已知问题", shadowOf(d).getMessage().toString());
		// Back does not close the update dialog; only its buttons do.
		d.onBackPressed();
		assertTrue(d.isShowing());
		click(AlertDialog.BUTTON_NEGATIVE); // 取消
		assertFalse(d.isShowing());

		// With storage removed, confirming only shows a toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		withUpdateDialog();
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("SD卡不可用，请插入SD卡", ShadowToast.getTextOfLatestToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity_Main m = withUpdateDialog();
		click(AlertDialog.BUTTON_POSITIVE); // 确定
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		// The download runs and its progress dialog closes, then the failed-check toast appears.
		// The saved file must equal the served bytes, and no installer may be started.
		waitFor(() -> "安装包校验失败，请重新下载".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		File apk = new File(Environment.getExternalStorageDirectory(), "lcb.apk");
		byte[] served = getClass().getResourceAsStream("/server/files/update.bin").readAllBytes();
		assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
		assertNull(shadowOf(m).getNextStartedActivity()); // no installer
	}
}
