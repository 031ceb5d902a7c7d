/*
 * Builds the JSON body of a request carrying an old and a new validation code plus a new
 * validation name, tied to a session and mac code, and pairs it with ModifyPhoneResponse for the
 * reply. Callers set the fields through the setters and then call toJson, which adds them after
 * the base class's messageCode, requestEnd and errorCode; unset fields stay null.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class ModifyPhoneRequest extends Request {

	private String sessionCode;

	private String macCode;

	private String newValidationCode;

	private String oldValidationCode;

	private String newValidationName;

	public String getNewValidationName() {
		return newValidationName;
	}

	public void setNewValidationName(String newValidationName) {
		this.newValidationName = newValidationName;
	}

	public String getOldValidationCode() {
		return oldValidationCode;
	}

	public void setOldValidationCode(String oldValidationCode) {
		this.oldValidationCode = oldValidationCode;
	}

	public String getNewValidationCode() {
		return newValidationCode;
	}

	public void setNewValidationCode(String newValidationCode) {
		this.newValidationCode = newValidationCode;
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

	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		return new ModifyPhoneResponse(jsonString);
	}

	@Override
	public String toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("messageCode", getMessageCode());
		jsonObject.put("requestEnd", getRequestEnd());
		jsonObject.put("errorCode", getErrorCode());
		jsonObject.put("sessionCode", sessionCode);
		jsonObject.put("newValidationName", newValidationName);
		jsonObject.put("oldValidationCode", oldValidationCode);
		jsonObject.put("macCode", macCode);
		jsonObject.put("newValidationCode", newValidationCode);
		return jsonObject.toString();
	}

}
