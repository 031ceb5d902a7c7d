/*
 * Builds the JSON body asking for one notice item by its integer item_code, and pairs it with
 * NoticeDetialResponse for the reply.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class NoticeDetialRequest extends Request {

	/**
	 * Defaults to 0, so a request built without calling setitem_code sends item_code 0.
	 */
	int item_code;
	public int getitem_code() {
		return item_code;
	}

	public void setitem_code(int item_code) {
		this.item_code = item_code;
	}

	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		return new NoticeDetialResponse(jsonString);
	}

	@Override
	public String toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("messageCode", getMessageCode());
		jsonObject.put("requestEnd", getRequestEnd());
		jsonObject.put("errorCode", getErrorCode());
		jsonObject.put("item_code", item_code);
		return jsonObject.toString();
	}
}
