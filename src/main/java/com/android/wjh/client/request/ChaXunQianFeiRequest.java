/*
 * Collects the details of one utility account through setters and turns them into the 11061 query
 * body, while getMatchResponse pairs that query with a ChaXunQianFeiRespond built from the reply
 * text. Every field is a String and goes out under the key of the same name.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

/**
 * Queries the unpaid bills of one utility account (11061). The reply is parsed by
 * ChaXunQianFeiRespond.
 */
public class ChaXunQianFeiRequest extends Request {
	/**
	 * All eight fields stay unset until their setters run, and nothing here checks that any of
	 * them were set before toJson is called.
	 */
	private String payType;
	private String provinceName;
	private String cityName;
	private String chargeCompanyName;
	private String chargeCompanyCode;
	private String payMode;
	private String productId;
	private String accountNo;

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setChargeCompanyName(String chargeCompanyName) {
		this.chargeCompanyName = chargeCompanyName;
	}

	public void setChargeCompanyCode(String chargeCompanyCode) {
		this.chargeCompanyCode = chargeCompanyCode;
	}

	public void setPayMode(String payMode) {
		this.payMode = payMode;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		return new ChaXunQianFeiRespond(jsonString);
	}

	/**
	 * Writes the three header values from Request first, then the account fields; each key is a
	 * literal string, so renaming a field does not change the key the server receives.
	 */
	@Override
	public String toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("requestEnd", getRequestEnd());
		jsonObject.put("messageCode", getMessageCode());
		jsonObject.put("errorCode", getErrorCode());
		jsonObject.put("payType", payType);
		jsonObject.put("provinceName", provinceName);
		jsonObject.put("cityName", cityName);
		jsonObject.put("chargeCompanyName", chargeCompanyName);
		jsonObject.put("chargeCompanyCode", chargeCompanyCode);
		jsonObject.put("payMode", payMode);
		jsonObject.put("productId", productId);
		jsonObject.put("accountNo", accountNo);
		return jsonObject.toString();
	}
}
