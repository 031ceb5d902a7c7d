/*
 * Holds one saved utility account as plain string fields plus an int id, set and read through
 * accessors. Being Serializable, a list of these can travel inside an Intent extra when every
 * element is a Commonbill.
 */
package com.android.wjh.bean;

import java.io.Serializable;

/**
 * A saved utility account of the user (11066). type is the bill kind: 001 water, 002
 * electricity, 003 gas, 004 fixed line, 005 broadband. Passed on in a list as a Serializable extra.
 */
public class Commonbill implements Serializable {
	/**
	 * The serialized form is tied to this id. A reader whose class has a different id fails to
	 * deserialize, so keep it when fields change compatibly.
	 */
	private static final long serialVersionUID = 1L;
	private String type;
	private String account;
	private String accountName;//户名
	private String cardId;
	private String chargeCompanycode;
	private String chargeCompanyName;
	private String cityId;
	private String cityName;
	/**
	 * The only numeric field; it defaults to 0 until setId is called.
	 */
	private int id;
	private String provId;
	private String provName;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getChargeCompanycode() {
		return chargeCompanycode;
	}

	public void setChargeCompanycode(String chargeCompanycode) {
		this.chargeCompanycode = chargeCompanycode;
	}

	public String getChargeCompanyName() {
		return chargeCompanyName;
	}

	public void setChargeCompanyName(String chargeCompanyName) {
		this.chargeCompanyName = chargeCompanyName;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setProvId(String provId) {
		this.provId = provId;
	}

	public void setProvName(String provName) {
		this.provName = provName;
	}
}
