/*
 * Builds the list of phone top-up products from the items array. It makes one Chongzhi per
 * element, in array order, and exposes the list through getHuafeilist after the base parse.
 */
package com.android.wjh.client.response;

import com.android.wjh.client.base.Response;
import com.android.wjh.data.Chongzhi;
import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取话费产品清单
 */
public class GetPhoneHomeResponse extends Response {

	public GetPhoneHomeResponse(String jsonString) throws JSONException {
		super(jsonString);
	}
	
	private List<Chongzhi> Huafeilist;
	
	public List<Chongzhi> getHuafeilist() {
		return Huafeilist;
	}
	public void setHuafeilist(List<Chongzhi> huafeilist) {
		Huafeilist = huafeilist;
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
		JSONArray ja=jsonObject.getJSONArray("items");
		// Created before the null check, so a null ja leaves an empty list for callers.
		Huafeilist=new ArrayList<Chongzhi>();
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				Chongzhi in=new Chongzhi();
				// costPrice and salePrice are read as ints, while faceValue, memo, productId,
				// productName and props are read as strings. A failing lookup ends the loop with
				// only the earlier items in the list.
				in.setCostPrice(ja.getJSONObject(i).getInt("costPrice"));
				in.setFaceValue(ja.getJSONObject(i).getString("faceValue"));
				in.setMemo(ja.getJSONObject(i).getString("memo"));
				in.setProductId(ja.getJSONObject(i).getString("productId"));
				in.setProductName(ja.getJSONObject(i).getString("productName"));
				in.setSalePrice(ja.getJSONObject(i).getInt("salePrice"));
				in.setProps(ja.getJSONObject(i).getString("props"));
				Huafeilist.add(in);
			}				
		}
	}

}
