/*
 * Builds the JSON body of a password-change request and names ModifyPSWResponse as the type that
 * parses the reply. Callers fill the session, mac, type, action and both passwords through the
 * setters, then call toJson. toJson writes the plain fields and turns each password into a hex
 * string of DES over an MD5 digest. The digest input reads the static HC.Username at the moment
 * toJson runs, so that value has to be set before serializing.
 */
package com.android.wjh.client.request;

import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;
import com.android.wjh.util.BinaryUtil;
import com.android.wjh.util.DESUtil;
import com.android.wjh.util.MD5Util;
import com.android.wjh.util.StringUtil;

public class ModifyPSWRequest extends Request{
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

	public String getPwdType() {
		return pwdType;
	}

	public void setPwdType(String pwdType) {
		this.pwdType = pwdType;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getOldPwd() {
		return oldPwd;
	}

	public void setOldPwd(String oldPwd) {
		this.oldPwd = oldPwd;
	}

	public String getNewPwd() {
		return newPwd;
	}

	public void setNewPwd(String newPwd) {
		this.newPwd = newPwd;
	}

	private String sessionCode;

	private String macCode;

	private String pwdType;

	private String action;

	private String oldPwd;

	private String newPwd;

	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		return new ModifyPSWResponse(jsonString);
	}

	@Override
	public String toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("messageCode", getMessageCode());
		jsonObject.put("requestEnd", getRequestEnd());
		jsonObject.put("sessionCode", sessionCode);
		jsonObject.put("macCode", macCode);
		jsonObject.put("pwdType", pwdType);
		jsonObject.put("action", action);
		// Passwords are sent as hex of DES(MD5(username + password))
		if (!StringUtil.isEmpty(this.oldPwd)) {
			jsonObject.put("oldPwd",BinaryUtil.byteArrayToHexString(DESUtil.DESEncrypt(MD5Util.MD5Encode(HC.Username+this.oldPwd),
					BinaryUtil.hexStringToByteArray("YOUR_DES_KEY_HEX"))));
		}
		else
		jsonObject.put("oldPwd",oldPwd);
		jsonObject.put("newPwd",BinaryUtil.byteArrayToHexString(DESUtil.DESEncrypt(MD5Util.MD5Encode(HC.Username+this.newPwd),
				BinaryUtil.hexStringToByteArray("YOUR_DES_KEY_HEX"))));
		return jsonObject.toString();
	}

}
