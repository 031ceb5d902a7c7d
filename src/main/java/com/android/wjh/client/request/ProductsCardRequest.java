/*
 * Builds the JSON body of a products card query keyed by a string productId, and pairs it with
 * ProductsCardResponse.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.response.ProductsCardResponse;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class ProductsCardRequest extends Request {

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	String productId;

	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		// The paired response comes from the client.response package, unlike the other responses
		// here, which sit beside their requests.
		return new ProductsCardResponse(jsonString);
	}

	@Override
	public String toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("messageCode", getMessageCode());
		jsonObject.put("requestEnd", getRequestEnd());
		jsonObject.put("errorCode", getErrorCode());
		jsonObject.put("productId", productId);
		return jsonObject.toString();
	}

}
