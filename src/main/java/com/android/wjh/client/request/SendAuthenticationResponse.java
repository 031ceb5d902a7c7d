/*
 * Reply type for SendAuthenticationRequest that holds nothing beyond what Response parses; its
 * parseJSONObject override only calls the base version.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class SendAuthenticationResponse extends Response {

	public SendAuthenticationResponse(String jsonString) throws JSONException {
		super(jsonString);
	}

	@Override
    protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
        super.parseJSONObject(jsonObject);
    }
		
}
