package com.android.wjh.client.base;

import com.android.wjh.json.JSONException;

/**
 * Base of every request sent through Client. The header fields are plain fields, so requests that
 * write their body with Gson carry them too. A subclass writes its body in toJson and names the
 * Response that reads the reply in getMatchResponse.
 */
public abstract class Request {
	private String messageCode;
	private String requestEnd;
	private String errorCode = "";

	public String getMessageCode() {
		return messageCode;
	}

	public void setMessageCode(String messageCode) {
		this.messageCode = messageCode;
	}

	public String getRequestEnd() {
		return requestEnd;
	}

	public void setRequestEnd(String requestEnd) {
		this.requestEnd = requestEnd;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public abstract Response getMatchResponse(String json) throws JSONException;

	public abstract String toJson() throws JSONException;
}
