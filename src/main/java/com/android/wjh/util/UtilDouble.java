package com.android.wjh.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Amounts travel in fen (1/100 yuan). These turn them into yuan text with two decimals, for
 * example 123456 into "1234.56" (intToDouble) or "1,234.56" (intToFormat).
 */
public class UtilDouble {

	/**
	 * Fen to yuan with two decimals and no grouping: 1500 gives "15.00", -5 gives "-0.05".
	 */
	public static String intToDouble(long fen) {
		return BigDecimal.valueOf(fen, 2).toPlainString();
	}

	/**
	 * Fen to yuan with two decimals and thousands separators: 123456789 gives "1,234,567.89".
	 */
	public static String intToFormat(long fen) {
		DecimalFormat format = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(Locale.CHINA));
		return format.format(BigDecimal.valueOf(fen, 2));
	}

	/**
	 * Fen given as a double (such as yuan * 100) to yuan with two decimals, rounded half up:
	 * 1234.5 gives "12.35".
	 */
	public static String intToDou(double fen) {
		return new BigDecimal(Double.toString(fen)).movePointLeft(2)
				.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
