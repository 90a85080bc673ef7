/*
 * Pins the cases of CheckZhengz.checkphone in three modes, plus GetMD5Str. In mode 1, only an
 * 11-digit number starting with 1 passes. In mode 4, 6 to 16 letters and digits pass, while
 * shorter or longer text, an underscore, a space or Chinese characters fail. In mode 5, digits
 * pass, while a letter or empty text fails. GetMD5Str gives lowercase hex.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The input rules of the login, registration and password screens, and the hash they send. */
@RunWith(RobolectricTestRunner.class)
public class CheckZhengzTest {

	@Test
	public void rulesKeepTheirLimitsAndPasswordsGoAsLowerHexMd5() {
		CheckZhengz cz = new CheckZhengz();
		assertTrue(cz.checkphone("13800138000", 1));
		for (String bad : new String[] { "23800138000", "1380013800", "138001380001", "1380013800a", "" }) {
			assertFalse(bad, cz.checkphone(bad, 1));
		}
		assertTrue(cz.checkphone("Abc123", 4));
		assertTrue(cz.checkphone("abcdefgh12345678", 4));
		for (String bad : new String[] { "abc12", "abcdefgh123456789", "abc_123", "abc 123", "密码abc123" }) {
			assertFalse(bad, cz.checkphone(bad, 4));
		}
		assertTrue(cz.checkphone("064512", 5));
		assertFalse(cz.checkphone("12a4", 5));
		assertFalse(cz.checkphone("", 5));
		assertEquals("e99a18c428cb38d5f260853678922e03", new GetMD5Str().MD5("abc123"));
	}
}
