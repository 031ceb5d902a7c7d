/*
 * Holds the reply to a version check: the constructor hands the raw JSON to Response, and the
 * parseJSONObject override copies seven named keys into fields after letting the base class read
 * its shared values.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class CheckVersionResponse extends Response {

	String currVersion;
	String issuTime;
	String appUrl;
	String isUpdate;
	String remark;
	/**
	 * The only field read with getInt; the other six keep the server's values as strings,
	 * unchanged.
	 */
	int useVersion;
	String des;

	
	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getCurrVersion() {
		return currVersion;
	}

	public void setCurrVersion(String currVersion) {
		this.currVersion = currVersion;
	}

	public String getIssuTime() {
		return issuTime;
	}

	public void setIssuTime(String issuTime) {
		this.issuTime = issuTime;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public String getIsUpdate() {
		return isUpdate;
	}

	public void setIsUpdate(String isUpdate) {
		this.isUpdate = isUpdate;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getUseVersion() {
		return useVersion;
	}

	public void setUseVersion(int useVersion) {
		this.useVersion = useVersion;
	}


	public CheckVersionResponse(String jsonString) throws JSONException {
		super(jsonString);
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		// Base parsing runs first so shared reply values are set before the version keys are read,
		// and no default is supplied for any of the seven keys that follow.
		super.parseJSONObject(jsonObject);
		currVersion = jsonObject.getString("currVersion");
		issuTime = jsonObject.getString("issuTime");
		appUrl = jsonObject.getString("appUrl");
		isUpdate = jsonObject.getString("isUpdate");
		remark = jsonObject.getString("remark");
		useVersion = jsonObject.getInt("useVersion");
		des = jsonObject.getString("des");
	}

}
