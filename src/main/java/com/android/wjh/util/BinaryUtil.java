package com.android.wjh.util;

/**
 * Byte helpers for the wire frame and the password/key codes: hex text to bytes and back, and a
 * 4-byte length to an int.
 */
public class BinaryUtil {
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/**
	 * Reads the first 4 bytes as an int, low byte first when littleEndian is true, high byte first
	 * otherwise.
	 */
	public static int getByteToInt(byte[] b, boolean littleEndian) {
		int v = 0;
		for (int i = 0; i < 4; i++) {
			int x = b[littleEndian ? 3 - i : i] & 0xFF;
			v = (v << 8) | x;
		}
		return v;
	}

	/** Upper-case hex text, two digits a byte. */
	public static String byteArrayToHexString(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (byte x : b) {
			sb.append(HEX[(x >> 4) & 0xF]).append(HEX[x & 0xF]);
		}
		return sb.toString();
	}

	public static String bytesToHexString(byte[] b) {
		return byteArrayToHexString(b);
	}

	/**
	 * Two characters a byte; a character that is not a hex digit counts as its low four bits, and
	 * an odd last character is the high half of a last byte. Any text thus gives the same bytes
	 * every time.
	 */
	public static byte[] hexStringToByteArray(String s) {
		byte[] b = new byte[(s.length() + 1) / 2];
		for (int i = 0; i < b.length; i++) {
			int hi = nibble(s.charAt(2 * i));
			int lo = 2 * i + 1 < s.length() ? nibble(s.charAt(2 * i + 1)) : 0;
			b[i] = (byte) ((hi << 4) | lo);
		}
		return b;
	}

	private static int nibble(char c) {
		int d = Character.digit(c, 16);
		return d >= 0 ? d : (c & 0xF);
	}

	/** Pads s on the left with '0' to length characters. */
	public static String getFillString(String s, int length) {
		StringBuilder sb = new StringBuilder();
		for (int i = s.length(); i < length; i++) {
			sb.append('0');
		}
		return sb.append(s).toString();
	}
}
