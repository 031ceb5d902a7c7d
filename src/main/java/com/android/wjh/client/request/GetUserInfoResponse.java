/*
 * Turns a user-profile reply into a UserInfo object. The constructor passes the raw JSON text to
 * Response. The overridden parseJSONObject first lets the parent read its shared fields, then
 * copies each profile key into a new UserInfo. Callers read the result through getUserInfo.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.data.UserInfo;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

/**
 * INFO: 获取用户信息的响应
 */
public class GetUserInfoResponse extends Response {

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	private UserInfo userInfo;
    
    public GetUserInfoResponse(String jsonString) throws JSONException {
        super(jsonString);
    }

    /**
     * Builds a fresh UserInfo on each call, so a later parse replaces earlier data rather than
     * merging with it. province_id and city_id are read as ints, while every other field is read
     * as a string.
     */
    @Override
    protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
        super.parseJSONObject(jsonObject);
        userInfo=new UserInfo();
        userInfo.setRealName(jsonObject.getString("realName"));
        userInfo.setPhone(jsonObject.getString("phone"));
        userInfo.setIdCode(jsonObject.getString("idCode"));
        userInfo.setIdCodePass(jsonObject.getString("idCodePass"));
        userInfo.setEmail(jsonObject.getString("email"));
        userInfo.setEmailPass(jsonObject.getString("emailPass"));
        userInfo.setPhone(jsonObject.getString("phone"));
        userInfo.setPhonePass(jsonObject.getString("phonePass"));
        userInfo.setImage(jsonObject.getString("image"));
        userInfo.setSex(jsonObject.getString("sex"));
        userInfo.setAge(jsonObject.getString("age"));
        userInfo.setProfession(jsonObject.getString("profession"));
        userInfo.setRemark(jsonObject.getString("remark"));
        userInfo.setProvince_id(jsonObject.getInt("province_id"));
        userInfo.setCity_id(jsonObject.getInt("city_id"));
    }
}
