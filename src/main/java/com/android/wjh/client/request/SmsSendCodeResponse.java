/*
 * Reply for SmsSendCodeRequest; its parseJSONObject override only calls the base parser, so it
 * exposes nothing beyond Response.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class SmsSendCodeResponse extends Response {
	
	public SmsSendCodeResponse(String jsonString) throws JSONException {
		super(jsonString);
	}
	@Override
    protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
        super.parseJSONObject(jsonObject);
	}

	
}
