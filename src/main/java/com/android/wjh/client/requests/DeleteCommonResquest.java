package com.android.wjh.client.requests;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.responses.DeleteCommonResponse;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

/**
 * Deletes one saved utility account (11067), named by the id the 11066 list gave it. The reply is
 * parsed into a DeleteCommonResponse.
 */
public class DeleteCommonResquest extends Request {

    private int billId;

    public void setBillId(int billId) {
        this.billId = billId;
    }

    @Override
    public Response getMatchResponse(String response) throws JSONException {
        return new DeleteCommonResponse(response);
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("messageCode", getMessageCode());
        jsonObject.put("requestEnd", getRequestEnd());
        jsonObject.put("errorCode", getErrorCode());
        jsonObject.put("billId", billId);
        return jsonObject.toString();
    }
}
