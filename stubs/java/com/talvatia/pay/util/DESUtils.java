package com.talvatia.pay.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 替身（stand-in）：支付 SDK 的 DES 工具，交给 JDK（javax.crypto）完成。
 * DES/ECB/PKCS5Padding，密钥为 key 的前 8 个字节（UTF-8），结果为 Base64 文本。
 */
public class DESUtils {

	public static String encryptDES(String data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), 0, 8, "DES"));
		return Base64.encode(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
	}
}
