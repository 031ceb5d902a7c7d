/*
 * Parses a list of bill accounts. Each element of the items array becomes one Commonbill, in array
 * order, and the result is exposed through getBillList. The base parse runs before the array is
 * read.
 */
package com.android.wjh.client.response;

import com.android.wjh.bean.Commonbill;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户列表
 */
public class DiscoverlistResponse extends Response {

	public DiscoverlistResponse(String jsonString) throws JSONException {
		super(jsonString);
	}
	private List<Commonbill> billList;
	public List<Commonbill> getBillList() {
		return billList;
	}
	public void setBillList(List<Commonbill> billList) {
		this.billList = billList;
	}
	
	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
		JSONArray ja=jsonObject.getJSONArray("items");
		// Allocated before the null check, so a null ja yields an empty list, not null.
		billList=new ArrayList<Commonbill>();
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				Commonbill in=new Commonbill();
				in.setType(ja.getJSONObject(i).getString("type"));
				in.setAccount(ja.getJSONObject(i).getString("account"));
				in.setAccountName(ja.getJSONObject(i).getString("accountName"));
				in.setCardId(ja.getJSONObject(i).getString("cardId"));
				in.setChargeCompanycode(ja.getJSONObject(i).getString("chargeCompanycode"));
				in.setChargeCompanyName(ja.getJSONObject(i).getString("chargeCompanyName"));
				in.setCityId(ja.getJSONObject(i).getString("cityId"));
				in.setCityName(ja.getJSONObject(i).getString("cityName"));
				// id is the only key read as an int; all other keys are read as strings. If any
				// lookup throws JSONException, the loop stops and billList keeps only the entries
				// added before the failing element.
				in.setId(ja.getJSONObject(i).getInt("id"));
				in.setProvId(ja.getJSONObject(i).getString("provId"));
				in.setProvName(ja.getJSONObject(i).getString("provName"));
				billList.add(in);
			}				
		}
	}
	
	
}
