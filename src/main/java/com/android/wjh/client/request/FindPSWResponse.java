/*
 * Reply to the password recovery request: after Response parses its own values, the override reads
 * sessionCode, transKey and loginUser as strings into fields exposed by getters.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class FindPSWResponse extends Response {

	private String sessionCode;
	private String transKey;
	private String loginUser;

	public FindPSWResponse(String jsonString) throws JSONException {
		super(jsonString);
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		// The base class reads its shared values before the three strings are copied, the same
		// order every response override here follows.
		super.parseJSONObject(jsonObject);
		sessionCode = jsonObject.getString("sessionCode");
		transKey = jsonObject.getString("transKey");
		loginUser = jsonObject.getString("loginUser");
	}

	public String getSessionCode() {
		return sessionCode;
	}

	public void setSessionCode(String sessionCode) {
		this.sessionCode = sessionCode;
	}

	public String getTransKey() {
		return transKey;
	}

	public void setTransKey(String transKey) {
		this.transKey = transKey;
	}

	public String getLoginUser() {
		return loginUser;
	}

	public void setLoginUser(String loginUser) {
		this.loginUser = loginUser;
	}

}
