/*
 * Parses a bank transfer reply that carries no data of its own: after the base parse it only
 * checks that three status keys exist, and it stores nothing.
 */
package com.android.wjh.client.response;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class ZhuanZhang_YinHangResponse extends Response{
	public ZhuanZhang_YinHangResponse(String jsonString) throws JSONException {
		super(jsonString);
	}
	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
		// required fields: a missing one makes parsing fail
		jsonObject.getString("messageCode");
		jsonObject.getString("returnCode");
		jsonObject.getString("returnMsg");
	}
}
