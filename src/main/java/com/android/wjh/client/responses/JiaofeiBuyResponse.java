/*
 * Holds the transaction number from a fee purchase reply, read with getString after the base
 * Response parse. The class declares no constructor of its own.
 */
package com.android.wjh.client.responses;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class JiaofeiBuyResponse extends Response {
	private String transNo;

	public String getTransNo() {
		return transNo;
	}

	public void setTransNo(String transNo) {
		this.transNo = transNo;
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		// The number is stored as a string, with no conversion.
		super.parseJSONObject(jsonObject);
		this.transNo = jsonObject.getString("transNo");
	}

}
