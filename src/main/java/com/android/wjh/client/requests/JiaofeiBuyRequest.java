/*
 * Request that confirms a booked order by its transNo, with a transaction password, session code
 * and login user. toJson writes these, along with the base messageCode, requestEnd and errorCode,
 * into a JSONObject.
 */
package com.android.wjh.client.requests;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.responses.JiaofeiBuyResponse;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class JiaofeiBuyRequest extends Request {

    private String transNo; // transNo 预约订单
    private String transPwd; // 交易密码
    private  String sessionCode;
    private  String loginUser;

    /**
     * Pairs this request with JiaofeiBuyResponse, which is built through its no-argument
     * constructor.
     */
    @Override
    public Response getMatchResponse(String response) throws JSONException {
        return new JiaofeiBuyResponse();
    }

    public String getTransPwd() {
        return transPwd;
    }

    public void setTransPwd(String transPwd) {
        this.transPwd = transPwd;
    }

    public String getSessionCode() {
        return sessionCode;
    }

    public void setSessionCode(String sessionCode) {
        this.sessionCode = sessionCode;
    }

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void setLoginUser(String loginUser) {
        this.loginUser = loginUser;
    }

    @Override
    public String toJson() throws JSONException {
        // All four of this class's fields, transPwd included, go into the payload exactly as set.
        // A field added to the class is not sent unless it is put here too.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("messageCode", getMessageCode());
        jsonObject.put("sessionCode", sessionCode);
        jsonObject.put("requestEnd", getRequestEnd());
        jsonObject.put("errorCode", getErrorCode());
        jsonObject.put("transNo", transNo);
        jsonObject.put("transPwd", transPwd);
        jsonObject.put("loginUser",loginUser);
        return jsonObject.toString();

    }

}
