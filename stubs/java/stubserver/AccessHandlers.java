// Stands in for the app's backend server (not available): bootstrap, login, registration,
// verification codes, passwords and activation (00/01/02/05), base data (08001/08003), plus the
// user info (03001), balances (04001) and school logos (03020) every main screen asks for right
// after login.
package stubserver;

import java.util.LinkedHashSet;
import java.util.Set;

import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONObject;
import com.android.wjh.util.BinaryUtil;
import com.android.wjh.util.DESUtil;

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
		StubServer.register("01002", AccessHandlers::smsCode, "{}");
		StubServer.register("01003", AccessHandlers::authCode, "{}");
		StubServer.register("01001", AccessHandlers::register, "{}");
		StubServer.register("05003", AccessHandlers::modifyPassword, "{}");
		StubServer.register("05004", AccessHandlers::findPassword, "{\"sessionCode\":\"\",\"transKey\":\"\",\"loginUser\":\"\"}");
		StubServer.register("05005", AccessHandlers::activate, "{}");
		StubServer.register("08001", AccessHandlers::baseInfo, "{\"items\":[]}");
		StubServer.register("08003", AccessHandlers::problem, "{\"problem\":\"\"}");
	}

	/**
	 * A password as the server keeps one a screen has set: sent is hex(DES(MD5(name + pwd))) under
	 * the key literal the sending screen uses; the MD5 is kept (see State.passwordMatches).
	 */
	static String stored(String sent, String key) {
		return "MD5:" + BinaryUtil.byteArrayToHexString(
				DESUtil.DESDecrypt(BinaryUtil.hexStringToByteArray(sent), BinaryUtil.hexStringToByteArray(key)));
	}

	/** The user whose phone (or login name) is the given number, or null. */
	static JSONObject userByPhone(State st, String phone) throws Exception {
		for (JSONObject u : st.users.values()) {
			if (phone.equals(u.optString("phone")) || phone.equals(u.getString("loginUser"))) {
				return u;
			}
		}
		return null;
	}

	/**
	 * 01001 (TishiActivity): registers a personal user under the phone the 01002 code went to.
	 * Both passwords come under the key "0000000000000000" with the phone as name.
	 */
	static JSONObject register(JSONObject req, State st) throws Exception {
		String phone = req.optString("loginUser");
		if (!st.checkCode(phone, req.optString("validationCode"))) {
			return StubServer.fail("0104", "验证码错误");
		}
		if (userByPhone(st, phone) != null) {
			return StubServer.fail("0105", "该手机号已注册");
		}
		JSONObject u = new JSONObject();
		u.put("loginUser", phone);
		u.put("loginPwd", stored(req.optString("loginPwd"), "0000000000000000"));
		u.put("tradePwd", stored(req.optString("transPwd"), "0000000000000000"));
		u.put("loginUserId", String.valueOf(10000 + st.users.size() + 1));
		u.put("memberTypeCode", "P");
		u.put("flag", "Y");
		u.put("companyId", "");
		u.put("phone", phone);
		u.put("phonePass", "Y");
		u.put("problem_id1", req.optString("problem_id1"));
		u.put("problem_answer1", req.optString("problem_answer1"));
		for (String k : new String[] { "realName", "email", "idCode", "image", "sex", "age", "profession", "remark" }) {
			u.put(k, "");
		}
		u.put("emailPass", "N");
		u.put("idCodePass", "N");
		u.put("province_id", 0);
		u.put("city_id", 0);
		JSONObject rich = new JSONObject();
		for (String k : new String[] { "basicAccountAbleAmount", "basicAccountLockAmount", "basicAccountGain",
				"baoAccountBalance", "fundAccountBalance", "fundAccountGain", "goldAccountBalance", "bankingAccountAmount",
				"bankingAccountBalance" }) {
			rich.put(k, 0);
		}
		u.put("rich", rich);
		st.seed.getJSONArray("users").put(u);
		st.users.put(phone, u);
		return StubServer.ok();
	}

	/**
	 * 05004 (FindLoginPswActivity, FindZhiFuPswActivity): the 01002 code sent to the phone opens a
	 * session for the user of that phone, in which 05003 may then set a new password.
	 */
	static JSONObject findPassword(JSONObject req, State st) throws Exception {
		String phone = req.optString("phone");
		if (!st.checkCode(phone, req.optString("validate"))) {
			return StubServer.fail("0504", "验证码错误");
		}
		JSONObject u = userByPhone(st, phone);
		if (u == null) {
			return StubServer.fail("0505", "该手机号未注册");
		}
		State.Session s = st.login(u);
		JSONObject r = StubServer.ok();
		r.put("sessionCode", s.sessionCode);
		r.put("transKey", s.transKey);
		r.put("loginUser", u.getString("loginUser"));
		return r;
	}

	/**
	 * 05003: sets the session user's login (pwdType "L") or trade ("T") password. Action "C"
	 * (change) needs the old one, "F" (found again) comes in a session 05004 opened. The screens
	 * send both under "YOUR_DES_KEY_HEX", with HC.Username as name.
	 */
	static JSONObject modifyPassword(JSONObject req, State st) throws Exception {
		JSONObject u = st.loggedIn(req);
		String field = req.optString("pwdType").equals("T") ? "tradePwd" : "loginPwd";
		if (req.optString("action").equals("C") && !State.passwordMatches(req.optString("oldPwd"),
				u.getString("loginUser"), u.getString(field), "YOUR_DES_KEY_HEX")) {
			return StubServer.fail("0503", "密码错误");
		}
		u.put(field, stored(req.optString("newPwd"), "YOUR_DES_KEY_HEX"));
		return StubServer.ok();
	}

	/**
	 * 05005 (ActiveActivity): activates the session user (flag "D") with the 01003 code sent to
	 * their phone, setting both passwords (key "DES_KEY_HEX_PLACEHOLDER"), the email and the
	 * security question.
	 */
	static JSONObject activate(JSONObject req, State st) throws Exception {
		JSONObject u = st.loggedIn(req);
		if (!st.checkCode(u.getString("phone"), req.optString("validationCode"))) {
			return StubServer.fail("0506", "验证码错误");
		}
		u.put("loginPwd", stored(req.optString("loginPwd"), "DES_KEY_HEX_PLACEHOLDER"));
		u.put("tradePwd", stored(req.optString("transPwd"), "DES_KEY_HEX_PLACEHOLDER"));
		u.put("email", req.optString("email"));
		u.put("problem_id1", req.optString("problem_id1"));
		u.put("problem_answer1", req.optString("problem_answer1"));
		u.put("flag", "Y");
		return StubServer.ok();
	}

	/**
	 * 08001: a base-data list by item code: "pwd" the security questions (seed "questions"),
	 * "bank", "outBank" and "inBank" the banks (seed "banks", item_code, item_name and the logo's
	 * address).
	 */
	static JSONObject baseInfo(JSONObject req, State st) throws Exception {
		String item = req.optString("item_code");
		JSONArray items = new JSONArray();
		if (item.equals("pwd")) {
			items = st.seed.getJSONArray("questions");
		} else if (item.equals("bank") || item.equals("outBank") || item.equals("inBank")) {
			JSONArray banks = st.seed.getJSONArray("banks");
			for (int i = 0; i < banks.length(); i++) {
				JSONObject b = banks.getJSONObject(i);
				JSONObject it = new JSONObject();
				it.put("item_code", b.getInt("item_code"));
				it.put("item_name", b.getString("item_name"));
				it.put("bank_logo_image", StubServer.httpBase() + "/pages/banks/" + b.getString("bank_logo_image"));
				items.put(it);
			}
		} else {
			return StubServer.fail("0801", "未知的基础数据类型");
		}
		JSONObject r = StubServer.ok();
		r.put("items", items);
		return r;
	}

	/** 08003 (FindPswActivity): the text of the security question the user chose. */
	static JSONObject problem(JSONObject req, State st) throws Exception {
		JSONObject u = userByPhone(st, req.optString("loginUser"));
		if (u == null) {
			return StubServer.fail("0802", "该手机号未注册");
		}
		JSONArray questions = st.seed.getJSONArray("questions");
		for (int i = 0; i < questions.length(); i++) {
			if (questions.getJSONObject(i).getString("item_code").equals(u.optString("problem_id1"))) {
				JSONObject r = StubServer.ok();
				r.put("problem", questions.getJSONObject(i).getString("item_name"));
				return r;
			}
		}
		return StubServer.fail("0803", "您尚未设置安全问题");
	}

	/** 01002: "sends" a verification code by SMS to the phone named (registration, lost passwords, new phone). */
	static JSONObject smsCode(JSONObject req, State st) throws Exception {
		String phone = req.optString("phone");
		if (!phone.matches("1\\d{10}")) {
			return StubServer.fail("0102", "手机号码格式不正确");
		}
		st.sendCode(phone);
		return StubServer.ok();
	}

	/**
	 * 01003: "sends" a verification code to the session user: validationType "EMAIL" to the
	 * address named in validationName, otherwise ("PHONE") by SMS to the user's own phone.
	 */
	static JSONObject authCode(JSONObject req, State st) throws Exception {
		JSONObject u = st.loggedIn(req);
		if (req.optString("validationType").equals("EMAIL")) {
			String email = req.optString("validationName");
			if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				return StubServer.fail("0103", "邮箱格式不正确");
			}
			st.sendCode(email);
		} else {
			st.sendCode(u.getString("phone"));
		}
		return StubServer.ok();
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
		JSONObject u = st.loggedIn(req);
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
		JSONObject u = st.loggedIn(req);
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
		JSONObject u = st.loggedIn(req);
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
