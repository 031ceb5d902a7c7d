package com.android.wjh.client.responses;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

/**
 * Reply to CheckOrderResquest (11073). The order screen reads nothing beyond the fields Response
 * parses.
 */
public class CheckOrderResponse extends Response {

	public CheckOrderResponse(String jsonString) throws JSONException {
		super(jsonString);
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
	}
}
