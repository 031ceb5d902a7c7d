/*
 * Paged list query for a given login user and session, filtered by payment number, student name
 * and a flag. Setters fill package-private fields. toJson copies each one into a JSONObject after
 * the base messageCode, requestEnd and errorCode, and the reply is parsed as
 * StudengtJiaoFeiLieBiaoResponse.
 */
package com.android.wjh.client.requests;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.responses.StudengtJiaoFeiLieBiaoResponse;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class StudengtJiaofeiLieBiaoRequest  extends Request {

    String loginUser;
    String sessionCode;
    String paymentNo;
    String studentName;
    /**
     * flag is passed through as an opaque string; nothing here checks its value.
     */
    String flag;
    /**
     * The row window is plain int and defaults to 0. With nothing set, the request sends
     * rowStartNum 0 and rowCount 0.
     */
    int rowStartNum;
    int rowCount;


    public String getLoginUser() {
        return loginUser;
    }

    public void setLoginUser(String loginUser) {
        this.loginUser = loginUser;
    }

    public String getSessionCode() {
        return sessionCode;
    }

    public void setSessionCode(String sessionCode) {
        this.sessionCode = sessionCode;
    }

    public String getPaymentNo() {
        return paymentNo;
    }

    public void setPaymentNo(String paymentNo) {
        this.paymentNo = paymentNo;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getRowStartNum() {
        return rowStartNum;
    }

    public void setRowStartNum(int rowStartNum) {
        this.rowStartNum = rowStartNum;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    @Override
    public Response getMatchResponse(String response) throws JSONException {
        return new StudengtJiaoFeiLieBiaoResponse(response);
    }

    @Override
    public String toJson() throws JSONException {
        // Ten keys in all: three from Request and the seven fields declared here. Any String left
        // null is still passed to put, and how this JSONObject handles null decides whether the
        // key appears.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("messageCode", getMessageCode());
        jsonObject.put("requestEnd", getRequestEnd());
        jsonObject.put("errorCode", getErrorCode());
        jsonObject.put("sessionCode", sessionCode);
        jsonObject.put("paymentNo", paymentNo);
        jsonObject.put("studentName", studentName);
        jsonObject.put("flag", flag);
        jsonObject.put("rowStartNum",rowStartNum);
        jsonObject.put("rowCount",rowCount);
        jsonObject.put("loginUser",loginUser);
        return jsonObject.toString();
    }
}
