/*
 * Reads the reply's "items" array of label/value objects into a list of ShengFen entries, which
 * getList returns. The raw array is printed to standard output before it is parsed.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.data.ShengFen;
import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ShengFenResponse extends Response {
	
	List<ShengFen> list;
	
	public ShengFenResponse(String jsonString) throws JSONException {
		super(jsonString);
	}

	@Override
    protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
        super.parseJSONObject(jsonObject);
		
		JSONArray ja = jsonObject.getJSONArray("items");
		System.out.println(ja);
		// A new list is made on each parse; a null array leaves it empty, and a read that throws
		// keeps only the entries already added.
		list = new ArrayList<ShengFen>();
		if(ja != null)
		{
			for(int i = 0;i<ja.length();i++)
			{
				ShengFen sf = new ShengFen();
				sf.setLabel(ja.getJSONObject(i).getString("label"));
				sf.setValue(ja.getJSONObject(i).getString("value"));
				list.add(sf);
			}
		}
		
	}

	public List<ShengFen> getList() {
		return list;
	}

	public void setList(List<ShengFen> list) {
		this.list = list;
	}

	
}
