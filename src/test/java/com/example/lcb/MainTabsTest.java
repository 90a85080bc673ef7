package com.example.lcb;

import static com.example.lcb.StartTest.res;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
	private AppServer server;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		// The login flag is static and outlives the activity, so it goes back to 0 to let the next
		// test start logged out.
		Activity_Main.users.setFlag(0);
		server.stop();
	}

	/**
	 * setup() runs create, start and resume; the "1" extra picks the tab shown first.
	 */
	static Activity_Main main(int tab) {
		return Robolectric.buildActivity(Activity_Main.class, new Intent().putExtra("1", tab)).setup().get();
	}

	static void idle() {
		// Runs the tasks queued on the main looper, such as fragment transactions that a click
		// committed.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Checks only tab {@code on} is lit, and the title; returns the fragment shown. */
	private static Fragment shown(Activity_Main m, int on, String title) {
		// Idling first applies any pending fragment commit, so the lit state and fragment read
		// below come from the latest click.
		idle();
		// Each row holds the icon view, the label view, the unlit drawable and the lit drawable,
		// so column 3 is read when the tab is on and column 2 otherwise. For on = 1, tab 1 must
		// show sy5 while tabs 0 and 2 show sy1 and sy3.
		int[][] tabs = {{R.id.Index_img, R.id.sy_text, R.drawable.sy1, R.drawable.sy4},
				{R.id.zhuanqu_img, R.id.zq_text, R.drawable.sy2, R.drawable.sy5},
				{R.id.zhanghu_img, R.id.zh_text, R.drawable.sy3, R.drawable.sy6}};
		for (int i = 0; i < 3; i++) {
			assertEquals(tabs[i][i == on ? 3 : 2], res(m.findViewById(tabs[i][0])));
			assertEquals(i == on ? m.getResources().getColor(R.color.main_color) : Color.parseColor("#868686"),
					((TextView) m.findViewById(tabs[i][1])).getCurrentTextColor());
		}
		// Passing null skips the title check, for the logged-in account tab whose title bar is
		// hidden.
		if (title != null) {
			assertEquals(title, ((TextView) m.findViewById(R.id.title_icon)).getText().toString());
		}
		return m.getSupportFragmentManager().findFragmentById(R.id.fl);
	}

	@Test
	public void tabsFollowClicksLoginStateAndExtra() {
		Activity_Main m = main(0);
		assertTrue(shown(m, 0, "来存吧") instanceof Fragment_Index);
		m.findViewById(R.id.zhuanqu).performClick();
		assertTrue(shown(m, 1, "理财专区") instanceof Fragment_Chanpin);
		m.findViewById(R.id.zhanghu).performClick();
		// Logged out (flag 0), the account tab holds the login fragment and the title bar stays
		// visible.
		assertTrue(shown(m, 2, "我的账户") instanceof Fragment_Login);
		assertEquals(View.VISIBLE, m.findViewById(R.id.title).getVisibility());
		// Once the flag is 1, clicking the same tab again swaps in Fragment_Zhanghu and hides the
		// title bar.
		Activity_Main.users.setFlag(1);
		m.findViewById(R.id.zhanghu).performClick();
		assertTrue(shown(m, 2, null) instanceof Fragment_Zhanghu);
		assertEquals(View.GONE, m.findViewById(R.id.title).getVisibility());

		Activity_Main.users.setFlag(0);
		// Extra 3 lands on tab 2 and extra 1 on tab 1, each with the title of that tab.
		assertTrue(shown(main(3), 2, "我的账户") instanceof Fragment_Login);
		assertTrue(shown(main(1), 1, "理财专区") instanceof Fragment_Chanpin);
	}

	@Test
	public void backAsksThenYesClosesEveryScreen() {
		// A second screen is started beforehand to show that quitting finishes it as well.
		Activity_Welcome other = Robolectric.buildActivity(Activity_Welcome.class).setup().get();
		Activity_Main m = main(0);
		m.onBackPressed();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出？", shadowOf(d).getMessage().toString());
		assertEquals("否", d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// The positive button only dismisses the dialog: neither the dialog nor the activity may
		// be closing afterwards.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(d.isShowing() || m.isFinishing());

		m.onBackPressed();
		d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是", d.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		// The negative button quits and finishes both screens.
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(m.isFinishing() && other.isFinishing());
	}
}
