/*
 * Parses a fee-application reply into a single transaction number. Unlike the other replies, it
 * reads transNo before the base Response parse runs.
 */
package com.android.wjh.client.responses;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class JiaoFeiShengQingResponse extends Response {
	String transNo;

	public String getTransNo() {
		return transNo;
	}

	public void setTransNo(String transNo) {
		this.transNo = transNo;
	}

	public JiaoFeiShengQingResponse(String jsonString) throws JSONException {
		super(jsonString);
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		// transNo is read before super.parseJSONObject, so a missing key stops parsing before the
		// base parse has run.
		this.transNo = jsonObject.getString("transNo");
		super.parseJSONObject(jsonObject);
	}
}
