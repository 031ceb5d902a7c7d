/*
 * Serializable record of one province: a label, its Chinese name and two pinyin forms, with
 * getSortKey returning the first character of firstPY.
 */
package com.android.wjh.activity.sdm;

import java.io.Serializable;

public class province  implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String label;
	private  String chinese;
	 private String firstPY;
	 private String allPY;

	public province() {

	}
	/**
	 * Parameter order differs from field order: chinese, firstPY, label, allPY.
	 */
	public province( String chinese,String firstPY,String label, String allPY) {
		this.chinese = chinese;
		this.label=label;
		this.firstPY=firstPY;
		this.allPY = allPY;
	}
	
	public String getLabel(){
		return label;
	}
	public void setLabel(String label){
		this.label=label;
	}
	
	
	public String getChinese() {
		return chinese;
	}

	public void setChinese(String chinese) {
		this.chinese = chinese;
	}
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getFirstPY() {
		return firstPY;
	}
	public void setFirstPY(String firstPY) {
		this.firstPY = firstPY;
	}
	public String getAllPY() {
		return allPY;
	}
	public void setAllPY(String allPY) {
		this.allPY = allPY;
	}
	
	/**
	 * firstPY must be non-null and non-empty; e.g. firstPY "ab" returns "a", while an empty string
	 * throws StringIndexOutOfBoundsException.
	 */
	public String getSortKey(){
    	return this.firstPY.substring(0,1);
    }
	
}
