/*
 * Parses the bank list reply: Response handles shared values first, then each element of items
 * becomes a Bank with account number, bank name, numeric bank name id and account type.
 */
package com.android.wjh.client.request;

import android.util.Log;

import com.android.wjh.client.base.Response;
import com.android.wjh.data.Bank;
import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FindBankListResponse extends Response {

	private List<Bank> list;

	public List<Bank> getList() {
		return list;
	}

	public void setList(List<Bank> list) {
		this.list = list;
	}

	public FindBankListResponse(String jsonString) throws JSONException {
		super(jsonString);
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
		JSONArray ja = jsonObject.getJSONArray("items");
		list = new ArrayList<Bank>();// 实例化取出来的list
		// A null items array and an empty one both leave list as an empty ArrayList.
		if (ja != null && ja.length() != 0) {
			for (int i = 0; i < ja.length(); i++) {
				Bank in = new Bank();// 循环一次实例化一次
				// bankName is read here only to log it at info level with a "===" prefix; the
				// value stored in the Bank is read again two lines below.
				String log = ja.getJSONObject(i).getString("bankName");
				Log.i("FindBankListResponse", "===" + log);
				in.setAccountNo(ja.getJSONObject(i).getString("accountNo"));
				in.setBankName(ja.getJSONObject(i).getString("bankName"));
				// bankNameId is read as an int, matching the int field that DelBankRequest sends.
				in.setBankNameId(ja.getJSONObject(i).getInt("bankNameId"));
				in.setAccountType(ja.getJSONObject(i).getString("accountType"));
				list.add(in);
			}
		}
	}
}
