/*
 * Builds a transfer request to a receiving account. The caller sets session, MAC code, amount,
 * note and the receiver's number and name, and toJson writes them with the base's messageCode and
 * requestEnd. getMatchResponse pairs the call with ZhuanZhang_WJDResponse.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.response.ZhuanZhang_WJDResponse;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

// 功能：标准微金贷

public class ZhuanZhang_WJDRequest extends Request {

	private String sessionCode;
	private String macCode;
	/**
	 * transAmount is a primitive double, so an amount that was never set is sent as 0.0 rather
	 * than left out.
	 */
	private double transAmount;
	private String note;
	/**
	 * receiveAccountNo is an int, so it goes out as a JSON number, is limited to the int range (up
	 * to 2147483647) and is 0 when unset.
	 */
	private int receiveAccountNo;
	private String receiveAccountName;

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

	public ZhuanZhang_WJDRequest() {

	}

	@Override
	public Response getMatchResponse(String data) throws JSONException {
		return new ZhuanZhang_WJDResponse(data);
	}

	@Override
	public String toJson() throws JSONException {
		JSONObject json = new JSONObject();

		// Every value is read through its getter; the base's errorCode is not written into this
		// request.
		json.put("messageCode", getMessageCode());
		json.put("sessionCode", getSessionCode());
		json.put("requestEnd", getRequestEnd());
		json.put("macCode", getMacCode());
		json.put("transAmount", getTransAmount());
		json.put("note", getNote());
		json.put("receiveAccountNo", getReceiveAccountNo());
		json.put("receiveAccountName", getReceiveAccountName());

		return json.toString();
	}

}
