package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.data.Bank;
import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Bank list of the base-data query (08001, item_code "outBank"). Each element of "items" becomes
 * one Bank: item_code is its bankNameId, item_name its bankName.
 */
public class AllBankListResponse extends Response {
	private List<Bank> list;

	public List<Bank> getList() {
		return list;
	}

	public AllBankListResponse(String jsonString) throws JSONException {
		super(jsonString);
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
		JSONArray ja = jsonObject.getJSONArray("items");
		list = new ArrayList<Bank>();
		for (int i = 0; i < ja.length(); i++) {
			Bank in = new Bank();
			in.setBankNameId(ja.getJSONObject(i).getInt("item_code"));
			in.setBankName(ja.getJSONObject(i).getString("item_name"));
			list.add(in);
		}
	}
}
