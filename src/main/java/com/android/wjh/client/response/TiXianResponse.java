/*
 * After the base parse, this reply copies getReturnCode into the static field HC.recode, so other
 * code can read it without holding this object. Each later parse of this type overwrites that
 * value.
 */
package com.android.wjh.client.response;

import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class TiXianResponse extends Response {
	public TiXianResponse(String jsonString) throws JSONException {
		super(jsonString);
	}
	
	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
		HC.recode = getReturnCode();
		
	}

}
