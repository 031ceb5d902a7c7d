// Stands in for the app's backend server (not available): bootstrap, login and session codes
// (00/01/02/05), plus the user info (03001), balances (04001) and school logos (03020) every
// main screen asks for right after login.
package stubserver;

import java.util.LinkedHashSet;
import java.util.Set;

import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONObject;

/**
 * Handlers of the access family. Users are the "users" records of seed.json; "companies" holds
 * each school's logo list; "versions" the current app version per appType.
 */
public class AccessHandlers {
	/** The key literals the screens that send 02001 encrypt the login password with. */
	static final String[] LOGIN_KEYS = { "YOUR_DES_KEY_HEX", "0000000000000000" };

	static void install() {
		StubServer.register("00001", AccessHandlers::baseUrl,
				"{\"imageUploadUrl\":\"\",\"contractDownloadUrl\":\"\",\"infoImageReadUrl\":\"\"}");
		StubServer.register("00002", AccessHandlers::checkVersion,
				"{\"currVersion\":\"\",\"issuTime\":\"\",\"appUrl\":\"\",\"isUpdate\":\"\",\"remark\":\"\",\"useVersion\":0,\"des\":\"\"}");
		StubServer.register("02001", AccessHandlers::login,
				"{\"flag\":\"\",\"sessionCode\":\"\",\"transKey\":\"\",\"loginUserId\":\"\",\"memberTypeCode\":\"\"}");
		StubServer.register("02002", AccessHandlers::logout,
				"{\"flag\":\"\",\"sessionCode\":\"\",\"transKey\":\"\",\"loginUserId\":\"\",\"memberTypeCode\":\"\"}");
		StubServer.register("03001", AccessHandlers::userInfo,
				"{\"realName\":\"\",\"phone\":\"\",\"idCode\":\"\",\"idCodePass\":\"\",\"email\":\"\",\"emailPass\":\"\","
						+ "\"phonePass\":\"\",\"image\":\"\",\"sex\":\"\",\"age\":\"\",\"profession\":\"\",\"remark\":\"\","
						+ "\"province_id\":0,\"city_id\":0}");
		StubServer.register("04001", AccessHandlers::rich,
				"{\"basicAccountBalance\":0,\"basicAccountAbleAmount\":0,\"basicAccountGain\":0,\"basicAccountLockAmount\":0,"
						+ "\"baoAccountBalance\":0,\"fundAccountBalance\":0,\"fundAccountGain\":0,\"goldAccountBalance\":0,"
						+ "\"bankingAccountAmount\":0,\"bankingAccountBalance\":0}");
		StubServer.register("03020", AccessHandlers::logos, "{\"items\":[]}");
	}

	/** 00001: the HTTP addresses of this server. */
	static JSONObject baseUrl(JSONObject req, State st) throws Exception {
		String base = StubServer.httpBase();
		JSONObject r = StubServer.ok();
		r.put("imageUploadUrl", base + "/upload");
		r.put("infoImageReadUrl", base + "/image");
		r.put("contractDownloadUrl", base + "/pages/contract/");
		return r;
	}

	/** 00002: the current version of the app type asked for; appUrl points at /app/appFile. */
	static JSONObject checkVersion(JSONObject req, State st) throws Exception {
		JSONArray versions = st.seed.getJSONArray("versions");
		for (int i = 0; i < versions.length(); i++) {
			JSONObject v = versions.getJSONObject(i);
			if (v.getString("appType").equals(req.optString("appType"))) {
				JSONObject r = StubServer.ok();
				r.put("currVersion", v.getString("currVersion"));
				r.put("issuTime", v.getString("issuTime"));
				r.put("appUrl", StubServer.httpBase() + "/app/" + v.getString("appFile"));
				r.put("isUpdate", v.getString("isUpdate"));
				r.put("remark", v.getString("remark"));
				r.put("useVersion", v.getInt("useVersion"));
				r.put("des", v.getString("des"));
				return r;
			}
		}
		return StubServer.fail("0101", "未知的客户端类型");
	}

