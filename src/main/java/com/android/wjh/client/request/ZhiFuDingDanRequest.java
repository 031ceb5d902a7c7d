/*
 * Builds a request to pay an existing order identified by transNo. The caller sets sessionCode,
 * macCode, transNo and transPwd, and toJson adds them to the base's messageCode, requestEnd and
 * errorCode. getMatchResponse pairs the call with ZhiFuDingDanResponse.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.response.ZhiFuDingDanResponse;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

// 功能:支付订单

public class ZhiFuDingDanRequest extends Request {

	private String sessionCode;
	private String macCode;
	private String transNo;
	/**
	 * transPwd is held as a plain String and written into the JSON text as given; this class does
	 * no hashing or masking.
	 */
	private String transPwd;

	public String getSessionCode() {
		return sessionCode;
	}

	public void setSessionCode(String sessionCode) {
		this.sessionCode = sessionCode;
	}

	public String getMacCode() {
		return macCode;
	}

	public void setMacCode(String macCode) {
		this.macCode = macCode;
	}

	public String getTransNo() {
		return transNo;
	}

	public void setTransNo(String transNo) {
		this.transNo = transNo;
	}

	public String getTransPwd() {
		return transPwd;
	}

	public void setTransPwd(String transPwd) {
		this.transPwd = transPwd;
	}

	// 构造方法
	public ZhiFuDingDanRequest() {

	}

	@Override
	public Response getMatchResponse(String data) throws JSONException {
		return new ZhiFuDingDanResponse(data);
	}

	@Override
	public String toJson() throws JSONException {

		JSONObject json = new JSONObject();
		json.put("messageCode", getMessageCode());
		json.put("sessionCode", sessionCode);
		// macCode is read through its getter while the other fields are read directly; both give
		// the same value here.
		json.put("macCode", getMacCode());
		json.put("requestEnd", getRequestEnd());
		json.put("errorCode", getErrorCode());
		json.put("transNo", transNo);
		json.put("transPwd", transPwd);

		return json.toString();
	}

}
