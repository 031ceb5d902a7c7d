/*
 * Builds a query whose reply is parsed as TradingResponse, a list of Trading records. It sends a
 * session code, an account type, a row window given by rowStartNum and rowCount, a transaction
 * code, start and end times and an IP address, plus the header fields. Callers set what they need
 * before toJson, which reads the fields at that moment.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class TradingRequest extends Request {

	/**
	 * ipAddress and transCode default to "", so their keys carry empty strings when unset, whereas
	 * sessionCode, accountType, startTime and endTime stay null.
	 */
	private String ipAddress="";
	private String sessionCode;
	private String accountType;
	/**
	 * These package-private ints default to 0, so a request whose window is never set sends
	 * rowCount 0 and rowStartNum 0.
	 */
	int rowCount;
	int rowStartNum;
	private String transCode="";
	private String startTime;
	private String endTime;


	

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getSessionCode() {
		return sessionCode;
	}

	public void setSessionCode(String sessionCode) {
		this.sessionCode = sessionCode;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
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

	public String getTransCode() {
		return transCode;
	}

	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}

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

	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		return new TradingResponse(jsonString);
	}

	@Override
	public String toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("messageCode", this.getMessageCode());
		jsonObject.put("requestEnd", this.getRequestEnd());
		jsonObject.put("errorCode", this.getErrorCode());
		jsonObject.put("sessionCode", this.sessionCode);
		// The two ints are written as JSON numbers, not strings; for example, rowStartNum 20 and
		// rowCount 10 appear as 20 and 10.
		jsonObject.put("rowCount",this.rowCount );
		jsonObject.put("rowStartNum", this.rowStartNum);
		jsonObject.put("ipAddress", this.ipAddress);
		jsonObject.put("transCode", this.transCode);
		jsonObject.put("startTime", this.startTime);
		jsonObject.put("endTime", this.endTime);
		jsonObject.put("accountType", this.accountType);
		
        return jsonObject.toString();
	}
}
