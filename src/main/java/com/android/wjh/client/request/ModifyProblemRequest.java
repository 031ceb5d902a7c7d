/*
 * Builds the JSON body that sends a problem id and its answer under a session and mac code, and
 * pairs it with ModifyProblemResponse for the reply. Setters fill the fields before toJson writes
 * them after the base messageCode, requestEnd and errorCode.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Request;
import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class ModifyProblemRequest extends Request {
	public String getSessionCode() {
		return sessionCode;
	}

	public void setSessionCode(String sessionCode) {
		this.sessionCode = sessionCode;
	}

	public String getMacCode() {
		return macCode;
	}

	public void setMacCode(String macCode) {
		this.macCode = macCode;
	}

	public int getProblemId() {
		return problemId;
	}

	public void setProblemId(int problemId) {
		this.problemId = problemId;
	}

	public String getProblemAnswer() {
		return problemAnswer;
	}

	public void setProblemAnswer(String problemAnswer) {
		this.problemAnswer = problemAnswer;
	}

	private String sessionCode;

	private String macCode;

	/**
	 * Plain int, so it is sent as 0 when setProblemId is never called.
	 */
	private int problemId;

	private String problemAnswer;

	@Override
	public Response getMatchResponse(String jsonString) throws JSONException {
		return new ModifyProblemResponse(jsonString);
	}

	@Override
	public String toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("messageCode", getMessageCode());
		jsonObject.put("requestEnd", getRequestEnd());
		jsonObject.put("errorCode", getErrorCode());
		jsonObject.put("sessionCode", sessionCode);
		jsonObject.put("macCode", macCode);
		jsonObject.put("problemId", problemId);
		// The answer is sent as given, with no hashing, unlike the passwords in ModifyPSWRequest.
		jsonObject.put("problemAnswer", problemAnswer);
		return jsonObject.toString();
	}

}
