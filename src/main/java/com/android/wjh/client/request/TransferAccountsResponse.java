/*
 * Parses a transfer reply. The Response base is given the raw JSON text, and the overridden
 * parseJSONObject reads three string fields (transNo, transTime, transParty) into this object,
 * where callers read them through the getters.
 */
package com.android.wjh.client.request;

import com.android.wjh.client.base.Response;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

//转账响应
public class TransferAccountsResponse extends Response {

	
	private String transNo;  //交易流水号	
	private String transTime;//交易时间
	private String transParty;//对方帐号
	
	public String getTransNo() {
		return transNo;
	}
	public void setTransNo(String transNo) {
		this.transNo = transNo;
	}
	public String getTransTime() {
		return transTime;
	}
	public void setTransTime(String transTime) {
		this.transTime = transTime;
	}
	public String getTransParty() {
		return transParty;
	}
	public void setTransParty(String transParty) {
		this.transParty = transParty;
	}
	
	public TransferAccountsResponse(String json)throws JSONException{
		super(json);
	}
	
    @Override
    protected void parseJSONObject(JSONObject json) throws JSONException {
        // Base fields are read first, so this class only adds the transfer-specific keys on top of
        // them.
        super.parseJSONObject(json);
        
        setTransNo(json.getString("transNo"));
        setTransTime(json.getString("transTime"));
        setTransParty(json.getString("transParty"));
    }
}
