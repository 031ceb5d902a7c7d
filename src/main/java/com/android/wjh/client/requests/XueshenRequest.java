/*
 * Paged query for a login user, serialized by hand with the base messageCode, requestEnd and
 * errorCode, and answered by XueshengResponse.
 */
package com.android.wjh.client.requests;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.responses.XueshengResponse;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class XueshenRequest extends Request {

    String loginUser;
    /**
     * Both ints default to 0 and are sent as 0 when never set.
     */
    int rowStartNum;
    int rowCount;


    @Override
    public String toJson() throws JSONException {
        // Values are read through the getters rather than the fields. A subclass that overrides
        // getLoginUser, getRowStartNum or getRowCount therefore changes what is sent.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("requestEnd", getRequestEnd());
        jsonObject.put("messageCode", getMessageCode());
        jsonObject.put("errorCode", getErrorCode());
        jsonObject.put("loginUser" ,getLoginUser());
        jsonObject.put("rowStartNum" ,getRowStartNum());
        jsonObject.put("rowCount" ,getRowCount());
        return jsonObject.toString();
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void setLoginUser(String loginUser) {
        this.loginUser = loginUser;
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
        return new XueshengResponse(response);
    }
}
