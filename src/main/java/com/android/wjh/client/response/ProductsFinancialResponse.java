/*
 * Holds a financial-product transaction reply. After the base parse, it reads the transaction
 * number, time and counterparty as top-level strings into fields that the getters return. The
 * class is Serializable.
 */
package com.android.wjh.client.response;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

import java.io.Serializable;

public class ProductsFinancialResponse extends Response implements Serializable {

	private static final long serialVersionUID = 1L;

	public ProductsFinancialResponse(String jsonString) throws JSONException {
		super(jsonString);
	}
	
	/**交易流水号*/
	private  String  transNo;
	
	/**交易时间*/
	private String transTime;
	
	/**交易方*/
	private String transParty;
	
	public String getTransTime() {
		return transTime;
	}
	public void setTransTime(String transTime) {
		this.transTime = transTime;
	}
	public String getTransParty() {
		return transParty;
	}
	public void setTransParty(String transParty) {
		this.transParty = transParty;
	}
	public String getTransNo() {
		return transNo;
	}
	public void setTransNo(String transNo) {
		this.transNo = transNo;
	}
	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
		// All three values are stored as strings; the time is kept as text, not parsed into a
		// date.
		setTransNo(jsonObject.getString("transNo"));
		setTransTime(jsonObject.getString("transTime"));
		setTransParty(jsonObject.getString("transParty"));
	}

	

	

}
