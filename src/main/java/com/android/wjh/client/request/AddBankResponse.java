/*
 * Reply to the add-bank call; it reads only the four shared return fields, so callers check
 * isSuccess and returnMsg.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

/**
 * 添加银行卡响应
 * 
 */
public class AddBankResponse extends Response {

	public AddBankResponse(String json) throws JSONException {
		super(json);
	}

	@Override
	protected void parseJSONObject(JSONObject json) throws JSONException {
		super.parseJSONObject(json);
	}
}
