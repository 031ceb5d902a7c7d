/*
 * Asks for the available types for a province and city, sending both ids with the header fields;
 * the reply is parsed as ChaXunLeiXingRespond.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class ChaXunLeiXingResquest extends Request {
	/**
	 * The two ids are package-private and can also be set through their setters; both are sent as
	 * strings.
	 */
	String provinceId;
	String cityId;

	
	@Override
	public Response getMatchResponse(String json) throws JSONException {
		return new ChaXunLeiXingRespond(json);
	}

	@Override
	public String toJson() throws JSONException {
		JSONObject jso = new JSONObject();
		jso.put("requestEnd", getRequestEnd());
		jso.put("messageCode", getMessageCode());
		jso.put("errorCode", getErrorCode());
		jso.put("provinceId", getProvinceId());
		jso.put("cityId", getCityId());
		return jso.toString();
	}
	public String getProvinceId() {
		return provinceId;
	}
	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}
	public String getCityId() {
		return cityId;
	}
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	

}
