/*
 * Builds a payment-gateway request. The caller sets session, gateway code, bank, card, amount and
 * note through the setters, and toJson writes them next to the base's messageCode and requestEnd.
 * getMatchResponse hands the reply to ZhiFuWangGuanRespone from the response package.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.response.ZhiFuWangGuanRespone;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

// 功能:支付网关
public class ZhiFuWangGuanRequest extends Request {

	private String sessionCode;
	private String macCode;
	private String gatewayCode; // 支付网关代码
	private String bankId; // 银行ID
	/**
	 * amount is a boxed Double, so it stays null until setAmount is called, unlike the primitive
	 * amounts in the transfer requests.
	 */
	private Double amount;
	private String note;
	private String cardId; // 卡号
	ZhiFuWangGuanRequest ZhiFuWangGuanRequest;

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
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

	public String getGatewayCode() {
		return gatewayCode;
	}

	public void setGatewayCode(String gatewayCode) {
		this.gatewayCode = gatewayCode;
	}

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public ZhiFuWangGuanRequest() {

	}

	@Override
	public Response getMatchResponse(String data) throws JSONException {
		return new ZhiFuWangGuanRespone(data);
	}

	@Override
	public String toJson() throws JSONException {
		// No errorCode is written here; the keys are messageCode, requestEnd and the seven caller
		// fields.
		JSONObject json = new JSONObject();
		json.put("messageCode", getMessageCode());
		json.put("requestEnd", getRequestEnd());
		json.put("sessionCode", getSessionCode());
		json.put("macCode", getMacCode());
		json.put("gatewayCode", getGatewayCode());
		json.put("bankId", getBankId());
		json.put("amount", getAmount());
		json.put("note", getNote());
		// cardId is read straight from the field while the other values go through their getters;
		// the result is the same.
		json.put("cardId", cardId);
		return json.toString();
	}

}
