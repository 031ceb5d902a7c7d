package com.android.wjh.json;

/**
 * Thrown when a JSON text cannot be parsed, a key is missing or a value has the wrong type.
 */
public class JSONException extends Exception {
	private static final long serialVersionUID = 1L;

	public JSONException(String message) {
		super(message);
	}
}
