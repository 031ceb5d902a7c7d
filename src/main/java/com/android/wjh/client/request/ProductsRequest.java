/*
 * Asks the server for one page of the product list and parses the reply with ProductsResponse.
 * Paging uses rowStartNum as the first row and rowCount as the page size: rowStartNum 20 with
 * rowCount 10 asks for the ten rows starting at 20. toJson writes these with the header keys, the
 * session code, sort order and IP address.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class ProductsRequest extends Request{
	
	/**
	 * Starts as an empty string, so an address that is never set is sent as an empty string.
	 */
	String ipAddress="";//请求IP地址
	/**
	 * If never set, rowCount and rowStartNum are sent as 0.
	 */
	int rowCount;//每页条数
	int rowStartNum;//起始条数
	String orderby;//排序方式
	
	public String getOrderby() {
		return orderby;
	}

	public void setOrderby(String orderby) {
		this.orderby = orderby;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	String sessionCode;

	public String getSessionCode() {
		return sessionCode;
	}

	public void setSessionCode(String sessionCode) {
		this.sessionCode = sessionCode;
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

	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		return new ProductsResponse(jsonString);
	}

	@Override
	public String toJson() throws JSONException {

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("messageCode", getMessageCode());
		jsonObject.put("requestEnd", getRequestEnd());
		jsonObject.put("errorCode", getErrorCode());
		jsonObject.put("sessionCode", sessionCode);
		jsonObject.put("rowCount", rowCount);
		jsonObject.put("rowStartNum", rowStartNum);
		// The sort order is sent under the key desc, not orderby.
		jsonObject.put("desc", orderby);
		jsonObject.put("ipAddress", ipAddress);
		return jsonObject.toString();

	}

}
