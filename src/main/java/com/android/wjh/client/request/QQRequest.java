/*
 * Requests one product by productId and parses the reply as QbiResponse. toJson sends only
 * messageCode, requestEnd and productId, with no session or error code.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.response.QbiResponse;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class QQRequest extends  Request{
	String productId;
	
	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		
		// This is the only place the reply class is chosen; changing it changes how every reply to
		// this request is parsed.
		return new QbiResponse(jsonString);
	}

	@Override
	public String toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("messageCode", getMessageCode());
		jsonObject.put("requestEnd", getRequestEnd());
		jsonObject.put("productId", productId);		
		return jsonObject.toString();

	}

}
