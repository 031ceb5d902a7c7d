/*
 * Holds one list entry: a label, a value and a type; HuhaoActivity shows and stores the label and
 * value.
 */
package com.android.wjh.activity.sdm;

public class LeiXing {
	private String Lable;
	private String Value;
	private String type;
	public String getValue() {
		return Value;
	}
	public void setValue(String value) {
		Value = value;
	}   
	public String getLable() {
		return Lable;
	}
	public void setLable(String lable) {
		Lable = lable;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	};
}
