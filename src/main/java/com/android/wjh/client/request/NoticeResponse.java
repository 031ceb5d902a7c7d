/*
 * Parses a notice list reply by reading the items array and turning each element into a Notice.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.data.Notice;
import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NoticeResponse extends Response {

	public List<Notice> getList() {
		return list;
	}

	public void setList(List<Notice> list) {
		this.list = list;
	}

	private List<Notice> list;

	public NoticeResponse(String jsonString) throws JSONException {
		super(jsonString);
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
		JSONArray jsonArray=jsonObject.getJSONArray("items");
		// The list is created before the empty check, so a reply with an empty items array leaves
		// getList returning an empty list, not null.
		list=new ArrayList<Notice>();
		if(jsonArray==null||jsonArray.length()==0){
			return ;
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			Notice notice=new Notice();
			// Each element maps id to item_code, operateTime to item_date, title to item_name and
			// type to item_type; for three elements, the list ends up with three Notices in array
			// order.
			notice.setItem_code(jsonArray.getJSONObject(i).getInt("id"));
			notice.setItem_date(jsonArray.getJSONObject(i).getString("operateTime"));
			notice.setItem_name(jsonArray.getJSONObject(i).getString("title"));
			notice.setItem_type(jsonArray.getJSONObject(i).getString("type"));
			list.add(notice);
		}
	}
}
