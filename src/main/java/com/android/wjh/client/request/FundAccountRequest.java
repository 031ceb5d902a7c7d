/*
 * Requests the fund account summary for a session and pairs it with FundAccountResponse, which
 * builds a FundAccount from the reply.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class FundAccountRequest extends Request {

	private String sessionCode;

	@Override
	public Response getMatchResponse(String json) throws JSONException {
		return new FundAccountResponse(json);
	}

	public String getSessionCode() {
		return sessionCode;
	}

	public void setSessionCode(String sessionCode) {
		this.sessionCode = sessionCode;
	}

	@Override
	public String toJson() throws JSONException {
		// Only messageCode, requestEnd and sessionCode are sent; unlike most requests here,
		// errorCode is not written.
		JSONObject json = new JSONObject();
		json.put("messageCode", getMessageCode());
		json.put("requestEnd", getRequestEnd());
		json.put("sessionCode", sessionCode);
		return json.toString();
	}

}
