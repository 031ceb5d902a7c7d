/*
 * Reply to an order submission, carrying only the shared return fields; its parse override just
 * passes the work to the base.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

/**
 * 
 * 提交订单
 * 
 */
public class BuyProductsResponse extends Response {
	public BuyProductsResponse(String json) throws JSONException {
		super(json);
	}

	@Override
	protected void parseJSONObject(JSONObject json) throws JSONException {
		super.parseJSONObject(json);
	}
}
