/*
 * Fetches the user's information for a session: toJson sends messageCode, requestEnd, errorCode,
 * ipAddress and sessionCode, and GetUserInfoResponse parses the reply.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class GetUserInfoRequest extends Request {
	/**
	 * Unlike in FindBankListRequest, the ip address here is a field the caller sets, not a fixed
	 * empty string.
	 */
	String ipAddress;
	String sessionCode;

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
		return new GetUserInfoResponse(jsonString);
	}

	@Override
	public String toJson() throws JSONException {
		// Both strings go in as last set, and neither has a default, so each stays null until its
		// setter runs.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("messageCode", getMessageCode());
		jsonObject.put("requestEnd", getRequestEnd());
		jsonObject.put("errorCode", getErrorCode());
		jsonObject.put("ipAddress", ipAddress);
		jsonObject.put("sessionCode", sessionCode);
		return jsonObject.toString();
	}

}
