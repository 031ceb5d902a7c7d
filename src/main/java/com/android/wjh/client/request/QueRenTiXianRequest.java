/*
 * Builds a request carrying a transaction number and trade password under the current session, and
 * parses its reply as TiXianResponse. The caller fills the fields with the setters. toJson then
 * writes the header keys messageCode and requestEnd, followed by macCode, sessionCode, transNo and
 * transPwd.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.response.TiXianResponse;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class QueRenTiXianRequest extends Request {

	private String macCode;
	private String sessionCode;
	private String operatorName;
	private String transNo;
	private String flag;
	private String transPwd;

	public String getTransPwd() {
		return transPwd;
	}

	public void setTransPwd(String transPwd) {
		this.transPwd = transPwd;
	}
	

	public String getMacCode() {
		return macCode;
	}

	public void setMacCode(String macCode) {
		this.macCode = macCode;
	}

	public String getSessionCode() {
		return sessionCode;
	}

	public void setSessionCode(String sessionCode) {
		this.sessionCode = sessionCode;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public String getTransNo() {
		return transNo;
	}

	public void setTransNo(String transNo) {
		this.transNo = transNo;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {

		return new TiXianResponse(jsonString);
	}

	@Override
	public String toJson() throws JSONException {
		// errorCode is not written here, unlike most requests in this package. Values are read
		// through the getters, so overriding a getter in a subclass changes what is sent.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("messageCode", getMessageCode());
		jsonObject.put("requestEnd", getRequestEnd());
		jsonObject.put("macCode", getMacCode());
		jsonObject.put("sessionCode", getSessionCode());
		jsonObject.put("transNo", getTransNo());
		jsonObject.put("transPwd", getTransPwd());
		return jsonObject.toString();
	}

}
