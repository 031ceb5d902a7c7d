/*
 * Builds the JSON body for a product buy carrying a transaction number and trade password, and
 * names ProductsFinancialBuyResponse as the reply type. Callers fill the fields through the
 * setters, then toJson writes the base header keys followed by these fields. getMatchResponse
 * turns the server's reply text into the matching response object.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.response.ProductsFinancialBuyResponse;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class ProductsFinancialBuyRequest extends Request{
	private String sessionCode;
	private String macCode;
	private String transNo;
	private String transPwd;
	private String isbyfund;
	private String fundCompanyCode;
	
	public String getFundCompanyCode() {
		return fundCompanyCode;
	}
	public void setFundCompanyCode(String fundCompanyCode) {
		this.fundCompanyCode = fundCompanyCode;
	}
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
		return new ProductsFinancialBuyResponse(jsonString);
	}

	@Override
	public String toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		// messageCode, requestEnd and errorCode come from the Request getters; the remaining keys
		// are this class's own fields written exactly as set, with no encoding applied to
		// transPwd.
		jsonObject.put("messageCode", getMessageCode());
		jsonObject.put("sessionCode", sessionCode);
		jsonObject.put("macCode", getMacCode());
		jsonObject.put("requestEnd", getRequestEnd());
		jsonObject.put("errorCode", getErrorCode());
	
		jsonObject.put("transNo", transNo);
		jsonObject.put("transPwd", transPwd);
		
		jsonObject.put("transPwd", transPwd);
		jsonObject.put("isbyfund", isbyfund);
		jsonObject.put("fundCompanyCode", fundCompanyCode);
		return jsonObject.toString();
    }

}
