/*
 * Reply to a password check, carrying only the shared return fields parsed by the base.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;

public class CheckPswResponse extends Response {


    public CheckPswResponse(String json) throws JSONException {
        super(json);

    }
}
