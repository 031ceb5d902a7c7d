/*
 * Builds a request from sessionCode and ipAddress. toJson writes these with messageCode,
 * requestEnd and errorCode, and the reply is parsed as an InvestResponse.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class InvestRequest extends Request {

	String sessionCode;
	/**
	 * ipAddress starts as an empty string rather than null, so a value that is never set is sent
	 * as an empty string.
	 */
	String ipAddress=""; // 客户机IP

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getSessionCode() {
		return sessionCode;
	}

	public void setSessionCode(String sessionCode) {
		this.sessionCode = sessionCode;
	}

	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		return new InvestResponse(jsonString);
	}

	@Override
	public String toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("messageCode", getMessageCode());
		jsonObject.put("requestEnd", getRequestEnd());
		jsonObject.put("errorCode", getErrorCode());
		jsonObject.put("sessionCode", sessionCode);
		jsonObject.put("ipAddress", ipAddress);		
		return jsonObject.toString();
	}
}
