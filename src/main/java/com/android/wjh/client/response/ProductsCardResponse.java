/*
 * Builds the product-card list from the items array, with one OfeiInfo per element in array order,
 * after the base parse. The list is returned through getList.
 */
package com.android.wjh.client.response;

import com.android.wjh.client.base.Response;
import com.android.wjh.data.OfeiInfo;
import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取产品卡清单
 */
public class ProductsCardResponse  extends Response{

	public ProductsCardResponse(String jsonString) throws JSONException {
		super(jsonString);
	}
	
	/**
	 * Package-private, so classes in this package can reach it directly, bypassing the accessors.
	 */
	List<OfeiInfo> list;
	
    public List<OfeiInfo> getList() {
		return list;
	}

	public void setList(List<OfeiInfo> list) {
		this.list = list;
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
		JSONArray ja=jsonObject.getJSONArray("items");
		// Created before the null check, so a null ja gives an empty list rather than null.
		list=new ArrayList<OfeiInfo>();
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				OfeiInfo in=new OfeiInfo();
				// Prices are read as ints and the rest as strings. value and label are the two
				// keys read here beyond those that QbiResponse reads into the same OfeiInfo type.
				in.setCostPrice(ja.getJSONObject(i).getInt("costPrice"));
				in.setFaceValue(ja.getJSONObject(i).getString("faceValue"));
				in.setMemo(ja.getJSONObject(i).getString("memo"));
				in.setProductId(ja.getJSONObject(i).getString("productId"));
				in.setProductName(ja.getJSONObject(i).getString("productName"));
				in.setSalePrice(ja.getJSONObject(i).getInt("salePrice"));
				in.setProps(ja.getJSONObject(i).getString("props"));
				in.setValue(ja.getJSONObject(i).getString("value"));
				in.setLabel(ja.getJSONObject(i).getString("label"));
				list.add(in);
			}				
		}
	}
	
}
