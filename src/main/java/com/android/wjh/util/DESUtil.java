package com.android.wjh.util;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES/ECB/PKCS5Padding. The key is the first 8 bytes of the given key bytes, padded with zeros
 * when shorter.
 */
public class DESUtil {

	public static byte[] DESEncrypt(byte[] data, byte[] key) {
		return run(Cipher.ENCRYPT_MODE, data, key);
	}

	/** Encrypts the UTF-8 bytes of the text. */
	public static byte[] DESEncrypt(String data, byte[] key) {
		return run(Cipher.ENCRYPT_MODE, data.getBytes(Charset.forName("UTF-8")), key);
	}

	public static byte[] DESDecrypt(byte[] data, byte[] key) {
		return run(Cipher.DECRYPT_MODE, data, key);
	}

	private static byte[] run(int mode, byte[] data, byte[] key) {
		byte[] k = new byte[8];
		System.arraycopy(key, 0, k, 0, Math.min(8, key.length));
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(k, "DES"));
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new IllegalStateException("DES failed", e);
		}
	}
}
