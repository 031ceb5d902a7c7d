/*
 * Puts a parent's phone number beside the Request header values in the 13030 body, and
 * getMatchResponse turns the reply text into a ParentsaccountbalanceResponse.
 */
package com.android.wjh.client.requests;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.responses.ParentsaccountbalanceResponse;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

/**
 * Asks for the available balance of the parent account with the given phone (13030). The reply is
 * parsed into a ParentsaccountbalanceResponse.
 */
public class ParentsaccountbalanceRequest extends Request {

    /**
     * The phone number is the only lookup value sent, and it goes out as set, without any format
     * check.
     */
    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public Response getMatchResponse(String response) throws JSONException {
        return new ParentsaccountbalanceResponse(response);
    }

    /**
     * Writes messageCode, requestEnd and errorCode from Request, then phone.
     */
    @Override
    public String toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("messageCode", getMessageCode());
        jsonObject.put("requestEnd", getRequestEnd());
        jsonObject.put("errorCode", getErrorCode());
        jsonObject.put("phone", phone);
        return jsonObject.toString();
    }
}
