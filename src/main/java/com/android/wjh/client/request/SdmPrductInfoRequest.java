/*
 * Builds a request filtered by province, city, pay project, charge company and pay mode, and picks
 * the class that parses the reply from the message code set on the base Request. That message code
 * must be set before getMatchResponse is called, or the reply is parsed with the other class.
 * Compared with SdmChargeTypeRuquest, it adds payModeId to the JSON it sends.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.response.ZhanghuLeixing;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class SdmPrductInfoRequest extends Request{
      
	private String provinceId;//省份代码
	private String cityId;//城市代码
	private String payProjectId;//营业厅名称
	private String chargeCompanyCode;//缴费类型
	private String payModeId;//缴费方式
	
	
	/**
	 * Ties this request to its reply type: sent as 11059 (HuhaoActivity) the returned JSON is
	 * parsed as a ZhanghuLeixing, else as an SdmPrductInfoRespond.
	 */
	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
        // Because the literal is on the left of equals, a null message code does not throw; it
        // simply falls through to SdmPrductInfoRespond.
        return "11059".equals(getMessageCode()) ? new ZhanghuLeixing(jsonString) : new SdmPrductInfoRespond(jsonString);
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

	public String getPayModeId() {
		return payModeId;
	}

	public void setPayModeId(String payModeId) {
		this.payModeId = payModeId;
	}

	@Override
	public String toJson() throws JSONException {
		// The header fields are written first, then the five filter codes as they stand when
		// toJson is called; any field never set is passed as null.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("requestEnd", getRequestEnd());
		jsonObject.put("messageCode", getMessageCode());
		jsonObject.put("errorCode", getErrorCode());
		jsonObject.put("provinceId", getProvinceId());
		jsonObject.put("cityId", getCityId());
		jsonObject.put("chargeCompanyCode", getChargeCompanyCode());
		jsonObject.put("payProjectId", getPayProjectId());
		jsonObject.put("payModeId", getPayModeId());
        return jsonObject.toString();
	}

	
	
}
