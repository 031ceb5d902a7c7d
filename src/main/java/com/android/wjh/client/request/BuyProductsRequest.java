/*
 * Builds an order submission and parses the reply as BuyProductsResponse. The JSON holds the
 * header fields, the session and MAC codes, the company's login user and name, a product code, a
 * long balance and the encoded transaction password. toJson reads every field in one pass, so all
 * values should be set through the setters before it is called.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.context.AppContext;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;
import com.android.wjh.util.BinaryUtil;
import com.android.wjh.util.DESUtil;
import com.android.wjh.util.MD5Util;

/**
 * 提交订单
 * 
 */
@SuppressWarnings("unused")
public class BuyProductsRequest extends Request {
	private String sessionCode;
	private String macCode;
	private String companyLoginUser;
	private String product_code;
	private String companyName;
	private long balance;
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

	public String getCompanyLoginUser() {
		return companyLoginUser;
	}

	public void setCompanyLoginUser(String companyLoginUser) {
		this.companyLoginUser = companyLoginUser;
	}

	public String getProduct_code() {
		return product_code;
	}

	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public long getBalance() {
		return balance;
	}

	public void setBalance(long balance) {
		this.balance = balance;
	}

	public String getTransPwd() {
		return transPwd;
	}

	public void setTransPwd(String transPwd) {
		this.transPwd = transPwd;
	}

	@Override
	public Response getMatchResponse(String json) throws JSONException {
		return new BuyProductsResponse(json);
	}

	@Override
	public String toJson() throws JSONException {
		JSONObject jso = new JSONObject();
		jso.put("messageCode", getMessageCode());
		jso.put("requestEnd", getRequestEnd());
		jso.put("errorCode", getErrorCode());
		// ipAddress is always sent as an empty string.
		jso.put("ipAddress", "");
		jso.put("sessionCode", sessionCode);
		jso.put("macCode", macCode);
		jso.put("companyLoginUser", companyLoginUser);
		jso.put("product_code", product_code);
		jso.put("companyName", companyName);
		jso.put("balance", balance);
		// Prefixes the password with the current user's phone number from AppContext, then applies
		// MD5, DES with the key decoded from the fixed hex literal, and hex encoding. AppContext
		// must hold user info when toJson runs. Unlike ActiveRequest, the prefix is the phone
		// number, not HC.Username.
		jso.put("transPwd", BinaryUtil.byteArrayToHexString(DESUtil
				.DESEncrypt(
						MD5Util.MD5Encode(AppContext.getInstance().getUserInfo()
								.getPhone()
								+ transPwd), BinaryUtil
								.hexStringToByteArray("DES_KEY_HEX_PLACEHOLDER"))));
		return jso.toString();
	}
}
