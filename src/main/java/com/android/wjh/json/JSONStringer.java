package com.android.wjh.json;

import java.io.StringWriter;

/**
 * JSONStringer provides a quick and convenient way of producing JSON text. The
 * texts produced strictly conform to JSON syntax rules. No whitespace is added,
 * so the results are ready for transmission or storage. Each instance of
 * JSONStringer can produce one JSON text.
 * 
 * A JSONStringer instance provides a value method for appending values to the
 * text, and a key method for adding keys before values in objects. There are
 * array and endArray methods that make and bound array values, and object and
 * endObject methods which make and bound object values. All of these methods
 * return the JSONWriter instance, permitting cascade style. For example,
 * <p>
 * myString = new JSONStringer().object().key("JSON").value("Hello,
 * World!").endObject().toString();<br>
 * which produces the string<br>
 * {"JSON":"Hello, World!"}
 * </p>
 * <p>
 * The first method called must be array or object. There are no methods for
 * adding commas or colons. JSONStringer adds them if needed.
 * </p>
 * 
 *
 */
public class JSONStringer extends JSONWriter {
	/**
	 * Make a fresh JSONStringer. It can be used to build one JSON text.
	 */
	public JSONStringer() {
		super(new StringWriter());
	}

	/**
	 * 返回最终生成的JSON字符串.
	 * 
	 * @return JSON字符串
	 */
	@Override
	public String toString() {
		return this.mode == 'd' ? this.writer.toString() : null;
	}
}
