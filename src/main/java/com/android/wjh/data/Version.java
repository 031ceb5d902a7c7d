/*
 * Plain holder for update information: version number, issue time, download location, an update
 * flag and release notes.
 */
package com.android.wjh.data;

/**
 * 更新版本信息
 */
public class Version {
    /**
     * 当前版本号
     */
    private int currVersion;
    /**
     * 发行时间
     */
    private String issuTime;
    /**
     * 下载地址
     */
    private String appUrl;

    /**
     *是否更新
     */
    private boolean isUpdate;

    /***
     * 发行说明
     */
    private String remark;


    /**
     * currVersion is an int that reads as 0 when unset. issuTime is kept as a raw string with no
     * format check.
     */
    public int getCurrVersion() {
        return currVersion;
    }

    public void setCurrVersion(int currVersion) {
        this.currVersion = currVersion;
    }

    public String getIssuTime() {
        return issuTime;
    }

    public void setIssuTime(String issuTime) {
        this.issuTime = issuTime;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    /**
     * The boolean accessors follow the isX/setX pattern for the isUpdate field, which starts
     * false, so an unset flag reads as no update.
     */
    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }



}
