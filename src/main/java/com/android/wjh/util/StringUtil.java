package com.android.wjh.util;

/**
 * String checks used before input is sent.
 */
public class StringUtil {

	/**
	 * True for null, "" and strings made only of white space.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
