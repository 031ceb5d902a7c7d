/*
 * Sends one ID number with the Request header values as the 13029 body, and pairs the request with
 * a DiscoveParentResponse built from the reply text.
 */
package com.android.wjh.client.requests;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.responses.DiscoveParentResponse;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

/**
 * Looks up a parent account by ID number (13029). The reply is parsed into a
 * DiscoveParentResponse.
 */
public class DiscoveParentRequest extends Request {

    /**
     * This is the only field, and it is the value the lookup is made on.
     */
    private String idCode;

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    @Override
    public Response getMatchResponse(String response) throws JSONException {
        return new DiscoveParentResponse(response);
    }

    /**
     * idCode goes out exactly as set, with no trimming or format check.
     */
    @Override
    public String toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("messageCode", getMessageCode());
        jsonObject.put("requestEnd", getRequestEnd());
        jsonObject.put("errorCode", getErrorCode());
        jsonObject.put("idCode", idCode);
        return jsonObject.toString();
    }
}
