// Stands in for the app's backend server (not available): its in-memory data, seeded from one file.
package stubserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONObject;
import com.android.wjh.util.BinaryUtil;
import com.android.wjh.util.DESUtil;
import com.android.wjh.util.MD5Util;

/**
 * Everything the stand-in server knows. Read from the seed file (-Dwjh.seed, default
 * stubs/seed.json relative to the working directory), a JSON object with one top-level section
 * per kind of data ("users", "companies", "versions", and the sections other handler families
 * add). Users are the seed's own JSONObjects, keyed by loginUser, and are changed in place.
 * Families keep any other changing data of theirs in {@link #store}. A fresh State comes with
 * every StubServer.start.
 */
public class State {
	/** The whole seed as read; sections are shared with users, so edits show up in both. */
	public final JSONObject seed;
	/** loginUser -> user record (fields as in seed.json "users"). */
	public final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	/** sessionCode -> session. */
	public final Map<String, Session> sessions = new HashMap<String, Session>();
	/** Free room for other handler families' own changing data, under names of their choosing. */
	public final Map<String, Object> store = new HashMap<String, Object>();
	/** Files posted to the upload URL: "loginUser/fieldName" -> file. */
	public final Map<String, Upload> uploads = new HashMap<String, Upload>();

	/** Verification codes "sent" by SMS or mail: phone or address -> the last code sent there. */
	public final Map<String, String> codes = new HashMap<String, String>();
	/** Orders waiting for their pay/confirm step: transNo -> order. */
	public final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	/** What moved money, newest last: every family records here, 04008 lists it. */
	public final List<JSONObject> trades = new ArrayList<JSONObject>();

	private final SecureRandom random = new SecureRandom();
	private int nextTransNo = 1;

	/**
	 * An order made by one step (04004, 04005, 06001, 11072, 12004, 13016 ...) and settled by the
	 * confirm step that presents its transNo. onPaid runs once the confirm step has taken the money.
	 */
	public static class Order {
		public final String transNo;
		public final JSONObject user;
		public final String kind;
		public final long amount;
		/** Free details of the order (what the confirm step or the lists need). */
		public final JSONObject data = new JSONObject();
		public Runnable onPaid;
		public boolean paid;

		Order(String transNo, JSONObject user, String kind, long amount) {
			this.transNo = transNo;
			this.user = user;
			this.kind = kind;
			this.amount = amount;
		}
	}

	public static class Session {
		public final String sessionCode;
		public final String transKey;
		public final JSONObject user;

		Session(String sessionCode, String transKey, JSONObject user) {
			this.sessionCode = sessionCode;
			this.transKey = transKey;
			this.user = user;
		}
	}

	public static class Upload {
		public final String fileName;
		public final String contentType;
		public final byte[] data;

		Upload(String fileName, String contentType, byte[] data) {
			this.fileName = fileName;
			this.contentType = contentType;
			this.data = data;
		}
	}

	public State(File seedFile) throws Exception {
		seed = new JSONObject(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8));
		JSONArray list = seed.getJSONArray("users");
		for (int i = 0; i < list.length(); i++) {
			JSONObject u = list.getJSONObject(i);
			users.put(u.getString("loginUser"), u);
		}
	}

	/** The seed file named by -Dwjh.seed, or stubs/seed.json. */
	public static State load() throws Exception {
		return new State(new File(System.getProperty("wjh.seed", "stubs/seed.json")));
	}

	/** Starts a session for the user: a new sessionCode and an 8-hex-digit transKey. */
	public Session login(JSONObject user) {
		Session s = new Session(hex(16), hex(4), user);
		sessions.put(s.sessionCode, s);
		return s;
	}

	public void logout(String sessionCode) {
		sessions.remove(sessionCode);
	}

	/** The session the request names by sessionCode, or null. */
	public Session session(JSONObject req) {
		return sessions.get(req.optString("sessionCode"));
	}

	/** The user behind the request: by its sessionCode, else by its loginUser; null if none. */
	public JSONObject user(JSONObject req) {
		Session s = session(req);
		if (s != null) {
			return s.user;
		}
		return users.get(req.optString("loginUser"));
	}

	/** Thrown by loggedIn; the server answers it with "00053". */
	public static class NoSession extends Exception {
	}

	/** The user behind the request, as user gives it; a request with none ends its handler with "00053". */
	public JSONObject loggedIn(JSONObject req) throws NoSession {
		JSONObject u = user(req);
		if (u == null) {
			throw new NoSession();
		}
		return u;
	}

	/**
	 * Whether sent is what a screen sends for this plain password: upper-case hex of
	 * DES(MD5(name + plain)) under the key BinaryUtil.hexStringToByteArray(key), for any of the
	 * key literals given (the screens differ in the literal they use). A password a screen has set
	 * since the seed is kept as "MD5:" + hex of that MD5 (the server never sees it plain).
	 */
	public static boolean passwordMatches(String sent, String name, String plain, String... keys) {
		if (sent == null) {
			return false;
		}
		for (String key : keys) {
			byte[] md5 = plain.startsWith("MD5:") ? BinaryUtil.hexStringToByteArray(plain.substring(4)) : MD5Util.MD5Encode(name + plain);
			String expected = BinaryUtil.byteArrayToHexString(
					DESUtil.DESEncrypt(md5, BinaryUtil.hexStringToByteArray(key)));
			if (expected.equalsIgnoreCase(sent)) {
				return true;
			}
		}
		return false;
	}

	/** "Sends" a 6-digit code to a phone or address and remembers it for checkCode. */
	public String sendCode(String to) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(to, code);
		return code;
	}

	public boolean checkCode(String to, String code) {
		return code != null && code.equals(codes.get(to));
	}

	/** A new order with a fresh transNo. */
	public Order newOrder(JSONObject user, String kind, long amount) {
		Order o = new Order(String.format("T%012d", nextTransNo++), user, kind, amount);
		orders.put(o.transNo, o);
		return o;
	}

	/** The user's cash balance in fen (rich.basicAccountAbleAmount). */
	public static long balance(JSONObject user) throws Exception {
		return user.getJSONObject("rich").getLong("basicAccountAbleAmount");
	}

	/** Adds (or, negative, takes) fen to the user's cash balance. */
	public static void move(JSONObject user, long fen) throws Exception {
		JSONObject rich = user.getJSONObject("rich");
		rich.put("basicAccountAbleAmount", rich.getLong("basicAccountAbleAmount") + fen);
	}

	/** Records a money movement of the user for the transaction history. */
	public JSONObject record(JSONObject user, String tradeType, long fen, String remark, String transNo) throws Exception {
		JSONObject t = new JSONObject();
		t.put("loginUser", user.getString("loginUser"));
		t.put("tradeType", tradeType);
		t.put("amount", fen);
		t.put("remark", remark);
		t.put("transNo", transNo);
		t.put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
		trades.add(t);
		return t;
	}

	private String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		return BinaryUtil.byteArrayToHexString(b);
	}
}
