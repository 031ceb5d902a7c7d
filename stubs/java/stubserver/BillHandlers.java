// Stands in for the app's backend server (not available): water, electricity and gas bills, saved bills, landline and broadband (11).
package stubserver;

import java.util.Iterator;

import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONObject;

/**
 * Handlers of the bill family. Seed sections: "sdmProvinces" and "sdmCities" (by province label);
 * "sdmFeeTypes" (by city label: the fee types the city serves, each with its companies and
 * products); "sdmChargeModes"; "sdmAccounts" (户号 per company, with the bills owed, in fen);
 * "ghkdAccounts" (landline / broadband accounts, prepaid balance in fen) and "ghkdPrices";
 * "commonBills" (saved bills by loginUser).
 *
 * Orders are made and paid by LifeHandlers (11072 / 11070); onLifeOrder makes a paid water,
 * electricity or gas order (productCode P_PPU) settle the bill of its month, and a paid landline or
 * broadband order (P_BB) top up the account; both then keep the account among the payer's saved
 * bills when the order asks for it.
 */
public class BillHandlers {
	static final String LIST = "{\"items\":[]}";
	static final String NOT_SERVED = "抱歉哦，此城市暂不支持此缴费类型";

	static void install() {
		StubServer.register("11004", BillHandlers::provinces, LIST);
		StubServer.register("11055", BillHandlers::provinces, LIST);
		StubServer.register("11056", BillHandlers::cities, LIST);
		StubServer.register("11057", BillHandlers::feeTypes, LIST);
		StubServer.register("11058", BillHandlers::companies, LIST);
		StubServer.register("11059", BillHandlers::chargeModes, LIST);
		StubServer.register("11060", BillHandlers::products, LIST);
		StubServer.register("11061", BillHandlers::owed, "{\"account\":\"\",\"userCode\":\"\",\"balances\":[]}");
		StubServer.register("11066", BillHandlers::savedBills, LIST);
		StubServer.register("11067", BillHandlers::deleteBill, "{}");
		StubServer.register("11053", BillHandlers::price,
				"{\"faceValue\":\"\",\"productId\":\"\",\"costPrice\":0,\"salePrice\":0,\"productName\":\"\"}");
	}

	static JSONObject list(JSONArray items) throws Exception {
		JSONObject r = StubServer.ok();
		r.put("items", items);
		return r;
	}

	/** label and value (and type, when given) of a seed entry. */
	static JSONObject item(JSONObject e, boolean withType) throws Exception {
		JSONObject i = new JSONObject();
		i.put("label", e.getString("label"));
		i.put("value", e.getString("value"));
		if (withType) {
			i.put("type", e.getString("type"));
		}
		return i;
	}

	static JSONArray items(JSONArray entries, boolean withType) throws Exception {
		JSONArray items = new JSONArray();
		for (int i = 0; i < entries.length(); i++) {
			items.put(item(entries.getJSONObject(i), withType));
		}
		return items;
	}

	/** The entry of a label/value list with the given label, or null. */
	static JSONObject byLabel(JSONArray entries, String label) throws Exception {
		for (int i = 0; i < entries.length(); i++) {
			if (entries.getJSONObject(i).getString("label").equals(label)) {
				return entries.getJSONObject(i);
			}
		}
		return null;
	}

	/** The cities of a province (seed "sdmCities"), or null. */
	static JSONArray citiesOf(State st, String provinceId) throws Exception {
		JSONObject sec = st.seed.getJSONObject("sdmCities");
		return provinceId.startsWith("_") || !sec.has(provinceId) ? null : sec.getJSONArray(provinceId);
	}

	/** The fee types a city serves: an empty list for a city that serves none. */
	static JSONArray feeTypesOf(State st, String cityId) throws Exception {
		JSONObject sec = st.seed.getJSONObject("sdmFeeTypes");
		return cityId.startsWith("_") || !sec.has(cityId) ? new JSONArray() : sec.getJSONArray(cityId);
	}

	/** The fee type (pay project) of the request's city, or null when the city does not serve it. */
	static JSONObject project(JSONObject req, State st) throws Exception {
		JSONArray cities = citiesOf(st, req.optString("provinceId"));
		if (cities == null || byLabel(cities, req.optString("cityId")) == null) {
			return null;
		}
		return byLabel(feeTypesOf(st, req.optString("cityId")), req.optString("payProjectId"));
	}

	/** 11004 / 11055: the provinces. */
	static JSONObject provinces(JSONObject req, State st) throws Exception {
		return list(items(st.seed.getJSONArray("sdmProvinces"), false));
	}

	/** 11056: the cities of the province provinceId. */
	static JSONObject cities(JSONObject req, State st) throws Exception {
		JSONArray cities = citiesOf(st, req.optString("provinceId"));
		if (cities == null) {
			return StubServer.fail("1111", "暂无该省份的城市");
		}
		return list(items(cities, false));
	}

