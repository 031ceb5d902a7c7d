/*
 * Asks for the bank accounts tied to a session, filtered by account type, and pairs with
 * FindBankListResponse, which turns the items array into Bank objects.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class FindBankListRequest extends Request {
	String sessionCode;
	String accountType;

	public String getSessionCode() {
		return sessionCode;
	}

	public void setSessionCode(String sessionCode) {
		this.sessionCode = sessionCode;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		return new FindBankListResponse(jsonString);
	}

	@Override
	public String toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("messageCode", getMessageCode());
		jsonObject.put("requestEnd", getRequestEnd());
		jsonObject.put("errorCode", getErrorCode());
		// ipAddress is not a field here; it is always sent as an empty string, so the key is
		// present in every request.
		jsonObject.put("ipAddress", "");
		jsonObject.put("sessionCode", sessionCode);
		// accountType is passed through unchanged as a string.
		jsonObject.put("accountType", accountType);
		return jsonObject.toString();
	}

}
