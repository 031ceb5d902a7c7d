/*
 * Builds the JSON body of a profile update holding sex, age, profession, remark and province and
 * city ids under a session and mac code, and pairs it with ModifyUserInfoResponse for the reply.
 * The class has setters but no getters, so its fields are read back only by toJson.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class ModifyUserInfoRequest extends Request {

	private String sessionCode;

	private String macCode;

	private String sex;

	/**
	 * Kept as a String, so the server receives it as JSON text rather than as a JSON number.
	 */
	private String age;

	private String profession;

	private String remark;

	/**
	 * The two region ids are ints that default to 0, so an unset province or city is sent as 0
	 * rather than left out.
	 */
	private int province_id;

	private int city_id;

	public void setSessionCode(String sessionCode) {
		this.sessionCode = sessionCode;
	}

	public void setMacCode(String macCode) {
		this.macCode = macCode;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setProvince_id(int province_id) {
		this.province_id = province_id;
	}

	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}

	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		return new ModifyUserInfoResponse(jsonString);
	}

	@Override
	public String toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("messageCode", getMessageCode());
		jsonObject.put("requestEnd", getRequestEnd());
		jsonObject.put("errorCode", getErrorCode());
		jsonObject.put("sessionCode", sessionCode);
		jsonObject.put("macCode", macCode);
		jsonObject.put("sex", sex);
		jsonObject.put("age", age);
		jsonObject.put("profession", profession);
		jsonObject.put("remark", remark);
		jsonObject.put("province_id", province_id);
		jsonObject.put("city_id", city_id);
		return jsonObject.toString();
	}
}
