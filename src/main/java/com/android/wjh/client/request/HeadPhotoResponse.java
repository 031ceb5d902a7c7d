/*
 * Reply to the profile-image request; it adds no fields and relies entirely on the parent Response
 * for parsing.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;

/**
 * INFO: 用户设置头像的响应
 */
public class HeadPhotoResponse extends Response {

	public HeadPhotoResponse(String jsonString) throws JSONException {
		super(jsonString);
	}

}
