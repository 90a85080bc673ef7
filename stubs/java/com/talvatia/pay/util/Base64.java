package com.talvatia.pay.util;

/**
 * 替身（stand-in）：支付 SDK 的 Base64 工具，交给 JDK 的 java.util.Base64 完成。
 */
public class Base64 {

	public static byte[] decode(String data) {
		return java.util.Base64.getDecoder().decode(data);
	}

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
