// Stands in for the app's backend server (not available): salary slips (04013, 04025), the 活期宝 fund (12) and wealth products (06, 07).
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONObject;

/**
 * Handlers of the wealth family. Seed sections (see seed.json):
 * <ul>
 * <li>"salaries": loginUser -> salary slips {salaryId, amount (net, fen), note, deptName, memo,
 * salaryTime or monthsAgo, salaryDetails: {group: [[heading, total], [item, value] ...]}}; the
 * company is the user's company.</li>
 * <li>"fund": the 活期宝 fund {fundCode, fundName, companyCode, companyName, remark, rates: [{rate,
 * perMillion}] newest first, one per day back from yesterday}.</li>
 * <li>"fundTrades": loginUser -> the fund's movements {transCode I (in) / O (out) / L (income),
 * amount, daysAgo or transDate, flag, transName, ioType, note}. The fund balances themselves are
 * the user's rich.fundAccountBalance (with income) and rich.baoAccountBalance (available).</li>
 * <li>"products": the fixed-term products {productCode, productName, companyCode, companyName,
 * companyLoginUser, productType, rate (1/100 %), cycle (days), starting_point (fen), endInDays or
 * end_time, flag, amount (sold, fen), remark (HTML), proImg}.</li>
 * <li>"investments": loginUser -> bought products {productCode, amount, buyDaysAgo or buy_time,
 * transNo}. Principal of running investments is in rich.bankingAccountAmount/Balance.</li>
 * </ul>
 * Relative dates (monthsAgo, daysAgo, endInDays, buyDaysAgo) become real dates once per State.
 */
public class WealthHandlers {
	/** Key literals the trade password arrives under: BuyProductsRequest. */
	static final String[] BUY_PRODUCTS_KEYS = { "DES_KEY_HEX_PLACEHOLDER" };

	static void install() {
		StubServer.register("04013", WealthHandlers::salaries, "{\"items\":[]}");
		StubServer.register("04025", WealthHandlers::salaryDetail,
				"{\"companyName\":\"\",\"deptName\":\"\",\"memo\":\"\",\"salaryTime\":\"\",\"salaryDetails\":{}}");
		StubServer.register("12001", WealthHandlers::fundAccount,
				"{\"fundCode\":\"\",\"fundName\":\"\",\"companyCode\":\"\",\"companyName\":\"\",\"remark\":\"\","
						+ "\"yesterIncome\":\"0\",\"yesterday\":\"\",\"balance\":\"0\",\"totalIncome\":\"0\",\"weekIncome\":\"0\","
						+ "\"monthIncome\":\"0\",\"rate\":\"\",\"perMillion\":\"\",\"ableBalance\":\"0\"}");
		StubServer.register("12002", WealthHandlers::incomeRates, "{\"items\":[]}");
		StubServer.register("12003", WealthHandlers::fundTrades, "{\"items\":[]}");
		StubServer.register("12004", WealthHandlers::fundBuy, "{\"transNo\":\"\"}");
		StubServer.register("12005", WealthHandlers::fundSale, "{\"transNo\":\"\"}");
		StubServer.register("07003", WealthHandlers::productList, "{\"items\":[]}");
		StubServer.register("06008", WealthHandlers::productList, "{\"items\":[]}");
		String detail = "{\"companyCode\":\"\",\"productName\":\"\",\"companyName\":\"\",\"companyLoginUser\":\"\","
				+ "\"productType\":\"\",\"starting_point\":0,\"rate\":0,\"cycle\":\"\",\"end_time\":\"\","
				+ "\"redemption_time\":\"\",\"remark\":\"\",\"flag\":\"\",\"proImg\":\"\"}";
		StubServer.register("07004", WealthHandlers::productDetail, detail);
		StubServer.register("06004", WealthHandlers::productDetail, detail);
		StubServer.register("06001", WealthHandlers::productBuy,
				"{\"transNo\":\"\",\"transTime\":\"\",\"transParty\":\"\"}");
		StubServer.register("06002", WealthHandlers::holdings, "{\"items\":[]}");
		StubServer.register("06009", WealthHandlers::investTotals,
				"{\"totalIncome\":0,\"totalInvestment\":0,\"outcome\":0,\"unBalance\":0,\"items\":[]}");
	}

