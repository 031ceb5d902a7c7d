/*
 * Sends one ProductRateInfo record, nested under the productRateInfo key beside the header keys,
 * and expects a ProductsRatePriceResponse. The caller must set productRateInfo before toJson,
 * because its getters are called on it directly.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.response.ProductsRatePriceResponse;
import com.android.wjh.data.ProductRateInfo;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class ProductsRatePriceRequest extends Request{
	
	private ProductRateInfo productRateInfo;
	
	public ProductRateInfo getProductRateInfo() {
		return productRateInfo;
	}
	public void setProductRateInfo(ProductRateInfo productRateInfo) {
		this.productRateInfo = productRateInfo;
	}
	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		return new ProductsRatePriceResponse(jsonString);
	}

	@Override
	public String toJson() throws JSONException {
		
		JSONObject jsonObject = new JSONObject();
		// Only messageCode, requestEnd and errorCode go at the top level; no sessionCode or
		// macCode is sent with this request.
		jsonObject.put("messageCode", getMessageCode());
		jsonObject.put("requestEnd", getRequestEnd());
		jsonObject.put("errorCode", getErrorCode());
		// The seven values are copied one by one into a nested object, so a new ProductRateInfo
		// field is sent only if it is also added here.
		JSONObject jsonProductRateInfo = new JSONObject();
		jsonProductRateInfo.put("merchantCode",productRateInfo.getMerchantCode());
		jsonProductRateInfo.put("productCode", productRateInfo.getProductCode());
		jsonProductRateInfo.put("cardId",productRateInfo.getCardId());
		jsonProductRateInfo.put("showPrice",productRateInfo.getShowPrice());
		jsonProductRateInfo.put("price",productRateInfo.getPrice());
		jsonProductRateInfo.put("ratePrice",productRateInfo.getRatePrice());
		jsonProductRateInfo.put("costPrice",productRateInfo.getCostPrice());
		jsonObject.put("productRateInfo", jsonProductRateInfo);
		return jsonObject.toString();
    }

}
