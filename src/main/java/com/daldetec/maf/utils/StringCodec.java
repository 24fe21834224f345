/*
 * AES/CBC/PKCS5Padding string encryption with a fixed IV. encrypt and decrypt use a built-in
 * 16-character key, while the WithKey variants take the key as an argument. Ciphertext is turned
 * into text by Base64Encoder and read back with Android's Base64. A null or wrongly sized key
 * yields null rather than an exception.
 */
package com.daldetec.maf.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StringCodec {

	/**
	 * Both directions use this IV, so decryption works only with the same IV and key that were
	 * used to encrypt.
	 */
	private static final byte[] iv = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0 };

	public static String encrypt(String str) throws Exception {
		return encryptWithKey("YOUR_AES_KEY_16B", str);
	}
	public static String encryptWithKey(String key, String str) throws Exception {
		String result = null;
		if (key == null) {
			System.out.print("Key为空null");
			return null;
		}
		// The check counts characters, but the key bytes come from getBytes() in the platform
		// charset. A 16-character key therefore becomes a 16-byte AES-128 key only if each
		// character encodes to one byte.
		if (key.length() != 16) {
			System.out.print("Key长度不是16位");
			return null;
		}
		byte[] raw = key.getBytes();
		IvParameterSpec newIv = new IvParameterSpec(iv);
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");// "算法/模式/补码方式"
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, newIv);
		// Unlike decryptWithKey, cipher failures and a null str are thrown to the caller here.
		byte[] cipherText = cipher.doFinal(str.getBytes("UTF-8"));

		result = Base64Encoder.encode(cipherText);

		return result;
	}

	public static String decrypt(String str) throws Exception {
		return decryptWithKey("YOUR_AES_KEY_16B", str);
	}
	public static String decryptWithKey(String key, String str) throws Exception {
		String result = null;
		byte[] raw;
		byte[] encrypted1;
		try {

			if (key == null) {
				System.out.print("Key为空null");
				return null;
			}
			if (key.length() != 16) {
				System.out.print("Key长度不是16位");
				return null;
			}

			raw = key.getBytes();
			IvParameterSpec newIv = new IvParameterSpec(iv);
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");// "算法/模式/补码方式"
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, newIv);
			encrypted1 = Base64.decode(str,  Base64.NO_WRAP);// 先用base64解密
			try {
				// A wrong key, altered ciphertext or bad padding fails here and gives null. Base64
				// errors are caught by the outer catch, which likewise prints them and returns
				// null.
				byte[] original = cipher.doFinal(encrypted1);
				result = new String(original, "UTF-8");
			} catch (Exception e) {
				System.out.println(e.toString());
				return null;
			}
		} catch (Exception ex) {
			System.out.println(ex.toString());
			return null;
		}

		return result;
	}

}
