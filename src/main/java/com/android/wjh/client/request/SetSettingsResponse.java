/*
 * Reply for SetSettingsRequest that adds no fields and no parsing to Response.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;

public class SetSettingsResponse extends Response
{
	public SetSettingsResponse(String json) throws JSONException
	{
		super(json);
	}
	
}
