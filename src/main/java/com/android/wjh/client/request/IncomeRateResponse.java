/*
 * Turns an income-rate reply into a list of IncomeRate entries. After the parent parses the shared
 * fields, parseJSONObject walks the "items" array. It maps each element's date, rate and
 * perMillion values into an IncomeRate and keeps them in reply order for getList.
 */
package com.android.wjh.client.request;

import android.util.Log;

import com.android.wjh.client.base.Response;
import com.android.wjh.data.IncomeRate;
import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class IncomeRateResponse extends Response {

	private List<IncomeRate> list;

	public IncomeRateResponse(String jsonString) throws JSONException {
		super(jsonString);
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
		JSONArray ary = jsonObject.getJSONArray("items");

		list = new ArrayList<IncomeRate>(jsonObject.length());
		for (int i = 0; i < ary.length(); i++) {
			JSONObject obj = ary.getJSONObject(i);
			IncomeRate rate = new IncomeRate();

			rate.setDate(obj.getString("date"));
			// The rate value is read from the key "reate", so the reply must use that exact key
			// for each item.
			rate.setRate(obj.getString("reate"));
			rate.setPerMillion(obj.getString("perMillion"));
			list.add(rate);
			Log.d("ddd", "" + list.size());
		}
	}

	public List<IncomeRate> getList() {
		return list;
	}

	public void setList(List<IncomeRate> list) {
		this.list = list;
	}
}
