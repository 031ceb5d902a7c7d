/*
 * Reads the login reply. After the base parse, the three top-level strings flag, sessionCode and
 * transKey are packed into a new LoginInfo, which getLoginInfo returns.
 */
package com.android.wjh.client.response;

import com.android.wjh.client.base.Response;
import com.android.wjh.data.LoginInfo;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

/**
 * 登陆应答
 */
public class LoginResponse extends Response {


	private LoginInfo loginInfo;
	

	public LoginInfo getLoginInfo() {
		return loginInfo;
	}
	public void setLoginInfo(LoginInfo loginInfo) {
		this.loginInfo = loginInfo;
	}
	
	public LoginResponse(String jsonString) throws JSONException {
		super(jsonString);
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
		// Each parse replaces any earlier LoginInfo. loginInfo stays null until parsing reaches
		// this line.
		loginInfo=new LoginInfo();
		loginInfo.setFlag(jsonObject.getString("flag"));
		loginInfo.setSessionCode(jsonObject.getString("sessionCode"));
		loginInfo.setTransKey(jsonObject.getString("transKey"));
	}

}
