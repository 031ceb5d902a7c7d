/*
 * Parses the product reply: after Response reads its shared fields, five product values are read,
 * with faceValue, productId and productName as strings and the two prices as ints.
 */
package com.android.wjh.client.responses;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

/**
 * Reply to KuangDaiPriceRequest (11053): the fixed-line or broadband product matching the
 * operator, account and face value asked for. Prices are in fen.
 */
public class ChargeTypeRespond extends Response {
	private String faceValue;
	private String productId;
	private int costPrice;
	private int salePrice;
	private String productName;

	public String getFaceValue() {
		return faceValue;
	}

	public String getProductId() {
		return productId;
	}

	public int getCostPrice() {
		return costPrice;
	}

	public int getSalePrice() {
		return salePrice;
	}

	public String getProductName() {
		return productName;
	}

	public ChargeTypeRespond(String jsonString) throws JSONException {
		super(jsonString);
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
		faceValue = jsonObject.getString("faceValue");
		productId = jsonObject.getString("productId");
		// Both prices are whole fen, so a sale price of 2990 stands for 29.90 yuan; an int holds
		// values up to 2147483647 fen.
		costPrice = jsonObject.getInt("costPrice");
		salePrice = jsonObject.getInt("salePrice");
		productName = jsonObject.getString("productName");
	}
}
