/*
 * Tests the payment page FyWebActivity. It opens only for FyBaseActivity.ACTION_PAY, loads the
 * PayPage address, closes the whole payment flow when payment is given up, and checks the network.
 * Results reach the test through the static FyPay.fyPayCallBack and are collected in results.
 * After each test, reset clears that callback and the OrderBean bundle and closes every tracked
 * screen. Both are static, so without this they would carry into the next test.
 */
package com.talvatia.pay.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talvatia.pay.FyPay;
import com.talvatia.pay.bean.OrderBean;
import com.talvatia.pay.http.PayPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FyWebActivityTest {

	/**
	 * Holds what the callback receives: the result code, or in one test the code, text and bundle
	 * check joined into one string.
	 */
	private final List<String> results = new ArrayList<String>();

	/**
	 * Starts the page with the pay action, the only intent it accepts.
	 */
	static FyWebActivity open() {
		return Robolectric.buildActivity(FyWebActivity.class, new Intent(FyBaseActivity.ACTION_PAY)).setup().get();
	}

	@After
	public void reset() {
		FyPay.fyPayCallBack = null;
		OrderBean.getInstance().setmBundle(null);
		FyActivityManager.exitAppaction();
	}

	@Test
	public void opensOnlyForPayAction() {
		FyPay.fyPayCallBack = (code, desc, b) -> results.add(code);
		assertEquals(FyWebActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(new Intent(FyBaseActivity.ACTION_PAY), 0).activityInfo.name);
		FyWebActivity a = open();
		// The WebView is the only child of the content frame because the activity sets it directly
		// as its content view.
		WebView web = (WebView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(PayPage.url(), shadowOf(web).getLastLoadedUrl());
		// Closing the flow finishes the page but reports no result, so the callback list stays
		// empty.
		FyActivityManager.exitAppaction();
		assertTrue(a.isFinishing());
		assertTrue(results.isEmpty());
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
				() -> Robolectric.buildActivity(FyWebActivity.class).create());
		assertEquals("illegal request", e.getMessage());
	}

	@Test
	public void giveUpPayCancelsAndClosesFlow() {
		Bundle extra = new Bundle();
		OrderBean.getInstance().setmBundle(extra);
		FyPay.fyPayCallBack = (code, desc, b) -> results.add(code + desc + (b == extra));
		// Two pages are opened so the test can see that confirming on the second one also closes
		// the first.
		FyWebActivity first = open(), a = open();
		a.giveUpPay();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("放弃支付？", shadowOf(d).getMessage());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The callback receives code 0001 and its text, and b == extra adds "true" because the
		// very bundle set on OrderBean is passed back. Exactly one result arrives, and idling the
		// looper first lets posted work run.
		assertEquals(Arrays.asList("0001用户取消支付true"), results);
		assertTrue(a.isFinishing() && first.isFinishing());
		// 没有回调时只关闭
		FyPay.fyPayCallBack = null;
		a = open();
		a.giveUpPay();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void checkNetworkNeedsConnection() {
		FyWebActivity a = open();
		assertTrue(a.checkNetwork());
		// With no active network, checkNetwork returns false and shows the no-network toast.
		shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertFalse(a.checkNetwork());
		assertEquals("网络不可用，请链接互联网", ShadowToast.getTextOfLatestToast());
	}
}
