/*
 * Drives the gesture-lock screens under Robolectric: the lock switch on the settings screen,
 * drawing and saving a pattern, and unlocking both at launch and when a screen comes back to the
 * front. Patterns are fed in through draw, which turns point indices into touch events on the
 * pattern pad. The activities each screen starts are read back with next. State passes between
 * screens through the SharedPreferences files "111" (key Login), "count" and "token", and through
 * the pattern stored by LocusPassWordView.
 */
package com.example.lcb.ssmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.lcb.Activity_Main;
import com.example.lcb.Activity_Ssmm;
import com.example.lcb.Activity_Start;
import com.example.lcb.R;
import com.example.lcb.switchbtn.SwitchButton;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

	/**
	 * Opens the named preferences file of the test application in mode 0 (private). The tests read
	 * "111" for the Login flag and seed "count" and "token".
	 */
	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	/** Draws through the points (0-8, row by row) on a 300x300 pad: centres at 50/150/250. */
	private static void draw(Activity a, int... points) {
		View pad = a.findViewById(R.id.mLocusPassWordView);
		// Lays the pad out at 300x300 so the coordinates computed below land on the intended
		// points, whatever size the activity gave the view.
		pad.layout(0, 0, 300, 300);
		// Runs one step past the last point. Step 0 is ACTION_DOWN, the middle steps are
		// ACTION_MOVE, and the extra step repeats the last point as ACTION_UP, with Math.min
		// keeping the index in range. For 0,1,2 this gives DOWN (50,50), MOVE (150,50), MOVE
		// (250,50) and UP (250,50). points must not be empty, or the first step reads points[-1].
		for (int k = 0; k <= points.length; k++) {
			int p = points[Math.min(k, points.length - 1)];
			int action = k == 0 ? MotionEvent.ACTION_DOWN : k == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Point p maps to column p%3 and row p/3. For example, 5 gives x = 50+200 = 250 and y
			// = 50+100 = 150.
			pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50 + 100 * (p % 3), 50 + 100 * (p / 3), 0));
		}
	}

	private static String next(Activity a) {
		// The shadow's queue of started intents is consumed one per call, so each next returns a
		// new start, or null once nothing more was started.
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	@Test
	public void lockSwitch() {
		// no pattern: the switch shows off; turning it on only opens the lock screen, which offers to set one
		Activity_Ssmm ssmm = Robolectric.setupActivity(Activity_Ssmm.class);
		SwitchButton kg = (SwitchButton) ssmm.findViewById(R.id.kg);
		assertFalse(kg.isChecked());
		kg.performClick();
		Intent i = shadowOf(ssmm).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(0, prefs("111").getInt("Login", 0));
		// Replays the captured intent into LoginActivity so the lock sees exactly the extras the
		// settings screen sent.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, i).setup().get();
		View set = login.findViewById(R.id.tvNoSetPassword);
		assertEquals(View.VISIBLE, set.getVisibility());
		set.performClick();
		assertEquals(SetPasswordActivity.class.getName(), next(login));

		// with a pattern: the switch writes Login and shows/hides xgss, which opens SetPasswordActivity
		new LocusPassWordView(ssmm).resetPassWord("0125");
		// A new Activity_Ssmm is set up after storing pattern 0125, so this screen is built with a
		// pattern present.
		ssmm = Robolectric.setupActivity(Activity_Ssmm.class);
		kg = (SwitchButton) ssmm.findViewById(R.id.kg);
		View xgss = ssmm.findViewById(R.id.xgss);
		kg.performClick();
		// Login is read with opposite defaults, 0 here and 1 after turning off. Each check
		// therefore fails if the key was never written, rather than passing on the default.
		assertEquals(1, prefs("111").getInt("Login", 0));
		assertEquals(View.VISIBLE, xgss.getVisibility());
		kg.performClick();
		assertEquals(0, prefs("111").getInt("Login", 1));
		assertEquals(View.GONE, xgss.getVisibility());
		kg.performClick();
		// After a third click turns the lock on again, a recreated screen shows the switch
		// checked, so its state comes from what was stored.
		ssmm = Robolectric.setupActivity(Activity_Ssmm.class);
		assertTrue(((SwitchButton) ssmm.findViewById(R.id.kg)).isChecked());
		ssmm.findViewById(R.id.xgss).performClick();
		assertEquals(SetPasswordActivity.class.getName(), next(ssmm));
	}

	@Test
	public void setPattern() {
		SetPasswordActivity a = Robolectric.setupActivity(SetPasswordActivity.class);
		TextView toast = (TextView) a.findViewById(R.id.toast_ss);
		View save = a.findViewById(R.id.tvSave);
		assertEquals("请绘制手势密码，至少连接4个点", toast.getText().toString());
		// Three points are under the minimum of four, so the hint asks for a redraw and nothing is
		// held. Saving right after still reports that no pattern is drawn.
		draw(a, 0, 1, 2);
		assertEquals("至少连接4个点，请重新绘制", toast.getText().toString());
		save.performClick();
		assertEquals("请先绘制手势密码", toast.getText().toString());
		draw(a, 0, 1, 2, 5);
		assertEquals("点击保存完成设置", toast.getText().toString());
		// The four points drawn just before are held only until Save. Reset discards them, so Save
		// again reports nothing drawn.
		a.findViewById(R.id.tvReset).performClick();
		save.performClick();
		assertEquals("请先绘制手势密码", toast.getText().toString());
		// A separate LocusPassWordView reads the stored pattern, showing that the drawn but
		// unsaved pattern never reached storage.
		LocusPassWordView lock = new LocusPassWordView(a);
		assertTrue(lock.isPasswordEmpty());

		// Points 0,4,8,7 are saved as "0487". Saving finishes the screen, shows the success toast
		// and also sets Login to 1, which turns the lock on.
		draw(a, 0, 4, 8, 7);
		save.performClick();
		assertTrue(a.isFinishing());
		assertEquals("手势密码设置成功", ShadowToast.getTextOfLatestToast());
		assertFalse(lock.isPasswordEmpty());
		assertTrue(lock.verifyPassword("0487"));
		assertEquals(1, prefs("111").getInt("Login", 0));
	}

	@Test
	public void unlock() {
		// Seeds pattern 0125, Login=1 and count=1 before Activity_Start is created, so the launch
		// below runs with the lock on.
		new LocusPassWordView(RuntimeEnvironment.getApplication()).resetPassWord("0125");
		prefs("111").edit().putInt("Login", 1).commit();
		prefs("count").edit().putInt("count", 1).commit();

		// launch: Activity_Start opens the lock with "login"=1; wrong pattern refused, right one opens Activity_Main
		Activity_Start start = Robolectric.setupActivity(Activity_Start.class);
		// Advances the main looper by three seconds so any delayed work Activity_Start posted at
		// launch has run before its started intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent i = shadowOf(start).getNextStartedActivity();
		assertEquals(1, i.getIntExtra("login", 0));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, i).setup().get();
		// 0,1,2 differs from the stored 0125. The lock shows the wrong-pattern hint, stays open
		// and starts nothing.
		draw(login, 0, 1, 2);
		assertEquals("手势密码错误，请重新绘制", ((TextView) login.findViewById(R.id.login_toast)).getText().toString());
		assertFalse(login.isFinishing());
		assertNull(next(login));
		// 0,1,2,5 matches 0125. With login=1 in the intent, the lock finishes and starts
		// Activity_Main.
		draw(login, 0, 1, 2, 5);
		assertTrue(login.isFinishing());
		assertEquals(Activity_Main.class.getName(), next(login));

		// a screen back at the front: restartcheck opens the lock, the right pattern just returns
		ActivityController<Activity_Ssmm> c = Robolectric.buildActivity(Activity_Ssmm.class).setup();
		// pause, stop and restart imitate the screen returning to the front, which makes it start
		// the lock. This time the right pattern only finishes the lock and starts nothing.
		c.pause().stop().restart();
		i = shadowOf(c.get()).getNextStartedActivity();
		login = Robolectric.buildActivity(LoginActivity.class, i).setup().get();
		draw(login, 0, 1, 2, 5);
		assertTrue(login.isFinishing());
		assertNull(next(login));
		// back on the lock does not reveal the screen: the app closes
		c = Robolectric.buildActivity(Activity_Ssmm.class).setup();
		Robolectric.buildActivity(LoginActivity.class, i).setup().get().onBackPressed();
		assertTrue(c.get().isFinishing());

		// other login: logs out and opens the account login
		prefs("token").edit().putString("token", "t1").commit();
		// Token t1 and flag 1 are set first so the test can see both cleared: the flag returns to
		// 0 and the token becomes an empty string, while the account login is opened with extra
		// "1" set to 3.
		Activity_Main.users.setFlag(1);
		login = Robolectric.buildActivity(LoginActivity.class, i).setup().get();
		login.findViewById(R.id.qitadenglu).performClick();
		i = shadowOf(login).getNextStartedActivity();
		assertEquals(3, i.getIntExtra("1", 0));
		assertEquals(0, Activity_Main.users.getFlag());
		assertEquals("", prefs("token").getString("token", null));
	}
}
