/*
 * Holds the two login values set by the caller until toJson writes them after the Request header
 * values, and hands the reply text to LoginResponse.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

/**
 * Login (02001). loginPwd is already DES(MD5(loginUser + password)) in hex when it is set; the
 * reply is parsed by LoginResponse.
 */
public class LoginRequest extends Request {
	private String loginUser;
	private String loginPwd;

	public void setLoginUser(String loginUser) {
		this.loginUser = loginUser;
	}

	/**
	 * Stores the value as given and does no hashing or encryption of its own, so the caller must
	 * pass the already encrypted hex form.
	 */
	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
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
		jsonObject.put("loginUser", loginUser);
		jsonObject.put("loginPwd", loginPwd);
		return jsonObject.toString();
	}
}
