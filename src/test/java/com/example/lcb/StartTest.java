/*
 * Checks what Activity_Start does based on the "count" launch counter. On a first launch (count 0)
 * it stores count 1 and opens Activity_Welcome. On later launches it fades welcome_img in over
 * 2000 ms and opens Activity_Main, or LoginActivity with login=1 when prefs "111" holds Login=1.
 * The Activity_Welcome pager is checked too: its page backgrounds, the red dot and the ways it
 * leaves for Activity_Main. The res and next helpers are shared with other tests.
 */
package com.example.lcb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.example.lcb.ssmm.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Gives the resource id an ImageView's drawable was loaded from, so images are compared by id.
	 */
	static int res(ImageView v) {
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Pops the next started activity's class name, or null when nothing was started.
	 */
	static String next(android.app.Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	@Test
	public void firstLaunchShowsWelcomePagerThenMain() {
		// finished in onCreate, Android never shows it nor runs its fade: no frames here
		ShadowChoreographer.setPaused(true);
		// Fresh prefs give count 0, so this is a first launch; onCreate alone must both store
		// count 1 and start the welcome screen.
		Activity_Start start = Robolectric.buildActivity(Activity_Start.class).create().get();
		assertEquals(Activity_Welcome.class.getName(), next(start));
		assertEquals(1, start.getSharedPreferences("count", 0).getInt("count", 0));

		Activity_Welcome w = Robolectric.buildActivity(Activity_Welcome.class).setup().get();
		int[] bg = {R.drawable.dh_2, R.drawable.dh_3, R.drawable.dh_4, R.drawable.dh_5};
		for (int i = 0; i < 4; i++) {
			// mViews 0 to 3 carry the four guide backgrounds, and view 4 a plain colour.
			assertEquals(bg[i], shadowOf(w.mViews.get(i).getBackground()).getCreatedFromResId());
		}
		assertTrue(w.mViews.get(4).getBackground() instanceof ColorDrawable); // welcome_img0
		assertEquals(R.drawable.hongdian, res(w.findViewById(R.id.d1)));
		ViewPager vp = w.findViewById(R.id.welcom);
		vp.setCurrentItem(3);
		assertEquals(R.drawable.hongdian, res(w.findViewById(R.id.d4)));
		assertEquals(R.drawable.baidian, res(w.findViewById(R.id.d1)));
		// The ty button is still hidden on page 3. performClick fires its listener anyway, so this
		// checks only the handler.
		assertEquals(View.GONE, w.findViewById(R.id.ty).getVisibility());
		assertNull(next(w));
		w.findViewById(R.id.ty).performClick();
		assertEquals(Activity_Main.class.getName(), next(w));
		// Moving to item 4 also starts Activity_Main and finishes the welcome screen.
		vp.setCurrentItem(4);
		assertEquals(Activity_Main.class.getName(), next(w));
		assertTrue(w.isFinishing());
	}

	@Test
	public void laterLaunchFadesInThenOpensMainOrGestureLock() {
		Context app = RuntimeEnvironment.getApplication();
		// A count of 1 marks a repeat launch.
		app.getSharedPreferences("count", 0).edit().putInt("count", 1).commit();
		Activity_Start s = Robolectric.buildActivity(Activity_Start.class).setup().get();
		ImageView img = s.findViewById(R.id.welcome_img);
		// Robolectric runs view animations frame by frame on idle, ending them at once
		Animation fade = shadowOf(img).getAnimations().get(0);
		assertTrue(fade instanceof AlphaAnimation && fade.hasEnded());
		assertEquals(2000, fade.getDuration());
		assertEquals(R.drawable.dh_5, shadowOf(img.getBackground()).getCreatedFromResId());
		assertEquals(Activity_Main.class.getName(), next(s));
		assertTrue(s.isFinishing());

		// Login=1 in the "111" prefs switches the target to LoginActivity.
		app.getSharedPreferences("111", 0).edit().putInt("Login", 1).commit();
		s = Robolectric.buildActivity(Activity_Start.class).setup().get();
		// peek leaves the intent queued, so next() can still pop it and check its class.
		Intent i = shadowOf(s).peekNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next(s));
		assertEquals(1, i.getIntExtra("login", 0));
	}
}
