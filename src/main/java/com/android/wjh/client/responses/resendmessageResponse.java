/*
 * Parses a reply that carries only the base Response fields; parseJSONObject just calls the base
 * parser.
 */
package com.android.wjh.client.responses;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class resendmessageResponse extends Response
{

	public resendmessageResponse(String jsonString) throws JSONException {
		super(jsonString);
	}
	
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
	}
}
