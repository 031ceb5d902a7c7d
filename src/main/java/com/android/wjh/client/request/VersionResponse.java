/*
 * Parses the version-check reply into one Version object: after the base reads its shared fields,
 * parseJSONObject copies appUrl, currVersion, issuTime, remark and isUpdate into a new Version
 * held by this response.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.data.Version;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class VersionResponse extends Response {

	private Version version;

	/**
	 * @return the version
	 */
	public Version getVersion() {
		return version;
	}
    
	/**
	 * @param version the version to set
	 */
	public void setVersion(Version version) {
		this.version = version;
	}
	
	public VersionResponse(String data) throws JSONException {
		super(data);
	}

	@Override
	protected void parseJSONObject(JSONObject jsonObj) throws JSONException {
		super.parseJSONObject(jsonObj);
		
		// A fresh Version is built on each parse, and the boolean key isUpdate feeds setUpdate.
		version = new Version();
		version.setAppUrl(jsonObj.getString("appUrl"));
		version.setCurrVersion(jsonObj.getInt("currVersion"));
		version.setIssuTime(jsonObj.getString("issuTime"));
		version.setRemark(jsonObj.getString("remark"));
		version.setUpdate(jsonObj.getBoolean("isUpdate"));
	}

}
