/*
 * Parses a reply that carries the parent's available balance. The base Response parses the shared
 * fields first, then the integer ableBalance is read and returned by getAbleBalance.
 */
package com.android.wjh.client.responses;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class ParentsaccountbalanceResponse extends Response
{
	private int ableBalance;
	public int getAbleBalance() {
		return ableBalance;
	}

	public void setAbleBalance(int ableBalance) {
		this.ableBalance = ableBalance;
	}

	public ParentsaccountbalanceResponse(String jsonString) throws JSONException {
		super(jsonString);
	}
	
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
		ableBalance=jsonObject.getInt("ableBalance");
	}

}
