/*
 * Turns a payment-order JSON reply into five string fields: a transaction number, a creation time,
 * a success time, spOrderNo and a return flag. The constructor hands the raw text to Response.
 * parseJSONObject fills the fields after the base parse has run. The setters are public, so
 * callers can overwrite any parsed value afterwards.
 */
package com.android.wjh.client.response;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class ZhiFuDingDanResponse extends Response{
	private String transNo;
	private String createTime;
	private String orderSuccessTime;
	private String spOrderNo;
	private String returnFlag;
	
	public String getTransNo() {
		return transNo;
	}
	public void setTransNo(String transNo) {
		this.transNo = transNo;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getOrderSuccessTime() {
		return orderSuccessTime;
	}
	public void setOrderSuccessTime(String orderSuccessTime) {
		this.orderSuccessTime = orderSuccessTime;
	}
	public String getSpOrderNo() {
		return spOrderNo;
	}
	public void setSpOrderNo(String spOrderNo) {
		this.spOrderNo = spOrderNo;
	}
	public String getReturnFlag() {
		return returnFlag;
	}
	public void setReturnFlag(String returnFlag) {
		this.returnFlag = returnFlag;
	}

	/**
	 * Only forwards the JSON text to Response; the constructor body sets no field itself.
	 */
	public ZhiFuDingDanResponse(String jsonString) throws JSONException {
		super(jsonString);
		}
	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
		
		// The five keys are read in a fixed order and copied verbatim as strings, so the two times
		// stay unparsed text.
		this.setTransNo(jsonObject.getString("transNo"));
		this.setCreateTime(jsonObject.getString("createTime"));
		this.setOrderSuccessTime(jsonObject.getString("orderSuccessTime"));
		this.setSpOrderNo(jsonObject.getString("spOrderNo"));
		this.setReturnFlag(jsonObject.getString("returnFlag"));
		
		}

}
