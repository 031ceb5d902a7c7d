/*
 * Sends a session code, its MAC code, a member account and a gateway code with the message code
 * and request end, and maps the reply to TongLianResponse, which turns the reply items into
 * Carddetails records. Unlike most requests in this package, it writes no error code.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class TongLianRequest extends Request {

	private String sessionCode;//会话代码
	private String macCode;//SessionCode的鉴别码
	private String memberUser;//会员的账户号
	private String gatewayCode;//机构ID
	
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
	public String getMemberUser() {
		return memberUser;
	}
	public void setMemberUser(String memberUser) {
		this.memberUser = memberUser;
	}
	public String getGatewayCode() {
		return gatewayCode;
	}
	public void setGatewayCode(String gatewayCode) {
		this.gatewayCode = gatewayCode;
	}
	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		return new TongLianResponse(jsonString);
	}
	@Override
	public String toJson() throws JSONException {
		// The session and MAC codes are read through their getters, while memberUser and
		// gatewayCode are read straight from the fields; for this class both routes give the same
		// values.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("messageCode", this.getMessageCode());
		jsonObject.put("requestEnd", this.getRequestEnd());
		jsonObject.put("macCode", this.getMacCode());
		jsonObject.put("sessionCode", this.getSessionCode());
		jsonObject.put("memberUser", this.memberUser);
		jsonObject.put("gatewayCode", this.gatewayCode);
        return jsonObject.toString();
	}
	

	

		
}
