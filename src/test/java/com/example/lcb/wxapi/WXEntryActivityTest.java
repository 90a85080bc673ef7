/*
 * Checks that WXEntryActivity is declared as exported under package com.example.lcb, so other apps
 * can resolve it, and that it finishes as soon as it is set up.
 */
package com.example.lcb.wxapi;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	@Test
	public void declaredAndOpens() {
		Intent intent = new Intent().setClassName("com.example.lcb", WXEntryActivity.class.getName());
		// resolveActivity returns null for an undeclared activity, so a missing declaration fails
		// here with a NullPointerException.
		assertTrue(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.exported);
		// 回调界面处理完即关闭
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing());
	}
}
