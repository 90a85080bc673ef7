package com.example.lcb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * The README's start command (not part of the test run): starts the server stand-in, launches
 * Activity_Start as the launcher would, lets the splash finish and prints what the resumed screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		AppServer server = TestSupport.startServer();
		System.out.println("server stand-in: " + server.url());
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup() runs create, start and resume, so the splash runs its start-up checks just as it
		// would when opened from the launcher.
		Activity start = Robolectric.buildActivity(Activity_Start.class, launcher).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The screen started first is the one shown: a finished splash's own fade never ends on a device.
		Intent next = null;
		// Robolectric hands back the most recent start first, so the intent popped last is the one
		// started first. If the splash started nothing, next stays null and the line below throws.
		for (Intent i; (i = shadowOf(start).getNextStartedActivity()) != null; ) {
			next = i;
		}
		Activity screen = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		// The screen's server replies arrive on worker threads and are posted to the main looper,
		// so the looper is idled repeatedly for three seconds.
		long end = System.currentTimeMillis() + 3000; // the screen's server calls
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		System.out.println("resumed: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
		server.stop();
	}

	/**
	 * Walks the view tree depth first. It prints only TextViews that are shown and have text.
	 */
	private static void print(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
