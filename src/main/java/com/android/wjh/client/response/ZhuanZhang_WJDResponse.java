/*
 * Parses a transfer reply into a transaction number, time and party. It first runs the base
 * Response parse. It then requires three status keys before storing the three transfer fields,
 * which the getters expose.
 */
package com.android.wjh.client.response;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class ZhuanZhang_WJDResponse extends Response{
	private String transNo;
	private String transTime;
	private String transParty;
	
	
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

	public ZhuanZhang_WJDResponse(String jsonString) throws JSONException {
		super(jsonString);
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
		// required fields: a missing one makes parsing fail
		jsonObject.getString("messageCode");
		jsonObject.getString("returnCode");
		jsonObject.getString("returnMsg");
		// These reads run only after all three status keys were found.
		this.setTransNo(jsonObject.getString("transNo"));
		this.setTransTime(jsonObject.getString("transTime"));
		this.setTransParty(jsonObject.getString("transParty"));
	}
}
