package com.android.wjh.client.requests;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.responses.DiscoverStudentResponse;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

/**
 * Looks up the student with the given ID number, the student's login name (13027). The reply is
 * parsed into a DiscoverStudentResponse.
 */
public class DiscoverStudentResquest extends Request {

    private String idCode;

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    @Override
    public Response getMatchResponse(String response) throws JSONException {
        return new DiscoverStudentResponse(response);
    }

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
