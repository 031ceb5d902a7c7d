/*
 * Request carrying a single item_code that Gson turns into JSON, with the reply text parsed as a
 * ChaXunbankResponse. Callers set item_code before calling toJson, and the field name item_code
 * becomes the JSON key exactly as written.
 */
package com.android.wjh.client.requests;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.responses.ChaXunbankResponse;
import com.android.wjh.json.JSONException;
import com.google.gson.Gson;

public class ChaXunbankResquese extends Request{
    private String  item_code;

    public  String getItem_code() {
        return item_code;
    }

    public void setItem_code(String item_code) {
        this.item_code = item_code;
    }

    @Override
    public Response getMatchResponse(String response) throws JSONException {
        return new ChaXunbankResponse(response);
    }

    @Override
    public String toJson() throws JSONException {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

}
