/*
 * Parses a recharge confirmation reply into two strings, srcReqSn and a send-message marker, after
 * the base Response parse.
 */
package com.android.wjh.client.responses;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class ChongZhiRezhengResponse extends Response {
	private String srcReqSn;
	private String isSendMessage;
	
	
	public String getSrcReqSn() {
		return srcReqSn;
	}

	public void setSrcReqSn(String srcReqSn) {
		this.srcReqSn = srcReqSn;
	}

	public String getIsSendMessage() {
		return isSendMessage;
	}

	public void setIsSendMessage(String isSendMessage) {
		this.isSendMessage = isSendMessage;
	}

	public ChongZhiRezhengResponse(String jsonString) throws JSONException {
		super(jsonString);
	}
	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
		this.setSrcReqSn(jsonObject.getString("srcReqSn"));
		// The JSON key read is isSendMessages, with a trailing s, even though the field and setter
		// are singular.
		this.setIsSendMessage(jsonObject.getString("isSendMessages"));
	}
	
}