	/**
	 * 02001: loginPwd must be hex(DES(MD5(loginUser + password))) under one of LOGIN_KEYS. Opens a
	 * session; flag is the user's ("Y", or "D" while the account awaits activation).
	 */
	static JSONObject login(JSONObject req, State st) throws Exception {
		String name = req.optString("loginUser");
		JSONObject u = st.users.get(name);
		if (u == null || !State.passwordMatches(req.optString("loginPwd"), name, u.getString("loginPwd"), LOGIN_KEYS)) {
			return StubServer.fail("0201", "用户名或密码错误");
		}
		State.Session s = st.login(u);
		JSONObject r = StubServer.ok();
		r.put("flag", u.getString("flag"));
		r.put("sessionCode", s.sessionCode);
		r.put("transKey", s.transKey);
		r.put("loginUserId", u.getString("loginUserId"));
		r.put("memberTypeCode", u.getString("memberTypeCode"));
		return r;
	}

	/** 02002: ends the session (the dispatcher has checked that it exists). */
	static JSONObject logout(JSONObject req, State st) throws Exception {
		st.logout(req.optString("sessionCode"));
		return StubServer.ok();
	}

	/** 03001: the session user's profile. */
	static JSONObject userInfo(JSONObject req, State st) throws Exception {
		JSONObject u = st.user(req);
		if (u == null) {
			return StubServer.fail("00053", "登录已超时，请重新登录");
		}
		JSONObject r = StubServer.ok();
		for (String k : new String[] { "realName", "phone", "idCode", "idCodePass", "email", "emailPass", "phonePass",
				"image", "sex", "age", "profession", "remark" }) {
			r.put(k, u.getString(k));
		}
		r.put("province_id", u.getInt("province_id"));
		r.put("city_id", u.getInt("city_id"));
		return r;
	}

	/**
	 * 04001: the session user's accounts, in fen, from the user's "rich" record; the basic
	 * balance is the available plus the locked amount.
	 */
	static JSONObject rich(JSONObject req, State st) throws Exception {
		JSONObject u = st.user(req);
		if (u == null) {
			return StubServer.fail("00053", "登录已超时，请重新登录");
		}
		JSONObject a = u.getJSONObject("rich");
		JSONObject r = StubServer.ok();
		r.put("basicAccountBalance", a.getLong("basicAccountAbleAmount") + a.getLong("basicAccountLockAmount"));
		for (String k : new String[] { "basicAccountAbleAmount", "basicAccountGain", "basicAccountLockAmount",
				"baoAccountBalance", "fundAccountBalance", "fundAccountGain", "goldAccountBalance", "bankingAccountAmount",
				"bankingAccountBalance" }) {
			r.put(k, a.getLong(k));
		}
		return r;
	}

	/**
	 * 03020: school logos. A parent (F) sees the schools of the students linked to them (users
	 * whose parentUser is the parent), everyone else the school of their own companyId.
	 */
	static JSONObject logos(JSONObject req, State st) throws Exception {
		JSONObject u = st.user(req);
		if (u == null) {
			return StubServer.fail("00053", "登录已超时，请重新登录");
		}
		Set<String> ids = new LinkedHashSet<String>();
		if (u.getString("memberTypeCode").equals("F")) {
			for (JSONObject s : st.users.values()) {
				if (u.getString("loginUser").equals(s.optString("parentUser"))) {
					ids.add(s.optString("companyId"));
				}
			}
		} else {
			ids.add(u.optString("companyId"));
		}
		JSONArray items = new JSONArray();
		JSONArray companies = st.seed.getJSONArray("companies");
		for (int i = 0; i < companies.length(); i++) {
			JSONObject c = companies.getJSONObject(i);
			if (ids.contains(c.getString("companyId"))) {
				JSONArray logos = c.getJSONArray("logos");
				for (int j = 0; j < logos.length(); j++) {
					JSONObject l = logos.getJSONObject(j);
					JSONObject item = new JSONObject();
					item.put("companyId", c.getString("companyId"));
					for (String k : new String[] { "id", "type", "img_url", "height", "width" }) {
						item.put(k, l.getString(k));
					}
					items.put(item);
				}
			}
		}
		JSONObject r = StubServer.ok();
		r.put("items", items);
		return r;
	}
}
