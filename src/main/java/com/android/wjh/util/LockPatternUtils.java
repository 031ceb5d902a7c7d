package com.android.wjh.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * Turns LockPatternView patterns into strings and keeps the last one set.
 */
public class LockPatternUtils {

	private static final String PREFS_NAME = "lock_pattern";
	private static final String KEY_PATTERN = "lock_pattern";

	private final Context context;

	public LockPatternUtils(Context context) {
		this.context = context;
	}

	/**
	 * One digit per dot, in drawing order, numbering the dots 1 to 9 row by row: the top row
	 * drawn left to right and then the centre gives "1235".
	 */
	public String patternToString(List<LockPatternView.Cell> pattern) {
		StringBuilder sb = new StringBuilder(pattern.size());
		for (LockPatternView.Cell cell : pattern) {
			sb.append(cell.row * 3 + cell.column + 1);
		}
		return sb.toString();
	}

	/**
	 * Stores pattern (as patternToString gives it) as the lock pattern.
	 */
	public void saveLockPattern(List<LockPatternView.Cell> pattern) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		sp.edit().putString(KEY_PATTERN, patternToString(pattern)).commit();
	}
}
