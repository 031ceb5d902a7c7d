package com.android.wjh.data;

/**
 * One investment item of InvestmentResponse (06009). itemName is the kind code ("01",
 * "03", "04"); amount and fee are in fen.
 */
public class Investment {
    private Double amount;
    private int count;
    private int fee;//收益
    private String itemName;

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
