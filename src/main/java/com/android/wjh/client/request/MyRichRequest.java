/*
 * Builds the JSON body of a query that carries only the session code beyond the base fields, and
 * pairs it with MyRichResponse, which parses the account balances.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class MyRichRequest extends Request {

	public String getSessionCode() {
		return sessionCode;
	}

	public void setSessionCode(String sessionCode) {
		this.sessionCode = sessionCode;
	}

	/**
	 * Package-private, so classes in this package can set it directly as well as through the
	 * setter.
	 */
	String sessionCode;

	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		return new MyRichResponse(jsonString);
	}

	@Override
	public String toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("messageCode", getMessageCode());
		jsonObject.put("requestEnd", getRequestEnd());
		jsonObject.put("errorCode", getErrorCode());
		// ipAddress is always written with a fixed literal rather than a field value.
		jsonObject.put("ipAddress", "");
		jsonObject.put("sessionCode", sessionCode);
		return jsonObject.toString();
	}

}
