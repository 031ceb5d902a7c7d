/*
 * Keeps user settings in a map from setting code to UserSettingsItem, keyed by the code constants
 * declared here. init must run first: setParam and setParams use the map without a null check,
 * while getParamValue returns null before init.
 */
package com.android.wjh.data;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户设置
 */
public class UserSettings {

    /**
     * 上次用户编号
     */
    public static final String SETTING_LAST_USER = "last_user";

    /**
     * 是否首次登陆应用
     */
    public static final String SETTING_FIRST_STARTUP = "first_startup";

    /**
     * 保存手势密码开关状态
     */
    public static final String SETTING_GESTURE_SWITCH = "gesture_switch";

    /**
     * 上次用户登录密码(被SETTING_GESTURE_PSW使用密钥加密)
     */
    public static final String SETTING_LAST_USER_PSW_ENCRYPTED = "last_user_psw_encrypted";

    /**
     * 使用手势密码被用户登录密码加密
     */
    public static final String SETTING_GESTURE_PSW = "gesture_psw";

    /**
     * Null until init, and init also clears all settings by replacing the map.
     */
    private Map<String, UserSettingsItem> settings;

    public void setParam(String paramCode, String paramValue) {
        // 新增
        if (settings.get(paramCode) == null) {
            settings.put(paramCode, new UserSettingsItem(paramCode, paramValue));
        } else { // 修改
            // Updates the stored object instead of replacing it, so anyone else holding that same
            // item sees the new value.
            UserSettingsItem item = settings.get(paramCode);
            item.setParam_value(paramValue);
        }
    }

    public void setParams(List<UserSettingsItem> items) {
        // For repeated codes, the later item wins, and these items replace any entries already
        // stored under their codes.
        for (UserSettingsItem item : items) {
            String paramCode = item.getParam_code();
            settings.put(paramCode, item);
        }
    }

    public String getParamValue(String paramCode) {
        String result = null;

        // Returns null both for an unknown code and for a code whose stored value is null.
        if (settings != null && settings.containsKey(paramCode)) {
            result = settings.get(paramCode).getParam_value();
        }

        return result;
    }

    public void init() {
        settings = new HashMap<String, UserSettingsItem>();
    }
}
