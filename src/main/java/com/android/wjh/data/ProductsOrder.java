/*
 * Serializable holder for an order's identifiers, times and return flag, all kept as strings with
 * no parsing or validation.
 */
package com.android.wjh.data;

import java.io.Serializable;

public class ProductsOrder implements Serializable {
    /**
     * Fixed at 1 so serialized instances keep a stable stream identifier while the field list
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Times are kept as raw strings, so no format is checked, and comparing them needs parsing
     * first.
     */
    private String createTime;
    private String orderSuccessTime;
    private String spOrderNo;
    private String returnFlag;
    private String transNo;//交易单号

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

}
