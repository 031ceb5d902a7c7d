/*
 * Parses the reply's "items" array into Carddetails objects, one per entry. Each is filled from
 * nine string keys: account name, number and phone, auth status and time, bank logo URL, bank
 * name, card id and bank id. The result is read through getClist.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.data.Carddetails;
import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TongLianResponse extends Response{

	private List<Carddetails> clist;
	
	public List<Carddetails> getClist() {
		return clist;
	}


	public void setClist(List<Carddetails> clist) {
		this.clist = clist;
	}


	public TongLianResponse(String jsonString) throws JSONException {
		super(jsonString);
	}

	@Override
    protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
        super.parseJSONObject(jsonObject);
        
        JSONArray ja = jsonObject.getJSONArray("items");
		// The list is replaced on every parse, and a null array gives an empty list. If any
		// getString call throws, clist keeps the cards read before it and the exception
		// propagates.
		clist = new ArrayList<Carddetails>();
		if(ja != null)
		{
			for(int i = 0;i<ja.length();i++)
			{
				Carddetails in = new Carddetails();
				in.setAccountName(ja.getJSONObject(i).getString("accountName"));
				in.setAccountNo(ja.getJSONObject(i).getString("accountNo"));
				in.setAccountPhone(ja.getJSONObject(i).getString("accountPhone"));
				in.setAuthStatus(ja.getJSONObject(i).getString("authStatus"));
				in.setAuthTime(ja.getJSONObject(i).getString("authTime"));
				in.setBankLogoImageUrl(ja.getJSONObject(i).getString("bankLogoImageUrl"));
				in.setBankName(ja.getJSONObject(i).getString("bankName"));
				in.setCardId(ja.getJSONObject(i).getString("cardId"));
				in.setBankId(ja.getJSONObject(i).getString("bankId"));
				clist.add(in);
			}
		}
	}
		
}
