/*
 * Checks PageActivity's guide ViewPager, which wraps four guide pages in a blank page at each end.
 * Paging starts at item 1. Page n lights dot n-1. Moving to blank page 0 snaps back to 1. Only the
 * last guide page shows its button. Moving to blank page 5 starts Activity_Main and lands on item
 * 4.
 */
package com.example.lcb;

import static com.example.lcb.StartTest.next;
import static com.example.lcb.StartTest.res;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageActivityTest {

	/**
	 * Dot indices 0 to 3 stand for pages 1 to 4, and exactly one dot may show hongdian.
	 */
	private static void assertLit(PageActivity p, int dot) {
		int[] ids = {R.id.dh_image1, R.id.dh_image2, R.id.dh_image3, R.id.dh_image4};
		for (int i = 0; i < 4; i++) {
			assertEquals(i == dot ? R.drawable.hongdian : R.drawable.baidian,
					res(p.findViewById(ids[i])));
		}
	}

	@Test
	public void guideLightsEachPageDotBouncesAtStartAndLeavesAtEnd() {
		PageActivity p = Robolectric.buildActivity(PageActivity.class).setup().get();
		ViewPager vp = p.findViewById(R.id.viewfille1);
		assertEquals(1, vp.getCurrentItem());
		assertLit(p, 0);
		vp.setCurrentItem(3);
		assertLit(p, 2);
		vp.setCurrentItem(0); // blank first page
		assertEquals(1, vp.getCurrentItem());
		assertLit(p, 0);
		vp.setCurrentItem(4);
		assertLit(p, 3);
		boolean lastSeen = false;
		// Pages are told apart by their dh_5 background: guide_btn must be visible on that page
		// and on no other.
		for (int i = 0; i < vp.getChildCount(); i++) {
			View page = vp.getChildAt(i);
			boolean last = page.getBackground() != null
					&& shadowOf(page.getBackground()).getCreatedFromResId() == R.drawable.dh_5;
			lastSeen |= last;
			assertEquals(last, page.findViewById(R.id.guide_btn).getVisibility() == View.VISIBLE);
		}
		assertTrue(lastSeen);
		// Reaching the last real page must not start any activity yet.
		assertNull(next(p));
		vp.setCurrentItem(5); // blank last page
		assertEquals(Activity_Main.class.getName(), next(p));
		assertEquals(4, vp.getCurrentItem());
	}
}
