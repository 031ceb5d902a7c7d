package com.android.wjh.bean;

/**
 * One line of a fee payment application (13016): the fee item id and the amount paid on it
 * in fen.
 */
public class items {
	private int id;//子缴费项目流水号
	private long amount;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getAmount() {
		return amount;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}
}
