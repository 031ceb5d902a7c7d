/*
 * Parses a reply whose items array holds objects with label and value keys into a list of ChengShi
 * entries, after Response reads the shared values.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.data.ChengShi;
import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChengShiResponse extends Response implements Serializable {

	List<ChengShi> list;

	public ChengShiResponse(String jsonString) throws JSONException {
		super(jsonString);
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
		JSONArray ja = jsonObject.getJSONArray("items");
		// The list is rebuilt on each parse and stays empty, not null, when the items array comes
		// back null.
		list = new ArrayList<ChengShi>();
		if (ja != null) {
			// For example, items [{label:A,value:1},{label:B,value:2}] yields two entries in the
			// same order.
			for (int i = 0; i < ja.length(); i++) {
				ChengShi in = new ChengShi();
				in.setLabel(ja.getJSONObject(i).getString("label"));
				in.setValue(ja.getJSONObject(i).getString("value"));
				list.add(in);
			}
		}
	}

	public List<ChengShi> getList() {
		return list;
	}

	public void setList(List<ChengShi> list) {
		this.list = list;
	}

}
