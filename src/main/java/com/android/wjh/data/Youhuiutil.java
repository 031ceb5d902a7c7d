/*
 * Plain data holder for one product card entry: nine String fields, each with an unchecked getter
 * and setter. Any field stays null until it is set, and nothing converts or validates the values.
 */
package com.android.wjh.data;

public class Youhuiutil {
	
	/**
	 * Both image fields keep whatever text they are given; nothing checks their form.
	 */
	private String detailImageUrl;
	private String flag;
	private String imageUrl;
	/**
	 * The field and its accessors are spelled prductCardName, so callers must use exactly that
	 * spelling.
	 */
	private String prductCardName;
	private String productCardId;
	private String productClassId;
	private String productCode;
	private String productId;
	/**
	 * sortNum is a String, so comparing entries by it orders them as text, not as numbers: "10"
	 * comes before "9".
	 */
	private String sortNum;
	
	
	
	
	
	
	public String getDetailImageUrl() {
		return detailImageUrl;
	}
	public void setDetailImageUrl(String detailImageUrl) {
		this.detailImageUrl = detailImageUrl;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getProductCardId() {
		return productCardId;
	}
	public void setProductCardId(String productCardId) {
		this.productCardId = productCardId;
	}
	public String getPrductCardName() {
		return prductCardName;
	}
	public void setPrductCardName(String prductCardName) {
		this.prductCardName = prductCardName;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getProductClassId() {
		return productClassId;
	}
	public void setProductClassId(String productClassId) {
		this.productClassId = productClassId;
	}
	public String getProductCode() {
		return productCode;
	}
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	public String getSortNum() {
		return sortNum;
	}
	public void setSortNum(String sortNum) {
		this.sortNum = sortNum;
	}
	
	
	
	
}
