package com.android.wjh.client.base;

/**
 * The four header fields of a reply, filled by Gson in Response.parseJSONObject(String).
 */
public class MessageRespBean {
	private String messageCode;
	private String requestEnd;
	private String returnCode;
	private String returnMsg;

	public String getMessageCode() {
		return messageCode;
	}

	public String getRequestEnd() {
		return requestEnd;
	}

	public String getReturnCode() {
		return returnCode;
	}

	public String getReturnMsg() {
		return returnMsg;
	}
}
