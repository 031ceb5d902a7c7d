/*
 * Collects the fields of a withdrawal to a bank card and serializes them to JSON. Callers set the
 * session, amount, destination account, bank id, note and password fields through the setters.
 * toJson writes them with the inherited messageCode, requestEnd and errorCode, and the reply is
 * parsed as a MentionNowResponse.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

/**
 * INFO: 提现请求
 */
public class MentionNowRequest extends Request {
	private String sessionCode;

	private String macCode;

	/**
	 * bankId is a primitive int, so an id that is never set is sent as 0, whereas the boxed
	 * transAmount stays null until set.
	 */
	private int bankId;

	private Double transAmount;
	
	private String accountNo; // 提现到的银行卡ID
	
	private String note; // 备注

	/**
	 * Written into the JSON unchanged under the key "transPwd".
	 */
	private String transPwd; // 资金密码
	
	
	public String getAccountNo() {
		return accountNo;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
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

	public int getBankId() {
		return bankId;
	}

	public void setBankId(int bankId) {
		this.bankId = bankId;
	}

	public Double getTransAmount() {
		return transAmount;
	}

	public void setTransAmount(Double transAmount) {
		this.transAmount = transAmount;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getTransPwd() {
		return transPwd;
	}

	public void setTransPwd(String transPwd) {
		this.transPwd = transPwd;
	}

	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		return new MentionNowResponse(jsonString);
	}

	/**
	 * Rebuilds the object on each call and writes ten keys: the three inherited ones plus all
	 * seven fields of this class.
	 */
	@Override
	public String toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("messageCode", getMessageCode());
		jsonObject.put("requestEnd", getRequestEnd());
		jsonObject.put("errorCode", getErrorCode());
		jsonObject.put("sessionCode", sessionCode);
		jsonObject.put("macCode", macCode);
		jsonObject.put("transAmount", transAmount);
		jsonObject.put("accountNo", accountNo);
		jsonObject.put("bankId", bankId);
		jsonObject.put("note", note);
		jsonObject.put("transPwd", transPwd);

		return jsonObject.toString();
	}
}
