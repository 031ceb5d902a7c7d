/*
 * Builds an order request for a product from a merchant: quantity, amount, sale and cost prices,
 * account type, order parameters and a remark, together with the session code. The caller sets
 * fields through the setters, and toJson writes them next to the Request header keys.
 * getMatchResponse reads the reply into a ProductsSpanResponse. Nothing here relates amount to
 * buyNum or to the prices; each value goes out exactly as set.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.response.ProductsSpanResponse;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class ProductsSpanRequest extends Request{

	private String merchantNo;
	private String productCode;
	private String productMemo;
	/**
	 * buyNum is a boxed Integer, so unlike the int fields it is null when never set; amount,
	 * salePrice and costPrice default to 0.
	 */
	private Integer  buyNum;
	private int amount;
	private int salePrice;
	private int costPrice;
	private String accountType;
	/**
	 * orderParas is a single string; any structure inside it is up to the caller.
	 */
	private String orderParas;
	private String remark;
	private String sessionCode;
	public String getSessionCode() {
		return sessionCode;
	}
	public void setSessionCode(String sessionCode) {
		this.sessionCode = sessionCode;
	}
	public String getMerchantNo() {
		return merchantNo;
	}
	public void setMerchantNo(String merchantNo) {
		this.merchantNo = merchantNo;
	}

	public int getAmount() {
		return amount;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getProductCode() {
		return productCode;
	}
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	public String getProductMemo() {
		return productMemo;
	}
	public void setProductMemo(String productMemo) {
		this.productMemo = productMemo;
	}
	public Integer getBuyNum() {
		return buyNum;
	}
	public void setBuyNum(Integer buyNum) {
		this.buyNum = buyNum;
	}
	public int getSalePrice() {
		return salePrice;
	}
	public void setSalePrice(int salePrice) {
		this.salePrice = salePrice;
	}
	public int getCostPrice() {
		return costPrice;
	}
	public void setCostPrice(int costPrice) {
		this.costPrice = costPrice;
	}
	public String getAccountType() {
		return accountType;
	}
	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}
	public String getOrderParas() {
		return orderParas;
	}
	public void setOrderParas(String orderParas) {
		this.orderParas = orderParas;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		return new ProductsSpanResponse(jsonString);
	}

	@Override
	public String toJson() throws JSONException {

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("messageCode", getMessageCode());
		jsonObject.put("sessionCode", sessionCode);
		jsonObject.put("requestEnd", getRequestEnd());
		jsonObject.put("errorCode", getErrorCode());
		jsonObject.put("amount", amount);
		jsonObject.put("merchantNo", merchantNo);
		jsonObject.put("productCode", productCode);
		jsonObject.put("productMemo", productMemo);
		// buyNum is passed to put as an Integer object, so a null buyNum is handed to put
		// unchanged.
		jsonObject.put("buyNum", buyNum);
		jsonObject.put("salePrice", salePrice);
		jsonObject.put("accountType", accountType);
		jsonObject.put("orderParas", orderParas);
		jsonObject.put("costPrice", costPrice);
		jsonObject.put("remark", remark);
		

		return jsonObject.toString();

	}


}
