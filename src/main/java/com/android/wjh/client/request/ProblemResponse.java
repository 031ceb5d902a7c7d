/*
 * Parses the security-question reply: parseJSONObject first lets Response read its shared fields,
 * then keeps the text under the key problem, which getProblem returns.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

/**
 * Reply to ProblemRequest (08003): the security question the user chose, as text.
 */
public class ProblemResponse extends Response {
	private String problem;

	public String getProblem() {
		return problem;
	}

	public ProblemResponse(String jsonString) throws JSONException {
		super(jsonString);
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
		problem = jsonObject.getString("problem");
	}
}
