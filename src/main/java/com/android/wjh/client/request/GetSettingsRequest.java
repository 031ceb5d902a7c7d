/*
 * Requests the user settings for a session; GetSettingsResponse turns the reply's items into
 * setting code/value pairs.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class GetSettingsRequest extends Request {

	private String sessionCode;

	/**
	 * An explicit no-argument constructor that only defers to Request's own.
	 */
	public GetSettingsRequest() {
		super();
	}

	@Override
	public Response getMatchResponse(String json) throws JSONException {
		return new GetSettingsResponse(json);
	}

	@Override
	public String toJson() throws JSONException {
		// The JSON carries messageCode, requestEnd and sessionCode only; errorCode is not written.
		JSONObject json = new JSONObject();
		json.put("messageCode", getMessageCode());
		json.put("requestEnd", getRequestEnd());
		json.put("sessionCode", sessionCode);
		return json.toString();
	}

	public String getSessionCode() {
		return sessionCode;
	}

	public void setSessionCode(String sessionCode) {
		this.sessionCode = sessionCode;
	}

}
