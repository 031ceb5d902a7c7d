/*
 * Builds the 11058 body from three ids set beforehand and pairs the request with a DanWeiResponse
 * parsed from the reply text. The ids are Strings and are sent exactly as given.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

/**
 * Asks for the charge companies of one pay project in a province and city (11058). The reply is
 * parsed by DanWeiResponse.
 */
public class DanWeiRequest extends Request {
	private String provinceId;
	private String cityId;
	private String payProjectId;

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setPayProjectId(String payProjectId) {
		this.payProjectId = payProjectId;
	}

	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		return new DanWeiResponse(jsonString);
	}

	/**
	 * Sends the Request header values followed by provinceId, cityId and payProjectId; the setters
	 * have to run before this call, or the ids go out unset.
	 */
	@Override
	public String toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("requestEnd", getRequestEnd());
		jsonObject.put("messageCode", getMessageCode());
		jsonObject.put("errorCode", getErrorCode());
		jsonObject.put("provinceId", provinceId);
		jsonObject.put("cityId", cityId);
		jsonObject.put("payProjectId", payProjectId);
		return jsonObject.toString();
	}
}
