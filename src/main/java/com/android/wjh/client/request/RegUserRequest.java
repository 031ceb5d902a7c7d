/*
 * Builds the registration request for a new user, with SMS code, login and fund passwords, member
 * type and one security question. toJson never sends either password as typed. Each is joined to
 * loginUser, hashed with MD5Util, encrypted with DESUtil under a key built from a fixed hex
 * string, and sent as hex text. getMatchResponse parses the reply as RegUserResponse.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;
import com.android.wjh.util.BinaryUtil;
import com.android.wjh.util.DESUtil;
import com.android.wjh.util.MD5Util;

public class RegUserRequest extends Request {
	String ipAddress;// 请求IP地址
	String loginUser;// 登 录 用 户
	String validationCode;// 短信验证码
	String loginPwd;// 登录密码
	String transPwd;// 资金密码
	// 代理类型
	String memberType;
	// 问题ID
	int problem_id1;
	// 问题答案
	String problem_answer1;

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getLoginUser() {
		return loginUser;
	}

	public void setLoginUser(String loginUser) {
		this.loginUser = loginUser;
	}

	public String getValidationCode() {
		return validationCode;
	}

	public void setValidationCode(String validationCode) {
		this.validationCode = validationCode;
	}

	public String getLoginPwd() {
		return loginPwd;
	}

	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}

	public String getTransPwd() {
		return transPwd;
	}

	public void setTransPwd(String transPwd) {
		this.transPwd = transPwd;
	}

	public String getMemberType() {
		return memberType;
	}

	public void setMemberType(String memberType) {
		this.memberType = memberType;
	}

	/**
	 * problem_id1 is an int, so an id that is never set is sent as 0.
	 */
	public int getProblem_id1() {
		return problem_id1;
	}

	public void setProblem_id1(int problem_id1) {
		this.problem_id1 = problem_id1;
	}

	public String getProblem_answer1() {
		return problem_answer1;
	}

	public void setProblem_answer1(String problem_answer1) {
		this.problem_answer1 = problem_answer1;
	}

	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		return new RegUserResponse(jsonString);
	}

	@Override
	public String toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("messageCode", getMessageCode());// 消息代码
		jsonObject.put("requestEnd", getRequestEnd());// 请求端类型
		jsonObject.put("errorCode", getErrorCode());// 错误代码
		jsonObject.put("ipAddress", ipAddress);// 请求IP地址
		jsonObject.put("loginUser", loginUser);// 登 录 用 户
		jsonObject.put("validationCode", validationCode);// 短信验证码
		// For example, loginUser "user1" with loginPwd "abc" hashes "user1abc", so one password
		// yields different values for different users. Java string concatenation turns a null
		// password into the text "null".
		jsonObject.put("loginPwd", BinaryUtil.byteArrayToHexString(DESUtil
						.DESEncrypt(MD5Util.MD5Encode(loginUser+ loginPwd),
								BinaryUtil.hexStringToByteArray("0000000000000000"))));// 用户+登录密码 MD5 后 DES 加密
		// The fund password goes through the same steps and is also joined to loginUser first.
		jsonObject.put("transPwd", BinaryUtil.byteArrayToHexString(DESUtil
				.DESEncrypt(MD5Util.MD5Encode(loginUser + transPwd),
						BinaryUtil.hexStringToByteArray("0000000000000000"))));// 用户+资金密码 MD5 后 DES 加密
		// 代理类型
		jsonObject.put("memberType", memberType);
		// 问题ID
		jsonObject.put("problem_id1", problem_id1);
		// 问题答案
		jsonObject.put("problem_answer1", problem_answer1);
		// memberType was already written above; when it is null, this second put replaces that
		// entry with "P" as the member type.
		if (memberType == null) {
			jsonObject.put("memberType", "P");
		}
		return jsonObject.toString();
	}
}
