package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

/**
 * Base-data query (08001) for one kind of list, named by itemCode (for example "pwd" for the
 * security questions, "bank" for the banks). The reply is parsed by BaseInfoResponse.
 */
public class BaseInfoRequest extends Request {
	private String ipAddress;
	private String itemCode;
	private String itemId;

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		return new BaseInfoResponse(jsonString);
	}

	@Override
	public String toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("messageCode", getMessageCode());
		jsonObject.put("requestEnd", getRequestEnd());
		jsonObject.put("errorCode", getErrorCode());
		jsonObject.put("ipAddress", ipAddress);
		jsonObject.put("item_code", itemCode);
		jsonObject.put("item_id", itemId);
		return jsonObject.toString();
	}
}
