/*
 * Paged salary-list query over a time range. Callers set the session code, startTime, endTime and
 * the row window. toJson copies these, with the base messageCode, requestEnd and errorCode, into a
 * JSONObject, and the reply becomes a GongziResponse.
 */
package com.android.wjh.client.requests;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.responses.GongziResponse;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class GongziRequest extends Request {

    private String sessionCode;
    private String startTime;
    private String endTime;
    /**
     * These two are package-private, unlike the String fields, so classes in this package can set
     * them directly. Both default to 0.
     */
    int rowCount;
    int rowStartNum;

    @Override
    public Response getMatchResponse(String response) throws JSONException {
        return new GongziResponse(response);
    }

    @Override
    public String toJson() throws JSONException {
        // The JSON is built field by field, so a field added to this class is not sent until a
        // matching put is added. startTime and endTime go out exactly as the strings that were
        // set; no formatting is applied here.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("messageCode", getMessageCode());
        jsonObject.put("requestEnd", getRequestEnd());
        jsonObject.put("errorCode", getErrorCode());
        jsonObject.put("sessionCode", sessionCode);
        jsonObject.put("rowCount", rowCount);
        jsonObject.put("rowStartNum", rowStartNum);
        jsonObject.put("startTime", startTime);
        jsonObject.put("endTime", endTime);
        return jsonObject.toString();
    }

    public String getSessionCode() {
        return sessionCode;
    }

    public void setSessionCode(String sessionCode) {
        this.sessionCode = sessionCode;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public int getRowStartNum() {
        return rowStartNum;
    }

    public void setRowStartNum(int rowStartNum) {
        this.rowStartNum = rowStartNum;
    }
}
