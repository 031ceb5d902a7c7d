/*
 * Looks up the account name for a receiving account number, sending messageCode, sessionCode, the
 * account number and requestEnd, but not errorCode. The reply is parsed as
 * ChaXunZhangHuMingResponse. Both values come from setters, so they must be set before toJson is
 * called.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.response.ChaXunZhangHuMingResponse;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class ChaXunZhangHuMingRequest extends Request {
	private String sessionCode;
	private String receiveAccountNo;

	public String getSessionCode() {
		return sessionCode;
	}

	public void setSessionCode(String sessionCode) {
		this.sessionCode = sessionCode;
	}

	public String getReceiveAccountNo() {
		return receiveAccountNo;
	}

	public void setReceiveAccountNo(String receiveAccountNo) {
		this.receiveAccountNo = receiveAccountNo;
	}

	@Override
	public Response getMatchResponse(String json) throws JSONException {
		return new ChaXunZhangHuMingResponse(json);
	}

	@Override
	public String toJson() throws JSONException {

		JSONObject jso = new JSONObject();
		jso.put("messageCode", getMessageCode());
		jso.put("sessionCode", getSessionCode());
		jso.put("receiveAccountNo", getReceiveAccountNo());
		jso.put("requestEnd", getRequestEnd());

		return jso.toString();
	}

}
