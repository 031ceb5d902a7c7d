// Stands in for the app's backend server (not available): profile and contact details (03: real-name check, phone, email).
package stubserver;

import com.android.wjh.json.JSONObject;

/**
 * Handlers of the profile family. They change the session user's record of seed.json "users"
 * (realName, idCode, idCodePass, phone, phonePass, email, emailPass), which 03001 then reports.
 * Codes are checked against what 01002 / 01003 "sent" (State.codes): SMS codes under the phone
 * number, mail codes under the address; a code is used up once a change succeeds.
 */
public class ProfileHandlers {

	static void install() {
		StubServer.register("03005", ProfileHandlers::testId, "{}");
		StubServer.register("03007", ProfileHandlers::modifyEmail, "{}");
		StubServer.register("03018", ProfileHandlers::modifyPhone, "{}");
	}

	/**
	 * 03005: real-name verification. Takes the name and the 18-character ID number (the last may
	 * be the check character X) and puts the user's status to "D" (waiting for review of the ID
	 * photos, which come by the upload URL).
	 */
	static JSONObject testId(JSONObject req, State st) throws Exception {
		JSONObject u = st.loggedIn(req);
		if (u.getString("idCodePass").equals("Y")) {
			return StubServer.fail("0305", "您已进行实名认证");
		}
		String realName = req.optString("realName");
		String idCode = req.optString("idCode");
		if (realName.isEmpty() || !idCode.matches("[0-9]{17}[0-9Xx]")) {
			return StubServer.fail("0306", "姓名或身份证号码有误");
		}
		u.put("realName", realName);
		u.put("idCode", idCode);
		u.put("idCodePass", "D");
		return StubServer.ok();
	}

	/** 03007: binds validationName as the user's email when validationCode is the code mailed there. */
	static JSONObject modifyEmail(JSONObject req, State st) throws Exception {
		JSONObject u = st.loggedIn(req);
		String email = req.optString("validationName");
		if (!st.checkCode(email, req.optString("validationCode"))) {
			return StubServer.fail("0307", "验证码错误");
		}
		st.codes.remove(email);
		u.put("email", email);
		u.put("emailPass", "Y");
		return StubServer.ok();
	}

	/**
	 * 03018: moves the user's bound phone to newValidationName. oldValidationCode must be the code
	 * sent to the current phone (01003), newValidationCode the one sent to the new number (01002).
	 */
	static JSONObject modifyPhone(JSONObject req, State st) throws Exception {
		JSONObject u = st.loggedIn(req);
		String oldPhone = u.getString("phone");
		String newPhone = req.optString("newValidationName");
		if (!st.checkCode(oldPhone, req.optString("oldValidationCode"))) {
			return StubServer.fail("0318", "原手机验证码错误");
		}
		if (!st.checkCode(newPhone, req.optString("newValidationCode"))) {
			return StubServer.fail("0319", "新手机验证码错误");
		}
		st.codes.remove(oldPhone);
		st.codes.remove(newPhone);
		u.put("phone", newPhone);
		u.put("phonePass", "Y");
		return StubServer.ok();
	}
}
