/*
 * Converts the items array of a salary query reply into a list of GongziChaxun records, read in
 * array order after the base Response parse. getGongziList returns that list.
 */
package com.android.wjh.client.responses;

import com.android.wjh.bean.GongziChaxun;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GongziResponse extends Response {

	private List<GongziChaxun> GongziList;
	
	
	public List<GongziChaxun> getGongziList() {
		return GongziList;
	}


	public void setGongziList(List<GongziChaxun> gongziList) {
		GongziList = gongziList;
	}

	


	public GongziResponse(String jsonString) throws JSONException {
		super(jsonString);
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
		JSONArray	ja = jsonObject.getJSONArray("items");
		// The list exists before the null check, so a null items array yields an empty list, not
		// null.
		GongziList = new ArrayList<GongziChaxun>();
	
		if(ja != null){
			for(int i = 0;i<ja.length();i++){
				GongziChaxun in = new GongziChaxun();
				// amount, salaryId, the total count and countRealAmt are ints; the other fields
				// stay strings.
				in.setAmount(ja.getJSONObject(i).getInt("amount"));
				in.setCompanyName(ja.getJSONObject(i).getString("companyName"));
				in.setMonth(ja.getJSONObject(i).getString("month"));
				in.setNote(ja.getJSONObject(i).getString("note"));
				in.setSalaryTime(ja.getJSONObject(i).getString("salaryTime"));
				in.setSalaryId(ja.getJSONObject(i).getInt("salaryId"));
				// The total count is read from the key totalCoint, spelled as shown, not
				// totalCount.
				in.setTotalCount(ja.getJSONObject(i).getInt("totalCoint"));
				in.setCountRealAmt(ja.getJSONObject(i).getInt("countRealAmt"));
				GongziList.add(in);
			}
		}
	}

}
