/*
 * Builds the outgoing JSON for an activation call and parses the reply as ActiveResponse. The JSON
 * holds the header fields from Request, the MAC and validation codes, an email, two encoded
 * passwords and a fixed security-question pair. toJson reads the password fields only when it
 * serialises, so they must be set beforehand.
 */
package com.android.wjh.client.request;

import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.response.ActiveResponse;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;
import com.android.wjh.util.BinaryUtil;
import com.android.wjh.util.DESUtil;
import com.android.wjh.util.MD5Util;

public class ActiveRequest extends Request {

    private String macCode;
    private String validationCode;

    private String loginPwd;
    private String transPwd;
    private String sessionCode;
    private String email;

    @Override
    public Response getMatchResponse(String json) throws JSONException {
        return new ActiveResponse(json);
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject jso = new JSONObject();
        jso.put("messageCode", getMessageCode());
        jso.put("requestEnd", getRequestEnd());
        jso.put("errorCode", getErrorCode());
        jso.put("sessionCode",getSessionCode());
        jso.put("macCode",macCode);
        jso.put("validationCode",validationCode);
        // The password is prefixed with HC.Username, MD5-encoded, DES-encrypted with the key
        // decoded from the fixed hex literal, and sent as hex. A null password is concatenated as
        // the text "null".
        jso.put("loginPwd",BinaryUtil.byteArrayToHexString(DESUtil.DESEncrypt(MD5Util.MD5Encode(HC.Username + loginPwd), BinaryUtil.hexStringToByteArray("DES_KEY_HEX_PLACEHOLDER"))));
        // Uses the same steps as loginPwd, so the transaction password gets the same prefix and
        // key.
        jso.put("transPwd",BinaryUtil.byteArrayToHexString(DESUtil.DESEncrypt(MD5Util.MD5Encode(HC.Username + transPwd), BinaryUtil.hexStringToByteArray("DES_KEY_HEX_PLACEHOLDER"))));
        jso.put("email",email);
        // The question id and answer are literals, not fields, so every activation sends "1" and
        // "0".
        jso.put("problem_id1","1");
        jso.put("problem_answer1","0");
        return jso.toString();
    }

    public String getMacCode() {
        return macCode;
    }

    public void setMacCode(String macCode) {
        this.macCode = macCode;
    }

    public String getValidationCode() {
        return validationCode;
    }

    public void setValidationCode(String validationCode) {
        this.validationCode = validationCode;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
