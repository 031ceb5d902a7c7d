/*
 * Payment confirmation request holding macCode, transNo, transPwd, userMember and sessionCode,
 * serialized by Gson and answered by ZhifuQuerenResponse. The five fields are independent
 * getter/setter pairs, and nothing checks them before toJson.
 */
package com.android.wjh.client.requests;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.responses.ZhifuQuerenResponse;
import com.android.wjh.json.JSONException;
import com.google.gson.Gson;

public class ZhifuQuerenRequest extends Request {

    private String macCode;
    private String transNo;
    private String transPwd;
    private String userMember;
    private  String sessionCode;


    @Override
    public Response getMatchResponse(String response) throws JSONException {
        return new ZhifuQuerenResponse(response);
    }

    @Override
    public String toJson() throws JSONException {
        // Each non-null field, transPwd included, is written under its Java field name, along with
        // any fields Request declares. Renaming a field here renames its JSON key.
        Gson gson=new Gson();
        return gson.toJson(this);
    }

    public String getMacCode() {
        return macCode;
    }

    public void setMacCode(String macCode) {
        this.macCode = macCode;
    }

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public String getTransPwd() {
        return transPwd;
    }

    public void setTransPwd(String transPwd) {
        this.transPwd = transPwd;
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



}
