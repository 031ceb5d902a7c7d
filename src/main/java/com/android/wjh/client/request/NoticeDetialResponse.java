package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

/**
 * Reply to NoticeDetialRequest. Nothing reads more than the fields Response parses.
 */
public class NoticeDetialResponse extends Response {

	public NoticeDetialResponse(String jsonString) throws JSONException {
		super(jsonString);
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
	}
}
