/*
 * Robolectric tests that drive the account screens through their real views against a local
 * AppServer started for each test. Each step types into EditTexts, clicks, then waits for the
 * expected toast or the next started Intent. The login flags on Activity_Main and Activity_Xgmm_wj
 * are static and outlive a test, so tearDown sets both to 0, and loginScreen also clears the
 * "token" preferences. Steps within a test depend on their order, because the server keeps state
 * across them: issued verification codes, registered users and changed passwords.
 */
package com.example.lcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;
import util.GetMD5Str;
import util.HttpUtil;

/** Login, registration, password reset and change, and the settings screen, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	/**
	 * AppServer starts out knowing this account. Once a test resets or changes its password,
	 * logins with P fail for the rest of that test.
	 */
	private static final String M = AppServer.SEEDED_MOBILE, P = AppServer.SEEDED_PASSWORD;
	private AppServer server;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		// These flags are static, so without these resets a logged-in state from one test would
		// carry into the next.
		server.stop();
		Activity_Main.users.setFlag(0);
		Activity_Xgmm_wj.users.setFlag(0);
	}

	private static SharedPreferences prefs() {
		// This is the same "token" file the screens write; mode 0 is MODE_PRIVATE.
		return RuntimeEnvironment.getApplication().getSharedPreferences("token", 0);
	}

	/** Types the texts into the views, clicks, and waits for the toast. */
	private static void submit(Activity a, int button, String toast, Object... idText) {
		// idText alternates view id and text, for example (R.id.inputphone, mobile,
		// R.id.login_psd, pwd); an odd length would throw on idText[k + 1].
		for (int k = 0; k < idText.length; k += 2) {
			((EditText) a.findViewById((Integer) idText[k])).setText((String) idText[k + 1]);
		}
		// Resetting before the click stops the wait from being met by a toast with the same text
		// left over from an earlier submit.
		ShadowToast.reset();
		a.findViewById(button).performClick();
		TestSupport.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static Intent next(Activity a, Class<?> expected) {
		// Pops the next started Intent. If nothing was started this is null, and the getComponent
		// call below throws.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	/** Activity_Main on the account tab while logged out, after its own calls came back. */
	private static Activity_Main loginScreen() {
		// commit() writes synchronously, so the activity built next already reads the cleared
		// file.
		prefs().edit().clear().commit();
		Activity_Main.users.setFlag(0);
		Activity_Main m = Robolectric.buildActivity(Activity_Main.class,
				new Intent(RuntimeEnvironment.getApplication(), Activity_Main.class).putExtra("1", 3)).setup().get();
		// Without settling, the screen's startup requests could finish mid-test and raise toasts
		// that would confuse submit's wait.
		settle();
		return m;
	}

	/** Waits until the screens' own worker threads are done and what they posted is handled. */
	private static void settle() {
		// Threads whose own class lies in com.example.lcb are counted as the screens' workers;
		// plain Thread instances are not counted.
		TestSupport.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getName().startsWith("com.example.lcb.")));
		// A second wait with an always-true condition lets the main thread handle what the
		// finished workers posted.
		TestSupport.waitFor(() -> true);
	}

	private static void login(Activity m, String mobile, String pwd, String toast) {
		submit(m, R.id.dl, toast, R.id.inputphone, mobile, R.id.login_psd, pwd);
	}

	@Test
	public void loginChecksFormatAndServerAndSavesToken() throws Exception {
		Activity_Main m = loginScreen();
		// The number has only ten digits, so the phone-format message is expected.
		login(m, "1380013800", P, "请输入正确的手机号！");
		// Five characters is under the six-character minimum for passwords.
		login(m, M, "abc12", "密码错误！密码只能为字母数字长度为6位到十六位之间！");
		login(m, "13900000009", P, "用户不存在！");
		login(m, M, "abc1234567", "密码不正确！");
		// Port 1 on loopback refuses connections, which produces the network-error toast; the path
		// is restored before the real login.
		HttpUtil.path = "http://127.0.0.1:1";
		login(m, M, P, "网络错误！");
		HttpUtil.path = server.url();
		login(m, M, P, "登录成功！");
		// The token can be stored after the toast appears, so it is awaited instead of read at
		// once.
		TestSupport.waitFor(() -> !prefs().getString("token", "").isEmpty());
		assertFalse(server.requests().toString().contains("loginPwd")); // 密码只在请求体中
		assertEquals(1, Activity_Main.users.getFlag());
		// A successful login restarts Activity_Main.
		next(m, Activity_Main.class);

		// 回复到达前切到首页: 登录页已不在, 不崩溃, token 照样保存
		Activity_Main m2 = loginScreen();
		((EditText) m2.findViewById(R.id.inputphone)).setText(M);
		((EditText) m2.findViewById(R.id.login_psd)).setText(P);
		m2.findViewById(R.id.dl).performClick();
		TestSupport.awaitWorkers(Fragment_Login.class.getName());
		m2.findViewById(R.id.shouye).performClick();
		// Forces the switch to the home tab to happen now, before the queued login reply is
		// handled.
		m2.getSupportFragmentManager().executePendingTransactions();
		TestSupport.waitFor(() -> true);
		assertFalse(prefs().getString("token", "").isEmpty());
		// Once the login tab has been left, no restart of Activity_Main is expected.
		assertNull(shadowOf(m2).getNextStartedActivity());
	}

	@Test
	public void registrationSendsCodeRegistersAndNewUserLogsIn() {
		Activity_Main m = loginScreen();
		m.findViewById(R.id.zc).performClick();
		// Builds the registration screen from the exact Intent the login screen started, so that
		// Intent's extras are kept.
		Activity_Zhuce z = Robolectric.buildActivity(Activity_Zhuce.class, next(m, Activity_Zhuce.class)).setup().get();
		// No field is typed, so the empty-phone check is the one that fires.
		submit(z, R.id.sendyzm, "手机号不能为空！");
		String mobile = "13900000001";
		submit(z, R.id.sendyzm, "验证码发送成功！", R.id.username, mobile);
		// After a successful send the button shows a countdown; only the suffix is checked, so the
		// seconds left do not matter.
		TestSupport.waitFor(() -> ((Button) z.findViewById(R.id.sendyzm)).getText().toString().endsWith("秒后可重新发送"));
		// Reads the code AppServer issued for this mobile under the purpose REGIST.
		String code = server.verifyCode(mobile, "REGIST");
		// Appending a digit gives a code that is still numeric but wrong.
		submit(z, R.id.register, "验证码错误！", R.id.psd, "abc123", R.id.yzm, code + "1");
		// Only yzm is retyped; username and psd keep the values typed in earlier submits.
		submit(z, R.id.register, "注册成功！", R.id.yzm, code);
		assertEquals(3, next(z, Activity_Main.class).getIntExtra("1", 0));
		// Sending the same fields again now gets the already-registered answer.
		submit(z, R.id.register, "用户已注册！");
		// A fresh login screen shows that the new account works with the password chosen here.
		login(loginScreen(), mobile, "abc123", "登录成功！");
	}

	@Test
	public void forgottenPasswordResetsItAndBackArrowFollowsOrigin() {
		Activity_Main m = loginScreen();
		m.findViewById(R.id.wjmm).performClick();
		Activity_Xgmm_wj w = Robolectric.buildActivity(Activity_Xgmm_wj.class, next(m, Activity_Xgmm_wj.class)).setup().get();
		submit(w, R.id.sendyzm, "验证码发送成功！", R.id.xgmm_wj_phone, M);
		// The reset code is stored under RESET_LOGINPWD, a different purpose from REGIST.
		String code = server.verifyCode(M, "RESET_LOGINPWD");
		// The code contains a letter, so the format message is expected rather than a server
		// verdict.
		submit(w, R.id.xgmm_wj_queding, "验证码格式有误！", R.id.xgmm_wj_yzm, "12a4", R.id.xgmm_wj_newpsd, "new12345");
		submit(w, R.id.xgmm_wj_queding, "验证码有误！", R.id.xgmm_wj_yzm, code + "1");
		submit(w, R.id.xgmm_wj_queding, "用户不存在！", R.id.xgmm_wj_phone, "13900000009", R.id.xgmm_wj_yzm, code);
		// With the seeded mobile typed back and the same code, the reset to new12345 goes through.
		submit(w, R.id.xgmm_wj_queding, "重置密码成功！", R.id.xgmm_wj_phone, M);
		assertEquals(3, next(w, Activity_Main.class).getIntExtra("1", 0));
		// The back arrow also leads to the account tab when the screen was reached from login.
		w.findViewById(R.id.back_icon).performClick();
		assertEquals(3, next(w, Activity_Main.class).getIntExtra("1", 0));
		Activity_Main m2 = loginScreen();
		// The old password stops working after the reset.
		login(m2, M, P, "密码不正确！");
		login(m2, M, "new12345", "登录成功！");

		// Second origin: when reached from Activity_Xgmm, the back arrow returns there instead.
		Activity_Xgmm x = Robolectric.buildActivity(Activity_Xgmm.class).setup().get();
		x.findViewById(R.id.forget1).performClick();
		w = Robolectric.buildActivity(Activity_Xgmm_wj.class, next(x, Activity_Xgmm_wj.class)).setup().get();
		w.findViewById(R.id.back_icon).performClick();
		next(w, Activity_Xgmm.class);
	}

	@Test
	public void passwordChangeChecksInputAndToken() {
		// Logs in by storing a server-issued token and setting the flag directly, skipping the
		// login form.
		prefs().edit().putString("token", server.tokenFor(M)).commit();
		Activity_Main.users.setFlag(1);
		Activity_Shezhi s = Robolectric.buildActivity(Activity_Shezhi.class).setup().get();
		// Lets Activity_Shezhi's own startup requests finish before the click.
		settle();
		s.findViewById(R.id.xgmm).performClick();
		Activity_Xgmm x = Robolectric.buildActivity(Activity_Xgmm.class, next(s, Activity_Xgmm.class)).setup().get();
		// The underscore breaks the letters-and-digits rule, so the new password is refused.
		submit(x, R.id.xgmm_queding, "新密码不符合规范，密码为6-16位，建议使用数字，字母组合！",
				R.id.oldpsd, P, R.id.newpsd, "new_1234", R.id.qdpsd, "new_1234");
		// Fields keep their text between submits, so only the changed ones are passed; here the
		// new password and its confirmation differ by one digit.
		submit(x, R.id.xgmm_queding, "密码修改失败！新旧密码不一致！", R.id.newpsd, "new12345", R.id.qdpsd, "new12346");
		// qdpsd matches newpsd again, so the wrong old password is the only thing left to fail.
		submit(x, R.id.xgmm_queding, "原密码不正确！", R.id.oldpsd, "abc000000", R.id.qdpsd, "new12345");
		// After this, the next otherwise valid request fails as not logged in.
		server.expireTokens();
		submit(x, R.id.xgmm_queding, "请重新登录再修改密码！", R.id.oldpsd, P);
		// A fresh token is needed before the final attempt can succeed.
		prefs().edit().putString("token", server.tokenFor(M)).commit();
		submit(x, R.id.xgmm_queding, "修改密码成功！");
		// A successful change also logs the user out.
		assertEquals(0, Activity_Main.users.getFlag());
		next(x, Activity_Main.class);
		// new12345 is now the seeded user's password.
		login(loginScreen(), M, "new12345", "登录成功！");
	}

	@Test
	public void settingsShowIdentityAndLogOut() {
		prefs().edit().putString("token", server.tokenFor(M)).commit();
		Activity_Main.users.setFlag(1);
		Activity_Main m = Robolectric.buildActivity(Activity_Main.class,
				new Intent(RuntimeEnvironment.getApplication(), Activity_Main.class).putExtra("1", 3)).setup().get();
		settle();
		m.findViewById(R.id.shezhi).performClick();
		// System.out is captured while the settings screen loads, so its printed output can be
		// searched for the ID number.
		PrintStream console = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		Activity_Shezhi s = Robolectric.buildActivity(Activity_Shezhi.class, next(m, Activity_Shezhi.class)).setup().get();
		TestSupport.waitFor(() -> "张三".equals(((TextView) s.findViewById(R.id.xm)).getText().toString()));
		// The console is restored before the asserts, so failure output still reaches it.
		System.setOut(console);
		assertFalse(log.toString().contains("110101199001011234")); // 身份证号不进日志
		assertEquals("110101199001011234", ((TextView) s.findViewById(R.id.id_card)).getText().toString());
		assertEquals(M, ((TextView) s.findViewById(R.id.phonenumber)).getText().toString());
		s.findViewById(R.id.shezhi_tuichu).performClick();
		// The default "x" makes a missing key fail the wait; only an explicitly stored empty
		// string passes.
		TestSupport.waitFor(() -> prefs().getString("token", "x").isEmpty());
		assertEquals(0, Activity_Main.users.getFlag());
		assertEquals(3, next(s, Activity_Main.class).getIntExtra("1", 0));

		String u = "13900000002";
		// Registers a second user by calling HttpUtil directly, without going through the
		// registration screen.
		HttpUtil.save_yzm(u, "REGIST", s);
		HttpUtil.save_register(u, new GetMD5Str().MD5("abc123"), "", server.verifyCode(u, "REGIST"), s);
		prefs().edit().putString("token", server.tokenFor(u)).commit();
		Activity_Shezhi s2 = Robolectric.buildActivity(Activity_Shezhi.class).setup().get();
		// The wait is on weirenzheng's visibility because it changes only once the profile reply
		// for this new user has been handled.
		TestSupport.waitFor(() -> s2.findViewById(R.id.weirenzheng).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, s2.findViewById(R.id.shezhi_renzheng).getVisibility());
		assertEquals(u, ((TextView) s2.findViewById(R.id.user_mobile)).getText().toString());
		// Expired tokens together with flag 1 make the settings screen itself clear the token and
		// return to the account tab.
		server.expireTokens();
		Activity_Main.users.setFlag(1);
		Activity_Shezhi s3 = Robolectric.buildActivity(Activity_Shezhi.class).setup().get();
		TestSupport.waitFor(() -> prefs().getString("token", "x").isEmpty());
		assertEquals(0, Activity_Main.users.getFlag());
		assertEquals(3, next(s3, Activity_Main.class).getIntExtra("1", 0));
	}
}
