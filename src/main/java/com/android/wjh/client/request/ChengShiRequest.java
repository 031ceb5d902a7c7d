/*
 * Request carrying a province id, answered by ChengShiResponse, which turns the reply's items
 * array into a list of label/value entries.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class ChengShiRequest extends Request {
	private String provinceId;

	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		return new ChengShiResponse(jsonString);
	}

	@Override
	public String toJson() throws JSONException {
		// Sends the three base values and provinceId, read through its own getter, so provinceId
		// is whatever setProvinceId last stored and stays unset until that setter is called.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("requestEnd", this.getRequestEnd());
		jsonObject.put("messageCode", this.getMessageCode());
		jsonObject.put("errorCode", this.getErrorCode());
		jsonObject.put("provinceId", this.getProvinceId());
		return jsonObject.toString();
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}
}
