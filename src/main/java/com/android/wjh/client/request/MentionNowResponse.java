/*
 * Reads a withdrawal reply into three strings: transNo, transParty and transTime. After the parent
 * Response parses its shared fields, parseJSONObject stores each value through its setter, and
 * callers read them back with the getters.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

/**
 * INFO: 提现响应
 */
public class MentionNowResponse extends Response {

	public String getTransNo() {
		return transNo;
	}

	public void setTransNo(String transNo) {
		this.transNo = transNo;
	}

	public String getTransTime() {
		return transTime;
	}

	public void setTransTime(String transTime) {
		this.transTime = transTime;
	}

	public String getTransParty() {
		return transParty;
	}

	public void setTransParty(String transParty) {
		this.transParty = transParty;
	}

	private String transNo;        // 交易编号

	private String transTime;   // 交易时间

	private String transParty;  // 交易方
	
	
	public MentionNowResponse(String jsonString) throws JSONException {
		super(jsonString);
	}

	/**
	 * All three values are read as strings, transTime included, so any date parsing is left to the
	 * caller.
	 */
	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
        this.setTransNo(jsonObject.getString("transNo"));
        this.setTransParty(jsonObject.getString("transParty"));        
        this.setTransTime(jsonObject.getString("transTime"));        
	}

}
