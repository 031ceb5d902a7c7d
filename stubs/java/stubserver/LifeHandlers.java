// Stands in for the app's backend server (not available): life orders (11072 order, 11070 pay), phone/QQ/game recharge, gift cards, coupons, order lookup (11).
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONObject;

/**
 * Handlers of the life-payment family. Products come from the seed sections "lifePhone" (carriers
 * by number prefix, airtime and data face values), "lifeQQ", "lifeGames", "lifeGiftCards" (by card
 * name) and "lifeCoupons" (by the 员工特权 entry's label). Prices are in fen.
 *
 * 11072 is the order step of every life payment (phone, data, Q币, game, coupon, gift card,
 * landline/broadband, water/electricity/gas): it takes the session user's order for the request's
 * amount, keeps the request's fields in order.data (so order.data "messageCode" is "11072"), lets
 * BillHandlers.onLifeOrder see it, and answers its transNo. 11070 (and 11011 for the gift-card
 * screens) pays such an order: it must be the session user's and unpaid, the trade password must
 * match, the cash balance must cover the amount (else nothing moves); then the amount leaves the
 * cash account, a trade of kind order.kind (the productCode) is recorded, the order is marked paid
 * and its onPaid runs. Orders the carrier tops up after payment (phone airtime and data, landline
 * and broadband, water/electricity/gas) are then still in progress at the carrier: the pay step
 * answers them "80003" "充值中", the message their screens wait for; the others "0000" with
 * returnFlag "0000".
 */
public class LifeHandlers {
	/**
	 * The key literals the 11070 senders encrypt the trade password with (HC.Username + pwd):
	 * PhoneRechage, YouxiXiangqing, Gh, Kd, PayGuKd ("0000000000000000"), QQRechage
	 * ("DES_KEY_HEX_PLACEHOLDER"), PayShuiDianMei ("YOUR_DES_KEY_HEX"), Zhifubao ("E3BA33D78D483D82").
	 */
	static final String[] PAY_KEYS = { "0000000000000000", "DES_KEY_HEX_PLACEHOLDER", "YOUR_DES_KEY_HEX",
			"E3BA33D78D483D82" };
	/** The key of Constants.getDesPassword, which the gift-card screens' 11011 uses with the phone. */
	static final String[] GIFT_PAY_KEYS = { "E32D5C234E1A5A3D" };
	/** Product codes the carrier tops up after payment. */
	static final Set<String> CARRIER_KINDS = new HashSet<String>(Arrays.asList("P_MOBILE", "P_FLOW", "P_BB", "P_PPU"));

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static final String ITEM = "{\"items\":[]}";
	static final String ORDER_REPLY = "{\"transNo\":\"\",\"createTime\":\"\",\"orderSuccessTime\":\"\",\"spOrderNo\":\"\",\"returnFlag\":\"\"}";

	static void install() {
		StubServer.register("11052", (req, st) -> phone(req, st, "airtime"), ITEM);
		StubServer.register("11063", (req, st) -> phone(req, st, "data"), ITEM);
		StubServer.register("11054", LifeHandlers::qq, ITEM);
		StubServer.register("11064", LifeHandlers::games, ITEM);
		StubServer.register("11065", LifeHandlers::gameFaces, ITEM);
		StubServer.register("11051", LifeHandlers::coupons, ITEM);
		StubServer.register("11002", LifeHandlers::giftCards, ITEM);
		StubServer.register("11019", LifeHandlers::rate, "{\"productRateInfo\":{}}");
		StubServer.register("11072", LifeHandlers::order, "{\"transNo\":\"\",\"createTime\":\"\"}");
		StubServer.register("11070", (req, st) -> pay(req, st, false), ORDER_REPLY);
		StubServer.register("11011", (req, st) -> pay(req, st, true), ORDER_REPLY);
		StubServer.register("11013", LifeHandlers::query, ORDER_REPLY);
		StubServer.register("11073", LifeHandlers::check, "{}");
	}

	/** One list entry with every field GetPhoneHomeResponse, QbiResponse and ProductsCardResponse read. */
	static JSONObject item(String productId, String productName, String faceValue, int salePrice, int costPrice,
			String memo, String props, String value, String label) throws Exception {
		JSONObject i = new JSONObject();
		i.put("productId", productId);
		i.put("productName", productName);
		i.put("faceValue", faceValue);
		i.put("salePrice", salePrice);
		i.put("costPrice", costPrice);
		i.put("memo", memo);
		i.put("props", props);
		i.put("value", value);
		i.put("label", label);
		return i;
	}

	/** A seed product (productId, faceValue, salePrice, costPrice, productName) as a list entry. */
	static JSONObject item(JSONObject p, String name, String memo, String label) throws Exception {
		return item(p.getString("productId"), name, p.getString("faceValue"), p.getInt("salePrice"),
				p.getInt("costPrice"), memo, "", p.getString("productId"), label);
	}

	static JSONObject list(JSONArray items) throws Exception {
		JSONObject r = StubServer.ok();
		r.put("items", items);
		return r;
	}

