/*
 * Holds one card as plain getters and setters with no logic. accountPhone and authTime have
 * setters but no getters, so they can be stored but not read back through this class.
 */
package com.android.wjh.data;

/**
 * One quick-pay card of the user (10004). authStatus is "Y" when the card is verified.
 */
public class Carddetails {
    private String accountName;
    private String accountNo;
    private String accountPhone;
    private String authStatus;
    private String authTime;
    /**
     * This field holds the bank logo address as a string; nothing here fetches or checks it.
     */
    private String bankLogoImageUrl;
    private String bankName;
    /**
     * cardId and bankId are kept as strings, so they compare as text, not as numbers.
     */
    private String cardId;
    private String bankId;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setAccountPhone(String accountPhone) {
        this.accountPhone = accountPhone;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public void setAuthTime(String authTime) {
        this.authTime = authTime;
    }

    public String getBankLogoImageUrl() {
        return bankLogoImageUrl;
    }

    public void setBankLogoImageUrl(String bankLogoImageUrl) {
        this.bankLogoImageUrl = bankLogoImageUrl;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }
}
