/*
 * Reply for delete requests that adds nothing to Response; its parse override only calls the base
 * parse.
 */
package com.android.wjh.client.responses;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class DeleteCommonResponse extends Response{
	public DeleteCommonResponse(String jsonString) throws JSONException {
		super(jsonString);
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
	}
}