	/** 11057: the fee types the city serves (none: an empty list). */
	static JSONObject feeTypes(JSONObject req, State st) throws Exception {
		JSONArray cities = citiesOf(st, req.optString("provinceId"));
		if (cities == null || byLabel(cities, req.optString("cityId")) == null) {
			return StubServer.fail("1112", "暂不支持该城市");
		}
		return list(items(feeTypesOf(st, req.optString("cityId")), true));
	}

	/** 11058: the companies of a fee type in the city. */
	static JSONObject companies(JSONObject req, State st) throws Exception {
		JSONObject p = project(req, st);
		if (p == null) {
			return StubServer.fail("1113", NOT_SERVED);
		}
		return list(items(p.getJSONArray("companies"), false));
	}

	/**
	 * The fee type of the request's city, when chargeCompanyCode (if sent) is one of its
	 * companies; else the failure to answer, as a String.
	 */
	static Object projectWithCompany(JSONObject req, State st) throws Exception {
		JSONObject p = project(req, st);
		if (p == null) {
			return NOT_SERVED;
		}
		String company = req.optString("chargeCompanyCode");
		if (!company.isEmpty() && byLabel(p.getJSONArray("companies"), company) == null) {
			return "该缴费单位不存在";
		}
		return p;
	}

	/**
	 * 11059 (SdmChargeTypeRuquest from activitysf/df/rqf, SdmPrductInfoRequest from HuhaoActivity):
	 * the charge modes (label = payModeId, value, type) of the fee type.
	 */
	static JSONObject chargeModes(JSONObject req, State st) throws Exception {
		Object p = projectWithCompany(req, st);
		if (p instanceof String) {
			return StubServer.fail("1114", (String) p);
		}
		return list(items(st.seed.getJSONArray("sdmChargeModes"), true));
	}

	/** 11060: the products of the fee type for the charge mode payModeId. */
	static JSONObject products(JSONObject req, State st) throws Exception {
		Object p = projectWithCompany(req, st);
		if (p instanceof String) {
			return StubServer.fail("1114", (String) p);
		}
		if (byLabel(st.seed.getJSONArray("sdmChargeModes"), req.optString("payModeId")) == null) {
			return StubServer.fail("1115", "请选择缴费方式");
		}
		return list(items(((JSONObject) p).getJSONArray("products"), false));
	}

	/** The 户号 accountNo of a company (seed "sdmAccounts"), or null. */
	static JSONObject account(State st, String company, String accountNo) throws Exception {
		JSONArray accounts = st.seed.getJSONArray("sdmAccounts");
		for (int i = 0; i < accounts.length(); i++) {
			JSONObject a = accounts.getJSONObject(i);
			if (a.getString("company").equals(company) && a.getString("accountNo").equals(accountNo)) {
				return a;
			}
		}
		return null;
	}

	/**
	 * 11061: what the 户号 accountNo of the company chargeCompanyCode owes: account (the 户号),
	 * userCode (its contract number) and one balance (yuan) per month owed.
	 */
	static JSONObject owed(JSONObject req, State st) throws Exception {
		JSONObject a = account(st, req.optString("chargeCompanyCode"), req.optString("accountNo"));
		if (a == null) {
			return StubServer.fail("1116", "户号不存在，请核对后重新输入");
		}
		JSONArray bills = a.getJSONArray("bills");
		if (bills.length() == 0) {
			return StubServer.fail("1117", "该户号暂无欠费");
		}
		JSONArray balances = new JSONArray();
		for (int i = 0; i < bills.length(); i++) {
			JSONObject b = new JSONObject();
			b.put("balance", bills.getJSONObject(i).getLong("amount") / 100.0);
			b.put("accountName", a.getString("accountName"));
			b.put("contractNo", a.getString("contractNo"));
			b.put("payMentDay", bills.getJSONObject(i).getString("payMentDay"));
			balances.put(b);
		}
		JSONObject r = StubServer.ok();
		r.put("account", a.getString("accountNo"));
		r.put("userCode", a.getString("contractNo"));
		r.put("balances", balances);
		return r;
	}

	/** The saved bills of a user (seed "commonBills"), an empty list kept there if none. */
	static JSONArray savedOf(State st, String loginUser) throws Exception {
		JSONObject sec = st.seed.getJSONObject("commonBills");
		if (!sec.has(loginUser)) {
			sec.put(loginUser, new JSONArray());
		}
		return sec.getJSONArray(loginUser);
	}

	/** 11066: the saved bills of the user memberName. */
	static JSONObject savedBills(JSONObject req, State st) throws Exception {
		String user = req.optString("memberName");
		if (!st.users.containsKey(user)) {
			return StubServer.fail("1118", "用户不存在");
		}
		return list(savedOf(st, user));
	}

