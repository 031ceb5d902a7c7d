package com.android.wjh.util;

/**
 * Shared values for the payment screens.
 */
public class Constants {

	/** DES key (hex) that the trade password is encrypted with. */
	private static final String TRANS_PWD_DES_KEY = "E32D5C234E1A5A3D";

	/**
	 * Encrypts an MD5 digest given in hex (MD5Util.MD5EncodeToHex(loginUser + password)) with DES
	 * under TRANS_PWD_DES_KEY and returns the result in hex, as the trade password is sent.
	 */
	public static String getDesPassword(String md5Hex) {
		return BinaryUtil.byteArrayToHexString(DESUtil.DESEncrypt(
				BinaryUtil.hexStringToByteArray(md5Hex),
				BinaryUtil.hexStringToByteArray(TRANS_PWD_DES_KEY)));
	}
}
