/*
 * Does the same items-to-list parsing as the city reply, but fills generic LabelValue entries, and
 * each element must supply label and value strings.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.data.LabelValue;
import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class DanWeiResponse extends Response {

	List<LabelValue> list;

	public List<LabelValue> getList() {
		return list;
	}

	public void setList(List<LabelValue> list) {
		this.list = list;
	}

	public DanWeiResponse(String jsonString) throws JSONException {
		super(jsonString);
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
		JSONArray ja = jsonObject.getJSONArray("items");
		// A fresh list is made on each parse, and a null items array leaves it empty rather than
		// null.
		list = new ArrayList<LabelValue>();
		if (ja != null) {
			// Element order is kept, so index i in the list matches index i in the array.
			for (int i = 0; i < ja.length(); i++) {
				LabelValue in = new LabelValue();
				in.setLabel(ja.getJSONObject(i).getString("label"));
				in.setValue(ja.getJSONObject(i).getString("value"));
				list.add(in);
			}
		}
	}

}
