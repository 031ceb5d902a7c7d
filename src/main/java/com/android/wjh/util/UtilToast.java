package com.android.wjh.util;

import android.content.Context;
import android.widget.Toast;

import com.android.wjh.context.AppContext;

/**
 * Shows a message as an android.widget.Toast. Without a duration the toast is short; with one,
 * the value is passed to Toast as given (Toast.LENGTH_SHORT / Toast.LENGTH_LONG, or 0 / 1).
 * Without a Context the application's is used.
 */
public class UtilToast {

	public static void show(Context context, String text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	public static void show(String text, int duration) {
		show(AppContext.Context, text, duration);
	}

	public static void show(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
