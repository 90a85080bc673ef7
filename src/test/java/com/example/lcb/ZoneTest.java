package com.example.lcb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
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

/** 理财专区: 存票宝与随存宝列表 */
@RunWith(RobolectricTestRunner.class)
public class ZoneTest {
	private AppServer server;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		// server is null when the test already stopped it itself.
		if (server != null)
			server.stop();
		Fragment_Index.chanpin = null;
	}

	private static Activity_Main zone() {
		return Robolectric.buildActivity(Activity_Main.class, new Intent().putExtra("1", 1)).setup().get();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** 进度条画出的圆弧角度 */
	private static float sweep(View bar) {
		// -1 stays in place if the bar draws no arc.
		float[] sweep = { -1 };
		// A Canvas subclass records the sweep angle of the last drawArc call the bar makes.
		bar.draw(new Canvas() {
			@Override
			public void drawArc(RectF oval, float start, float angle, boolean center, Paint paint) {
				sweep[0] = angle;
			}
		});
		return sweep[0];
	}

	@Test
	public void listsAndTap() {
		Activity_Main main = zone();
		View root = main.getSupportFragmentManager().findFragmentById(R.id.fl).getView();
		ListView cpb = (ListView) root.findViewById(R.id.chanpin_item), scb = (ListView) root.findViewById(R.id.selden);
		TestSupport.waitFor(() -> cpb.getAdapter() != null && cpb.getAdapter().getCount() == 3
				&& scb.getAdapter() != null && scb.getAdapter().getCount() == 1); // 随存宝只取第一个
		assertEquals(View.GONE, root.findViewById(R.id.webView1).getVisibility());

		View row = cpb.getAdapter().getView(0, null, cpb);
		assertEquals("存票宝 30天", text(row, R.id.n));
		assertEquals("6.5", text(row, R.id.l));
		assertEquals("30", text(row, R.id.t));
		assertEquals(View.GONE, row.findViewById(R.id.cp3).getVisibility());
		// 已募 320000/500000: 进度升到 64
		View bar = row.findViewById(R.id.MyProgressBar1);
		// 64 % of 360 is 230.4 degrees. The arc grows over time, so the test polls until it
		// reaches that value.
		TestSupport.waitFor(() -> sweep(bar) == 360f * 64 / 100);
		// On a full row, cp2 hides and cp3 shows with its own rate and term fields.
		row = cpb.getAdapter().getView(2, null, cpb); // 已募满
		assertEquals(View.GONE, row.findViewById(R.id.cp2).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.cp3).getVisibility());
		assertEquals("7.2", text(row, R.id.l2));
		assertEquals("90", text(row, R.id.t2));
		row = scb.getAdapter().getView(0, null, scb);
		assertEquals("5.0", text(row, R.id.l1));
		assertEquals("1", text(row, R.id.t1));
		assertEquals(View.GONE, row.findViewById(R.id.cp4).getVisibility());

		// Position 1 is the second bill product, CPB003.
		cpb.performItemClick(null, 1, 1);
		assertEquals(Activity_Cpb.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The stored "lujing" makes Activity_Cpb's back button return to tab 1.
		assertEquals("Fragment_Chanpin", HomeTest.prefs().getString("lujing", ""));
		assertEquals("CPB003", Fragment_Index.getChanpin().getId());
		assertEquals("T+1起息", Fragment_Index.getChanpin().getInterestWay());
		scb.performItemClick(null, 0, 0);
		assertEquals(Activity_Cpb.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals("随存宝", Fragment_Index.getChanpin().getMc());
	}

	@Test
	public void serverDownKeepsLoadingImage() {
		// Stopped before launching, so every start-up request fails.
		server.stop();
		server = null;
		View root = zone().getSupportFragmentManager().findFragmentById(R.id.fl).getView();
		TestSupport.waitFor(() -> "网络错误！".equals(ShadowToast.getTextOfLatestToast()));
		ImageView pig = (ImageView) root.findViewById(R.id.webView1);
		assertEquals(View.VISIBLE, pig.getVisibility());
		// The pig loading image is still shown after the error.
		assertEquals(R.drawable.pig, shadowOf(pig.getDrawable()).getCreatedFromResId());
	}
}
