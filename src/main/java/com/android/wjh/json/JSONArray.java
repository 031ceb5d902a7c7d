package com.android.wjh.json;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of JSON values, read as part of a JSONObject text or built with put. Access by
 * index follows JSONObject: getX throws JSONException for an index out of range or a wrong type.
 */
public class JSONArray {
	private final List<Object> list = new ArrayList<Object>();

	public JSONArray() {
	}

	public int length() {
		return list.size();
	}

	public JSONArray put(Object value) {
		list.add(value == null ? JSONObject.NULL : value);
		return this;
	}

	private Object get(int index) throws JSONException {
		if (index < 0 || index >= list.size()) {
			throw new JSONException("Index " + index + " out of range [0.." + list.size() + ")");
		}
		return list.get(index);
	}

	public JSONArray getJSONArray(int index) throws JSONException {
		Object v = get(index);
		if (v instanceof JSONArray) {
			return (JSONArray) v;
		}
		throw JSONObject.mismatch(index, v, "JSONArray");
	}

	public JSONObject getJSONObject(int index) throws JSONException {
		Object v = get(index);
		if (v instanceof JSONObject) {
			return (JSONObject) v;
		}
		throw JSONObject.mismatch(index, v, "JSONObject");
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(JSONObject.valueToString(list.get(i)));
		}
		return sb.append(']').toString();
	}
}
