/*
 * Builds a paged, date-bounded wage query. Callers set the session, paging and time-range fields
 * through the setters, and toJson writes them with the base's messageCode, requestEnd and
 * errorCode into one JSON string. getMatchResponse pairs the call with WageResponse.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class WageRequest extends Request {

	String sessionCode;
	/**
	 * Starts as an empty string, so an address that was never set is still sent as a value.
	 */
	String ipAddress = "";
	/**
	 * rowStartNum and rowCount are ints, so both are sent as 0 when their setters are never
	 * called.
	 */
	int rowStartNum;
	int rowCount;
	/**
	 * endTime and startTime are plain strings passed through as given; no format is checked in
	 * this class.
	 */
	String endTime;
	String startTime;
	
	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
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

	/**
	 * @return the ipAddress
	 */
	public String getIpAddress() {
		return ipAddress;
	}

	/**
	 * @param ipAddress the ipAddress to set
	 */
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	/**
	 * @return the sessionCode
	 */
	public String getSessionCode() {
		return sessionCode;
	}

	/**
	 * @param sessionCode the sessionCode to set
	 */
	public void setSessionCode(String sessionCode) {
		this.sessionCode = sessionCode;
	}

	@Override
	public Response getMatchResponse(String data) throws JSONException {
		return new WageResponse(data);
	}

	@Override
	public String toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("messageCode", getMessageCode());
		json.put("requestEnd", getRequestEnd());
		json.put("errorCode", getErrorCode());
		json.put("sessionCode", sessionCode);
		json.put("ipAddress", ipAddress);
		json.put("rowStartNum", rowStartNum);
		json.put("rowCount", rowCount);
        json.put("endTime", endTime);
        json.put("startTime", startTime);
		return json.toString();
	}

}
