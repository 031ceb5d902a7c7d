/*
 * Builds the version-check request: toJson writes the base's messageCode, requestEnd and errorCode
 * plus the client's ipAddress, and getMatchResponse names VersionResponse as the class that parses
 * the reply.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class VersionRequest extends Request {

	/**
	 * Starts as an empty string, so toJson sends an empty ipAddress when the setter is never
	 * called.
	 */
	String ipAddress = "";

	/**
	 * @return the ipAddress
	 */
	public String getIpAddress() {
		return ipAddress;
	}

	/**
	 * @param ipAddress the ipAddress to set
	 */
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	@Override
	public Response getMatchResponse(String data) throws JSONException {
		return new VersionResponse(data);
	}

	@Override
	public String toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("messageCode", getMessageCode());
		json.put("requestEnd", getRequestEnd());
		json.put("errorCode", getErrorCode());
		json.put("ipAddress", ipAddress);
		return json.toString();
	}

}
