/*
 * Calls JsPlugin methods as the page would, on the instance a real FyWebActivity registered on its
 * WebView, and reads back the javascript: URL each call loads. Each test opens a fresh activity in
 * open. reset then clears the static callback, the OrderBean fields and the tracked screens.
 * Encrypted replies are checked by undoing them with EncryptUtils.KEY_PAIR and the JDK: decrypt,
 * rsaDecrypt and md5 mirror the algorithms used, and button finds keyboard keys by their label.
 */
package com.talvatia.pay.plugin;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.talvatia.pay.FyPay;
import com.talvatia.pay.activity.FyActivityManager;
import com.talvatia.pay.activity.FyBaseActivity;
import com.talvatia.pay.activity.FyWebActivity;
import com.talvatia.pay.bean.OrderBean;
import com.talvatia.pay.util.EncryptUtils;
import com.talvatia.pay.util.ZipUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** 页面经 JsPlugin 的调用，通过真实的 FyWebActivity 和它的 WebView */
@RunWith(RobolectricTestRunner.class)
public class JsPluginTest {

	private FyWebActivity activity;
	private WebView web;
	private JsPlugin plugin;

	@Before
	public void open() {
		activity = Robolectric.buildActivity(FyWebActivity.class, new Intent(FyBaseActivity.ACTION_PAY)).setup().get();
		web = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// Fetches the plugin back from the WebView shadow under the interface name it was
		// registered with, so the test drives exactly the object the page would.
		plugin = (JsPlugin) shadowOf(web).getJavascriptInterface(JsPlugin.jsInterfaceName);
	}

	@After
	public void reset() {
		FyPay.fyPayCallBack = null;
		OrderBean.getInstance().setOrderInfo(null);
		OrderBean.getInstance().setMac(null);
		FyActivityManager.exitAppaction();
	}

	private String lastUrl() {
		// Idles the main looper first so that work the plugin posted has run before the last
		// loaded URL is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(web).getLastLoadedUrl();
	}

	private static byte[] decrypt(String algorithm, java.security.Key key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance(algorithm);
		cipher.init(Cipher.DECRYPT_MODE, key);
		return cipher.doFinal(data);
	}

	private static String rsaDecrypt(byte[] data) throws Exception {
		// Decrypts with the private half of EncryptUtils.KEY_PAIR, whose public half encrypted the
		// reply.
		return new String(decrypt("RSA/ECB/PKCS1Padding", EncryptUtils.KEY_PAIR.getPrivate(), data), UTF_8);
	}

	private static String md5(String s) throws Exception {
		// BigInteger(1, …) reads the digest as positive and %032x pads it with leading zeros. A
		// digest starting with a zero byte still gives 32 lowercase hex digits.
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
	}

	/**
	 * Depth-first search of v and its descendants for the first Button whose text equals text. It
	 * returns null when there is none, which the keyboard test uses to see the keyboard was
	 * removed.
	 */
	private static Button button(View v, String text) {
		if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
			return (Button) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			Button b = button(((ViewGroup) v).getChildAt(i), text);
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	@Test
	public void orderInfoAndEncryption() throws Exception {
		OrderBean.getInstance().setOrderInfo("A1|100.00");
		// The order string is passed as the single quoted argument of the named JS function.
		plugin.getOrderBaseInfo("show");
		assertEquals("javascript:show('A1|100.00')", lastUrl());

		plugin.encry("/pay/send", "amount=100");
		String prefix = "javascript:payOrder.sendPost('/pay/send','";
		String url = lastUrl();
		assertTrue(url.startsWith(prefix) && url.endsWith("')"));
		byte[] all = Base64.getDecoder().decode(url.substring(prefix.length(), url.length() - 2));
		// encry's reply is Base64 of DES ciphertext followed by a 128-byte block, the RSA
		// encryption of the DES key (1024-bit key, so 128 bytes). The test splits off that block,
		// RSA-decrypts it to get the key text, and uses the key to DES-decrypt the rest back to
		// amount=100.
		byte[] rsaKey = Arrays.copyOfRange(all, all.length - 128, all.length);
		byte[] des = decrypt("DES/ECB/PKCS5Padding", new SecretKeySpec(rsaDecrypt(rsaKey).getBytes(UTF_8), "DES"),
				Arrays.copyOf(all, all.length - 128));
		assertEquals("amount=100", new String(des, UTF_8));

		plugin.getRSA("r", "abc");
		url = lastUrl();
		assertEquals("abc", rsaDecrypt(Base64.getDecoder().decode(url.substring("javascript:r('".length(), url.length() - 2))));
		plugin.getRSA("r", new String(new char[200]).replace('\0', 'a')); // 超过 RSA 一块的长度
		// 200 bytes exceed the 117 bytes that PKCS#1 v1.5 padding allows with a 1024-bit key (128
		// − 11). Encryption fails and the function receives an empty string.
		assertEquals("javascript:r('')", lastUrl());
	}

	@Test
	public void cmtInfoCarriesDeviceAndMd5s() throws Exception {
		// Writes pay.js into the SDK folder so getCmtInfo has a file to hash.
		Files.write(new File(ZipUtil.getRootPath(activity), "pay.js").toPath(), "var a;".getBytes(UTF_8));
		OrderBean.getInstance().setMac("M1");
		plugin.getCmtInfo("sign");
		String url = lastUrl();
		assertTrue(url, url.startsWith("javascript:payOrder.payWithBankCard('{") && url.contains(Build.VERSION.RELEASE));
		// The reply carries the device JSON (checked only for the Android release), then the
		// uppercase MD5 of the lowercase MD5 of pay.js, then the lowercase MD5 of the sign
		// argument followed by mac M1, that is "signM1".
		assertTrue(url, url.endsWith("}','" + md5(md5("var a;")).toUpperCase() + "','" + md5("signM1") + "')"));
		plugin.getCmtInfo("sign"); // 再次调用结果相同
		assertEquals(url, lastUrl());
	}

	@Test
	public void keyboardAndFlowCalls() throws Exception {
		plugin.showKeyBoard("pwd");
		shadowOf(Looper.getMainLooper()).idle();
		// showKeyBoard adds the keyboard to the window's decor view. Pressing 1, 2 and OK removes
		// it and calls back pwd, whose argument RSA-decrypts to 12.
		View decor = activity.getWindow().getDecorView();
		button(decor, "1").performClick();
		button(decor, "2").performClick();
		button(decor, "确定").performClick();
		String url = lastUrl();
		assertEquals("12", rsaDecrypt(Base64.getDecoder().decode(url.substring("javascript:pwd('".length(), url.length() - 2))));
		assertNull(button(decor, "确定"));

		List<String> results = new ArrayList<String>();
		FyPay.fyPayCallBack = (code, desc, b) -> results.add(code);
		// paySuccess reaches FyPay.fyPayCallBack through the activity with code 0000.
		plugin.paySuccess();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("0000"), results);
		plugin.giveUpPay();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("放弃支付？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// exit finishes the activity together with the rest of the tracked payment flow.
		plugin.exit("A1");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
