/*
 * Sends a change to one of the user's verification details. Callers set sessionCode,
 * validationType, validationName, macCode and validationCode. toJson writes these five with the
 * inherited messageCode, requestEnd and errorCode, and the reply is parsed as a
 * ModifyAuthenticationResponse.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

/**
 * INFO: 用户修改验证信息请求
 */
public class ModifyAuthenticationRequest extends Request {
    private String sessionCode;
    /**
     * validationType, validationName and validationCode are plain strings passed through
     * unchanged; this class does not check that they are non-null or fit together.
     */
    private String validationType;
    private String validationName;
    private String macCode;
    private String validationCode;
    
	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		return new ModifyAuthenticationResponse(jsonString);
	}

	/**
	 * Builds a new JSONObject each time, so calling toJson after changing a field through a setter
	 * yields the updated JSON; the object itself is not kept.
	 */
	@Override
	public String toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
        jsonObject.put("messageCode", getMessageCode());
        jsonObject.put("requestEnd", getRequestEnd());
        jsonObject.put("errorCode",getErrorCode());
        jsonObject.put("sessionCode",sessionCode);
        jsonObject.put("validationType",validationType);
        jsonObject.put("validationName",validationName);
        jsonObject.put("macCode",macCode);
        jsonObject.put("validationCode",validationCode);
		return jsonObject.toString();
	}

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
	public String getMacCode() {
		return macCode;
	}
	public void setMacCode(String macCode) {
		this.macCode = macCode;
	}
	public String getValidationCode() {
		return validationCode;
	}
	public void setValidationCode(String validationCode) {
		this.validationCode = validationCode;
	}
}
