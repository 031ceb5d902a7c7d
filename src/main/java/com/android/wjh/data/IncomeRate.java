package com.android.wjh.data;

/**
 * The 活期宝 rates of one day (12002).
 */
public class IncomeRate {
    private String date;
    private String rate;
    private String perMillion;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setPerMillion(String perMillion) {
        this.perMillion = perMillion;
    }
}
