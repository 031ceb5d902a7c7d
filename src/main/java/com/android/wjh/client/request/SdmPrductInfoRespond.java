/*
 * Parses a reply whose "items" array holds label/value objects into LabelValue entries exposed by
 * getList. Unlike SdmChargeTypeRespond, it reads no "type" key, so each entry's type is left
 * unset.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.data.LabelValue;
import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SdmPrductInfoRespond extends Response{

	List<LabelValue> list;
	
	public SdmPrductInfoRespond(String jsonString) throws JSONException {
		super(jsonString);
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
		JSONArray ja = jsonObject.getJSONArray("items");
		// A fresh list is made on each parse; a null array leaves it empty, and if one entry fails
		// to read, the earlier entries remain in the list.
		list = new ArrayList<LabelValue>();
		if(ja != null)
		{
			for(int i = 0;i<ja.length();i++)
			{
				LabelValue in = new LabelValue();
				in.setLabel(ja.getJSONObject(i).getString("label"));
				in.setValue(ja.getJSONObject(i).getString("value"));
				list.add(in);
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
