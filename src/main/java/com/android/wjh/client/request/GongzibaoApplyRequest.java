/*
 * Collects the inputs of a purchase request and serializes them to JSON for sending. Callers fill
 * macCode, sessionCode, fundCode, companyCode and amount through the setters, then toJson writes
 * them alongside the inherited messageCode and requestEnd. getMatchResponse tells the caller to
 * parse the reply as a GongzibaoApplyResponse.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

/**
 * INFO: 工资包购买请求
 */
public class GongzibaoApplyRequest extends Request {
	private String macCode;

	public String getMacCode() {
		return macCode;
	}

	public void setMacCode(String macCode) {
		this.macCode = macCode;
	}

	private String sessionCode;
	private String fundCode;
	private String companyCode;
	/**
	 * amount is a primitive double, so an amount that is never set defaults to 0.0 and is sent as
	 * 0.0, while the String fields stay null until set.
	 */
	private double amount;

	public String getSessionCode() {
		return sessionCode;
	}

	public void setSessionCode(String sessionCode) {
		this.sessionCode = sessionCode;
	}

	public String getFundCode() {
		return fundCode;
	}

	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		return new GongzibaoApplyResponse(jsonString);
	}

	/**
	 * Writes seven keys: messageCode, requestEnd, macCode, sessionCode, fundCode, companyCode and
	 * amount. No errorCode is written for this request.
	 */
	@Override
	public String toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("messageCode", getMessageCode());
		jsonObject.put("requestEnd", getRequestEnd());
		jsonObject.put("macCode", macCode);
		jsonObject.put("sessionCode", sessionCode);
		jsonObject.put("fundCode", fundCode);
		jsonObject.put("companyCode", companyCode);
		jsonObject.put("amount", amount);
		return jsonObject.toString();
	}

}
