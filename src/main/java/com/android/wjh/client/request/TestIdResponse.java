/*
 * Response subclass that passes its JSON string to Response and adds nothing else.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;

public class TestIdResponse extends Response
{
	public TestIdResponse(String json) throws JSONException
	{
		super(json);
	}
	
}
