/*
 * Builds a transfer order from a session code, a MAC code, an amount, a note, the receiving
 * account number and name, transPwd and msnCode, together with the header fields, and parses the
 * reply as TransferAccountsResponse. Nothing here checks or transforms the values, so toJson sends
 * exactly what the setters stored, and any field never set goes out at its Java default.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class TransferAccountsRequest extends Request {
   
	private String sessionCode;//会话代码
	private String macCode;//SessionCode的鉴别码 
	/**
	 * Held as a double and written as a JSON number; an amount that is never set is 0.0.
	 */
	private double transAmount;//转账金额
	private String note;//转账说明
	private String receiveAccountNo;//收款账户
	private String receiveAccountName;//收款账户姓名
	private String transPwd;//交易密码
	private String msnCode;//短信验证码
	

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

	public String getReceiveAccountNo() {
		return receiveAccountNo;
	}

	public void setReceiveAccountNo(String receiveAccountNo) {
		this.receiveAccountNo = receiveAccountNo;
	}

	public String getReceiveAccountName() {
		return receiveAccountName;
	}

	public void setReceiveAccountName(String receiveAccountName) {
		this.receiveAccountName = receiveAccountName;
	}

	public String getTransPwd() {
		return transPwd;
	}

	public void setTransPwd(String transPwd) {
		this.transPwd = transPwd;
	}

	public String getMsnCode() {
		return msnCode;
	}

	public void setMsnCode(String msnCode) {
		this.msnCode = msnCode;
	}

	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		return new TransferAccountsResponse(jsonString);
	}

	@Override
	public String toJson() throws JSONException {
		// The three header values from the base Request come first, then every own field read
		// directly from its field; unset strings go in as null.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("messageCode", this.getMessageCode());
		jsonObject.put("requestEnd", this.getRequestEnd());
		jsonObject.put("errorCode", this.getErrorCode());
		jsonObject.put("sessionCode", this.sessionCode);
		jsonObject.put("macCode",this.macCode );
		jsonObject.put("transAmount", this.transAmount);
		jsonObject.put("note", this.note);
		jsonObject.put("receiveAccountNo", this.receiveAccountNo);
		jsonObject.put("receiveAccountName", this.receiveAccountName);
		jsonObject.put("transPwd", this.transPwd);
		jsonObject.put("msnCode", this.msnCode);
        return jsonObject.toString();
	}
}
