/*
 * Builds a request carrying only sessionCode besides the inherited messageCode, requestEnd and
 * errorCode. toJson serializes those four keys, and replies are parsed as InvestmentResponse.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class InvestmentRequest extends Request {

	/**
	 * sessionCode has package access as well as accessors, so classes in this package can also set
	 * it directly.
	 */
	String sessionCode;

	public String getSessionCode() {
		return sessionCode;
	}

	public void setSessionCode(String sessionCode) {
		this.sessionCode = sessionCode;
	}

	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		return new InvestmentResponse(jsonString);
	}

	@Override
	public String toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("messageCode", getMessageCode());
		jsonObject.put("requestEnd", getRequestEnd());
		jsonObject.put("errorCode", getErrorCode());
		jsonObject.put("sessionCode", sessionCode);
		return jsonObject.toString();
	}
}
