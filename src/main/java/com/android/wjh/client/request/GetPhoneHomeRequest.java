/*
 * Request carrying a mobile number, paired with GetPhoneHomeResponse from the response package;
 * its JSON holds messageCode, requestEnd, errorCode and mobilenum.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.response.GetPhoneHomeResponse;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class GetPhoneHomeRequest extends Request{
	String mobilenum;

	public String getMobilenum() {
		return mobilenum;
	}

	public void setMobilenum(String mobilenum) {
		this.mobilenum = mobilenum;
	}
	
	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		return new GetPhoneHomeResponse(jsonString);
	}
	
	@Override
	public String toJson() throws JSONException {
		JSONObject jsonObject= new JSONObject();
		jsonObject.put("messageCode", getMessageCode());
		jsonObject.put("requestEnd",getRequestEnd());
		jsonObject.put("errorCode", getErrorCode());
		// The key is mobilenum in lower case, spelled like the field, and the number is sent as
		// set with no formatting or trimming.
		jsonObject.put("mobilenum", mobilenum);
		return jsonObject.toString();
	}
}
