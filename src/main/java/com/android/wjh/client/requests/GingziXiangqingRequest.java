/*
 * Request for the details of one salary record, keyed by salaryId plus a session code. toJson
 * assembles the JSON by hand, and the reply is wrapped in GongziXiangqingResponse.
 */
package com.android.wjh.client.requests;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.responses.GongziXiangqingResponse;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class GingziXiangqingRequest extends Request {

    /**
     * This is a primitive int, so an unset salaryId is 0 and is still put into the JSON rather
     * than left out.
     */
    private int salaryId;
    private String sessionCode;

    @Override
    public Response getMatchResponse(String response) throws JSONException {
        return new GongziXiangqingResponse(response);
    }

    @Override
    public String toJson() throws JSONException {
        // The base messageCode, requestEnd and errorCode are copied alongside this request's two
        // fields. Only keys put here reach the payload.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("requestEnd", getRequestEnd());
        jsonObject.put("messageCode", getMessageCode());
        jsonObject.put("errorCode", getErrorCode());
        jsonObject.put("sessionCode", sessionCode);
        jsonObject.put("salaryId", salaryId);
        return jsonObject.toString();
    }


    public String getSessionCode() {
        return sessionCode;
    }

    public void setSessionCode(String sessionCode) {
        this.sessionCode = sessionCode;
    }

    public int getSalaryId() {
        return salaryId;
    }

    public void setSalaryId(int salaryId) {
        this.salaryId = salaryId;
    }
}
