/*
 * Wraps a reply that adds no fields of its own: its parseJSONObject only hands the JSON object to
 * the base Response and reads nothing else.
 */
package com.android.wjh.client.response;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class ActiveResponse extends Response{

    public ActiveResponse(String jsonString) throws JSONException {
	super(jsonString);
    }

    @Override
    protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
	super.parseJSONObject(jsonObject);
    }
    

}
