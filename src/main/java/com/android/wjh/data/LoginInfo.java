/*
 * Holds five strings about a logged-in session, with a plain getter and setter for each and no
 * checks or derived state.
 */
package com.android.wjh.data;

public class LoginInfo {
    /**
     * Every field stays null until its setter runs. The setters accept null or empty strings, so
     * callers must check the values they read back.
     */
    private String flag;
    private String loginUserId;
    private String memberTypeCode;
    private String sessionCode;
    private String transKey;

    public String getMemberTypeCode() {
        return memberTypeCode;
    }

    public void setMemberTypeCode(String memberTypeCode) {
        this.memberTypeCode = memberTypeCode;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getSessionCode() {
        return sessionCode;
    }

    public void setSessionCode(String sessionCode) {
        this.sessionCode = sessionCode;
    }

    public String getTransKey() {
        return transKey;
    }

    public void setTransKey(String transKey) {
        this.transKey = transKey;
    }
}