	/** 11067: deletes the saved bill billId. */
	static JSONObject deleteBill(JSONObject req, State st) throws Exception {
		String id = req.optString("billId");
		JSONObject sec = st.seed.getJSONObject("commonBills");
		for (Iterator<String> it = sec.keys(); it.hasNext();) {
			String user = it.next();
			if (user.startsWith("_")) {
				continue;
			}
			JSONArray bills = sec.getJSONArray(user);
			JSONArray kept = new JSONArray();
			for (int i = 0; i < bills.length(); i++) {
				if (!bills.getJSONObject(i).getString("id").equals(id)) {
					kept.put(bills.getJSONObject(i));
				}
			}
			if (kept.length() < bills.length()) {
				sec.put(user, kept);
				return StubServer.ok();
			}
		}
		return StubServer.fail("1119", "该账单不存在");
	}

	/** The landline or broadband account accountNo (seed "ghkdAccounts"), or null. */
	static JSONObject ghkdAccount(State st, String accountNo) throws Exception {
		JSONArray accounts = st.seed.getJSONArray("ghkdAccounts");
		for (int i = 0; i < accounts.length(); i++) {
			if (accounts.getJSONObject(i).getString("accountNo").equals(accountNo)) {
				return accounts.getJSONObject(i);
			}
		}
		return null;
	}

	static String carrierName(String operator) {
		return operator.equals("2") ? "联通" : "电信";
	}

	/**
	 * 11053: the top-up product of carrier operator (1 电信, 2 联通) and face value pervalue (yuan)
	 * for a landline (type 1) or broadband (type 2) account; the account must exist.
	 */
	static JSONObject price(JSONObject req, State st) throws Exception {
		String type = req.optString("type");
		if (ghkdAccount(st, req.optString("account")) == null) {
			return StubServer.fail("1120", "缴费账号不存在，请核对后重新输入");
		}
		JSONArray prices = st.seed.getJSONArray("ghkdPrices");
		for (int i = 0; i < prices.length(); i++) {
			JSONObject p = prices.getJSONObject(i);
			if (p.getString("operator").equals(req.optString("operator")) && p.getString("type").equals(type)
					&& p.getString("faceValue").equals(req.optString("pervalue"))) {
				JSONObject r = StubServer.ok();
				r.put("faceValue", p.getString("faceValue"));
				r.put("productId", "BB" + p.getString("operator") + type + "-" + p.getString("faceValue"));
				r.put("costPrice", p.getInt("costPrice"));
				r.put("salePrice", p.getInt("salePrice"));
				r.put("productName", carrierName(p.getString("operator")) + (type.equals("2") ? "宽带" : "固话")
						+ p.getString("faceValue") + "元");
				return r;
			}
		}
		return StubServer.fail("1121", "暂不支持该面额");
	}

	/** The province, city and fee type a company serves, as the fields of a saved bill. */
	static JSONObject whereIs(State st, String company) throws Exception {
		JSONArray provinces = st.seed.getJSONArray("sdmProvinces");
		for (int p = 0; p < provinces.length(); p++) {
			JSONObject prov = provinces.getJSONObject(p);
			JSONArray cities = citiesOf(st, prov.getString("label"));
			for (int c = 0; cities != null && c < cities.length(); c++) {
				JSONObject city = cities.getJSONObject(c);
				JSONArray types = feeTypesOf(st, city.getString("label"));
				for (int t = 0; t < types.length(); t++) {
					JSONObject company0 = byLabel(types.getJSONObject(t).getJSONArray("companies"), company);
					if (company0 != null) {
						JSONObject w = new JSONObject();
						w.put("type", types.getJSONObject(t).getString("type"));
						w.put("chargeCompanyName", company0.getString("value"));
						w.put("cityId", city.getString("label"));
						w.put("cityName", city.getString("value"));
						w.put("provId", prov.getString("label"));
						w.put("provName", prov.getString("value"));
						return w;
					}
				}
			}
		}
		return null;
	}

	/** Adds the account to the user's saved bills unless a saved bill of that type and account is there. */
	static void keepSaved(State st, JSONObject user, JSONObject bill) throws Exception {
		JSONArray saved = savedOf(st, user.getString("loginUser"));
		for (int i = 0; i < saved.length(); i++) {
			JSONObject b = saved.getJSONObject(i);
			if (b.getString("type").equals(bill.getString("type")) && b.getString("account").equals(bill.getString("account"))) {
				return;
			}
		}
		int id = 0;
		JSONObject sec = st.seed.getJSONObject("commonBills");
		for (Iterator<String> it = sec.keys(); it.hasNext();) {
			String u = it.next();
			JSONArray bills = u.startsWith("_") ? new JSONArray() : sec.getJSONArray(u);
			for (int i = 0; i < bills.length(); i++) {
				id = Math.max(id, bills.getJSONObject(i).getInt("id"));
			}
		}
		bill.put("id", id + 1);
		saved.put(bill);
	}

