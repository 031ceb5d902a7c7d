package com.android.wjh.activity.sdm;

import android.icu.text.Transliterator;

/**
 * Chinese characters to pinyin without tone marks, through the platform's ICU transliterator
 * (android.icu, API 29+). Characters that are not Han are kept as they are. For "北京" the full
 * spelling is "beijing" and the head characters are "bj".
 */
public class CnToSpell {

	private static Transliterator transliterator;

	private static synchronized Transliterator getTransliterator() {
		if (transliterator == null) {
			transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
		}
		return transliterator;
	}

	/**
	 * Full pinyin, syllables run together: "重庆" gives "chongqing".
	 */
	public static String getPingYin(String src) {
		return convert(src, false);
	}

	/**
	 * First letter of each character's pinyin: "乌鲁木齐" gives "wlmq".
	 */
	public static String getPinYinHeadChar(String src) {
		return convert(src, true);
	}

	/**
	 * Runs of Han characters are transliterated as a whole, so that a character read in more than
	 * one way gets the reading its neighbours call for; the result holds one syllable per
	 * character, separated by spaces.
	 */
	private static String convert(String src, boolean headOnly) {
		StringBuilder result = new StringBuilder();
		int i = 0;
		while (i < src.length()) {
			int start = i;
			while (i < src.length() && isHan(src.charAt(i))) {
				i++;
			}
			if (i > start) {
				String syllables = getTransliterator().transliterate(src.substring(start, i));
				for (String syllable : syllables.trim().split("\\s+")) {
					if (syllable.length() == 0) {
						continue;
					}
					result.append(headOnly ? syllable.substring(0, 1) : syllable);
				}
			} else {
				result.append(src.charAt(i));
				i++;
			}
		}
		return result.toString();
	}

	private static boolean isHan(char c) {
		return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
	}
}
