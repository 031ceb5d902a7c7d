/*
 * Builds the JSON body of a PhoneRechage2 query holding phoneNo and chargeprice as strings, and
 * pairs it with PhoneRechage2Response, which parses the card, attribution, phone type and prices.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class PhoneRechage2Request extends Request {
	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getChargeprice() {
		return chargeprice;
	}

	public void setChargeprice(String chargeprice) {
		this.chargeprice = chargeprice;
	}

	String phoneNo;
	String chargeprice;

	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		return new PhoneRechage2Response(jsonString);
	}

	@Override
	public String toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("messageCode", getMessageCode());
		jsonObject.put("requestEnd", getRequestEnd());
		jsonObject.put("errorCode", getErrorCode());
		jsonObject.put("phoneNo", phoneNo);
		// chargeprice is sent as a string under an all-lowercase key, while the reply is read with
		// chargePrice as a double.
		jsonObject.put("chargeprice", chargeprice);
		return jsonObject.toString();
	}

}
