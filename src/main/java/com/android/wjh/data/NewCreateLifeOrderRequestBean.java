/*
 * Describes an order request as a Request subclass. Callers fill the fields through the setters,
 * and toJson turns the whole object into a JSON string with Gson. getMatchResponse wraps the reply
 * string in a ProductsSpanResponse. Because Gson reads fields by reflection, each field name here
 * is also its JSON key.
 */
package com.android.wjh.data;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.response.ProductsSpanResponse;
import com.android.wjh.json.JSONException;
import com.google.gson.Gson;

public class NewCreateLifeOrderRequestBean extends Request {
    /**
     * This field is private but still serialized, because Gson reads private and package-private
     * fields alike.
     */
    private String macCode;
    String loginUser;
    String sessionCode;
    String merchantNo;
    /**
     * Gson always writes primitive int fields, so amount, salePrice and costPrice appear as 0 when
     * never set. Unset String fields are left out, because Gson skips nulls by default.
     */
    int amount;
    /**
     * Serialized as a nested JSON object built from the fields of OrderDetails.
     */
    OrderDetails orderParas;
    String buyNum;
    String productCode;
    int salePrice;
    int costPrice;
    String accountType;
    String remark;
    String productMemo;

    public String getMacCode() {
        return macCode;
    }

    public void setMacCode(String macCode) {
        this.macCode = macCode;
    }
    public String getLoginUser() {
        return loginUser;
    }

    public void setLoginUser(String loginUser) {
        this.loginUser = loginUser;
    }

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

    public OrderDetails getOrderParas() {
        return orderParas;
    }

    public void setOrderParas(OrderDetails orderParas) {
        this.orderParas = orderParas;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public String getProductMemo() {
        return productMemo;
    }

    public void setProductMemo(String productMemo) {
        this.productMemo = productMemo;
    }




    @Override
    public Response getMatchResponse(String jsonString) throws JSONException {
        // Passes the raw reply text unchanged to the ProductsSpanResponse constructor.
        return new ProductsSpanResponse(jsonString);
    }

    @Override
    public String toJson() throws JSONException {

        // Creates a new Gson with default settings on each call. Renaming or retyping any field
        // here changes the JSON that is sent.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

}
