package com.android.wjh.data;

/**
 * Order opened at the payment gateway (10001). fee and amount are in fen.
 */
public class Zhifu {
    private String orderNo;//订单号
    private String startTime;//交易时间
    private int fee;
    private int amount;
    private String paySessionCode;//预流水号
    private String bankCode;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setPaySessionCode(String paySessionCode) {
        this.paySessionCode = paySessionCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }
}
