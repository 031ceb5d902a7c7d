/*
 * Reply to RegUserRequest that adds no fields of its own; parsing only runs the Response base, so
 * the result is read through what Response provides.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class RegUserResponse extends Response {
	
	public RegUserResponse(String jsonString) throws JSONException {
		super(jsonString);
	}
	 
	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
	}
}
