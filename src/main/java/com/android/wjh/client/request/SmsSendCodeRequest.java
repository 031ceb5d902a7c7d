/*
 * Sends a phone number and an IP address along with the header fields, and maps the reply to
 * SmsSendCodeResponse.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class SmsSendCodeRequest extends Request {

	String phone;
	/**
	 * Starts as an empty string, so the "ipAddress" key carries "" when the caller never sets it;
	 * phone has no default and stays null until setPhone is called.
	 */
	String ipAddress="";
	
	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}


	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		return new SmsSendCodeResponse(jsonString);
	}

	@Override
	public String toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("messageCode", this.getMessageCode());
		jsonObject.put("requestEnd", this.getRequestEnd());
		jsonObject.put("errorCode", this.getErrorCode());
		jsonObject.put("ipAddress", this.ipAddress);
		jsonObject.put("phone",phone);
        return jsonObject.toString();
	}

}
