/*
 * Payment password recovery request that sends a phone number, verification code and the answer to
 * security question 1 beside the three base values; FindPayPSWResponse reads nothing beyond the
 * shared reply values.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class FindPayPSWRequest extends Request {

	private String phone;
	private String problem_answer1;// 问题答案1
	private String validate;// 验证码

	public String getValidate() {
		return validate;
	}

	public void setValidate(String validate) {
		this.validate = validate;
	}

	public String getProblem_answer1() {
		return problem_answer1;
	}

	public void setProblem_answer1(String problem_answer1) {
		this.problem_answer1 = problem_answer1;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		return new FindPayPSWResponse(jsonString);
	}

	@Override
	public String toJson() throws JSONException {
		// The answer's key is written with its underscore, problem_answer1, exactly as the field
		// is named, unlike the camel-case keys around it.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("messageCode", getMessageCode());
		jsonObject.put("requestEnd", getRequestEnd());
		jsonObject.put("errorCode", getErrorCode());
		jsonObject.put("phone", phone);
		jsonObject.put("validate", validate);
		jsonObject.put("problem_answer1", problem_answer1);
		return jsonObject.toString();
	}

}
