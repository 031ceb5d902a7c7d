/*
 * Gathers the session, the device code and the user's identity details through setters, then
 * writes them with the Request header values into the 03005 body. getMatchResponse builds a
 * TestIdResponse from the reply text.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

/**
 * Real-name verification (03005): name and ID number, with the names of the two ID card photos
 * that are uploaded separately. The reply is parsed by TestIdResponse.
 */
public class TestIdRequest extends Request {
	private String sessionCode;
	private String macCode;
	private String realName;
	private String idCode;
	/**
	 * These fields hold only the names of the two photos; the image bytes do not travel in this
	 * body.
	 */
	private String idFront;
	private String idBack;

	public void setSessionCode(String sessionCode) {
		this.sessionCode = sessionCode;
	}

	public void setMacCode(String macCode) {
		this.macCode = macCode;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	public void setIdFront(String idFront) {
		this.idFront = idFront;
	}

	public void setIdBack(String idBack) {
		this.idBack = idBack;
	}

	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		return new TestIdResponse(jsonString);
	}

	/**
	 * sessionCode and macCode are sent as plain fields beside the identity data, and all six
	 * values go out under keys equal to their field names.
	 */
	@Override
	public String toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("messageCode", getMessageCode());
		jsonObject.put("requestEnd", getRequestEnd());
		jsonObject.put("errorCode", getErrorCode());
		jsonObject.put("sessionCode", sessionCode);
		jsonObject.put("macCode", macCode);
		jsonObject.put("realName", realName);
		jsonObject.put("idCode", idCode);
		jsonObject.put("idFront", idFront);
		jsonObject.put("idBack", idBack);
		return jsonObject.toString();
	}
}
