/*
 * Parses the fee reply: Response reads its shared fields first, then the fee is read as a long in
 * fen, so a value of 150 means 1.50 yuan.
 */
package com.android.wjh.client.response;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

/**
 * Reply to FeeRequest (04029): the fee of the transaction in fen.
 */
public class FeeResponse extends Response {
	private long fee;

	public long getFee() {
		return fee;
	}

	public FeeResponse(String jsonString) throws JSONException {
		super(jsonString);
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
		fee = jsonObject.getLong("fee");
	}
}