	// ------------------------------------------------------------------ salaries

	/**
	 * 04013 (GongziRequest and WageRequest): the user's salary slips paid between startTime and
	 * endTime (inclusive; "yyyy-MM-dd" or "yyyyMMdd"), newest first, paged by rowStartNum/rowCount.
	 * Each item carries what both GongziResponse and WageResponse read.
	 */
	static JSONObject salaries(JSONObject req, State st) throws Exception {
		JSONObject u = st.loggedIn(req);
		prepare(st);
		String from = digits(req.optString("startTime"));
		String to = digits(req.optString("endTime"));
		List<JSONObject> hits = new ArrayList<JSONObject>();
		for (JSONObject s : list(st.seed, "salaries", u)) {
			String day = digits(s.getString("salaryTime")).substring(0, 8);
			if (day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
				hits.add(s);
			}
		}
		hits.sort((a, b) -> b.optString("salaryTime").compareTo(a.optString("salaryTime")));
		String company = companyName(st, u);
		JSONArray items = new JSONArray();
		for (JSONObject s : page(hits, req)) {
			JSONObject i = new JSONObject();
			i.put("salaryId", s.getInt("salaryId"));
			i.put("amount", s.getLong("amount"));
			i.put("countRealAmt", s.getLong("amount"));
			i.put("companyName", company);
			i.put("month", String.valueOf(Integer.parseInt(s.getString("salaryTime").substring(5, 7))));
			i.put("note", s.getString("note"));
			i.put("salaryTime", s.getString("salaryTime"));
			i.put("totalCoint", hits.size());
			items.put(i);
		}
		JSONObject r = StubServer.ok();
		r.put("items", items);
		return r;
	}

	/** 04025: one slip of the user's, with its detail groups. */
	static JSONObject salaryDetail(JSONObject req, State st) throws Exception {
		JSONObject u = st.loggedIn(req);
		prepare(st);
		for (JSONObject s : list(st.seed, "salaries", u)) {
			if (s.getInt("salaryId") == req.getInt("salaryId")) {
				JSONObject r = StubServer.ok();
				r.put("companyName", companyName(st, u));
				r.put("deptName", s.getString("deptName"));
				r.put("memo", s.getString("memo"));
				r.put("salaryTime", s.getString("salaryTime"));
				r.put("salaryDetails", s.getJSONObject("salaryDetails"));
				return r;
			}
		}
		return StubServer.fail("0401", "工资单不存在");
	}

	// ------------------------------------------------------------------ 活期宝

	/**
	 * 12001: the user's 活期宝 account. balance = rich.fundAccountBalance, ableBalance (what can be
	 * moved out) = rich.baoAccountBalance, totalIncome = rich.fundAccountGain; yesterday's, the
	 * week's and the month's income are summed from the fund's income records; rate and perMillion
	 * are yesterday's.
	 */
	static JSONObject fundAccount(JSONObject req, State st) throws Exception {
		JSONObject u = st.loggedIn(req);
		prepare(st);
		JSONObject f = st.seed.getJSONObject("fund");
		JSONObject rich = u.getJSONObject("rich");
		long yester = 0, week = 0, month = 0;
		for (JSONObject t : list(st.seed, "fundTrades", u)) {
			if (t.getString("transCode").equals("L")) {
				int ago = daysAgo(t.getString("transDate"));
				if (ago == 1) {
					yester += t.getLong("amount");
				}
				if (ago <= 7) {
					week += t.getLong("amount");
				}
				if (ago <= 30) {
					month += t.getLong("amount");
				}
			}
		}
		JSONObject latest = f.getJSONArray("rates").getJSONObject(0);
		JSONObject r = StubServer.ok();
		for (String k : new String[] { "fundCode", "fundName", "companyCode", "companyName", "remark" }) {
			r.put(k, f.getString(k));
		}
		r.put("yesterIncome", String.valueOf(yester));
		r.put("yesterday", day(-1));
		r.put("balance", String.valueOf(rich.getLong("fundAccountBalance")));
		r.put("totalIncome", String.valueOf(rich.getLong("fundAccountGain")));
		r.put("weekIncome", String.valueOf(week));
		r.put("monthIncome", String.valueOf(month));
		r.put("rate", latest.getString("rate"));
		r.put("perMillion", latest.getString("perMillion"));
		r.put("ableBalance", String.valueOf(rich.getLong("baoAccountBalance")));
		return r;
	}

