/*
 * Request that sends only a session code and the base messageCode, with the reply parsed as
 * ImageUrlResponse.
 */
package com.android.wjh.client.requests;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.responses.ImageUrlResponse;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class ImageUrlRequest extends Request{

    private String sessionCode;

    public String getSessionCode() {
        return sessionCode;
    }

    public void setSessionCode(String sessionCode) {
        this.sessionCode = sessionCode;
    }

    @Override
    public Response getMatchResponse(String response) throws JSONException {
        return new ImageUrlResponse(response);
    }

    @Override
    public String toJson() throws JSONException {
        // requestEnd and errorCode from Request are not put here, so the payload holds just these
        // two keys.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sessionCode" , sessionCode);
        jsonObject.put("messageCode" , getMessageCode());
        return jsonObject.toString();
    }
}
