/*
 * Builds the JSON body of a product detail query that sends a string productCode after the base
 * messageCode, requestEnd and errorCode, and pairs it with ProductsDetailResponse for the reply.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class ProductsDetailRequest extends Request {

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	/**
	 * Package-private and null until set, in which case toJson passes null to put.
	 */
	String productCode;

	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		return new ProductsDetailResponse(jsonString);
	}

	@Override
	public String toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("messageCode", getMessageCode());
		jsonObject.put("requestEnd", getRequestEnd());
		jsonObject.put("errorCode", getErrorCode());
		jsonObject.put("productCode", productCode);
		return jsonObject.toString();
	}

}
