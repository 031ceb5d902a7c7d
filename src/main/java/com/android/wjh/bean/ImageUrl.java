/*
 * Holds one image record as strings, height and width included, so callers must parse those to use
 * them as numbers.
 */
package com.android.wjh.bean;

/**
 * One school image of ImageUrlResponse (03020); type "pclogo" marks the logo.
 */
public class ImageUrl {
	private String companyId;
	private String id;
	private String type;
	private String img_url;
	private String height;
	private String width;

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Compared with "pclogo" to find the logo; it is null if it was never set.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setWidth(String width) {
		this.width = width;
	}
}
