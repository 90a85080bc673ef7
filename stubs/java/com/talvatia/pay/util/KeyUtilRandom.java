package com.talvatia.pay.util;

import java.security.SecureRandom;

/**
 * 替身（stand-in）：支付 SDK 的随机密钥工具。
 */
public class KeyUtilRandom {

	public enum TYPE {
		/** 大写字母、数字和符号 */
		LETTER_CAPITAL_NUMBER_SIGN("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789!@#$%^&*");

		private final String chars;

		TYPE(String chars) {
			this.chars = chars;
		}
	}

	private static final SecureRandom random = new SecureRandom();

	/** length 个从 type 的字符中随机取的字符 */
	public static String getRandom(int length, TYPE type) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(type.chars.charAt(random.nextInt(type.chars.length())));
		}
		return sb.toString();
	}
}
