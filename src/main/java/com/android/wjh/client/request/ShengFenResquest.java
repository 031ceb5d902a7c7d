/*
 * Sends only the base header fields (message code, request end and error code) and maps the reply
 * to ShengFenResponse, whose items become ShengFen label/value pairs.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class ShengFenResquest extends Request {

	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		return new ShengFenResponse(jsonString);
	}

	@Override
	public String toJson() throws JSONException {
		// No parameters beyond the three header values are sent.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("messageCode", this.getMessageCode());
		jsonObject.put("requestEnd", this.getRequestEnd());
		jsonObject.put("errorCode", this.getErrorCode());
        return jsonObject.toString();
	}
}
