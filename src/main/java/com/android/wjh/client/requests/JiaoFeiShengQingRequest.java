package com.android.wjh.client.requests;

import com.android.wjh.bean.items;
import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.responses.JiaoFeiShengQingResponse;
import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

import java.util.List;

/**
 * Applies to pay a school fee bill (13016): the bill, the amount paid on each of its items and the
 * total, all in fen. The reply, parsed into a JiaoFeiShengQingResponse, carries the transNo that
 * the payment (13017) confirms with the trade password.
 */
public class JiaoFeiShengQingRequest extends Request {

    private String sessionCode;
    private long schoolId;
    private long studentId;
    private String loginUser;
    private String paymentNo;
    private String isAllPay;
    private List<items> items;
    private long amount;

    public void setSessionCode(String sessionCode) {
        this.sessionCode = sessionCode;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public void setStudentId(long studentId) {
        this.studentId = studentId;
    }

    public void setLoginUser(String loginUser) {
        this.loginUser = loginUser;
    }

    public void setPaymentNo(String paymentNo) {
        this.paymentNo = paymentNo;
    }

    public void setIsAllPay(String isAllPay) {
        this.isAllPay = isAllPay;
    }

    public void setItems(List<items> items) {
        this.items = items;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    @Override
    public Response getMatchResponse(String response) throws JSONException {
        return new JiaoFeiShengQingResponse(response);
    }

    /**
     * items goes out as an array of {"id", "amount"} objects, in list order.
     */
    @Override
    public String toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("messageCode", getMessageCode());
        jsonObject.put("requestEnd", getRequestEnd());
        jsonObject.put("errorCode", getErrorCode());
        jsonObject.put("sessionCode", sessionCode);
        jsonObject.put("loginUser", loginUser);
        jsonObject.put("schoolId", schoolId);
        jsonObject.put("studentId", studentId);
        jsonObject.put("paymentNo", paymentNo);
        jsonObject.put("isAllPay", isAllPay);
        JSONArray jsonItems = new JSONArray();
        for (items item : items) {
            JSONObject jsonItem = new JSONObject();
            jsonItem.put("id", item.getId());
            jsonItem.put("amount", item.getAmount());
            jsonItems.put(jsonItem);
        }
        jsonObject.put("items", jsonItems);
        jsonObject.put("amount", amount);
        return jsonObject.toString();
    }
}
