/*
 * Reads a login reply into a LoginInfo holding flag, sessionCode, transKey, loginUserId and
 * memberTypeCode, all as strings, after the parent Response parses its shared fields.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.data.LoginInfo;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

/**
 * INFO: 登录的响应
 */
public class LoginResponse extends Response
{
	public LoginInfo getLoginInfo() {
		return loginInfo;
	}

	public void setLoginInfo(LoginInfo loginInfo) {
		this.loginInfo = loginInfo;
	}

	private LoginInfo loginInfo;
	
	public LoginResponse(String jsonString) throws JSONException
	{
		super(jsonString);
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException 
	{
		super.parseJSONObject(jsonObject);
		// A new LoginInfo is created on every parse, so references taken from getLoginInfo before
		// a later parse keep the old values.
		loginInfo=new LoginInfo();
		loginInfo.setFlag(jsonObject.getString("flag"));
		loginInfo.setSessionCode(jsonObject.getString("sessionCode"));
		loginInfo.setTransKey(jsonObject.getString("transKey"));
		loginInfo.setLoginUserId(jsonObject.getString("loginUserId"));
		loginInfo.setMemberTypeCode(jsonObject.getString("memberTypeCode"));
	}
}
