package com.android.wjh.context;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps values that one screen saves and others read (userName, MemberTypeCode,
 * BasicAccountAbleAmount, BasicAccountBalance, FundAccountAmount) in the SharedPreferences file
 * FILE_NAME, one key per value. A value never saved reads as null (strings) or 0 (numbers).
 */
public class SharePreferenceUtil {

    private static final String FILE_NAME = "share_data";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void save(String key, String value, Context context) {
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static String getStringValue(String key, Context context) {
        return getPreferences(context).getString(key, null);
    }

    public static void saveLong(String key, long value, Context context) {
        getPreferences(context).edit().putLong(key, value).commit();
    }

    public static long getLongValue(String key, Context context) {
        return getPreferences(context).getLong(key, 0L);
    }

    public static void saveInt(String key, int value, Context context) {
        getPreferences(context).edit().putInt(key, value).commit();
    }

    public static int getIntValue(String key, Context context) {
        return getPreferences(context).getInt(key, 0);
    }
}
