/*
 * Paged payment query for a user, a payment number and a student id. Setters fill package-private
 * fields. toJson puts them into a JSONObject after the base requestEnd, messageCode and errorCode,
 * and getMatchResponse parses the reply as JiaoFeiRespond.
 */
package com.android.wjh.client.requests;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.responses.JiaoFeiRespond;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class JiaoFeiRequest  extends Request{

    String loginUser;
    String sessionCode;
    String paymentNo;
    /**
     * studentId and the two paging values are longs that default to 0, so any left unset are sent
     * as 0.
     */
    long studentId;
    long rowStartNum;
    long rowCount;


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

    public long getStudentId() {
        return studentId;
    }

    public void setStudentId(long studentId) {
        this.studentId = studentId;
    }

    public long getRowStartNum() {
        return rowStartNum;
    }

    public void setRowStartNum(long rowStartNum) {
        this.rowStartNum = rowStartNum;
    }

    public long getRowCount() {
        return rowCount;
    }

    public void setRowCount(long rowCount) {
        this.rowCount = rowCount;
    }

    /**
     * This overload serves int callers, and the value widens to long. With an int argument such as
     * setRowCount(10), Java picks this overload over the long one; both store into the same field.
     */
    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    @Override
    public Response getMatchResponse(String response) throws JSONException {
        return new JiaoFeiRespond(response);
    }

    @Override
    public String toJson() throws JSONException {
        // Every field is put explicitly, and the three long values are written as numbers.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("requestEnd", getRequestEnd());
        jsonObject.put("messageCode", getMessageCode());
        jsonObject.put("errorCode", getErrorCode());
        jsonObject.put("loginUser" ,loginUser);
        jsonObject.put("sessionCode" , sessionCode);
        jsonObject.put("paymentNo" ,paymentNo);
        jsonObject.put("studentId" , studentId);
        jsonObject.put("rowStartNum" , rowStartNum);
        jsonObject.put("rowCount" ,rowCount);
        return jsonObject.toString();
    }
}
