/*
 * Request that submits an SMS verification code, together with the member, the session code and
 * the source request number it belongs to. Gson reflection produces the JSON, and the reply is
 * parsed as YanZhengResponse.
 */
package com.android.wjh.client.requests;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.responses.YanZhengResponse;
import com.android.wjh.json.JSONException;
import com.google.gson.Gson;

public class YanzhengRequest extends Request {


    private  String userMember;
    private  String sessionCode;
    private  String srcReqSn;   //  来源编号
    private String verCode;  //短信验证码

    @Override
    public Response getMatchResponse(String response) throws JSONException {
        return new YanZhengResponse(response);
    }

    @Override
    public String toJson() throws JSONException {
        // Gson uses the field names userMember, sessionCode, srcReqSn and verCode as keys, adds
        // any fields of Request, and skips any that are null.
        Gson gson=new Gson();
        return gson.toJson(this);
    }

    public String getSessionCode() {
        return sessionCode;
    }

    public void setSessionCode(String sessionCode) {
        this.sessionCode = sessionCode;
    }

    public String getUserMember() {
        return userMember;
    }

    public void setUserMember(String userMember) {
        this.userMember = userMember;
    }

    public String getSrcReqSn() {
        return srcReqSn;
    }

    public void setSrcReqSn(String srcReqSn) {
        this.srcReqSn = srcReqSn;
    }

    public String getVerCode() {
        return verCode;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }
}
