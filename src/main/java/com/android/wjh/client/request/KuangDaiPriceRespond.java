/*
 * Response type whose parseJSONObject, after the parent Response parses the shared fields,
 * rebuilds list with a single OfeiInfo entry. In that entry, costPrice and salePrice are ints and
 * the other product fields are strings.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.data.OfeiInfo;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * INFO: 获取 手机 ，电话，网费充值产品列表 
 */
public class KuangDaiPriceRespond extends Response {

	/**
	 * Replaced, not appended to, on every parse, so it holds one entry afterwards.
	 */
	private List<OfeiInfo> list;

	public KuangDaiPriceRespond(String jsonString) throws JSONException {
		super(jsonString);
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
		JSONObject ja = new JSONObject();
		list = new ArrayList<OfeiInfo>();
		OfeiInfo in = new OfeiInfo();
		in.setCostPrice(ja.getInt("costPrice"));
		in.setFaceValue(ja.getString("faceValue"));

		in.setMemo(ja.getString("memo"));
		in.setProductId(ja.getString("productId"));

		in.setProductName(ja.getString("productName"));
		in.setSalePrice(ja.getInt("salePrice"));
		
		in.setProps(ja.getString("props"));
		
		list.add(in);
	}	
}
