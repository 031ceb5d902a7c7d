/*
 * Password recovery request that sends a phone number and verification code with the three base
 * values; its FindPSWResponse carries back sessionCode, transKey and loginUser.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class FindPSWRequest extends Request {
	private String phone;
	private String validate;// 验证码

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getValidate() {
		return validate;
	}

	public void setValidate(String validate) {
		this.validate = validate;
	}

	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		return new FindPSWResponse(jsonString);
	}

	@Override
	public String toJson() throws JSONException {
		// phone and validate go in exactly as their setters stored them, and no check on their
		// format is made before sending.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("messageCode", getMessageCode());
		jsonObject.put("requestEnd", getRequestEnd());
		jsonObject.put("errorCode", getErrorCode());
		jsonObject.put("phone", phone);
		jsonObject.put("validate", validate);
		return jsonObject.toString();
	}

}
