/*
 * Holds static fields for the current payment, shared by every screen in the process until
 * clearData resets them or the process ends.
 */
package com.android.wjh.activity.sdm;

/**
 * 一些常用的字段
 */
public class WC {
	public static String cityName; // 城市名字
	public static String cityId;   //城市id
	public static String provinceName;
	public static String provinceId;
	public static String chargeCompanyCode;//缴费单位代码
	public static String HuhaoName;//户名
	public static String chargeCompanyName;//缴费单位名称
	public static String payProjectId;//缴费项目代码
	public static String payModeId;//缴费方式代码
	public static String contractNo;//户号
	public static String balance;//留言余额
	public static String productName;//产品名称
	public static String productId;//产品ID
	public static String payMenDay;//缴费缴费账期
	public static String cardId;//金额
	public static String type;
	
	/**
	 * Sets fourteen of the sixteen fields to null; HuhaoName and balance keep their values.
	 */
	public static void clearData(){
		provinceName = null;
		cityName = null;
		cityId = null;
		provinceId = null;
		chargeCompanyCode = null;
		chargeCompanyName = null;
		payProjectId = null;
		payModeId = null;
		productId = null;
		productName = null;
		payMenDay = null;
		contractNo = null;
		cardId=null;
		type = null;
	}
}
