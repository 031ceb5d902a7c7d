/*
 * Builds a request for one product's details: the caller sets productId, toJson sends it with the
 * base's messageCode and requestEnd, and getMatchResponse hands the reply to
 * YouxiXiangqingResponse.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.response.YouxiXiangqingResponse;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

//功能：首页游戏详情请求
public class YouxiXiangqingRequest extends Request {
	private String productId;

	public YouxiXiangqingRequest() {

	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	@Override
	public Response getMatchResponse(String data) throws JSONException {

		return new YouxiXiangqingResponse(data);
	}

	@Override
	public String toJson() throws JSONException {
		JSONObject json = new JSONObject();
		// Only three keys are written; errorCode is not included in this request's JSON.
		json.put("messageCode", getMessageCode());
		json.put("requestEnd", getRequestEnd());
		json.put("productId", productId);

		return json.toString();
	}
}
