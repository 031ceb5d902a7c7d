/*
 * Builds the JSON body that sends a loginUser and pairs it with ProblemResponse for the reply.
 * Only loginUser is added to the base messageCode, requestEnd and errorCode, and no session code
 * is sent.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class ProblemRequest extends Request {

	public String getLoginUser() {
		return loginUser;
	}

	public void setLoginUser(String loginUser) {
		this.loginUser = loginUser;
	}

	String loginUser;

	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		return new ProblemResponse(jsonString);
	}

	@Override
	public String toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("messageCode", getMessageCode());
		jsonObject.put("requestEnd", getRequestEnd());
		jsonObject.put("errorCode", getErrorCode());
		jsonObject.put("loginUser", loginUser);
		return jsonObject.toString();
	}

}
