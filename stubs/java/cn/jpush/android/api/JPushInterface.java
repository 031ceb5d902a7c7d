/*
 * Stand-in for cn.jpush.android.api.JPushInterface, the push service SDK, which is not served.
 * This is a plain stand-in: no push service runs, so both calls do nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}
}
