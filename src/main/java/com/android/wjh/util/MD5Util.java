package com.android.wjh.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of the UTF-8 bytes of a text, as 16 bytes or as upper-case hex.
 */
public class MD5Util {

	public static byte[] MD5Encode(String s) {
		try {
			return MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("UTF-8")));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String MD5EncodeToHex(String s) {
		return BinaryUtil.byteArrayToHexString(MD5Encode(s));
	}
}
