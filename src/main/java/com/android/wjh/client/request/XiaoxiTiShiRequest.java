/*
 * Builds a request from three caller-set strings, device, loginUser and readFlg, which toJson adds
 * to the base's requestEnd, messageCode and errorCode; getMatchResponse returns
 * XiaoxiTiShiRespones from the response package to parse the reply.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.response.XiaoxiTiShiRespones;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class XiaoxiTiShiRequest extends Request {
	
	String device;

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public String getLoginUser() {
		return loginUser;
	}

	public void setLoginUser(String loginUser) {
		this.loginUser = loginUser;
	} 

	public String getReadFlg() {
		return readFlg;
	}

	public void setReadFlg(String readFlg) {
		this.readFlg = readFlg;
	}

	/**
	 * loginUser and readFlg have no defaults, so they stay null until their setters run.
	 */
	String loginUser;
	String readFlg;

	/**
	 * The empty constructor leaves all three strings unset; callers fill them before calling
	 * toJson.
	 */
	public XiaoxiTiShiRequest() {

	}

	@Override
	public Response getMatchResponse(String data) throws JSONException {

		return new XiaoxiTiShiRespones(data);
	}

	@Override
	public String toJson() throws JSONException {
		JSONObject json = new JSONObject();
		
		json.put("requestEnd", getRequestEnd());
		json.put("messageCode", getMessageCode());
		json.put("errorCode", getErrorCode());
		json.put("loginUser", loginUser);
		json.put("readFlg", readFlg);
		json.put("device", device);
		return json.toString();
	}

}
