package com.android.wjh.json;

/**
 * 
 * 自定义对象序列化为JSON的接口.
 * 
 */
public interface IJsonObject {

	/**
	 * 自定义对象转化为JSON对象.
	 * 
	 * @return JSON对象
	 * @throws JSONException
	 */
	JSONObject toJSONObject() throws JSONException;

}
