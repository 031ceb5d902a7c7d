package com.android.wjh.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Builds one text out of several pieces, each in its own colour.
 */
public class SpannableTextUtil {

	/**
	 * Joins texts in order; texts[i] is drawn in colors[i] (a colour value, not a resource id).
	 */
	public static SpannableStringBuilder getColorfulText(String[] texts, int[] colors) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		for (int i = 0; i < texts.length; i++) {
			int start = builder.length();
			builder.append(texts[i]);
			builder.setSpan(new ForegroundColorSpan(colors[i]), start, builder.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}
}
