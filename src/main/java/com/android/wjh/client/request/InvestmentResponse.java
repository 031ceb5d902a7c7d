/*
 * Parses an account summary reply: four running totals read as doubles, plus an "items" array
 * turned into Investment entries. The parent Response handles the shared fields first. Then
 * parseJSONObject fills the totals and builds the list exposed by getList.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.data.Investment;
import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class InvestmentResponse extends Response {

	/**
	 * These boxed Double totals stay null until parseJSONObject runs, so callers reading them
	 * before a parse must allow for null.
	 */
	private Double totalIncome; // 累计收益总额

	private Double totalInvestment; // 累计投资总额

	private Double outcome; // 累计支出总额

	private Double unBalance; // 当前资产余额

	private List<Investment> list;

	
	public Double getTotalIncome() {
		return totalIncome;
	}

	public void setTotalIncome(Double totalIncome) {
		this.totalIncome = totalIncome;
	}

	public Double getTotalInvestment() {
		return totalInvestment;
	}

	public void setTotalInvestment(Double totalInvestment) {
		this.totalInvestment = totalInvestment;
	}

	public Double getOutcome() {
		return outcome;
	}

	public void setOutcome(Double outcome) {
		this.outcome = outcome;
	}

	public Double getUnBalance() {
		return unBalance;
	}

	public void setUnBalance(Double unBalance) {
		this.unBalance = unBalance;
	}

	public List<Investment> getList() {
		return list;
	}

	public void setList(List<Investment> list) {
		this.list = list;
	}

	public InvestmentResponse(String jsonString) throws JSONException {
		super(jsonString);
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
		
		
		totalIncome = jsonObject.getDouble("totalIncome");
		totalInvestment = jsonObject.getDouble("totalInvestment");
		outcome = jsonObject.getDouble("outcome");
		unBalance = jsonObject.getDouble("unBalance");
		
		

		JSONArray js = jsonObject.getJSONArray("items");


		// The list is only created when items has at least one element. For an empty array, list
		// is left unset (null on a new response) rather than empty, so getList callers must check
		// for null.
		if (js != null && js.length() > 0) {
			list = new ArrayList<Investment>();
			for (int i = 0; i < js.length(); i++) {
				Investment in = new Investment();
				// Each field re-fetches the item object by index; count and fee are read as ints,
				// while amount is read as a double.
				in.setAmount(js.getJSONObject(i).getDouble("amount"));
				in.setCount(js.getJSONObject(i).getInt("count"));
				in.setFee(js.getJSONObject(i).getInt("fee"));
				in.setItemName(js.getJSONObject(i).getString("itemName"));
				list.add(in);
			}
		}

	}

}
