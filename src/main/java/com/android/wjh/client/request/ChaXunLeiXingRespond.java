/*
 * Parses the "items" array into LabelValue entries, each holding a label, value and type, after
 * the shared return fields.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.data.LabelValue;
import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ChaXunLeiXingRespond extends Response{
	List<LabelValue> list;

	public ChaXunLeiXingRespond(String json) throws JSONException {
		super(json);
	}
	
	@Override
	protected void parseJSONObject(JSONObject jso) throws JSONException {
		super.parseJSONObject(jso);
		
		JSONArray ja=jso.getJSONArray("items");
		// Prints the raw array to standard output before parsing it.
		System.out.println(ja);
		// The list is created before the null check, so a missing array leaves an empty list
		// rather than null.
		list= new ArrayList<LabelValue>();
		
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				LabelValue lv = new LabelValue();
				lv.setLabel(ja.getJSONObject(i).getString("label"));
				lv.setValue(ja.getJSONObject(i).getString("value"));
				lv.setType(ja.getJSONObject(i).getString("type"));
				list.add(lv);
			}
		}
	}

	public List<LabelValue> getList() {
		return list;
	}

	public void setList(List<LabelValue> list) {
		this.list = list;
	}
}
