/*
 * Parses the reply to PhoneRechage2Request into a PhoneRechage object with card id, calls
 * attribution, phone type, charge price and sale price.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.data.PhoneRechage;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class PhoneRechage2Response extends Response {
	public PhoneRechage getPhonerechage() {
		return phonerechage;
	}

	public void setPhonerechage(PhoneRechage phonerechage) {
		this.phonerechage = phonerechage;
	}

	public PhoneRechage2Response(String jsonString) throws JSONException {
		super(jsonString);
	}

	public PhoneRechage phonerechage;

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
		// A new PhoneRechage replaces any earlier one on each parse; the three strings and two
		// doubles are read with required getters and no defaults.
		phonerechage = new PhoneRechage();
		phonerechage.setCardId(jsonObject.getString("cardId"));
		phonerechage.setCallsAttribution(jsonObject
				.getString("callsAttribution"));
		phonerechage.setPhoneType(jsonObject.getString("phoneType"));
		phonerechage.setChargePrice(jsonObject.getDouble("chargePrice"));
		phonerechage.setSalePrice(jsonObject.getDouble("salePrice"));
	}

}
