package com.android.wjh.data;

/**
 * One salary payment (04013). amount is in fen.
 */
public class Wage {
    private int amount;
    private String month;
    private String companyName;
    private String salaryTime;
    private String note;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getSalaryTime() {
        return salaryTime;
    }

    public void setSalaryTime(String salaryTime) {
        this.salaryTime = salaryTime;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
