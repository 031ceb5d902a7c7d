package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.data.BaseInfo;
import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Base-data list (08001) asked for by BaseInfoRequest, such as the security questions ("pwd") or
 * the banks ("bank"). Each element of "items" becomes one BaseInfo with item_code and item_name.
 */
public class BaseInfoResponse extends Response {
	private List<BaseInfo> list;

	public List<BaseInfo> getList() {
		return list;
	}

	public BaseInfoResponse(String jsonString) throws JSONException {
		super(jsonString);
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
		JSONArray ja = jsonObject.getJSONArray("items");
		list = new ArrayList<BaseInfo>();
		for (int i = 0; i < ja.length(); i++) {
			BaseInfo in = new BaseInfo();
			in.setItemCode(ja.getJSONObject(i).getInt("item_code"));
			in.setItemName(ja.getJSONObject(i).getString("item_name"));
			list.add(in);
		}
	}
}
