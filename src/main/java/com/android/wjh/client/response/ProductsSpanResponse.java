package com.android.wjh.client.response;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

/**
 * Reply to the life-payment order (11072): the transaction number of the new order, which the
 * payment step (11070) must present, and the time it was made.
 */
public class ProductsSpanResponse extends Response {
	private String transNo;
	private String createTime;

	public String getTransNo() {
		return transNo;
	}

	public String getCreateTime() {
		return createTime;
	}

	public ProductsSpanResponse(String jsonString) throws JSONException {
		super(jsonString);
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
		transNo = jsonObject.getString("transNo");
		createTime = jsonObject.getString("createTime");
	}
}
