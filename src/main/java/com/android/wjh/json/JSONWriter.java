package com.android.wjh.json;

import java.io.Writer;

/**
 * The base of JSONStringer: the Writer the JSON text goes to, and the writing mode ('i' before the
 * first value, 'd' once the outermost value is closed).
 */
public class JSONWriter {
	protected char mode;
	protected Writer writer;

	public JSONWriter(Writer w) {
		this.mode = 'i';
		this.writer = w;
	}
}
