/*
 * Carries a message code and a request-end value as Strings. requestEnd is public, so it can also
 * be written directly, without its setter.
 */
package com.android.wjh.studentbean;

public class MessageBean {
	private String messageCode;
	public String requestEnd;

	public String getRequestEnd() {
		return requestEnd;
	}

	public void setRequestEnd(String requestEnd) {
		this.requestEnd = requestEnd;
	}

	public String getMessageCode() {
		return messageCode;
	}

	public void setMessageCode(String messageCode) {
		this.messageCode = messageCode;
	}
}
