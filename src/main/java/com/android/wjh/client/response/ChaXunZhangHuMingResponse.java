package com.android.wjh.client.response;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

/**
 * Reply to ChaXunZhangHuMingRequest (04021): the real name of the member who owns the receiving
 * account.
 */
public class ChaXunZhangHuMingResponse extends Response {
	private String realName;

	public String getRealName() {
		return realName;
	}

	public ChaXunZhangHuMingResponse(String jsonString) throws JSONException {
		super(jsonString);
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
		realName = jsonObject.getString("realName");
	}
}
