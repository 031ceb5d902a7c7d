/*
 * Request that sends province, city, pay-project and charge-company codes along with the base
 * Request's header fields, and names SdmChargeTypeRespond as the parser for its reply. Callers
 * fill the four codes through the setters before toJson runs, because toJson reads them through
 * the getters at that moment.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class SdmChargeTypeRuquest extends Request {


	private String provinceId;
	private String cityId;
	private String payProjectId;
	private String chargeCompanyCode;
	
	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
        return new SdmChargeTypeRespond(jsonString);
	}

	@Override
	public String toJson() throws JSONException {
		// The message code, request end and error code come from the base Request getters, then
		// the four codes as currently set.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("requestEnd", getRequestEnd());
		jsonObject.put("messageCode", getMessageCode());
		jsonObject.put("errorCode", getErrorCode());
		jsonObject.put("provinceId", getProvinceId());
		jsonObject.put("cityId", getCityId());
		jsonObject.put("payProjectId", getPayProjectId());
		jsonObject.put("chargeCompanyCode", getChargeCompanyCode());
        return jsonObject.toString();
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

	public String getPayProjectId() {
		return payProjectId;
	}

	public void setPayProjectId(String payProjectId) {
		this.payProjectId = payProjectId;
	}

	public String getChargeCompanyCode() {
		return chargeCompanyCode;
	}

	public void setChargeCompanyCode(String chargeCompanyCode) {
		this.chargeCompanyCode = chargeCompanyCode;
	}
	
	
}
