/*
 * Asks the server for its service URLs, sending only messageCode, requestEnd and errorCode; the
 * reply is parsed as BaseUrlResponse.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class BaseUrlRequest extends Request {
	@Override
	public Response getMatchResponse(String json) throws JSONException {
		return new BaseUrlResponse(json);
	}

	@Override
	public String toJson() throws JSONException {
		JSONObject jso = new JSONObject();
		jso.put("messageCode", getMessageCode());
		jso.put("requestEnd", getRequestEnd());
		jso.put("errorCode", getErrorCode());

		return jso.toString();
	}

}
