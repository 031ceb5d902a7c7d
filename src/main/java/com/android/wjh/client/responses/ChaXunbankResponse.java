/*
 * Turns the items array of a bank-list reply into a list of TongLianBank entries, each holding a
 * logo image, an int code and a name. parseJSONObject builds the list after the base parse, and
 * getTlist returns it.
 */
package com.android.wjh.client.responses;

import com.android.wjh.bean.TongLianBank;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ChaXunbankResponse extends Response {

	private List<TongLianBank> Tlist;
	
	
	public List<TongLianBank> getTlist() {
		return Tlist;
	}


	public void setTlist(List<TongLianBank> tlist) {
		Tlist = tlist;
	}

	


	public ChaXunbankResponse(String jsonString) throws JSONException {
		super(jsonString);
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
		JSONArray	ja = jsonObject.getJSONArray("items");
		// The list is created before the null check, so a null items array leaves an empty list
		// rather than a null one.
		Tlist = new ArrayList<TongLianBank>();
	
		if(ja != null){
			// Each element is fetched again for every field; entries keep the array's order, e.g.
			// two items give a two-entry list with index 0 first.
			for(int i = 0;i<ja.length();i++){
			TongLianBank in = new TongLianBank();
		   in.setBank_logo_image(ja.getJSONObject(i).getString("bank_logo_image"));
			in.setItem_code(ja.getJSONObject(i).getInt("item_code"));
			in.setItem_name(ja.getJSONObject(i).getString("item_name"));
			Tlist.add(in);
			}
		}
	}

}
