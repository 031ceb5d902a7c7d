/*
 * Wraps the reply to adding parent information. It declares no fields, and its parse override only
 * delegates to Response, so every result comes from the base class.
 */
package com.android.wjh.client.responses;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class AddParentsInformationResponse extends Response {

	public AddParentsInformationResponse(String jsonString)
			throws JSONException {
		super(jsonString);
	}
	
	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
	}

}
