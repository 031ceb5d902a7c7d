/*
 * Fee query request that builds its JSON with Gson reflection instead of listing keys one by one,
 * and pairs with FeeResponse from the response package.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.response.FeeResponse;
import com.android.wjh.json.JSONException;
import com.google.gson.Gson;

public class FeeRequest extends Request {
	String transCode;
	String loginUser;
	Double amount;

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public String getLoginUser() {
		return loginUser;
	}

	public void setLoginUser(String loginUser) {
		this.loginUser = loginUser;
	}

	public String getTransCode() {
		return transCode;
	}

	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}

	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		return new FeeResponse(jsonString);
	}

	@Override
	public String toJson() throws JSONException {
		// Gson serializes every non-transient field, including inherited ones, so keys follow
		// field names such as transCode, loginUser and amount, null fields are left out by
		// default, and renaming a field changes the JSON sent.
		Gson gson = new Gson();
		return gson.toJson(this);
	}

}
