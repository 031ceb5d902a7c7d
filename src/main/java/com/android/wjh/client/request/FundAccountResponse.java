/*
 * Turns a flat fund account reply into one FundAccount: Response parses the shared values, then
 * fourteen top-level keys are copied by setter into a new object that getFundAccount returns.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.data.FundAccount;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class FundAccountResponse extends Response {

	private FundAccount fundAccount;

	public FundAccount getFundAccount() {
		return fundAccount;
	}

	public void setFundAccount(FundAccount fundAccount) {
		this.fundAccount = fundAccount;
	}

	public FundAccountResponse(String json) throws JSONException {
		super(json);
	}

	@Override
	protected void parseJSONObject(JSONObject json) throws JSONException {
		super.parseJSONObject(json);
		// A new FundAccount is built on each parse, so an object fetched earlier through the
		// getter is not changed by later parsing.
		fundAccount = new FundAccount();
		fundAccount.setFundCode(json.getString("fundCode"));
		fundAccount.setFundName(json.getString("fundName"));
		fundAccount.setCompanyCode(json.getString("companyCode"));
		fundAccount.setCompanyName(json.getString("companyName"));
		fundAccount.setRemark(json.getString("remark"));
		// Incomes, balances and rates are all kept as strings, so any arithmetic on them needs a
		// conversion by the caller.
		fundAccount.setYesterIncome(json.getString("yesterIncome"));
		fundAccount.setYesterday(json.getString("yesterday"));
		fundAccount.setBalance(json.getString("balance"));
		fundAccount.setTotalIncome(json.getString("totalIncome"));
		fundAccount.setWeekIncome(json.getString("weekIncome"));
		fundAccount.setMonthIncome(json.getString("monthIncome"));
		fundAccount.setRate(json.getString("rate"));
		fundAccount.setPerMillion(json.getString("perMillion"));
		fundAccount.setAbleBalance(json.getString("ableBalance"));
	}

}
