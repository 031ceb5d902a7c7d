package com.android.wjh.bean;

import java.io.Serializable;

/**
 * One bank of the quick-pay bank list (08001 "inBank"). Passed on as a Serializable extra
 * ("BANK").
 */
public class TongLianBank implements Serializable {
	private static final long serialVersionUID = 1L;
	private String bank_logo_image;
	private int item_code;//银行代码
	private String item_name;//银行名称

	public String getBank_logo_image() {
		return bank_logo_image;
	}

	public void setBank_logo_image(String bank_logo_image) {
		this.bank_logo_image = bank_logo_image;
	}

	public int getItem_code() {
		return item_code;
	}

	public void setItem_code(int item_code) {
		this.item_code = item_code;
	}

	public String getItem_name() {
		return item_name;
	}

	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}
}
