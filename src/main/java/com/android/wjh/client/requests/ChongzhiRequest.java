/*
 * Request carrying a member, a session code and bank card details: card number, bank code, holder
 * name, holder ID and reserved phone. The reply is parsed as ChongZhiRezhengResponse. All seven
 * fields are plain getter/setter pairs that Gson writes out in toJson, so each should be set
 * before sending.
 */
package com.android.wjh.client.requests;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.responses.ChongZhiRezhengResponse;
import com.android.wjh.json.JSONException;
import com.google.gson.Gson;

public class ChongzhiRequest extends Request {

    private String userMember;
    private String sessionCode;
    private String accountNo;   // 银行卡号
    private String bankID;      // 银行代码
    private String accountName; // 持卡人姓名
    private String accountIdCode; // 持卡人身份证
    private String accountTel;   // 银行预留手机号

    @Override
    public Response getMatchResponse(String response) throws JSONException {
        return new ChongZhiRezhengResponse(response);
    }

    @Override
    public String toJson() throws JSONException {
        // Gson writes every non-static, non-transient field of this class and of Request under its
        // Java name, and leaves out fields whose value is null. Adding a field here therefore adds
        // it to the payload, and renaming one renames its key.
        Gson gson=new Gson();

        return  gson.toJson(this);
    }

    public String getUserMember() {
        return userMember;
    }

    public void setUserMember(String userMember) {
        this.userMember = userMember;
    }

    public String getSessionCode() {
        return sessionCode;
    }

    public void setSessionCode(String sessionCode) {
        this.sessionCode = sessionCode;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getBankID() {
        return bankID;
    }

    public void setBankID(String bankID) {
        this.bankID = bankID;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountIdCode() {
        return accountIdCode;
    }

    public void setAccountIdCode(String accountIdCode) {
        this.accountIdCode = accountIdCode;
    }

    public String getAccountTel() {
        return accountTel;
    }

    public void setAccountTel(String accountTel) {
        this.accountTel = accountTel;
    }
}
