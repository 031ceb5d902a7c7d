package com.android.wjh.util;

import java.util.regex.Pattern;

/**
 * Number checks for phone, ID card and QQ input.
 */
public class UtilPhone {

	/** Mainland mobile number: 11 digits, "1" then 3-9, then nine digits. */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * Resident ID number: 6-digit area code, birth date (yyyyMMdd, 18xx to 20xx), 3-digit
	 * sequence and a check character (digit or X).
	 */
	private static final Pattern ID_CARD = Pattern.compile(
			"^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]$");

	/** Weights of the first 17 digits in the ID check sum (GB 11643). */
	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

	/** Check character for each remainder of the weighted sum modulo 11. */
	private static final String ID_CHECKS = "10X98765432";

	/** QQ number: 5 to 11 digits, not starting with 0. */
	private static final Pattern QQ = Pattern.compile("^[1-9]\\d{4,10}$");

	/**
	 * True when phone is a mobile number (see MOBILE).
	 */
	public static boolean getRe(String phone) {
		return MOBILE.matcher(phone).matches();
	}

	/**
	 * True when mobiles is a mobile number (see MOBILE).
	 */
	public static boolean isMobileNum(String mobiles) {
		return MOBILE.matcher(mobiles).matches();
	}

	/**
	 * True when qq is a QQ number (see QQ).
	 */
	public static boolean isQQNum(String qq) {
		return QQ.matcher(qq).matches();
	}

	/**
	 * True when idCard is an 18-character resident ID number (see ID_CARD) whose last character
	 * matches the check sum of the first 17 digits.
	 */
	public static boolean isIdCard(String idCard) {
		if (!ID_CARD.matcher(idCard).matches()) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		return Character.toUpperCase(idCard.charAt(17)) == ID_CHECKS.charAt(sum % 11);
	}
}
