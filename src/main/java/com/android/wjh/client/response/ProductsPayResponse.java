/*
 * Holds a product payment reply. The base parse runs first, then five top-level string keys are
 * copied into fields. These are the same keys and field names that ChaXunDingDanResponse reads, so
 * a change to the reply format affects both classes. The class is Serializable.
 */
package com.android.wjh.client.response;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

import java.io.Serializable;

/**
 * 产品支付应答
 */
public class ProductsPayResponse extends Response implements Serializable {

	private static final long serialVersionUID = 1L;

	public ProductsPayResponse(String jsonString) throws JSONException {
		super(jsonString);
	}

	/** 交易流水号 */
	private String transNo;
	/** 交易时间 */
	private String createTime;
	/** 交易成功时间 */
	private String orderSuccessTime;
	/** 商户订单号 */
	private String spOrderNo;
	/**
	 * Filled from the returnFlag key and stored as read; nothing here interprets it.
	 */
	private String returnFlag;

	public String getTransNo() {
		return transNo;
	}

	public void setTransNo(String transNo) {
		this.transNo = transNo;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getOrderSuccessTime() {
		return orderSuccessTime;
	}

	public void setOrderSuccessTime(String orderSuccessTime) {
		this.orderSuccessTime = orderSuccessTime;
	}

	public String getSpOrderNo() {
		return spOrderNo;
	}

	public void setSpOrderNo(String spOrderNo) {
		this.spOrderNo = spOrderNo;
	}

	public String getReturnFlag() {
		return returnFlag;
	}

	public void setReturnFlag(String returnFlag) {
		this.returnFlag = returnFlag;
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		// Keys are read in the order below with getString. If one throws, the fields after it are
		// left unset by this parse.
		super.parseJSONObject(jsonObject);
		setTransNo(jsonObject.getString("transNo"));
		setCreateTime(jsonObject.getString("createTime"));
		setOrderSuccessTime(jsonObject.getString("orderSuccessTime"));
		setSpOrderNo(jsonObject.getString("spOrderNo"));
		setReturnFlag(jsonObject.getString("returnFlag"));
	}

}
