/*
 * Plain holder for one transaction record: identifiers, time, description, type, amount, result,
 * the other party, direction and resulting balance, with no logic beyond getters and setters.
 */
package com.android.wjh.data;

public class Trading {
    private String transNo;//变更交易流水号
    private String tansTime;//交易时间
    private String note;//交易说明
    private String transType;//交易类型
    /**
     * Primitive ints, so an unset amount or balance reads as 0. Nothing here ties the sign of
     * amount to ioType or checks balance against amount.
     */
    private int amount;//交易金额
    private String result;//交易结果
    private String transParty;//交易的一方
    private String ioType;//交易金额方向
    private int balance;//交易余额

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    /**
     * The accessor pair keeps the tansTime spelling, so callers and any lookup by name must use it
     * as written.
     */
    public String getTansTime() {
        return tansTime;
    }

    public void setTansTime(String tansTime) {
        this.tansTime = tansTime;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTransParty() {
        return transParty;
    }

    public void setTransParty(String transParty) {
        this.transParty = transParty;
    }

    public String getIoType() {
        return ioType;
    }

    public void setIoType(String ioType) {
        this.ioType = ioType;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }


}