	/** 12002: the fund's rates of the last dayNum days, oldest first, dated "MM-dd". */
	static JSONObject incomeRates(JSONObject req, State st) throws Exception {
		JSONObject f = st.seed.getJSONObject("fund");
		if (!f.getString("fundCode").equals(req.optString("fundCode"))) {
			return StubServer.fail("1201", "基金不存在");
		}
		JSONArray rates = f.getJSONArray("rates");
		int n = Math.min(rates.length(), Integer.parseInt(req.optString("dayNum").isEmpty() ? "7" : req.optString("dayNum")));
		JSONArray items = new JSONArray();
		for (int i = n - 1; i >= 0; i--) {
			JSONObject rate = rates.getJSONObject(i);
			JSONObject item = new JSONObject();
			item.put("date", day(-(i + 1)).substring(5));
			item.put("reate", rate.getString("rate"));
			item.put("perMillion", rate.getString("perMillion"));
			items.put(item);
		}
		JSONObject r = StubServer.ok();
		r.put("items", items);
		return r;
	}

	/** 12003: the user's fund movements, newest first, of one transCode (or all for ""), paged. */
	static JSONObject fundTrades(JSONObject req, State st) throws Exception {
		JSONObject u = st.loggedIn(req);
		prepare(st);
		String code = req.optString("transCode");
		List<JSONObject> hits = new ArrayList<JSONObject>();
		for (JSONObject t : list(st.seed, "fundTrades", u)) {
			if (code.isEmpty() || code.equals(t.getString("transCode"))) {
				hits.add(0, t);
			}
		}
		hits.sort((a, b) -> b.optString("transDate").compareTo(a.optString("transDate")));
		JSONArray items = new JSONArray();
		for (JSONObject t : page(hits, req)) {
			JSONObject i = new JSONObject();
			for (String k : new String[] { "transCode", "flag", "transDate", "transName", "ioType", "note" }) {
				i.put(k, t.getString(k));
			}
			i.put("amount", t.getLong("amount"));
			items.put(i);
		}
		JSONObject r = StubServer.ok();
		r.put("items", items);
		return r;
	}

