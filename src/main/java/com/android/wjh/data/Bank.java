package com.android.wjh.data;

import java.io.Serializable;

/**
 * One bank card of the user (03004) or one bank of the bank list (08001). Passed between
 * screens as a Serializable extra ("BANK").
 */
public class Bank implements Serializable {
    private static final long serialVersionUID = 1L;
    private String accountNo;//卡号
    private String bankName;//银行名称
    private int bankNameId;//银行ID
    private String accountType;//D 借记卡, C 信用卡

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public int getBankNameId() {
        return bankNameId;
    }

    public void setBankNameId(int bankNameId) {
        this.bankNameId = bankNameId;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }
}
