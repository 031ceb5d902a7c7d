/*
 * Builds the JSON body for a financial product order: company, product, name, amount and the
 * isbyfund value, plus session and header values. toJson writes them under the server's key names,
 * and getMatchResponse parses the reply into a ProductsFinancialResponse. No field is validated;
 * whatever the setters stored is sent as is.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.response.ProductsFinancialResponse;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class ProductsFinancialRequest extends Request{
	private String sessionCode;
	private String macCode;
	private String company_code;
	private String product_code;
	private String productName;
	/**
	 * amount is a String, so the caller does any number formatting; it is sent without conversion.
	 */
	private String amount;
	private String isbyfund;
	public String getIsbyfund() {
		return isbyfund;
	}
	public void setIsbyfund(String isbyfund) {
		this.isbyfund = isbyfund;
	}
	public String getSessionCode() {
		return sessionCode;
	}
	public void setSessionCode(String sessionCode) {
		this.sessionCode = sessionCode;
	}
	public String getMacCode() {
		return macCode;
	}
	public void setMacCode(String macCode) {
		this.macCode = macCode;
	}
	public String getCompany_code() {
		return company_code;
	}
	public void setCompany_code(String company_code) {
		this.company_code = company_code;
	}
	public String getProduct_code() {
		return product_code;
	}
	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		return new ProductsFinancialResponse(jsonString);
	}

	@Override
	public String toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("messageCode", getMessageCode());
		jsonObject.put("sessionCode", sessionCode);
		jsonObject.put("macCode", getMacCode());
		jsonObject.put("requestEnd", getRequestEnd());
		jsonObject.put("errorCode", getErrorCode());
		// These keys use underscores (company_code, product_code) while productName and isbyfund
		// do not; the server's names must be matched exactly.
		jsonObject.put("company_code",company_code);
		jsonObject.put("product_code", product_code);
		jsonObject.put("productName", productName);
		jsonObject.put("amount", amount);
		jsonObject.put("isbyfund", isbyfund);
		return jsonObject.toString();
    }
}
