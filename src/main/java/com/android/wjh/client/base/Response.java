/*
 * Base for every server reply. A subclass constructor passes the body text up, and the base fills
 * the four shared fields, either with the JSONObject parser or with Gson into MessageRespBean.
 * parseJSONObject is overridable and runs inside the base constructor, so a subclass override
 * executes before that subclass's own field initializers. A subclass field given an initializer
 * would therefore overwrite what its override parsed. Callers then test isSuccess.
 */
package com.android.wjh.client.base;

import android.util.Log;

import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;
import com.google.gson.Gson;

public abstract class Response {
	/**
	 * Fields start as empty strings, so isSuccess returns false for a reply that was never parsed.
	 */
	private String messageCode = "";
	public String requestEnd = "";
	private String returnCode = "";
	private String returnMsg = "";

	public Response() {
	}

	public Response(String json) throws JSONException {
		parseJSONString(json);
	}

	public Response(String json, boolean isJson) throws JSONException {
		parseJSONString(json, isJson);
	}

	public String getRequestEnd() {
		return requestEnd;
	}

	public void setRequestEnd(String requestEnd) {
		this.requestEnd = requestEnd;
	}

	public String getMessageCode() {
		return messageCode;
	}

	public void setMessageCode(String messageCode) {
		this.messageCode = messageCode;
	}

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public String getReturnMsg() {
		return returnMsg;
	}

	public void setReturnMsg(String returnMsg) {
		this.returnMsg = returnMsg;
	}

	@SuppressWarnings("unused")
    public void handle(String json) {
		try {
			parseJSONString(json);
		} catch (JSONException e) {
			Log.e("json", "", e);
		}
	}

	private void parseJSONString(String json) throws JSONException {

		JSONObject jso = new JSONObject(json);
		parseJSONObject(jso);
	}

	/**
	 * Sends the text to the Gson-based parser instead of the JSONObject one.
	 */
	protected void parseJSONString(String json, boolean isJson)
			throws JSONException {
		parseJSONObject(json);
	}

	/**
	 * Only the exact code "0000" counts as success.
	 */
	public boolean isSuccess() {
		return returnCode.equals("0000");
	}

	protected void parseJSONObject(JSONObject json) throws JSONException {
		messageCode = json.getString("messageCode");
		requestEnd = json.getString("requestEnd");
		returnCode = json.getString("returnCode");
		returnMsg = json.getString("returnMsg");
	}

	protected void parseJSONObject(String json) throws JSONException {
		Gson gson=new Gson();
		MessageRespBean resBean = gson.fromJson(json, MessageRespBean.class);
		messageCode = resBean.getMessageCode();
		requestEnd = resBean.getRequestEnd();
		returnCode = resBean.getReturnCode();
		returnMsg = resBean.getReturnMsg();
	}

	/**
	 * Cuts the simple name at the first "Response", so AddBankResponse gives "AddBank". If the
	 * name has no "Response", indexOf returns -1 and substring throws.
	 */
	public String getIdentifyName() {
		String cname = this.getClass().getSimpleName();

		int index = cname.indexOf("Response");
		return cname.substring(0,index);
	}
}
