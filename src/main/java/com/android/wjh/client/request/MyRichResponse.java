/*
 * Parses a reply into a Rich object holding basic, fund, gold and banking balances, gains and
 * amounts, all read from top-level keys.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.data.Rich;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class MyRichResponse extends Response {
	private Rich rich;

	public Rich getRich() {
		return rich;
	}

	public void setRich(Rich rich) {
		this.rich = rich;
	}

	public MyRichResponse(String jsonString) throws JSONException {
		super(jsonString);
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
		// A fresh Rich is built on every parse; each of the ten keys is read with a required
		// getter, with no has-check and no default.
		rich=new Rich();
		rich.setBasicAccountBalance(jsonObject.getInt("basicAccountBalance"));
		// This amount is read as a long, while the other nine values are read as ints.
		rich.setBasicAccountAbleAmount(jsonObject.getLong("basicAccountAbleAmount"));
		rich.setBasicAccountGain(jsonObject.getInt("basicAccountGain"));
		rich.setBasicAccountLockAmount(jsonObject.getInt("basicAccountLockAmount"));
		// The baoAccountBalance key feeds setFundAccountAmount, so the key and setter names differ
		// here.
		rich.setFundAccountAmount(jsonObject.getInt("baoAccountBalance"));
		rich.setFundAccountBalance(jsonObject.getInt("fundAccountBalance"));
		rich.setFundAccountGain(jsonObject.getInt("fundAccountGain"));
		rich.setGoldAccountBalance(jsonObject.getInt("goldAccountBalance"));
		rich.setBankingAccountAmount(jsonObject.getInt("bankingAccountAmount"));
		rich.setBankingAccountBalance(jsonObject.getInt("bankingAccountBalance"));
	}

}
