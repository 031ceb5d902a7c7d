/*
 * Holds a financial-product purchase reply. The base parse runs first, then the amount and the
 * counterparty are read from the top level. The class is Serializable, so an instance can be
 * passed where serialized objects are expected.
 */
package com.android.wjh.client.response;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

import java.io.Serializable;

public class ProductsFinancialBuyResponse extends Response implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 交易金额 */
	private String transAmount;
	/** 交易方 */
	private String transParty;

	public ProductsFinancialBuyResponse(String jsonString) throws JSONException {
		super(jsonString);
	}

	public String getTransParty() {
		return transParty;
	}

	public String getTransAmount() {
		return transAmount;
	}

	public void setTransAmount(String transAmount) {
		this.transAmount = transAmount;
	}

	public void setTransParty(String transParty) {
		this.transParty = transParty;
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
		// transAmount is read as a long and turned into its decimal text, so 1500 in the JSON
		// becomes the string "1500".
		setTransAmount("" + jsonObject.getLong("transAmount"));
		setTransParty(jsonObject.getString("transParty"));
	}

}
