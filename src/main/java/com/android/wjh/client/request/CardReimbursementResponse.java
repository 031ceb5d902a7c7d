/*
 * Turns the reply's "items" array into a list of value/label pairs after the shared fields are
 * parsed.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.data.CardReimbursement;
import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CardReimbursementResponse extends Response{
	List<CardReimbursement> list;
	
	public List<CardReimbursement> getList() {
		return list;
	}

	public void setList(List<CardReimbursement> list) {
		this.list = list;
	}

	public CardReimbursementResponse(String json) throws JSONException {
		super(json);
	}
	
	@Override
	protected void parseJSONObject(JSONObject jso) throws JSONException{
		super.parseJSONObject(jso);
		
		JSONArray ja = jso.getJSONArray("items");
		// The list is created before the empty check, so a reply with no items still gives an
		// empty list, not null.
		list= new ArrayList<CardReimbursement>();
		if (ja == null || ja.length() == 0)
			return;

		CardReimbursement cr;
		// Each element must supply both a "value" and a "label" string.
		for (int i = 0; i < ja.length(); i++) {
			cr = new CardReimbursement();
			cr.setValue(ja.getJSONObject(i).getString("value"));
			cr.setLabel(ja.getJSONObject(i).getString("label"));
			list.add(cr);
		}
	}
}
