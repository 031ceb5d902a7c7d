/*
 * Builds a request carrying a numeric id and the loginUser name alongside the base's messageCode,
 * requestEnd and errorCode, and names XiaoXiTixingResponse, from the response package, as the
 * parser for the reply.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.response.XiaoXiTixingResponse;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class XiaoXiTixingRequest extends Request {
	/**
	 * id is an int, so it is sent as 0 when setId is never called.
	 */
	int id;
	String loginUser;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLoginUser() {
		return loginUser;
	}

	public void setLoginUser(String loginUser) {
		this.loginUser = loginUser;
	}


	public XiaoXiTixingRequest() {
	}

	@Override
	public Response getMatchResponse(String data) throws JSONException {

		return new XiaoXiTixingResponse(data);
	}

	@Override
	public String toJson() throws JSONException {
		JSONObject json = new JSONObject();

		json.put("messageCode", getMessageCode());
		json.put("requestEnd", getRequestEnd());
		json.put("errorCode", getErrorCode());
		json.put("id", id);
		json.put("loginUser", loginUser);
		return json.toString();
	}

}
