/*
 * Parses an arrears query reply: first the account and user code, then each entry of "balances"
 * into a Balances item with its amount, account name, contract number and payment day.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.data.Balances;
import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ChaXunQianFeiRespond extends Response {

	String account;// 用户名
	String userCode; // 用户编号
	List<Balances> list;// 欠费明细：balance、accountName、contractNo、payMentDay

	public ChaXunQianFeiRespond(String json) throws JSONException {
		super(json);
	}

	@Override
	protected void parseJSONObject(JSONObject jso) throws JSONException {
		super.parseJSONObject(jso);

		// Both values are cast to String, so a value of any other type in the reply raises
		// ClassCastException.
		account = (String) jso.get("account");
		userCode = (String) jso.get("userCode");
		list = new ArrayList<Balances>();
		// The loop calls ja.length() directly, so the reply must contain a "balances" array, even
		// if it is empty.
		JSONArray ja = (JSONArray) jso.get("balances");
		Balances balances;
		for (int i = 0; i < ja.length(); i++) {
			balances = new Balances();
			// balance is read as a double, while the other three fields are read as strings.
			balances.setBalance(ja.getJSONObject(i).getDouble("balance"));
			balances.setAccountName(ja.getJSONObject(i).getString("accountName"));
			balances.setContractNo(ja.getJSONObject(i).getString("contractNo"));
			balances.setPayMentDay(ja.getJSONObject(i).getString("payMentDay"));
			list.add(balances);
		}
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public List<Balances> getList() {
		return list;
	}

	public void setList(List<Balances> list) {
		this.list = list;
	}

}
