/*
 * Plain holder for one recharge option: two prices and three descriptive strings, with getters and
 * setters and no checks.
 */
package com.android.wjh.data;

public class PhoneRechage {
    /**
     * Both prices are boxed Double, so an unset price is null rather than 0, and unboxing it into
     * a double would throw a NullPointerException.
     */
    Double chargePrice;//充值金额
    Double salePrice;//销售价格
    String cardId;//充值类型
    String callsAttribution;//运营商
    String phoneType;//充值类型

    public Double getChargePrice() {
        return chargePrice;
    }

    public void setChargePrice(Double chargePrice) {
        this.chargePrice = chargePrice;
    }

    public Double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(Double salePrice) {
        this.salePrice = salePrice;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCallsAttribution() {
        return callsAttribution;
    }

    public void setCallsAttribution(String callsAttribution) {
        this.callsAttribution = callsAttribution;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }
}
