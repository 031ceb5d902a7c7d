/*
 * Asks for income-rate data for one fund over a number of days. Callers set fundCode and dayNum,
 * and toJson writes them with messageCode and requestEnd. The reply is parsed as an
 * IncomeRateResponse.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class IncomeRateRequest extends Request {
	private String fundCode;
	/**
	 * dayNum is kept and sent as a string, not a number, so any numeric check is left to the
	 * caller.
	 */
	private String dayNum;

	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		return new IncomeRateResponse(jsonString);
	}

	public String getDayNum() {
		return dayNum;
	}

	public void setDayNum(String dayNum) {
		this.dayNum = dayNum;
	}

	public String getFundCode() {
		return fundCode;
	}

	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}

	@Override
	public String toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
        jsonObject.put("messageCode", getMessageCode());
        jsonObject.put("requestEnd", getRequestEnd());
        jsonObject.put("dayNum",dayNum);
        jsonObject.put("fundCode",fundCode);
		return jsonObject.toString();
	}
}
