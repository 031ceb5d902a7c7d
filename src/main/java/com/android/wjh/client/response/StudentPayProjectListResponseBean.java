package com.android.wjh.client.response;

import com.android.wjh.bean.StudentPaymentByParentDetails;

import java.util.List;

/**
 * Gson form of the fee list reply (13018, 13038), read by StudengtJiaoFeiLieBiaoResponse. The
 * field names are the JSON keys: returnCode and the "items" array of fee bills.
 */
public class StudentPayProjectListResponseBean {
	private String returnCode;
	private List<StudentPaymentByParentDetails> items;

	public boolean isSuccess() {
		return returnCode.equals("0000");
	}

	public List<StudentPaymentByParentDetails> getItems() {
		return items;
	}
}
