/*
 * Holds a withdrawal-confirmation reply. After the base parse, it reads the amount as an int and
 * the fee and counterparty as strings from the top level.
 */
package com.android.wjh.client.response;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class QueRenTiXianResponse extends Response {
	public QueRenTiXianResponse(String jsonString) throws JSONException {
		super(jsonString);
	}

	/** 交易金额 */
	private int transAmount;

	public int getTransAmount() {
		return transAmount;
	}

	public void setTransAmount(int transAmount) {
		this.transAmount = transAmount;
	}

	/** 手续费 */
	private String transFee;

	public String getTransFee() {
		return transFee;
	}

	public void setTransFee(String transFee) {
		this.transFee = transFee;
	}

	private String transparty;

	public String getTransparty() {
		return transparty;
	}

	public void setTransparty(String transparty) {
		this.transparty = transparty;
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
		// transAmount is read with getInt, so it holds a whole number rather than text.
		setTransAmount(jsonObject.getInt("transAmount"));
		// The JSON key is fee, but it is stored through setTransFee. The counterparty is read
		// under the lowercase key transparty.
		setTransFee(jsonObject.getString("fee"));
		setTransparty(jsonObject.getString("transparty"));

	}

}
