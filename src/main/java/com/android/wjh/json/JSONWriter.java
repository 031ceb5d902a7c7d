package com.android.wjh.json;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes JSON text to a Writer in cascade style: array/endArray, object/endObject, key and value.
 * mode is 'i' before the first value, 'o' inside an object expecting a key, 'k' after a key, 'a'
 * inside an array and 'd' once the outermost value is closed.
 */
public class JSONWriter {
	private static final int MAXDEPTH = 200;

	private boolean comma;
	protected char mode;
	private final char[] stack = new char[MAXDEPTH];
	private int top;
	protected Writer writer;

	public JSONWriter(Writer w) {
		this.comma = false;
		this.mode = 'i';
		this.top = 0;
		this.writer = w;
	}

	private JSONWriter append(String s) throws JSONException {
		if (this.mode == 'o' || this.mode == 'a') {
			try {
				if (this.comma && this.mode == 'a') {
					this.writer.write(',');
				}
				this.writer.write(s);
			} catch (IOException e) {
				throw new JSONException(e.toString());
			}
			if (this.mode == 'o') {
				this.mode = 'k';
			}
			this.comma = true;
			return this;
		}
		throw new JSONException("Value out of sequence.");
	}

	public JSONWriter array() throws JSONException {
		if (this.mode == 'i' || this.mode == 'o' || this.mode == 'a') {
			this.push('a');
			this.append("[");
			this.comma = false;
			return this;
		}
		throw new JSONException("Misplaced array.");
	}

	private JSONWriter end(char m, char c) throws JSONException {
		if (this.mode != m) {
			throw new JSONException(m == 'a' ? "Misplaced endArray." : "Misplaced endObject.");
		}
		this.pop(m);
		try {
			this.writer.write(c);
		} catch (IOException e) {
			throw new JSONException(e.toString());
		}
		this.comma = true;
		return this;
	}

	public JSONWriter endArray() throws JSONException {
		return this.end('a', ']');
	}

	public JSONWriter endObject() throws JSONException {
		return this.end('k', '}');
	}

	public JSONWriter key(String s) throws JSONException {
		if (s == null) {
			throw new JSONException("Null key.");
		}
		if (this.mode == 'k') {
			try {
				if (this.comma) {
					this.writer.write(',');
				}
				this.writer.write(JSONObject.quote(s));
				this.writer.write(':');
				this.comma = false;
				this.mode = 'o';
				return this;
			} catch (IOException e) {
				throw new JSONException(e.toString());
			}
		}
		throw new JSONException("Misplaced key.");
	}

	public JSONWriter object() throws JSONException {
		if (this.mode == 'i') {
			this.mode = 'o';
		}
		if (this.mode == 'o' || this.mode == 'a') {
			this.append("{");
			this.push('k');
			this.comma = false;
			return this;
		}
		throw new JSONException("Misplaced object.");
	}

	private void pop(char c) throws JSONException {
		if (this.top <= 0 || this.stack[this.top - 1] != c) {
			throw new JSONException("Nesting error.");
		}
		this.top -= 1;
		this.mode = this.top == 0 ? 'd' : this.stack[this.top - 1];
	}

	private void push(char c) throws JSONException {
		if (this.top >= MAXDEPTH) {
			throw new JSONException("Nesting too deep.");
		}
		this.stack[this.top] = c;
		this.mode = c;
		this.top += 1;
	}

	public JSONWriter value(Object o) throws JSONException {
		return this.append(JSONObject.valueToString(o));
	}
}
