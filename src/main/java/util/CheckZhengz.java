/*
 * Regex input checks: checkphone picks one of three precompiled patterns by mode and reports
 * whether the whole string matches.
 */
package util;

import java.util.regex.Pattern;

/**
 * 正则校验：登录、注册和修改密码界面用来检查输入。
 */
public class CheckZhengz {

	// mode 1：大陆手机号，1开头共11位数字
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
	// mode 4：密码，字母或数字，6到16位
	private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");
	// mode 5：验证码，只能是数字
	private static final Pattern YZM = Pattern.compile("^\\d+$");

	/** 按mode校验字符串s，符合返回true；未知的mode返回false */
	public boolean checkphone(String s, int mode) {
		switch (mode) {
		case 1:
			// matches() tests the whole string, so padding fails; a null s throws
			// NullPointerException.
			return PHONE.matcher(s).matches();
		case 4:
			return PASSWORD.matcher(s).matches();
		case 5:
			return YZM.matcher(s).matches();
		default:
			return false;
		}
	}
}
