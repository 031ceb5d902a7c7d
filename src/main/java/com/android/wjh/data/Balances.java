package com.android.wjh.data;

import java.io.Serializable;

/**
 * One unpaid bill of a utility account (11061). Passed on in a list as a Serializable extra.
 */
public class Balances implements Serializable {
    private static final long serialVersionUID = 1L;
    private double balance;//欠费金额
    private String accountName;
    private String contractNo;
    private String payMentDay;//账期
    private String account;

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getPayMentDay() {
        return payMentDay;
    }

    public void setPayMentDay(String payMentDay) {
        this.payMentDay = payMentDay;
    }

    public String getAccount() {
        return account;
    }
}
