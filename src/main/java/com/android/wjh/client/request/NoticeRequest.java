/*
 * Builds the JSON body of a notice list query with a type string and two ints, rowStartNum and
 * rowCount. It pairs with NoticeResponse, which turns the returned items array into Notice
 * objects.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class NoticeRequest extends Request {
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getRowCount() {
		return rowCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public int getRowStartNum() {
		return rowStartNum;
	}

	public void setRowStartNum(int rowStartNum) {
		this.rowStartNum = rowStartNum;
	}

	private String type;

	/**
	 * Both row values are ints defaulting to 0, so unset values go out as 0; for example,
	 * setRowStartNum(20) and setRowCount(10) send rowStartNum 20 and rowCount 10.
	 */
	private int rowCount;
	private int rowStartNum;

	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		return new NoticeResponse(jsonString);
	}

	@Override
	public String toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("messageCode", getMessageCode());
		jsonObject.put("requestEnd", getRequestEnd());
		jsonObject.put("errorCode", getErrorCode());
		jsonObject.put("type", type);
		jsonObject.put("rowCount", rowCount);
		jsonObject.put("rowStartNum", rowStartNum);
		return jsonObject.toString();
	}
}
