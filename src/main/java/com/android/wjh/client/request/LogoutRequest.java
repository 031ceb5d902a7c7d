/*
 * Builds a request from sessionCode and ipAddress, serialized by toJson with messageCode,
 * requestEnd and errorCode. getMatchResponse parses its reply as a LoginResponse. That reply
 * therefore goes through the same reading of flag, sessionCode, transKey, loginUserId and
 * memberTypeCode.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class LogoutRequest extends Request {
	String sessionCode;
	/**
	 * Unlike InvestRequest, ipAddress has no initial value and stays null until set.
	 */
	String ipAddress;
	
	
	
	public String getSessionCode() {
		return sessionCode;
	}

	public void setSessionCode(String sessionCode) {
		this.sessionCode = sessionCode;
	}
	
	

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}



	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		return new LoginResponse(jsonString);
	}

	@Override
	public String toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("messageCode", getMessageCode());
		jsonObject.put("requestEnd", getRequestEnd());
		jsonObject.put("errorCode", getErrorCode());
		jsonObject.put("ipAddress", ipAddress);
		jsonObject.put("sessionCode", sessionCode);

		return jsonObject.toString();
	}
}
