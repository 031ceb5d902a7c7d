/*
 * Request built from a member name and serialized by hand into a JSONObject, together with
 * messageCode and requestEnd from the base class. The reply is parsed as DiscoverlistResponse.
 */
package com.android.wjh.client.requests;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.response.DiscoverlistResponse;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class DiscoverlistRequest extends Request{

    private String memberName;

    @Override
    public Response getMatchResponse(String response) throws JSONException {
        return new DiscoverlistResponse(response);
    }

    @Override
    public String toJson() throws JSONException{
        // Only these three keys are sent, and errorCode is not among them. A field added to this
        // class stays out of the payload until it is put here as well.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("messageCode" , getMessageCode());
        jsonObject.put("requestEnd" , getRequestEnd());
        jsonObject.put("memberName" , memberName);
        return  jsonObject.toString();
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }
}
