/*
 * Holds one fund account snapshot as strings; setters store each value as given and getters return
 * it, with no parsing, so amounts must be converted from text before formatting or summing, and a
 * field never set stays null.
 */
package com.android.wjh.data;

import java.io.Serializable;

/**
 * The user's 活期宝 fund account (12001). Every value is kept as the string the server
 * sent; amounts are in fen.
 */
public class FundAccount implements Serializable {
    /**
     * Fixed version id for Java serialization; changing it makes streams written under the old
     * value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String fundCode;
    private String fundName;
    private String companyCode;
    private String companyName;
    private String remark;
    /**
     * Income fields, like balance, are text in fen: a value of "125" stands for 1.25 yuan once
     * divided by 100.
     */
    private String yesterIncome;//昨日收益
    private String yesterday;
    /**
     * balance and ableBalance are stored independently; nothing here checks that the usable amount
     * stays at or below the balance.
     */
    private String balance;
    private String totalIncome;
    private String weekIncome;
    private String monthIncome;
    /**
     * rate and perMillion are also kept as the server's text, so their scale and format are
     * whatever the reply carried.
     */
    private String rate;//七日年化
    private String perMillion;//万份收益
    private String ableBalance;//可用余额

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getYesterIncome() {
        return yesterIncome;
    }

    public void setYesterIncome(String yesterIncome) {
        this.yesterIncome = yesterIncome;
    }

    public String getYesterday() {
        return yesterday;
    }

    public void setYesterday(String yesterday) {
        this.yesterday = yesterday;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
    }

    public void setWeekIncome(String weekIncome) {
        this.weekIncome = weekIncome;
    }

    public void setMonthIncome(String monthIncome) {
        this.monthIncome = monthIncome;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setPerMillion(String perMillion) {
        this.perMillion = perMillion;
    }

    public String getAbleBalance() {
        return ableBalance;
    }

    public void setAbleBalance(String ableBalance) {
        this.ableBalance = ableBalance;
    }
}