	/**
	 * 11052 / 11063: the airtime or data face values for the number's carrier (found by its first
	 * three digits); memo is the carrier's name, props is "" for airtime and the data amount else.
	 */
	static JSONObject phone(JSONObject req, State st, String kind) throws Exception {
		String num = req.optString("mobilenum");
		JSONObject sec = st.seed.getJSONObject("lifePhone");
		JSONArray carriers = sec.getJSONArray("carriers");
		for (int c = 0; c < carriers.length(); c++) {
			JSONObject carrier = carriers.getJSONObject(c);
			for (String prefix : carrier.getString("prefixes").split(" ")) {
				if (num.length() == 11 && num.startsWith(prefix)) {
					JSONArray faces = sec.getJSONArray(kind);
					JSONArray items = new JSONArray();
					for (int i = 0; i < faces.length(); i++) {
						JSONObject f = faces.getJSONObject(i);
						String face = f.getString("faceValue");
						String props = f.has("props") ? f.getString("props") : "";
						String name = carrier.getString("name") + (props.isEmpty() ? face + "元话费" : props + "流量包");
						String id = carrier.getString("code") + "-" + (props.isEmpty() ? face : props);
						items.put(item(id, name, face, f.getInt("salePrice"), f.getInt("costPrice"),
								carrier.getString("name"), props, id, name));
					}
					return list(items);
				}
			}
		}
		return StubServer.fail("1101", "暂不支持该号码充值");
	}

	/** 11054: the Q币 face values. */
	static JSONObject qq(JSONObject req, State st) throws Exception {
		JSONArray qq = st.seed.getJSONArray("lifeQQ");
		JSONArray items = new JSONArray();
		for (int i = 0; i < qq.length(); i++) {
			JSONObject p = qq.getJSONObject(i);
			items.put(item(p, p.getString("productName"), "Q币直充", p.getString("productName")));
		}
		return list(items);
	}

	/** 11064: the games; label (sent back as 11065's productId) and value (the game's card name). */
	static JSONObject games(JSONObject req, State st) throws Exception {
		JSONArray games = st.seed.getJSONArray("lifeGames");
		JSONArray items = new JSONArray();
		for (int i = 0; i < games.length(); i++) {
			JSONObject g = games.getJSONObject(i);
			items.put(item(g.getString("label"), g.getString("value"), "", 0, 0, "", "", g.getString("value"),
					g.getString("label")));
		}
		return list(items);
	}

	/** 11065: the face values of the game whose label is productId. */
	static JSONObject gameFaces(JSONObject req, State st) throws Exception {
		JSONArray games = st.seed.getJSONArray("lifeGames");
		for (int i = 0; i < games.length(); i++) {
			JSONObject g = games.getJSONObject(i);
			if (g.getString("label").equals(req.optString("productId"))) {
				JSONArray faces = g.getJSONArray("items");
				JSONArray items = new JSONArray();
				for (int f = 0; f < faces.length(); f++) {
					JSONObject p = faces.getJSONObject(f);
					items.put(item(p, p.getString("productName"), g.getString("value"), g.getString("label")));
				}
				return list(items);
			}
		}
		return StubServer.fail("1102", "暂无此游戏");
	}

	/** The products of a named card in a seed section ("lifeCoupons", "lifeGiftCards"), or a failure. */
	static JSONObject cards(String section, String name, State st) throws Exception {
		JSONObject sec = st.seed.getJSONObject(section);
		if (name.startsWith("_") || !sec.has(name)) {
			return StubServer.fail("1103", "暂无此产品");
		}
		JSONArray cards = sec.getJSONArray(name);
		JSONArray items = new JSONArray();
		for (int i = 0; i < cards.length(); i++) {
			JSONObject p = cards.getJSONObject(i);
			items.put(item(p, name + p.getString("faceValue") + "元", name, name));
		}
		return list(items);
	}

	/** 11051: the face values of the coupon card whose label is productId. */
	static JSONObject coupons(JSONObject req, State st) throws Exception {
		return cards("lifeCoupons", req.optString("productId"), st);
	}

	/** 11002: the face values of the gift card named by productId. */
	static JSONObject giftCards(JSONObject req, State st) throws Exception {
		return cards("lifeGiftCards", req.optString("productId"), st);
	}

