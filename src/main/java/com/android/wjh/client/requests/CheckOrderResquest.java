/*
 * Request holding one transNo value. toJson reflects the object through Gson, and getMatchResponse
 * wraps the returned text in a CheckOrderResponse.
 */
package com.android.wjh.client.requests;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.responses.CheckOrderResponse;
import com.android.wjh.json.JSONException;
import com.google.gson.Gson;

public class CheckOrderResquest extends Request {

    private String transNo; // 预约订单

    @Override
    public Response getMatchResponse(String response) throws JSONException {
        return new CheckOrderResponse(response);
    }

    @Override
    public String toJson() throws JSONException {
        // Gson keys by field name, so renaming transNo changes the key that is sent. A null
        // transNo is left out of the output.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

}
