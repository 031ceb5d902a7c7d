/*
 * Builds a version-check request whose JSON carries the three base header values plus an app type,
 * and pairs it with CheckVersionResponse so the reply string becomes version fields.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class CheckVersionRequest extends Request {
	private String appType;

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}


	@Override
	public Response getMatchResponse(String jsonString)
			throws JSONException {
		return new CheckVersionResponse(jsonString);
	}

	@Override
	public String toJson() throws JSONException {
		// The keys written are messageCode, requestEnd, errorCode and appType, and appType is
		// whatever setAppType last stored, null if it was never called.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("messageCode", getMessageCode());
		jsonObject.put("requestEnd", getRequestEnd());
		jsonObject.put("errorCode", getErrorCode());
		jsonObject.put("appType", appType);
		return jsonObject.toString();
	}



}
