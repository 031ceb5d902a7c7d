/*
 * Parses the payment-list reply that ParenPaymentinFragment consumes. The string overload of
 * parseJSONObject maps the raw JSON through Gson to StudentPayProjectListResponseBean and keeps
 * its items, then lets the base class parse the same string.
 */
package com.android.wjh.client.responses;

import android.util.Log;

import com.android.wjh.bean.StudentPaymentByParentDetails;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.response.StudentPayProjectListResponseBean;
import com.android.wjh.json.JSONException;
import com.google.gson.Gson;

import java.util.List;

public class StudengtJiaoFeiLieBiaoResponse extends Response {
    private List<StudentPaymentByParentDetails> list;

    public List<StudentPaymentByParentDetails> getList() {
        return list;
    }

    public void setList(List<StudentPaymentByParentDetails> list) {
        this.list = list;
    }
    @Override
    public void handle(String jsonString) {
        try {
            super.parseJSONString(jsonString, true);
        } catch (JSONException e) {
            Log.e("json", "", e);
        }
    }

    public StudengtJiaoFeiLieBiaoResponse(String jsonString) throws JSONException {
        super(jsonString, true);

    }

    @Override
    protected void parseJSONObject(String jsonStr) throws JSONException {
        Gson gson = new Gson();
        StudentPayProjectListResponseBean resBean = gson.fromJson(jsonStr,StudentPayProjectListResponseBean.class);
        // When the bean reports failure, list stays null, and the fragment treats that like an
        // empty page.
        if(resBean.isSuccess()) {
            list = resBean.getItems();
        }
        super.parseJSONObject(jsonStr);
    }
}
