/*
 * Reply to the verification change request; its parseJSONObject only defers to the parent
 * Response, so it exposes no fields beyond those the parent reads.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

/**
 * INFO: 用户修改验证信息的响应
 */
public class ModifyAuthenticationResponse extends Response {

	public ModifyAuthenticationResponse(String jsonString) throws JSONException {
        super(jsonString);
    }

    @Override
    protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
        super.parseJSONObject(jsonObject);
    }
}