	/** 11019: the prices, in yuan, of the gift-card face value whose productId is productRateInfo.cardId. */
	static JSONObject rate(JSONObject req, State st) throws Exception {
		JSONObject info = req.getJSONObject("productRateInfo");
		String cardId = info.optString("cardId");
		JSONObject sec = st.seed.getJSONObject("lifeGiftCards");
		for (Iterator<String> it = sec.keys(); it.hasNext();) {
			String name = it.next();
			if (name.startsWith("_")) {
				continue;
			}
			JSONArray cards = sec.getJSONArray(name);
			for (int i = 0; i < cards.length(); i++) {
				JSONObject p = cards.getJSONObject(i);
				if (p.getString("productId").equals(cardId)) {
					JSONObject ret = new JSONObject();
					ret.put("merchantCode", info.optString("merchantCode"));
					ret.put("productCode", info.optString("productCode"));
					ret.put("cardId", cardId);
					ret.put("showPrice", p.getDouble("faceValue"));
					ret.put("price", p.getDouble("faceValue"));
					ret.put("ratePrice", p.getInt("salePrice") / 100.0);
					ret.put("costPrice", p.getInt("costPrice") / 100.0);
					JSONObject r = StubServer.ok();
					r.put("productRateInfo", ret);
					return r;
				}
			}
		}
		return StubServer.fail("1104", "暂无此面额");
	}

	/**
	 * 11072: a life order of the session user for the request's amount (fen), kind = productCode.
	 * Sent as NewCreateLifeOrderRequestBean (orderParas an object) or, by the gift-card screens, as
	 * ProductsSpanRequest (orderParas a string).
	 */
	static JSONObject order(JSONObject req, State st) throws Exception {
		JSONObject u = st.loggedIn(req);
		long amount = req.has("amount") ? req.getLong("amount") : 0;
		if (amount <= 0) {
			return StubServer.fail("1105", "请选择充值金额");
		}
		State.Order o = st.newOrder(u, req.optString("productCode"), amount);
		for (Iterator<String> it = req.keys(); it.hasNext();) {
			String k = it.next();
			o.data.put(k, req.get(k));
		}
		o.data.put("createTime", now());
		BillHandlers.onLifeOrder(req, o, st);
		JSONObject r = StubServer.ok();
		r.put("transNo", o.transNo);
		r.put("createTime", o.data.getString("createTime"));
		return r;
	}

	/** The session user's life order named by the request's transNo, or null. */
	static State.Order lifeOrder(JSONObject req, State st) {
		JSONObject u = st.user(req);
		State.Order o = st.orders.get(req.optString("transNo"));
		if (u == null || o == null || o.user != u || !"11072".equals(o.data.optString("messageCode"))) {
			return null;
		}
		return o;
	}

	/** The order fields of ProductsPayResponse / ZhiFuDingDanResponse / ChaXunDingDanResponse. */
	static JSONObject orderReply(JSONObject r, State.Order o) throws Exception {
		r.put("transNo", o.transNo);
		r.put("createTime", o.data.getString("createTime"));
		r.put("orderSuccessTime", o.data.optString("orderSuccessTime"));
		r.put("spOrderNo", o.paid ? "SP" + o.transNo : "");
		r.put("returnFlag", o.paid ? "0000" : "80001");
		return r;
	}

	/**
	 * 11070 / 11011: pays a life order (see the class comment). 11070's trade password is
	 * DES(MD5(loginUser + pwd)) under one of PAY_KEYS; 11011's (the gift-card screens, through
	 * Constants) is DES(MD5(phone + pwd)) under GIFT_PAY_KEYS.
	 */
	static JSONObject pay(JSONObject req, State st, boolean gift) throws Exception {
		State.Order o = lifeOrder(req, st);
		if (o == null) {
			return StubServer.fail("1106", "订单不存在");
		}
		if (o.paid) {
			return StubServer.fail("1107", "订单已支付，请勿重复提交");
		}
		JSONObject u = o.user;
		boolean pwdOk = gift
				? State.passwordMatches(req.optString("transPwd"), u.optString("phone"), u.getString("tradePwd"), GIFT_PAY_KEYS)
				: State.passwordMatches(req.optString("transPwd"), u.getString("loginUser"), u.getString("tradePwd"), PAY_KEYS);
		if (!pwdOk) {
			return StubServer.fail("00041", "支付密码错误");
		}
		if (State.balance(u) < o.amount) {
			return StubServer.fail("1108", "账户余额不足");
		}
		State.move(u, -o.amount);
		st.record(u, o.kind, o.amount, o.data.optString("remark"), o.transNo);
		o.paid = true;
		o.data.put("orderSuccessTime", now());
		if (o.onPaid != null) {
			o.onPaid.run();
		}
		if (CARRIER_KINDS.contains(o.kind)) {
			return orderReply(StubServer.fail("80003", "充值中"), o);
		}
		return orderReply(StubServer.ok(), o);
	}

	/** 11013: the session user's life order and whether it is paid (returnFlag "0000"). */
	static JSONObject query(JSONObject req, State st) throws Exception {
		State.Order o = lifeOrder(req, st);
		if (o == null) {
			return StubServer.fail("1106", "订单不存在");
		}
		return orderReply(StubServer.ok(), o);
	}

	/** 11073: whether a life order with the request's transNo exists (the request names no user). */
	static JSONObject check(JSONObject req, State st) throws Exception {
		State.Order o = st.orders.get(req.optString("transNo"));
		if (o == null || !"11072".equals(o.data.optString("messageCode"))) {
			return StubServer.fail("1106", "订单不存在");
		}
		return StubServer.ok();
	}
}
