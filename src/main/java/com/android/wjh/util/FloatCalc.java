package com.android.wjh.util;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic for amounts, so that for example 19.99 * 100 gives 1999.0 and not
 * 1998.9999999999998.
 */
public class FloatCalc {

	public static double mul(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.multiply(b2).doubleValue();
	}
}
