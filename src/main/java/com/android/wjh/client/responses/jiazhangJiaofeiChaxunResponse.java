/*
 * Parses a reply that carries an integer totalAmount after the base Response fields.
 */
package com.android.wjh.client.responses;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class jiazhangJiaofeiChaxunResponse extends Response {
    private  int totalAmount;

    /**
     * Despite their names, the getter and setter read and write totalAmount.
     */
    public int getAmountNeedPay() {
        return totalAmount;
    }

    public void setAmountNeedPay(int amountNeedPay) {
        this.totalAmount = amountNeedPay;
    }

    public jiazhangJiaofeiChaxunResponse(String jsonString) throws JSONException {
        super(jsonString);
    }

    protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
        super.parseJSONObject(jsonObject);
        totalAmount =jsonObject.getInt("totalAmount");
        System.out.println("拿到了吗"+totalAmount);
    }

}
