package com.android.wjh.client.responses;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

/**
 * Reply to DiscoveParentRequest (13029): the parent account found for an ID number, with its ID
 * number, login name and real name.
 */
public class DiscoveParentResponse extends Response {
	private String idCode;
	private String loginName;
	private String realName;

	public String getIdCode() {
		return idCode;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getRealName() {
		return realName;
	}

	public DiscoveParentResponse(String jsonString) throws JSONException {
		super(jsonString);
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
		idCode = jsonObject.getString("idCode");
		loginName = jsonObject.getString("loginName");
		realName = jsonObject.getString("realName");
	}
}
