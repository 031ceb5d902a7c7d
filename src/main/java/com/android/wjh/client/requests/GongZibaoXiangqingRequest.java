/*
 * Request with a session, fund code, transaction code and a paging window (rowStartNum, rowCount).
 * It is sent as a Gson reflection of the object and answered by GongzibaoXiangqingResponse.
 */
package com.android.wjh.client.requests;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.responses.GongzibaoXiangqingResponse;
import com.android.wjh.json.JSONException;
import com.google.gson.Gson;

public class GongZibaoXiangqingRequest  extends Request{
    private String sessionCode;
    private String fundCode;
    private String transCode;
    /**
     * rowCount and rowStartNum are ints that default to 0, so Gson writes 0 for them when they are
     * unset. The three String fields, by contrast, are dropped from the JSON while they are null.
     */
    private int rowCount;
    private int rowStartNum;


    @Override
    public Response getMatchResponse(String response) throws JSONException {
        return new GongzibaoXiangqingResponse(response);
    }

    @Override
    public String toJson() throws JSONException {
        // Keys follow the field names and include any fields declared in Request, so renaming a
        // field changes the wire format.
        Gson gson=new Gson();
        return gson.toJson(this);
    }

    public String getSessionCode() {
        return sessionCode;
    }

    public void setSessionCode(String sessionCode) {
        this.sessionCode = sessionCode;
    }

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public String getTransCode() {
        return transCode;
    }

    public void setTransCode(String transCode) {
        this.transCode = transCode;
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
