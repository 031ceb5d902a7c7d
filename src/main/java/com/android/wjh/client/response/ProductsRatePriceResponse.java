/*
 * Reads one rate-and-price record from the nested productRateInfo object into a ProductRateInfo,
 * after the base parse. It stores the record only when that object has at least one key.
 */
package com.android.wjh.client.response;

import com.android.wjh.client.base.Response;
import com.android.wjh.data.ProductRateInfo;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

import java.io.Serializable;

public class ProductsRatePriceResponse  extends Response implements Serializable{

	private static final long serialVersionUID = 1L;
	public ProductsRatePriceResponse(String jsonString) throws JSONException {
		super(jsonString);
	}
	
	private ProductRateInfo productRateInfo ;

	

	public ProductRateInfo getProductRateInfo() {
		return productRateInfo;
	}

	public void setProductRateInfo(ProductRateInfo productRateInfo) {
		this.productRateInfo = productRateInfo;
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);		
		JSONObject ja=jsonObject.getJSONObject("productRateInfo");
		// A null or empty object returns early and leaves productRateInfo null, so callers need to
		// check the getter result before using it.
		if (ja == null || ja.length() == 0) {
			return;
		}
		ProductRateInfo ret = new ProductRateInfo();
		ret.setMerchantCode(ja.getString("merchantCode"));
        ret.setProductCode(ja.getString("productCode"));
        ret.setCardId(ja.getString("cardId"));
        // The four price values are read as doubles, while merchantCode, productCode and cardId
        // stay strings.
        ret.setShowPrice(ja.getDouble("showPrice"));
        ret.setPrice(ja.getDouble("price"));
        ret.setRatePrice(ja.getDouble("ratePrice"));
        ret.setCostPrice(ja.getDouble("costPrice"));
		setProductRateInfo(ret);
	}
	


}
