/*
 * Parses a reply's "items" into Trading records and also keeps the raw array in a static field,
 * which getData turns into a list of maps holding each entry's "transTime". Because ja is static,
 * every instance shares it: getData and getJa see whatever array the most recent parse stored, and
 * they see null until a parse has run.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.data.Trading;
import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TradingResponse extends Response{

	private List<Trading> list;
	public static final int SECTION = 1;
	public static final int ITEM = 1;
	public String text;
	public int type;
	
	public List<Trading> getList() {
		return list;
	}


	public void setList(List<Trading> list) {
		this.list = list;
	}

	private static JSONArray ja;
	
	public static JSONArray getJa() {
		return ja;
	}


	public static void setJa(JSONArray ja) {
		TradingResponse.ja = ja;
	}


	public TradingResponse(String jsonString) throws JSONException {
		super(jsonString);
	}
	
	/**
	 * Builds one map per entry, keyed by the Integer ITEM (1); for example, two items give
	 * [{1=t0}, {1=t1}]. An entry whose transTime cannot be read is logged and skipped, and a null
	 * ja gives an empty list.
	 */
	public static ArrayList<HashMap<Object,Object>> getData() {  
		        
		        ArrayList<HashMap<Object,Object>> list = new ArrayList<HashMap<Object, Object>>();  
		     
		       for (int i = 0 ; ja != null && i < ja.length(); i++) {  
		           HashMap<Object,Object> map = new HashMap<Object, Object>();  
		           try {
					map.put(ITEM, ja.getJSONObject(i).getString("transTime"));
					
					list.add(map);  
		           } catch (JSONException e) {
					e.printStackTrace();
				}   
		       }  
		       System.out.println("listlist:"+list);
		       return list;  
		   } 


	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException 
	{
		super.parseJSONObject(jsonObject);
		
		ja = jsonObject.getJSONArray("items");
		list = new ArrayList<Trading>();
		if(ja != null && ja.length() != 0)
		{
			for(int i = 0;i<ja.length();i++)
			{
				Trading in = new Trading();
				in.setTransNo(ja.getJSONObject(i).getString("transNo"));
				in.setTansTime(ja.getJSONObject(i).getString("transTime"));				
				in.setNote(ja.getJSONObject(i).getString("note"));
				in.setTransType(ja.getJSONObject(i).getString("transType"));
				// amount and balance are read as ints, while the other seven fields are read as
				// strings.
				in.setAmount(ja.getJSONObject(i).getInt("amount"));
				in.setResult(ja.getJSONObject(i).getString("result"));
				in.setTransParty(ja.getJSONObject(i).getString("transParty"));
				in.setIoType(ja.getJSONObject(i).getString("ioType"));
				in.setBalance(ja.getJSONObject(i).getInt("balance"));
				list.add(in);
			}
		}	
		
	}
	
	
	}
