/*
 * Pairs one setting code with its string value for UserSettings.
 */
package com.android.wjh.data;

/**
 * 用户设置
 */
public class UserSettingsItem {

    private String para_code;
    private String param_value;

    public UserSettingsItem(String code, String val) {
        para_code = code;
        param_value = val;
    }

    public String getParam_code() {
        return para_code;
    }

    /**
     * UserSettings keys its map by the code read when the item is stored, so changing the code
     * afterwards leaves the item under its old key.
     */
    public void setParam_code(String paramCode) {
        this.para_code = paramCode;
    }

    public String getParam_value() {
        return param_value;
    }

    public void setParam_value(String paramValue) {
        this.param_value = paramValue;
    }
}
