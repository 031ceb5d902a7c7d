/*
 * Wraps a message-reminder reply that adds no fields: its parseJSONObject only passes the object
 * to the base Response.
 */
package com.android.wjh.client.response;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

/**
 *消息提醒
 */

public class XiaoXiTixingResponse extends Response {

	public XiaoXiTixingResponse(String jsonString) throws JSONException {
		super(jsonString);

	}

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);

	}

}
