/*
 * Builds a bank-type transfer request. The caller sets session, MAC code, amount, note, receiver
 * number and name, bank id and transfer password, and toJson writes all eight with the base's
 * messageCode and requestEnd. getMatchResponse pairs the call with ZhuanZhang_YinHangResponse.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.response.ZhuanZhang_YinHangResponse;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

// 功能：银行类型转账

public class ZhuanZhang_YinHangRequest extends Request {

	private String sessionCode;
	private String macCode;
	/**
	 * transAmount is a primitive double, so an amount that was never set is sent as 0.0.
	 */
	private double transAmount;
	private String note;
	/**
	 * receiveAccountNo is an int and goes out as a JSON number, defaulting to 0 when unset.
	 */
	private int receiveAccountNo;
	private String receiveAccountName;
	private String bankId;
	/**
	 * The transfer password is kept as a plain String, and toJson copies it into the JSON text
	 * unchanged.
	 */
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

	public double getTransAmount() {
		return transAmount;
	}

	public void setTransAmount(double transAmount) {
		this.transAmount = transAmount;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public int getReceiveAccountNo() {
		return receiveAccountNo;
	}

	public void setReceiveAccountNo(int receiveAccountNo) {
		this.receiveAccountNo = receiveAccountNo;
	}

	public String getReceiveAccountName() {
		return receiveAccountName;
	}

	public void setReceiveAccountName(String receiveAccountName) {
		this.receiveAccountName = receiveAccountName;
	}

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public String getTransPwd() {
		return transPwd;
	}

	public void setTransPwd(String transPwd) {
		this.transPwd = transPwd;
	}

	public ZhuanZhang_YinHangRequest() {

	}

	@Override
	public Response getMatchResponse(String data) throws JSONException {
		return new ZhuanZhang_YinHangResponse(data);
	}

	@Override
	public String toJson() throws JSONException {
		JSONObject json = new JSONObject();

		// All values come through the getters; the base's errorCode is not among the keys written.
		json.put("messageCode", getMessageCode());
		json.put("sessionCode", getSessionCode());
		json.put("requestEnd", getRequestEnd());
		json.put("macCode", getMacCode());
		json.put("transAmount", getTransAmount());
		json.put("note", getNote());
		json.put("receiveAccountNo", getReceiveAccountNo());
		json.put("receiveAccountName", getReceiveAccountName());
		json.put("bankId", getBankId());
		json.put("transPwd", getTransPwd());

		return json.toString();
	}

}
