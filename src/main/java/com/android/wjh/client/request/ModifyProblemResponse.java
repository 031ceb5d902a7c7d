package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

/**
 * Reply to ModifyProblemRequest. It carries nothing beyond the fields Response parses.
 */
public class ModifyProblemResponse extends Response {

	public ModifyProblemResponse(String jsonString) throws JSONException {
		super(jsonString);
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
	}
}
