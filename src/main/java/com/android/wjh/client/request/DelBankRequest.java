/*
 * Request to delete a bank account entry, identified by account number and numeric bank name id,
 * sent with a session code and mac code beside the three base values; DelBankResponse reads only
 * the shared reply values.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class DelBankRequest extends Request {
	private String sessionCode;
	private String macCode;
	private String accountNo;
	/**
	 * It is a primitive, so an unset id is sent as 0 rather than left out.
	 */
	private int bankNameId;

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

	// 银行帐号
	public String getAccountNo() {
		return accountNo;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	public int getBankNameId() {
		return bankNameId;
	}

	public void setBankNameId(int bankNameId) {
		this.bankNameId = bankNameId;
	}

	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		return new DelBankResponse(jsonString);
	}

	@Override
	public String toJson() throws JSONException {
		// All four fields go into the JSON alongside messageCode, requestEnd and errorCode, so the
		// setters must be called before toJson for the request to name the account.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("messageCode", getMessageCode());
		jsonObject.put("requestEnd", getRequestEnd());
		jsonObject.put("errorCode", getErrorCode());
		jsonObject.put("sessionCode", sessionCode);
		jsonObject.put("macCode", macCode);
		jsonObject.put("accountNo", accountNo);
		jsonObject.put("bankNameId", bankNameId);
		return jsonObject.toString();
	}

}
