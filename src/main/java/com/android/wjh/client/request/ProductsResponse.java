/*
 * Parses the product-list reply. After the base fields, each object in the items array becomes one
 * Products entry in list, in array order. list is replaced with a new ArrayList on every parse and
 * stays empty, not null, when items is null or empty.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.data.Products;
import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ProductsResponse extends Response {
	private List<Products> list;

	public List<Products> getList() {
		return list;
	}

	public void setList(List<Products> list) {
		this.list = list;
	}

	public ProductsResponse(String jsonString) throws JSONException {
		super(jsonString);
	}
    
	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
		JSONArray ja = jsonObject.getJSONArray("items");
		list = new ArrayList<Products>();
		if (ja == null || ja.length() == 0) {
			return;
		}
		for (int i = 0; i < ja.length(); i++) {
			Products in = new Products();
			in.companyName=ja.getJSONObject(i).getString("companyName");
			in.productName=ja.getJSONObject(i).getString("productName");
			in.productCode=ja.getJSONObject(i).getString("productCode");
			// amount arrives as a number and is stored as text, so 5000 becomes "5000"; fee stays
			// an int.
			in.amount=ja.getJSONObject(i).getInt("amount")+"";
			in.cycle=ja.getJSONObject(i).getString("cycle");
			in.rate=ja.getJSONObject(i).getString("rate");
			in.fee=ja.getJSONObject(i).getInt("fee");
			in.end_time=ja.getJSONObject(i).getString("end_time");
			in.buy_time=ja.getJSONObject(i).getString("buy_time");
			in.flag=ja.getJSONObject(i).getString("flag");
			in.proImg=ja.getJSONObject(i).getString("proImg");
			
			try{
				// starting_point is read as a string and then parsed, so "1000" gives 1000, while
				// a value such as "1,000" throws and is caught below.
				in.startPoint=Integer.parseInt(ja.getJSONObject(i).getString("starting_point"));
				
			}catch(Exception e){
				// 起投点无法转换时保留默认值
			}
			in.redemption_time=ja.getJSONObject(i).getString("redemption_time");
			
			list.add(in);
		}

	}
}
