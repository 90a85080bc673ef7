/*
 * Tests the advisers list on tab 2 of Activity_Main. The fragment in R.id.fl fills listView1 from
 * AppServer, and when the server has been stopped it must show the network-error toast instead.
 */
package com.example.lcb;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

/** 理财顾问列表 */
@RunWith(RobolectricTestRunner.class)
public class AdvisersTest {
	private AppServer server;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		if (server != null)
			server.stop();
	}

	private static ListView advisers() {
		// Extra "1" = 2 picks the tab whose fragment holds listView1; the list is returned before
		// its adapter exists, so callers wait for it.
		return (ListView) Robolectric.buildActivity(Activity_Main.class, new Intent().putExtra("1", 2)).setup().get()
				.getSupportFragmentManager().findFragmentById(R.id.fl).getView().findViewById(R.id.listView1);
	}

	@Test
	public void listsAdvisers() {
		ListView list = advisers();
		TestSupport.waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		// Row 1 is the second adviser; passing a null convertView makes the adapter inflate a new
		// row.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("王芳", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("高级理财顾问", ((TextView) row.findViewById(R.id.zhiwei)).getText().toString());
		assertEquals("5年票据业务经验", ((TextView) row.findViewById(R.id.jinyan)).getText().toString());
		ImageView head = (ImageView) row.findViewById(R.id.zp);
		// The head image arrives later, so the wait ends once the drawable is a BitmapDrawable
		// holding a bitmap.
		TestSupport.waitFor(() -> head.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) head.getDrawable()).getBitmap() != null);
	}

	@Test
	public void serverDownToasts() {
		server.stop();
		// Setting it to null keeps tearDown from stopping the server a second time.
		server = null;
		advisers();
		TestSupport.waitFor(() -> "网络错误！".equals(ShadowToast.getTextOfLatestToast()));
	}
}
