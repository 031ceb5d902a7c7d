/*
 * Reply to a bank deletion that adds no fields of its own; parseJSONObject only defers to
 * Response, so results come from the base class's values.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class DelBankResponse extends Response {

	public DelBankResponse(String jsonString) throws JSONException {
		super(jsonString);
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
	}

}
