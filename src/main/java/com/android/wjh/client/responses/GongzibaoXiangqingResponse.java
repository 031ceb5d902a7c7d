/*
 * Turns the items array of a salary-account detail reply into GongziBaoXiangqing records, one per
 * element, in array order. It runs after the base Response parse, and getGlist returns the list.
 */
package com.android.wjh.client.responses;

import com.android.wjh.bean.GongziBaoXiangqing;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GongzibaoXiangqingResponse extends Response {
	private List<GongziBaoXiangqing> Glist;
	
	
	public List<GongziBaoXiangqing> getGlist() {
		return Glist;
	}


	public void setGlist(List<GongziBaoXiangqing> glist) {
		Glist = glist;
	}


	public GongzibaoXiangqingResponse(String jsonString) throws JSONException {
		super(jsonString);
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
		JSONArray	ja = jsonObject.getJSONArray("items");
		// Created before the null check, so a null items array leaves an empty list.
		Glist = new ArrayList<GongziBaoXiangqing>();
	
		if(ja != null){
			for(int i = 0;i<ja.length();i++){
				GongziBaoXiangqing in = new GongziBaoXiangqing();
				// Only amount is an int; ioType, note, transDate, transName, flag and transCode
				// are kept as strings.
				in.setAmount(ja.getJSONObject(i).getInt("amount"));
				in.setIoType(ja.getJSONObject(i).getString("ioType"));
				in.setNote(ja.getJSONObject(i).getString("note"));
				in.setTransDate(ja.getJSONObject(i).getString("transDate"));
				in.setTransName(ja.getJSONObject(i).getString("transName"));
				in.setFlag(ja.getJSONObject(i).getString("flag"));
				in.setTransCode(ja.getJSONObject(i).getString("transCode"));
				Glist.add(in);
			}
		}
	}
}
