/*
 * Holds three URLs sent by the server, for image upload, contract download and image reading,
 * parsed after the shared return fields.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class BaseUrlResponse extends Response {
	private String imageUploadUrl;
	private String contractDownloadUrl;
	private String infoImageReadUrl;

	public String getImageUploadUrl() {
		return imageUploadUrl;
	}

	/**
	 * The parameter has a different name from the field, but the value is stored in
	 * imageUploadUrl.
	 */
	public void setImageUploadUrl(String infoImageUrl) {
		imageUploadUrl = infoImageUrl;
	}

	public String getContractDownloadUrl() {
		return contractDownloadUrl;
	}

	public void setContractDownloadUrl(String contractDownloadUrl) {
		this.contractDownloadUrl = contractDownloadUrl;
	}

	public String getInfoImageReadUrl() {
		return infoImageReadUrl;
	}

	public void setInfoImageReadUrl(String infoImageReadUrl) {
		this.infoImageReadUrl = infoImageReadUrl;
	}

	public BaseUrlResponse(String json) throws JSONException {
		super(json);
	}

	/**
	 * The base fields are filled first, then each of the three URL keys in turn.
	 */
	@Override
	protected void parseJSONObject(JSONObject json) throws JSONException {
		super.parseJSONObject(json);
		imageUploadUrl = json.getString("imageUploadUrl");
		contractDownloadUrl = json.getString("contractDownloadUrl");
		infoImageReadUrl = json.getString("infoImageReadUrl");
	}
}
