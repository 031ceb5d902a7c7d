/*
 * Builds a price query from operator, type, account and pervalue, which toJson writes together
 * with messageCode, requestEnd and errorCode. getMatchResponse parses the reply as a
 * ChargeTypeRespond from the responses package.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.responses.ChargeTypeRespond;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class KuangDaiPriceRequest extends Request {
	private String operator;
	private String type;
	private String account;
	/**
	 * All four query fields are strings, pervalue included, so any numeric value passes through as
	 * text with no validation here.
	 */
	private String pervalue;
	
	

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPervalue() {
		return pervalue;
	}

	public void setPervalue(String pervalue) {
		this.pervalue = pervalue;
	}


	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		return new ChargeTypeRespond(jsonString);
	}

	/**
	 * Reads the fields through their getters rather than directly, so a subclass that overrides a
	 * getter changes what is sent.
	 */
	@Override
	public String toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("messageCode", getMessageCode());
		jsonObject.put("operator", getOperator());
		jsonObject.put("account", getAccount());
		jsonObject.put("pervalue", getPervalue());
		jsonObject.put("requestEnd", getRequestEnd());
		jsonObject.put("type", getType());
		jsonObject.put("errorCode", getErrorCode());
		return jsonObject.toString();
	}
}
