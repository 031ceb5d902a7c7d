/*
 * Static fields shared process-wide; GhActivity reads Username for the order's login user and for
 * building the payment password.
 */
package com.android.wjh.activity.ghkd;

public class HC {
	
	public static String Username;
	public static String password;
	public static String TransNo;
	public static String recode;

}
