/*
 * Parses a wage-list reply: after the base reads its shared fields, parseJSONObject walks the
 * items array and builds one Wage per element, reading amount as an int and month, companyName,
 * salaryTime and note as strings.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.data.Wage;
import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class WageResponse extends Response {
     
	private List<Wage> list;

	/**
	 * @return the list
	 */
	public List<Wage> getList() {
		return list;
	}

	/**
	 * @param list the list to set
	 */
	public void setList(List<Wage> list) {
		this.list = list;
	}
	
	public WageResponse(String data) throws JSONException {
		super(data);
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObj) throws JSONException {
		super.parseJSONObject(jsonObj);
		
        JSONArray ja = jsonObj.getJSONArray("items");
        
        // The list is created before the empty check, so a null or empty items array leaves an
        // empty list rather than null for getList callers.
        list = new ArrayList<Wage>();
        if (ja == null || ja.length() == 0) {
			return;
		}
		
        for (int i = 0; i < ja.length(); i++) {
			Wage w = new Wage();
			w.setAmount(ja.getJSONObject(i).getInt("amount"));
			w.setMonth(ja.getJSONObject(i).getString("month"));
			w.setCompanyName(ja.getJSONObject(i).getString("companyName"));
			w.setSalaryTime(ja.getJSONObject(i).getString("salaryTime"));
			w.setNote(ja.getJSONObject(i).getString("note"));
			
			list.add(w);
		}         
	}

}