	/** Called by LifeHandlers' 11072 for every new life order, so that a paid bill gets settled. */
	static void onLifeOrder(JSONObject req, State.Order order, State st) throws Exception {
		if (!req.has("orderParas") || !(req.get("orderParas") instanceof JSONObject)) {
			return;
		}
		JSONObject paras = req.getJSONObject("orderParas");
		String code = req.optString("productCode");
		if (code.equals("P_PPU")) {
			onBillOrder(paras, order, st);
		} else if (code.equals("P_BB")) {
			onTopUpOrder(paras, order, st);
		}
	}

	/**
	 * A water, electricity or gas order (PayShuiDianMeiActivity): once paid, the amount is taken off
	 * the bill of month pppu_payMentDay of the 户号 pppu_account (the bill goes when nothing is left
	 * owed), and with pppu_regularBill "Y" the account is kept among the payer's saved bills.
	 */
	static void onBillOrder(final JSONObject paras, final State.Order order, final State st) throws Exception {
		final JSONObject a = account(st, paras.optString("pppu_chargeCompanyCode"), paras.optString("pppu_account"));
		if (a == null) {
			return;
		}
		order.onPaid = () -> {
			try {
				JSONArray bills = a.getJSONArray("bills");
				JSONArray kept = new JSONArray();
				long left = order.amount;
				for (int i = 0; i < bills.length(); i++) {
					JSONObject b = bills.getJSONObject(i);
					if (left > 0 && b.getString("payMentDay").equals(paras.optString("pppu_payMentDay"))) {
						long paid = Math.min(left, b.getLong("amount"));
						b.put("amount", b.getLong("amount") - paid);
						left -= paid;
					}
					if (b.getLong("amount") > 0) {
						kept.put(b);
					}
				}
				a.put("bills", kept);
				JSONObject w = whereIs(st, a.getString("company"));
				if (paras.optString("pppu_regularBill").equals("Y") && w != null) {
					JSONObject bill = new JSONObject();
					bill.put("type", w.getString("type"));
					bill.put("account", a.getString("accountNo"));
					bill.put("accountName", paras.has("pppu_accountName") ? paras.getString("pppu_accountName") : a.getString("accountName"));
					bill.put("cardId", paras.optString("pppu_cardId"));
					bill.put("chargeCompanycode", a.getString("company"));
					bill.put("chargeCompanyName", w.getString("chargeCompanyName"));
					for (String k : new String[] { "cityId", "cityName", "provId", "provName" }) {
						bill.put(k, w.getString(k));
					}
					keepSaved(st, order.user, bill);
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		};
	}

	/**
	 * A landline or broadband top-up (GhActivity, KdActivity, PayGuKdActivity): once paid, the face
	 * value pbb_cardNum (yuan) goes onto the prepaid balance of the account pbb_acctNo, and with
	 * pbb_utilityAcct "Y" the account is kept among the payer's saved bills.
	 */
	static void onTopUpOrder(final JSONObject paras, final State.Order order, final State st) throws Exception {
		final JSONObject a = ghkdAccount(st, paras.optString("pbb_acctNo"));
		if (a == null) {
			return;
		}
		order.onPaid = () -> {
			try {
				String face = paras.optString("pbb_cardNum");
				long credit = face.matches("\\d+") ? Long.parseLong(face) * 100 : order.amount;
				a.put("balance", a.getLong("balance") + credit);
				if (paras.optString("pbb_utilityAcct").equals("Y")) {
					JSONObject bill = new JSONObject();
					bill.put("type", a.getString("type"));
					bill.put("account", a.getString("accountNo"));
					bill.put("accountName", a.getString("accountName"));
					bill.put("cardId", "");
					bill.put("chargeCompanycode", a.getString("carrier"));
					bill.put("chargeCompanyName", carrierName(a.getString("carrier")));
					String cityId = a.getString("cityId");
					for (String k : new String[] { "cityId", "cityName", "provId", "provName" }) {
						bill.put(k, "");
					}
					JSONArray provinces = st.seed.getJSONArray("sdmProvinces");
					for (int p = 0; p < provinces.length(); p++) {
						JSONArray cities = citiesOf(st, provinces.getJSONObject(p).getString("label"));
						JSONObject city = cities == null ? null : byLabel(cities, cityId);
						if (city != null) {
							bill.put("cityId", cityId);
							bill.put("cityName", city.getString("value"));
							bill.put("provId", provinces.getJSONObject(p).getString("label"));
							bill.put("provName", provinces.getJSONObject(p).getString("value"));
						}
					}
					keepSaved(st, order.user, bill);
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		};
	}
}
