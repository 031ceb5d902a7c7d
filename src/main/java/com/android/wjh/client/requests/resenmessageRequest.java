/*
 * Request carrying a session code and a business serial number, srcReqSn. It is reflected to JSON
 * by Gson, and the reply is parsed as resendmessageResponse.
 */
package com.android.wjh.client.requests;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.responses.resendmessageResponse;
import com.android.wjh.json.JSONException;
import com.google.gson.Gson;

public class resenmessageRequest extends Request {

    private String sessionCode;
    private String srcReqSn; //业务编号

    @Override
    public Response getMatchResponse(String response) throws JSONException {
        return new resendmessageResponse(response);
    }

    @Override
    public String toJson() throws JSONException {
        // The key names are the field names sessionCode and srcReqSn, and a field that is still
        // null is left out of the output.
        Gson gson=new Gson();
        return gson.toJson(this);
        }

    public String getSessionCode() {
        return sessionCode;
    }

    public void setSessionCode(String sessionCode) {
        this.sessionCode = sessionCode;
    }

    public String getSrcReqSn() {
        return srcReqSn;
    }

    public void setSrcReqSn(String srcReqSn) {
        this.srcReqSn = srcReqSn;
    }
}
