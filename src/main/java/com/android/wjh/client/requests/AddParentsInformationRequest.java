/*
 * Collects the parent's account details, contact and identity data, the student id and a
 * validation code through setters, then toJson writes them after the Request header values into
 * the 13028 body. getMatchResponse builds an AddParentsInformationResponse from the reply text.
 * The setters only store their values, so the caller decides every field before toJson runs.
 */
package com.android.wjh.client.requests;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.responses.AddParentsInformationResponse;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

/**
 * Links a parent to the logged-in student (13028), creating the parent account when it is new.
 * loginPwd and transPwd arrive already encrypted. The reply is parsed into an
 * AddParentsInformationResponse.
 */
public class AddParentsInformationRequest extends Request {

    private String loginPwd;
    private String loginUser;
    private String macCode;
    private String phone;
    private String realName;
    private String sessionCode;
    /**
     * studentId is the only int field; if it is never set it goes out as 0, the Java default for
     * an int field, and not as a missing key.
     */
    private int studentId;
    private String idCode;
    private String validationCode;
    private String transPwd;

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public void setLoginUser(String loginUser) {
        this.loginUser = loginUser;
    }

    public void setMacCode(String macCode) {
        this.macCode = macCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSessionCode(String sessionCode) {
        this.sessionCode = sessionCode;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    /**
     * The validation code is stored as typed, and its form is not checked here.
     */
    public void setValidationCode(String validationCode) {
        this.validationCode = validationCode;
    }

    public void setTransPwd(String transPwd) {
        this.transPwd = transPwd;
    }

    @Override
    public Response getMatchResponse(String response) throws JSONException {
        return new AddParentsInformationResponse(response);
    }

    /**
     * Writes the three header values, then all ten fields under keys named after the fields, with
     * sessionCode first; both passwords go out exactly as they were set.
     */
    @Override
    public String toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("messageCode", getMessageCode());
        jsonObject.put("requestEnd", getRequestEnd());
        jsonObject.put("errorCode", getErrorCode());
        jsonObject.put("sessionCode", sessionCode);
        jsonObject.put("loginUser", loginUser);
        jsonObject.put("loginPwd", loginPwd);
        jsonObject.put("macCode", macCode);
        jsonObject.put("phone", phone);
        jsonObject.put("realName", realName);
        jsonObject.put("studentId", studentId);
        jsonObject.put("idCode", idCode);
        jsonObject.put("validationCode", validationCode);
        jsonObject.put("transPwd", transPwd);
        return jsonObject.toString();
    }
}
