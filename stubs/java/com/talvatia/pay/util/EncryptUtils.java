package com.talvatia.pay.util;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;

/**
 * 替身（stand-in）：支付 SDK 的加密工具，交给 JDK（java.security、javax.crypto）完成。
 * RSA 用替身运行时自己生成的密钥对（KEY_PAIR），不含任何真实的服务端公钥。
 */
public class EncryptUtils {

	/** 替身自己的 RSA 密钥对（1024 位），测试可用其私钥解密 */
	public static final KeyPair KEY_PAIR = newKeyPair();

	private static KeyPair newKeyPair() {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			return generator.generateKeyPair();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** RSA/ECB/PKCS1Padding 加密（UTF-8），结果为 Base64 文本；过长的内容抛出异常 */
	public static String rsaEncrypt(String data) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, KEY_PAIR.getPublic());
		return Base64.encode(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
	}

	/** MD5（UTF-8），32 位大写十六进制 */
	public static String md5Encrypt(String data) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
