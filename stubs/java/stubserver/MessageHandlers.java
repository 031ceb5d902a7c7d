// Stands in for the app's backend server (not available): messages (13022, 13023, 13024).
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONObject;

/**
 * Handlers of the message family. The seed's "messages" section holds each user's messages,
 * keyed by loginUser: {id, msgCode, msgData (HTML), msgDevice, msgGroup, msgTitle, msgType,
 * startDate, endDate, push, readFlg ("0" unread, "1" read), readDate, releaseName}. The records
 * are changed in place when a message is read. The requests carry no sessionCode: the user is
 * the one named by loginUser.
 */
public class MessageHandlers {

	static void install() {
		StubServer.register("13022", MessageHandlers::list, "{\"totalRows\":0,\"items\":[]}");
		StubServer.register("13023", MessageHandlers::unread, "{\"totalRows\":0,\"items\":[]}");
		StubServer.register("13024", MessageHandlers::markRead, "{}");
	}

	/** The messages of the user the request names, or null for an unknown user. */
	private static JSONArray messagesOf(JSONObject req, State st) throws Exception {
		String user = req.optString("loginUser");
		if (!st.users.containsKey(user)) {
			return null;
		}
		JSONObject all = st.seed.getJSONObject("messages");
		if (!all.has(user)) {
			all.put(user, new JSONArray());
		}
		return all.getJSONArray(user);
	}

	/** The message as the app reads it: the record plus userId (the owner's loginUser). */
	private static JSONObject item(JSONObject m, String user) throws Exception {
		JSONObject x = new JSONObject(m.toString());
		x.put("userId", user);
		return x;
	}

	/**
	 * 13022: the user's messages, in seed order, filtered by readFlg ("" all, "0" unread, "1"
	 * read); totalRows counts the filtered list, items hold the page rowStartNum (from 0) /
	 * rowCount (default: all).
	 */
	static JSONObject list(JSONObject req, State st) throws Exception {
		JSONArray msgs = messagesOf(req, st);
		if (msgs == null) {
			return StubServer.fail("1301", "用户不存在");
		}
		String flg = req.optString("readFlg");
		JSONArray matching = new JSONArray();
		for (int i = 0; i < msgs.length(); i++) {
			JSONObject m = msgs.getJSONObject(i);
			if (flg.isEmpty() || flg.equals(m.getString("readFlg"))) {
				matching.put(item(m, req.optString("loginUser")));
			}
		}
		int start = req.has("rowStartNum") ? req.getInt("rowStartNum") : 0;
		int count = req.has("rowCount") ? req.getInt("rowCount") : matching.length();
		JSONArray items = new JSONArray();
		for (int i = start; i < matching.length() && i < start + count; i++) {
			items.put(matching.getJSONObject(i));
		}
		JSONObject r = StubServer.ok();
		r.put("totalRows", matching.length());
		r.put("items", items);
		return r;
	}

	/** 13023: the number of the user's unread messages, as totalRows. */
	static JSONObject unread(JSONObject req, State st) throws Exception {
		JSONArray msgs = messagesOf(req, st);
		if (msgs == null) {
			return StubServer.fail("1301", "用户不存在");
		}
		int n = 0;
		for (int i = 0; i < msgs.length(); i++) {
			if ("0".equals(msgs.getJSONObject(i).getString("readFlg"))) {
				n++;
			}
		}
		JSONObject r = StubServer.ok();
		r.put("totalRows", n);
		r.put("items", new JSONArray());
		return r;
	}

	/** 13024: marks the user's message id as read (readFlg "1", readDate now). */
	static JSONObject markRead(JSONObject req, State st) throws Exception {
		JSONArray msgs = messagesOf(req, st);
		if (msgs == null) {
			return StubServer.fail("1301", "用户不存在");
		}
		int id = req.getInt("id");
		for (int i = 0; i < msgs.length(); i++) {
			JSONObject m = msgs.getJSONObject(i);
			if (m.getInt("id") == id) {
				if (!"1".equals(m.getString("readFlg"))) {
					m.put("readFlg", "1");
					m.put("readDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				}
				return StubServer.ok();
			}
		}
		return StubServer.fail("1302", "消息不存在");
	}
}
