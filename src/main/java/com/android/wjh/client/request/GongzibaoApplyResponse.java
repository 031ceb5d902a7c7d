/*
 * Reads a purchase reply: after the parent Response parses its shared fields, parseJSONObject
 * keeps the transNo string, which callers read through getTransNo.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

/**
 * INFO: 工资包购买
 */
public class GongzibaoApplyResponse extends Response {

	private String transNo;

	public GongzibaoApplyResponse(String jsonString) throws JSONException {
		super(jsonString);
	}

	/**
	 * Calls the parent first so the shared fields are filled before transNo is read.
	 */
	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
		transNo = jsonObject.getString("transNo");
	}

	public String getTransNo() {
		return transNo;
	}

	public void setTransNo(String transNo) {
		this.transNo = transNo;
	}
}