	/**
	 * 12004: an order to move amount (fen) from the cash account into 活期宝. The confirm step
	 * (04023) takes the cash; then the fund grows.
	 */
	static JSONObject fundBuy(JSONObject req, State st) throws Exception {
		final JSONObject u = st.loggedIn(req);
		prepare(st);
		if (!st.seed.getJSONObject("fund").getString("fundCode").equals(req.optString("fundCode"))) {
			return StubServer.fail("1201", "基金不存在");
		}
		final long amount = Math.round(req.getDouble("amount"));
		if (amount < 100) {
			return StubServer.fail("1202", "购买金额至少为1元");
		}
		final State.Order o = st.newOrder(u, "SUBF", amount);
		o.data.put("remark", "活期宝转入");
		o.data.put("transParty", "活期宝");
		o.onPaid = () -> {
			try {
				moveFund(u, amount);
				fundTrade(st, u, "I", amount, "转入", "现金账户");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		};
		JSONObject r = StubServer.ok();
		r.put("transNo", o.transNo);
		return r;
	}

	/**
	 * 12005: an order to move amount (fen) out of 活期宝 into the cash account, at most the
	 * available fund balance. Nothing is taken from cash at the confirm step (amount 0); once
	 * confirmed, the fund shrinks and the cash grows.
	 */
	static JSONObject fundSale(JSONObject req, State st) throws Exception {
		final JSONObject u = st.loggedIn(req);
		prepare(st);
		if (!st.seed.getJSONObject("fund").getString("fundCode").equals(req.optString("fundCode"))) {
			return StubServer.fail("1201", "基金不存在");
		}
		final long amount = Math.round(req.getDouble("amount"));
		if (amount <= 0) {
			return StubServer.fail("1203", "取出金额必须为正数");
		}
		if (amount > u.getJSONObject("rich").getLong("baoAccountBalance")) {
			return StubServer.fail("1204", "转出金额超过最多可转出金额");
		}
		final State.Order o = st.newOrder(u, "REDF", 0);
		o.data.put("remark", "活期宝转出");
		o.data.put("transParty", "活期宝");
		o.onPaid = () -> {
			try {
				moveFund(u, -amount);
				fundTrade(st, u, "O", amount, "转出", "现金账户");
				State.move(u, amount);
				fillTrade(st, o.transNo, amount, u);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		};
		JSONObject r = StubServer.ok();
		r.put("transNo", o.transNo);
		return r;
	}

	/**
	 * 04023 records an order's trade with the order's amount, 0 for orders that take nothing from
	 * cash; the trade of such an order gets the sum that moved.
	 */
	static void fillTrade(State st, String transNo, long fen, JSONObject u) throws Exception {
		for (JSONObject t : st.trades) {
			if (transNo.equals(t.optString("transNo"))) {
				t.put("amount", fen);
				t.put("balance", State.balance(u));
			}
		}
	}

	/** Adds (or, negative, takes) fen to the user's 活期宝: its balance and its available amount. */
	static void moveFund(JSONObject u, long fen) throws Exception {
		JSONObject rich = u.getJSONObject("rich");
		rich.put("fundAccountBalance", rich.getLong("fundAccountBalance") + fen);
		rich.put("baoAccountBalance", rich.getLong("baoAccountBalance") + fen);
	}

	static void fundTrade(State st, JSONObject u, String code, long fen, String name, String ioType) throws Exception {
		JSONObject t = new JSONObject();
		t.put("transCode", code);
		t.put("amount", fen);
		t.put("transDate", day(0));
		t.put("flag", "3");
		t.put("transName", name);
		t.put("ioType", ioType);
		t.put("note", "");
		section(st.seed, "fundTrades", u).put(t);
	}

	// ------------------------------------------------------------------ products

	/** 07003 / 06008: the products, those still on sale first, paged. */
	static JSONObject productList(JSONObject req, State st) throws Exception {
		prepare(st);
		List<JSONObject> all = new ArrayList<JSONObject>();
		List<JSONObject> closed = new ArrayList<JSONObject>();
		JSONArray products = st.seed.getJSONArray("products");
		for (int i = 0; i < products.length(); i++) {
			(ended(products.getJSONObject(i)) ? closed : all).add(products.getJSONObject(i));
		}
		all.addAll(closed);
		JSONArray items = new JSONArray();
		for (JSONObject p : page(all, req)) {
			JSONObject i = productItem(p);
			i.put("amount", p.getLong("amount"));
			i.put("fee", p.getInt("rate"));
			i.put("buy_time", "");
			i.put("flag", p.getString("flag"));
			items.put(i);
		}
		JSONObject r = StubServer.ok();
		r.put("items", items);
		return r;
	}

	/** 07004 / 06004: one product. */
	static JSONObject productDetail(JSONObject req, State st) throws Exception {
		prepare(st);
		JSONObject p = product(st, req.optString("productCode"));
		if (p == null) {
			return StubServer.fail("0701", "产品不存在");
		}
		JSONObject r = StubServer.ok();
		for (String k : new String[] { "companyCode", "productName", "companyName", "companyLoginUser", "productType",
				"cycle", "end_time", "redemption_time", "remark", "flag", "proImg" }) {
			r.put(k, p.getString(k));
		}
		r.put("starting_point", p.getLong("starting_point"));
		r.put("rate", p.getInt("rate"));
		return r;
	}

	/**
	 * 06001, two senders. ProductsFinancialRequest (licaichaoshi: amount in fen, isbyfund) makes an
	 * order that 04023 confirms: paid from cash (the order's amount) or, with isbyfund "Y", from
	 * 活期宝 (order amount 0, the fund is checked here and debited once confirmed).
	 * BuyProductsRequest (jiaoyi: balance in whole 元, transPwd) buys at once from cash, checking
	 * the trade password itself. Either way the amount must reach the starting point in whole
	 * multiples of it, and the product must still be on sale.
	 */
	static JSONObject productBuy(JSONObject req, State st) throws Exception {
		final JSONObject u = st.loggedIn(req);
		prepare(st);
		final JSONObject p = product(st, req.optString("product_code"));
		if (p == null) {
			return StubServer.fail("0701", "产品不存在");
		}
		if (ended(p)) {
			return StubServer.fail("0602", "该产品已停止购买");
		}
		final boolean direct = req.has("balance");
		final long amount = direct ? req.getLong("balance") * 100 : Math.round(Double.parseDouble(req.optString("amount")));
		long start = p.getLong("starting_point");
		if (amount < start) {
			return StubServer.fail("0603", "最低购买额度为" + yuan(start) + "元");
		}
		if (amount % start != 0) {
			return StubServer.fail("0604", "追加金额为" + yuan(start) + "元的整数倍");
		}
		if (direct) {
			if (!State.passwordMatches(req.optString("transPwd"), u.getString("phone"), u.getString("tradePwd"),
					BUY_PRODUCTS_KEYS)) {
				return StubServer.fail("0605", "支付密码错误");
			}
			if (State.balance(u) < amount) {
				return StubServer.fail("0606", "现金账户余额不足");
			}
			State.Order o = st.newOrder(u, "SUB", amount);
			State.move(u, -amount);
			MoneyHandlers.trade(st, u, "SUB", amount, "申购" + p.getString("productName"), o.transNo,
					p.getString("companyName"), "成功");
			invest(st, u, p, amount, o.transNo);
			o.paid = true;
			return StubServer.ok();
		}
		final boolean byFund = "Y".equals(req.optString("isbyfund"));
		if (byFund && u.getJSONObject("rich").getLong("baoAccountBalance") < amount) {
			return StubServer.fail("0607", "您的活期宝余额为不足");
		}
		final State.Order o = st.newOrder(u, "SUB", byFund ? 0 : amount);
		o.data.put("remark", "申购" + p.getString("productName"));
		o.data.put("transParty", p.getString("companyName"));
		o.data.put("productCode", p.getString("productCode"));
		o.onPaid = () -> {
			try {
				if (byFund) {
					fillTrade(st, o.transNo, amount, u);
					moveFund(u, -amount);
					fundTrade(st, u, "O", amount, "购买" + p.getString("productName"), "定期理财");
				}
				invest(st, u, p, amount, o.transNo);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		};
		JSONObject r = StubServer.ok();
		r.put("transNo", o.transNo);
		r.put("transTime", now());
		r.put("transParty", p.getString("companyName"));
		return r;
	}

	/** Records a bought product: the user's investments, the running principal, the amount sold. */
	static void invest(State st, JSONObject u, JSONObject p, long amount, String transNo) throws Exception {
		JSONObject inv = new JSONObject();
		inv.put("productCode", p.getString("productCode"));
		inv.put("amount", amount);
		inv.put("buy_time", now());
		inv.put("transNo", transNo);
		section(st.seed, "investments", u).put(inv);
		JSONObject rich = u.getJSONObject("rich");
		rich.put("bankingAccountAmount", rich.getLong("bankingAccountAmount") + amount);
		rich.put("bankingAccountBalance", rich.getLong("bankingAccountBalance") + amount);
		p.put("amount", p.getLong("amount") + amount);
	}

	/**
	 * 06002: the user's investments, newest first, paged, as products: amount = principal, fee =
	 * the income due at maturity (principal x rate x cycle / 360), flag = the state of the order.
	 */
	static JSONObject holdings(JSONObject req, State st) throws Exception {
		JSONObject u = st.loggedIn(req);
		prepare(st);
		List<JSONObject> all = list(st.seed, "investments", u);
		all.sort((a, b) -> b.optString("buy_time").compareTo(a.optString("buy_time")));
		JSONArray items = new JSONArray();
		for (JSONObject inv : page(all, req)) {
			JSONObject p = product(st, inv.getString("productCode"));
			JSONObject i = productItem(p);
			i.put("amount", inv.getLong("amount"));
			i.put("fee", income(inv, p));
			i.put("buy_time", inv.getString("buy_time"));
			i.put("flag", STATE_TEXT[state(p)]);
			items.put(i);
		}
		JSONObject r = StubServer.ok();
		r.put("items", items);
		return r;
	}

	/**
	 * 06009 (InvestRequest and InvestmentRequest): totals of the user's investments (all in fen):
	 * totalInvestment = all principal ever, unBalance = principal still running, totalIncome =
	 * income of matured ones, outcome = income still due; items: one per investment, itemName
	 * "01" bought (before the product's end), "03" earning, "04" paid back; count = the cycle.
	 */
	static JSONObject investTotals(JSONObject req, State st) throws Exception {
		JSONObject u = st.loggedIn(req);
		prepare(st);
		long totalIncome = 0, totalInvestment = 0, outcome = 0, unBalance = 0;
		JSONArray items = new JSONArray();
		for (JSONObject inv : list(st.seed, "investments", u)) {
			JSONObject p = product(st, inv.getString("productCode"));
			long amount = inv.getLong("amount");
			long income = income(inv, p);
			int state = state(p);
			totalInvestment += amount;
			if (state == 2) {
				totalIncome += income;
			} else {
				unBalance += amount;
				outcome += income;
			}
			JSONObject i = new JSONObject();
			i.put("amount", amount);
			i.put("count", Integer.parseInt(p.getString("cycle")));
			i.put("fee", income);
			i.put("itemName", new String[] { "01", "03", "04" }[state]);
			items.put(i);
		}
		JSONObject r = StubServer.ok();
		r.put("totalIncome", totalIncome);
		r.put("totalInvestment", totalInvestment);
		r.put("outcome", outcome);
		r.put("unBalance", unBalance);
		r.put("items", items);
		return r;
	}

	static final String[] STATE_TEXT = { "已购买", "开始计息", "已回款" };

	/** 0 before the product's end of sale, 1 while it earns, 2 once it has been paid back. */
	static int state(JSONObject p) throws Exception {
		String now = now();
		if (now.compareTo(p.getString("end_time")) < 0) {
			return 0;
		}
		return now.compareTo(p.getString("redemption_time")) < 0 ? 1 : 2;
	}

	static long income(JSONObject inv, JSONObject p) throws Exception {
		return inv.getLong("amount") * p.getInt("rate") * Integer.parseInt(p.getString("cycle")) / (10000L * 360);
	}

	static boolean ended(JSONObject p) throws Exception {
		String flag = p.getString("flag");
		return flag.equals("03") || flag.equals("04") || flag.equals("05") || now().compareTo(p.getString("end_time")) >= 0;
	}

	/** The fields a product item shares in every ProductsResponse. */
	static JSONObject productItem(JSONObject p) throws Exception {
		JSONObject i = new JSONObject();
		for (String k : new String[] { "companyName", "productName", "productCode", "cycle", "end_time", "proImg",
				"redemption_time" }) {
			i.put(k, p.getString(k));
		}
		i.put("rate", String.valueOf(p.getInt("rate")));
		i.put("starting_point", String.valueOf(p.getLong("starting_point")));
		return i;
	}

	static JSONObject product(State st, String code) throws Exception {
		JSONArray products = st.seed.getJSONArray("products");
		for (int i = 0; i < products.length(); i++) {
			if (products.getJSONObject(i).getString("productCode").equals(code)) {
				return products.getJSONObject(i);
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ helpers

	/** Turns the seed's relative dates into dates, once per State. */
	static void prepare(State st) throws Exception {
		if (st.store.containsKey("wealth.prepared")) {
			return;
		}
		st.store.put("wealth.prepared", Boolean.TRUE);
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (JSONObject s : all(st.seed, "salaries")) {
			if (s.has("monthsAgo")) {
				Calendar c = Calendar.getInstance();
				c.add(Calendar.MONTH, -s.getInt("monthsAgo"));
				s.put("salaryTime", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " 09:30:00");
			}
		}
		for (JSONObject t : all(st.seed, "fundTrades")) {
			if (t.has("daysAgo")) {
				t.put("transDate", day(-t.getInt("daysAgo")));
			}
		}
		JSONArray products = st.seed.getJSONArray("products");
		for (int i = 0; i < products.length(); i++) {
			JSONObject p = products.getJSONObject(i);
			if (p.has("endInDays")) {
				p.put("end_time", day(p.getInt("endInDays")) + " 15:00:00");
			}
			Calendar c = Calendar.getInstance();
			c.setTime(f.parse(p.getString("end_time")));
			c.add(Calendar.DATE, Integer.parseInt(p.getString("cycle")));
			p.put("redemption_time", f.format(c.getTime()));
		}
		for (JSONObject inv : all(st.seed, "investments")) {
			if (inv.has("buyDaysAgo")) {
				inv.put("buy_time", day(-inv.getInt("buyDaysAgo")) + " 10:00:00");
			}
		}
	}

	/** Every record of a per-user section. */
	static List<JSONObject> all(JSONObject seed, String name) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		if (seed.has(name)) {
			JSONObject sec = seed.getJSONObject(name);
			for (java.util.Iterator<String> it = sec.keys(); it.hasNext();) {
				JSONArray a = sec.getJSONArray(it.next());
				for (int i = 0; i < a.length(); i++) {
					out.add(a.getJSONObject(i));
				}
			}
		}
		return out;
	}

	/** The user's array in a per-user section, made empty when missing. */
	static JSONArray section(JSONObject seed, String name, JSONObject u) throws Exception {
		if (!seed.has(name)) {
			seed.put(name, new JSONObject());
		}
		JSONObject sec = seed.getJSONObject(name);
		String key = u.getString("loginUser");
		if (!sec.has(key)) {
			sec.put(key, new JSONArray());
		}
		return sec.getJSONArray(key);
	}

	static List<JSONObject> list(JSONObject seed, String name, JSONObject u) throws Exception {
		JSONArray a = section(seed, name, u);
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++) {
			out.add(a.getJSONObject(i));
		}
		return out;
	}

	/** rowCount rows from rowStartNum. */
	static List<JSONObject> page(List<JSONObject> rows, JSONObject req) throws Exception {
		int from = Math.max(0, req.has("rowStartNum") ? req.getInt("rowStartNum") : 0);
		int count = req.has("rowCount") ? req.getInt("rowCount") : rows.size();
		return rows.subList(Math.min(from, rows.size()), Math.min(rows.size(), from + Math.max(0, count)));
	}

	static String companyName(State st, JSONObject u) throws Exception {
		JSONArray companies = st.seed.getJSONArray("companies");
		for (int i = 0; i < companies.length(); i++) {
			if (companies.getJSONObject(i).getString("companyId").equals(u.optString("companyId"))) {
				return companies.getJSONObject(i).getString("name");
			}
		}
		return "";
	}

	static String digits(String s) {
		return s.replaceAll("[^0-9]", "");
	}

	/** Today plus offset days, "yyyy-MM-dd". */
	static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** Days from the given "yyyy-MM-dd..." day to today. */
	static int daysAgo(String date) {
		return (int) java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(date.substring(0, 10)),
				java.time.LocalDate.now());
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String yuan(long fen) {
		return String.format("%.2f", fen / 100.0);
	}
}
