/*
 * Queries one order by its transaction number, sending messageCode, sessionCode, requestEnd,
 * macCode and that number; the reply is parsed as ChaXunDingDanResponse.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.response.ChaXunDingDanResponse;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class ChaXunDingDanRequest extends Request {
	/**
	 * The getter and setter below override Request's, so the message code is kept in this field,
	 * and toJson sends whatever setMessageCode stored here.
	 */
	private String messageCode;
	private String macCode;
	private String sessionCode;
	private int amount;

	private String productCode;
	private String transNO;
	private int buyNum;
	private String accountType;
	private int costPrice;
	private int salePrice;
	private String productMemo;

	public String getSessionCode() {
		return sessionCode;
	}

	public void setSessionCode(String sessionCode) {
		this.sessionCode = sessionCode;
	}

	@Override
	public String getMessageCode() {
		return messageCode;
	}

	@Override
	public void setMessageCode(String messageCode) {
		this.messageCode = messageCode;
	}

	public String getMacCode() {
		return macCode;
	}

	public void setMacCOde(String mac_code) {
		this.macCode = mac_code;
	}

	public String getTransNO() {
		return transNO;
	}

	public void setTransNO(String transno) {
		this.transNO = transno;
	}

	@Override
	public Response getMatchResponse(String json) throws JSONException {
		return new ChaXunDingDanResponse(json);
	}

	@Override
	public String toJson() throws JSONException {
		JSONObject jso = new JSONObject();
		jso.put("messageCode", getMessageCode());
		jso.put("sessionCode", getSessionCode());
		jso.put("requestEnd", getRequestEnd());
		jso.put("macCode", getMacCode());
		// The JSON key is "transNo", though the field is named transNO; no errorCode is sent.
		jso.put("transNo", transNO);
		return jso.toString();
	}

}
