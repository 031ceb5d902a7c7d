/*
 * Query keyed by the login user alone. It is written by hand into a JSONObject together with the
 * base messageCode, requestEnd and errorCode, and the reply is parsed as
 * jiazhangJiaofeiChaxunResponse.
 */
package com.android.wjh.client.requests;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.responses.jiazhangJiaofeiChaxunResponse;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class JiazhangJiaofeiChaxunRequest extends Request {

    /**
     * This field is package-private, so code in this package can set it without the setter. toJson
     * reads the field directly.
     */
    String loginUser;

    public String getLoginUser() {
        return loginUser;
    }

    public void setLoginUser(String loginUser) {
        this.loginUser = loginUser;
    }

    @Override
    public Response getMatchResponse(String response) throws JSONException {
        return new jiazhangJiaofeiChaxunResponse(response);
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("messageCode" , getMessageCode());
        jsonObject.put("requestEnd" , getRequestEnd());
        jsonObject.put("errorCode" , getErrorCode());
        jsonObject.put("loginUser" , loginUser);
        return jsonObject.toString();
    }
}
