package com.android.wjh.data;

/**
 * One message of the message list (13022/13023).
 */
public class XiaoXi {
    private int id;
    private String userId;
    private String msgCode;
    private String msgData;//内容
    private String msgDevice;
    private String msgGroup;
    private String msgTitle;
    private String msgType;
    private String startDate;
    private String endDate;
    private String push;
    private String readFlg;
    private String readDate;
    private String releaseName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public String getMsgData() {
        return msgData;
    }

    public void setMsgData(String msgData) {
        this.msgData = msgData;
    }

    public void setMsgDevice(String msgDevice) {
        this.msgDevice = msgDevice;
    }

    public void setMsgGroup(String msgGroup) {
        this.msgGroup = msgGroup;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setPush(String push) {
        this.push = push;
    }

    public void setReadFlg(String readFlg) {
        this.readFlg = readFlg;
    }

    public void setReadDate(String readDate) {
        this.readDate = readDate;
    }

    public String getReleaseName() {
        return releaseName;
    }

    public void setReleaseName(String releaseName) {
        this.releaseName = releaseName;
    }
}
