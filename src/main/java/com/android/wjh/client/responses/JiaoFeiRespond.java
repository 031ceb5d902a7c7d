/*
 * Parses a fee-payment reply into two JiaoFei lists. sPayMemolist, returned by getList1, holds one
 * summary built from top-level keys. list, returned by getList, holds one entry per element of the
 * items array. Both lists are rebuilt on every parse, after the base Response parse.
 */
package com.android.wjh.client.responses;

import android.util.Log;

import com.android.wjh.bean.JiaoFei;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class JiaoFeiRespond extends Response {
	private List<JiaoFei> list;
	private List<JiaoFei> sPayMemolist;
	
	public List<JiaoFei> getList1() {
		return sPayMemolist;
	}

	public void setList1(List<JiaoFei> list) {
		this.sPayMemolist = list;
	}

	public List<JiaoFei> getList() {
		return list;
	}

	public void setList(List<JiaoFei> list) {
		this.list = list;
	}

	public JiaoFeiRespond(String jsonString) throws JSONException {
		super(jsonString);
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
		JiaoFei fei;
		// This list gets exactly one entry per parse: the summary built from the top-level keys
		// below.
		sPayMemolist = new ArrayList<JiaoFei>();
		fei = new JiaoFei();
		fei.setsFlag(jsonObject.getString("sFlag"));
		fei.setSchoolPaymentName(jsonObject
				.getString("schoolPaymentName"));
		fei.setsStudentName(jsonObject.getString("sStudentName"));
		fei.setsSchollName(jsonObject.getString("sSchollName"));
		// iTotalAmount, totalRows and realAmount are ints; the rest of the summary fields are
		// strings.
		fei.setiTotalAmount(jsonObject.getInt("iTotalAmount"));
		fei.setsPayMemo(jsonObject.getString("sPayMemo"));
		fei.setsCreateTime(jsonObject.getString("sCreateTime"));
		fei.setTotalRows(jsonObject.getInt("totalRows"));
		fei.setsUpdateTime(jsonObject.getString("sUpdateTime"));
		fei.setRealAmount(jsonObject.getInt("realAmount"));
		this.sPayMemolist.add(fei);

		// The fei variable is reused for the item loop, but each item gets a new JiaoFei, so the
		// summary stored above is not changed.
		JSONArray ja = jsonObject.getJSONArray("items");
		this.list = new ArrayList<JiaoFei>();
		for (int i = 0; i < ja.length(); i++) {
			fei = new JiaoFei();
			fei.setPaymentProjectId(ja.getJSONObject(i).getInt(
					"paymentProjectId"));
			fei.setName(ja.getJSONObject(i).getString("name"));
			fei.setAmount(ja.getJSONObject(i).getInt("amount"));
			fei.setHasAmount(ja.getJSONObject(i).getInt("hasAmount"));
			fei.setId(ja.getJSONObject(i).getInt("id"));
			// Logs each item's id and paymentProjectId, joined by ==, re-reading both values from
			// the JSON.
			Log.d("已交金额", ja.getJSONObject(i).getInt("id")
					+ "=="
					+ ja.getJSONObject(i).getInt("paymentProjectId"));
			this.list.add(fei);
		}

	}
}
