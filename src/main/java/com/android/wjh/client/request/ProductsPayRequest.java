/*
 * Payment request for a product, identified by transNo and confirmed with transPwd; its reply is
 * parsed as ProductsPayResponse. Unlike the requests that list their keys by hand, toJson lets
 * Gson serialize the whole object.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.response.ProductsPayResponse;
import com.android.wjh.json.JSONException;
import com.google.gson.Gson;

public class ProductsPayRequest extends Request{
	private String macCode;
	private String sessionCode;
	private String transNo;
	private String transPwd;
	public String getMacCode() {
		return macCode;
	}
	public void setMacCode(String macCode) {
		this.macCode = macCode;
	}
	public String getSessionCode() {
		return sessionCode;
	}
	public void setSessionCode(String sessionCode) {
		this.sessionCode = sessionCode;
	}
	public String getTransNo() {
		return transNo;
	}
	public void setTransNo(String transNo) {
		this.transNo = transNo;
	}
	public String getTransPwd() {
		return transPwd;
	}
	public void setTransPwd(String transPwd) {
		this.transPwd = transPwd;
	}
	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		return new ProductsPayResponse(jsonString);
	}

	@Override
	public String toJson() throws JSONException {
		// Gson uses the declared field names as JSON keys and includes fields inherited from
		// Request, so renaming or adding a field changes the JSON sent.
		Gson gson = new Gson();
		return gson.toJson(this);
	}

}
