/*
 * Parses a page of message records. It reads the totalRows count, then turns each items element
 * into a XiaoXi with fifteen fields, and only then runs the base parse. The count and the list are
 * read back through their getters.
 */
package com.android.wjh.client.response;

import android.util.Log;

import com.android.wjh.client.base.Response;
import com.android.wjh.data.XiaoXi;
import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/*
 * 消息记录
 */
public class XiaoxiTiShiRespones  extends Response {
	public XiaoxiTiShiRespones(String jsonString) throws JSONException {
		super(jsonString);
	}
	private List<XiaoXi> list;
	
	/**
	 * Set from the totalRows key. It is read independently of the items array, so it need not
	 * equal the number of parsed records.
	 */
	private int totalRowl;
	

    public int getTotalRowl() {
		return totalRowl;
	}

	public void setTotalRowl(int totalRowl) {
		this.totalRowl = totalRowl;
	}

	public List<XiaoXi> getList() {
		return list;
	}

	public void setList(List<XiaoXi> list) {
		this.list = list;
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		// This runs before super.parseJSONObject, so base fields are not yet set while this method
		// reads the subclass keys.
		totalRowl=jsonObject.getInt("totalRows");
		JSONArray ja=jsonObject.getJSONArray("items");
		list=new ArrayList<XiaoXi>();
		// ja is used without a null check, unlike the other list parsers. A null array would throw
		// here, and the base parse at the end would never run.
		for(int i=0;i<ja.length();i++){
			XiaoXi x=new XiaoXi();

			x.setId(ja.getJSONObject(i).getInt("id"));
			x.setUserId(ja.getJSONObject(i).getString("userId"));
			x.setMsgCode(ja.getJSONObject(i).getString("msgCode"));
			x.setMsgData(ja.getJSONObject(i).getString("msgData"));
			// Writes each record's msgData to the Android debug log under the tag shown, once per
			// item.
			Log.d("内容是", ja.getJSONObject(i).getString("msgData"));
			x.setMsgDevice(ja.getJSONObject(i).getString("msgDevice"));
			x.setMsgGroup(ja.getJSONObject(i).getString("msgGroup"));
			x.setMsgTitle(ja.getJSONObject(i).getString("msgTitle"));
			x.setMsgType(ja.getJSONObject(i).getString("msgType"));
			x.setStartDate(ja.getJSONObject(i).getString("startDate"));
			x.setEndDate(ja.getJSONObject(i).getString("endDate"));
			x.setPush(ja.getJSONObject(i).getString("push"));
			x.setReadFlg(ja.getJSONObject(i).getString("readFlg"));
			x.setReadDate(ja.getJSONObject(i).getString("readDate"));
			x.setReleaseName(ja.getJSONObject(i).getString("releaseName"));
					
				
			


			list.add(x);
			
		}
		// The base parse runs last. If any item lookup above throws, the exception skips this
		// call.
		super.parseJSONObject(jsonObject);
		
	}

}
