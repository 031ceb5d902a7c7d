/*
 * Holds the detail of one product returned by the server and fills its fields from the reply JSON.
 * The constructor passes the raw reply text to the Response base. The parseJSONObject override
 * lets the base read its own fields first, then copies each product key into a field. The getters
 * and setters only read and write those fields. Nothing is checked or converted beyond the int
 * reads of starting_point and rate.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

import java.io.Serializable;

public class ProductsDetailResponse extends Response implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 贷款公司代码
	 */
	private String company_code;
	/**
	 * 图片字符串
	 */
	private String proImg;
	
	/**
	 * 贷款公司名称
	 */
	private String companyName;
	
	/**
	 * 贷款公司登录用户名
	 */
	private String companyLoginUser;
	/**
	 * 产品类型
	 */
	private String productType;
	/**
	 * 起投①
	 */
	private int starting_point;
	/**
	 * 利率②
	 */
	private int rate;
	/**
	 * 期限($)
	 */
	private String cycle;
	/**
	 * Both are kept as the raw strings the server sends; no date parsing happens here.
	 */
	private String end_time;
	private String redemption_time;
	/**
	 * 执行说明
	 */
	private String remark;
	
	/**
	 * Filled from the flag key as a plain string; its values are not interpreted in this class.
	 */
	private String flag;
	
	private String productName;
	
	
	
	public String getCompany_code() {
		return company_code;
	}
	public void setCompany_code(String company_code) {
		this.company_code = company_code;
	}
	public String getProImg() {
		return proImg;
	}
	public void setProImg(String proImg) {
		this.proImg = proImg;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getCompanyLoginUser() {
		return companyLoginUser;
	}
	public void setCompanyLoginUser(String companyLoginUser) {
		this.companyLoginUser = companyLoginUser;
	}
	
	public String getProductType() {
		return productType;
	}
	public void setProductType(String productType) {
		this.productType = productType;
	}
	public int getStarting_point() {
		return starting_point;
	}
	public void setStarting_point(int starting_point) {
		this.starting_point = starting_point;
	}
	public int getRate() {
		return rate;
	}
	public void setRate(int rate) {
		this.rate = rate;
	}
	public String getCycle() {
		return cycle;
	}
	public void setCycle(String cycle) {
		this.cycle = cycle;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public String getRedemption_time() {
		return redemption_time;
	}
	public void setRedemption_time(String redemption_time) {
		this.redemption_time = redemption_time;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	/**
	 * All product parsing lives in parseJSONObject; the constructor only forwards the reply string
	 * to Response and lets its JSONException reach the caller.
	 */
	public ProductsDetailResponse(String jsonString) throws JSONException {
		super(jsonString);
		
	}
	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		// The base fields are read first, so an exception there stops the method before any
		// product field is set.
		super.parseJSONObject(jsonObject);
		// The JSON key is companyCode while the field is company_code; renaming either side breaks
		// the mapping.
		company_code=jsonObject.getString("companyCode");
		productName=jsonObject.getString("productName");
		companyName=jsonObject.getString("companyName");
		companyLoginUser=jsonObject.getString("companyLoginUser");
		productType=jsonObject.getString("productType");
		
		// starting_point and rate are read with getInt here, whereas ProductsResponse reads
		// starting_point as a string and parses it, so each reply must carry the value in the form
		// its own read accepts.
		starting_point=jsonObject.getInt("starting_point");
		rate=jsonObject.getInt("rate");
		cycle=jsonObject.getString("cycle");
		end_time=jsonObject.getString("end_time");
		redemption_time=jsonObject.getString("redemption_time");
		remark=jsonObject.getString("remark");
		flag=jsonObject.getString("flag");
		proImg=jsonObject.getString("proImg");
		
	}

}
