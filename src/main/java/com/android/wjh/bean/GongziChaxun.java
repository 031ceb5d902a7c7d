/*
 * Plain holder for one salary payment, set through setters. Amounts are int values in fen, so
 * 123456 stands for 1234.56 yuan.
 */
package com.android.wjh.bean;

/**
 * One salary payment of GongziResponse (04013). Amounts are in fen.
 */
public class GongziChaxun {
	/**
	 * An int caps at 2147483647 fen, about 21474836.47 yuan.
	 */
	private int amount;
	private String companyName;
	private String month;
	private String note;
	private String salaryTime;
	private int salaryId;
	private int totalCount;
	private int countRealAmt;

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getSalaryTime() {
		return salaryTime;
	}

	public void setSalaryTime(String salaryTime) {
		this.salaryTime = salaryTime;
	}

	public int getSalaryId() {
		return salaryId;
	}

	public void setSalaryId(int salaryId) {
		this.salaryId = salaryId;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setCountRealAmt(int countRealAmt) {
		this.countRealAmt = countRealAmt;
	}
}
