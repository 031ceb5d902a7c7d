/*
 * Requests the bank list for one item_code, sent with the header fields; the reply becomes
 * AllBankListResponse.
 */
package com.android.wjh.client.request;

import android.util.Log;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class AllBankListRequest extends Request {
	private String item_code;

	@Override
	public Response getMatchResponse(String json) throws JSONException {
		return new AllBankListResponse(json);
	}

	public String getItem_code() {
		return item_code;
	}

	public void setItem_code(String item_code) {
		this.item_code = item_code;
	}

	@Override
	public String toJson() throws JSONException {
		JSONObject jso = new JSONObject();
		jso.put("messageCode", getMessageCode());
		jso.put("requestEnd", getRequestEnd());
		jso.put("errorCode", getErrorCode());
		jso.put("item_code", getItem_code());

		return jso.toString();
	}

	/**
	 * Cuts the simple name at "Request", so AllBankListRequest gives "AllBankList", which is also
	 * logged under the "traffic" tag. A name without "Request" makes substring throw.
	 */
	public String getIdentifyName() {
		String cname = this.getClass().getSimpleName();
		int index = cname.indexOf("Request");
		Log.i("traffic","req cname:"+cname.substring(0, index));
		return cname.substring(0, index);
	}

}
