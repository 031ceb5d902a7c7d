/*
 * Serializable value object for one city, holding its Chinese name, server label, first pinyin
 * initial and full pinyin, matching the columns of the city table.
 */
package com.android.wjh.activity.sdm;

import java.io.Serializable;

public class City implements Serializable {
	private static final long serialVersionUID = 1L;
	private String chinese;//中文
    private String label;
    private String firstPY;// 名字的首字母
    private String allPY;// 拼音
    
    public City() {
           
    }              
    /**
     * The parameters come in a different order from the fields: firstPY is second and label third.
     */
    public City(String chinese, String firstPY, String label,String allPY) {
           super();
           this.chinese = chinese;
           this.label = label;
           this.firstPY = firstPY;
           this.allPY = allPY;
    }
    public String getLabel() {
           return label;
    }
    public void setLabel(String label) {
           this.label = label;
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
     * Needs a non-null, non-empty firstPY or it throws; it returns one character, e.g. "b" for
     * "bj".
     */
    public String getSortKey() {
           return firstPY.substring(0, 1);
    }
    
    
}
