/*
 * Builds a list of LeiXing entries from the items array, after the base parse. Each entry holds a
 * label, a value and a type, and the list is returned through getList.
 */
package com.android.wjh.client.response;

import com.android.wjh.activity.sdm.LeiXing;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ZhanghuLeixing extends Response {

	public ZhanghuLeixing(String jsonString) throws JSONException {
		super(jsonString);
	}

	public List<LeiXing> getList() {
		return list;
	}

	public void setList(List<LeiXing> list) {
		this.list = list;
	}

	private List<LeiXing> list;
	
	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
			 JSONArray ja=jsonObject.getJSONArray("items");
			 // Created before the null check, so a null ja leaves an empty list rather than null.
			 list=new ArrayList<LeiXing>();
			 if (ja != null) {
				 for (int i = 0; i < ja.length(); i++) {
					 LeiXing in=new LeiXing();
					 // The label key is passed to setLable, spelled as it stands. If a lookup
					 // throws, only the earlier entries remain in the list.
					 in.setLable(ja.getJSONObject(i).getString("label"));
					 in.setValue(ja.getJSONObject(i).getString("value"));
					 in.setType(ja.getJSONObject(i).getString("type"));
					 list.add(in);
				 }				
			 }
	}
	
}
