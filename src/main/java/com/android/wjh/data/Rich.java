/*
 * Plain holder for a user's figures across the basic, fund, gold and deposit accounts, with one
 * getter and setter per field and no logic linking them. Every field is a primitive, so an unset
 * figure reads as 0 and cannot be told apart from a real zero.
 */
package com.android.wjh.data;

public class Rich {
    /**
     * 基本账户余额
     */
    private int basicAccountBalance;
    /**
     * 基本账户可用余额
     */
    private long basicAccountAbleAmount;
    /**
     * 基本账户收益
     */
    private int basicAccountGain;
    /**
     * 基本账户锁定金额
     */
    private int basicAccountLockAmount;
    /**
     * 基金账户金额
     */
    private int fundAccountAmount;
    /**
     * 基金账户余额
     */
    private int fundAccountBalance;
    /**
     * 基金账户收益
     */
    private int fundAccountGain;
    /**
     * 黄金账户余额
     */
    private int goldAccountBalance;
    /**
     * 存款账户余额
     */
    private int bankingAccountBalance;
    /**
     * 存款账号相关产品持有份数
     */
    private int bankingAccountAmount;

    /**
     * Setters accept any value, including negatives. Nothing here checks, for example, that the
     * lock amount stays within the balance.
     */
    public int getBasicAccountBalance() {
        return basicAccountBalance;
    }

    public void setBasicAccountBalance(int basicAccountBalance) {
        this.basicAccountBalance = basicAccountBalance;
    }

    /**
     * basicAccountAbleAmount is the only long field. Copying it into any of the int fields needs a
     * narrowing cast, which drops the high bits of values above Integer.MAX_VALUE.
     */
    public long getBasicAccountAbleAmount() {
        return basicAccountAbleAmount;
    }

    public void setBasicAccountAbleAmount(long basicAccountAbleAmount) {
        this.basicAccountAbleAmount = basicAccountAbleAmount;
    }

    public int getBasicAccountGain() {
        return basicAccountGain;
    }

    public void setBasicAccountGain(int basicAccountGain) {
        this.basicAccountGain = basicAccountGain;
    }

    public int getBasicAccountLockAmount() {
        return basicAccountLockAmount;
    }

    public void setBasicAccountLockAmount(int basicAccountLockAmount) {
        this.basicAccountLockAmount = basicAccountLockAmount;
    }

    public int getFundAccountAmount() {
        return fundAccountAmount;
    }

    public void setFundAccountAmount(int fundAccountAmount) {
        this.fundAccountAmount = fundAccountAmount;
    }

    /**
     * fundAccountAmount and fundAccountBalance are separate values, and neither setter updates the
     * other.
     */
    public int getFundAccountBalance() {
        return fundAccountBalance;
    }

    public void setFundAccountBalance(int fundAccountBalance) {
        this.fundAccountBalance = fundAccountBalance;
    }

    public int getFundAccountGain() {
        return fundAccountGain;
    }

    public void setFundAccountGain(int fundAccountGain) {
        this.fundAccountGain = fundAccountGain;
    }

    public int getGoldAccountBalance() {
        return goldAccountBalance;
    }

    public void setGoldAccountBalance(int goldAccountBalance) {
        this.goldAccountBalance = goldAccountBalance;
    }

    public int getBankingAccountBalance() {
        return bankingAccountBalance;
    }

    public void setBankingAccountBalance(int bankingAccountBalance) {
        this.bankingAccountBalance = bankingAccountBalance;
    }

    public int getBankingAccountAmount() {
        return bankingAccountAmount;
    }

    public void setBankingAccountAmount(int bankingAccountAmount) {
        this.bankingAccountAmount = bankingAccountAmount;
    }
}
