/*
 * Parses a payment gateway reply into a single Zhifu object, which getZhifu returns after the base
 * Response parse has run.
 */
package com.android.wjh.client.response;

import com.android.wjh.client.base.Response;
import com.android.wjh.data.Zhifu;
import com.android.wjh.json.JSONException;
import com.android.wjh.json.JSONObject;

public class ZhiFuWangGuanRespone extends Response{
	private Zhifu zhifu;

	public Zhifu getZhifu() {
		return zhifu;
	}

	public void setZhifu(Zhifu zhifu) {
		this.zhifu = zhifu;
	}
	
	public ZhiFuWangGuanRespone(String jsonString) throws JSONException {
		super(jsonString);
		}
	@Override
	protected void parseJSONObject(JSONObject jsonObject) throws JSONException {
		super.parseJSONObject(jsonObject);
		// A new Zhifu is built on every parse, so it replaces any object stored earlier through
		// setZhifu.
		this.zhifu = new Zhifu();
		zhifu.setOrderNo(jsonObject.getString("orderNo"));//订单号
		zhifu.setStartTime(jsonObject.getString("startTime"));// 交易时间
		// fee and amount are read as ints; the other four values are kept as strings.
		zhifu.setFee(jsonObject.getInt("fee"));
		zhifu.setAmount(jsonObject.getInt("amount"));
		zhifu.setPaySessionCode(jsonObject.getString("paySessionCode"));//统联的 预 流水号
		zhifu.setBankCode(jsonObject.getString("bankCode"));//银行名称
	}
}
