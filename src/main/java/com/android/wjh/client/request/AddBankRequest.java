/*
 * Carries the data to bind a bank account: session and MAC codes, the logged-in user, the account
 * number and type, and a bank id. toJson flattens these with the header fields into one JSON
 * string. The reply is parsed as AddBankResponse, which holds only the shared return fields.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

/**
 * 添加银行卡
 * 
 */
public class AddBankRequest extends Request {
	private String loginUser;
	private String sessionCode;
	private String macCode;
	private String accountNo;
	private String accountType;
	/**
	 * An int that defaults to 0 when never set, so an unset bank is still sent, as the number 0.
	 */
	private int bankNameId;

	public String getLoginUser() {
		return loginUser;
	}

	public void setLoginUser(String loginUser) {
		this.loginUser = loginUser;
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

	public String getAccountNo() {
		return accountNo;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public int getBankNameId() {
		return bankNameId;
	}

	public void setBankNameId(int bankNameId) {
		this.bankNameId = bankNameId;
	}

	@Override
	public Response getMatchResponse(String json) throws JSONException {
		return new AddBankResponse(json);
	}

	@Override
	public String toJson() throws JSONException {
		JSONObject jso = new JSONObject();
		jso.put("messageCode", getMessageCode());
		jso.put("requestEnd", getRequestEnd());
		jso.put("errorCode", getErrorCode());
		jso.put("sessionCode", sessionCode);
		jso.put("macCode", macCode);
		jso.put("accountNo", accountNo);
		jso.put("bankNameId", bankNameId);
		jso.put("accountType", accountType);
		jso.put("loginUser", loginUser);
		return jso.toString();
	}

}
