/*
 * Builds a request with no fields of its own: toJson sends only the base's requestEnd, messageCode
 * and errorCode, and getMatchResponse parses the reply as a CouponNameResponse from the response
 * package.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.response.CouponNameResponse;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

// 功能：首页优惠券
public class YhuiJuanRequest extends Request {

	public YhuiJuanRequest() {

	}

	@Override
	public Response getMatchResponse(String data) throws JSONException {

		return new CouponNameResponse(data);
	}

	@Override
	public String toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("requestEnd", getRequestEnd());
		json.put("messageCode", getMessageCode());
		json.put("errorCode", getErrorCode());
		return json.toString();
	}
}
