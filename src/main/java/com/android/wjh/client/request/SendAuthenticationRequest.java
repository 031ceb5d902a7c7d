/*
 * Writes a session code, a validation type and a validation name into the JSON body, together with
 * the base Request's message code, request end and error code, and maps any reply to
 * SendAuthenticationResponse. Nothing here checks the values: fields left unset are written as
 * null, so callers set all three before toJson.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class SendAuthenticationRequest extends Request {
	
	private String sessionCode;//会话
	private String validationType;//验证方式
	private String validationName;//用户名
		
	public String getSessionCode() {
		return sessionCode;
	}

	public void setSessionCode(String sessionCode) {
		this.sessionCode = sessionCode;
	}

	public String getValidationType() {
		return validationType;
	}

	public void setValidationType(String validationType) {
		this.validationType = validationType;
	}

	public String getValidationName() {
		return validationName;
	}

	public void setValidationName(String validationName) {
		this.validationName = validationName;
	}

	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		return new SendAuthenticationResponse(jsonString);
	}

	@Override
	public String toJson() throws JSONException {
		// The three own fields are read directly rather than through their getters, so a subclass
		// that overrides those getters would not change this output.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("messageCode", this.getMessageCode());
		jsonObject.put("requestEnd", this.getRequestEnd());
		jsonObject.put("errorCode", this.getErrorCode());
		jsonObject.put("sessionCode", this.sessionCode);
		jsonObject.put("validationType",validationType);
        jsonObject.put("validationName", this.validationName);
        return jsonObject.toString();
	}
}
