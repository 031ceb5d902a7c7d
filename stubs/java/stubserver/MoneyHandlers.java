// Stands in for the app's backend server (not available): bank cards (03003, 03004, 03016), money movement (04) and quick-pay recharge (10), with the generic 04023 confirm.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONObject;

/**
 * Handlers of the money family. Seed sections: "bankCards" (loginUser -> cards: cardId, accountNo,
 * bankNameId of a "banks" entry, accountType "D" debit / "C" credit, accountName, and the quick-pay
 * state accountPhone, authStatus "Y"/"N", authTime), "transFees" (04029 transCode -> permille and
 * min, in fen), "repayBanks" (11009: value, label) and "trades" (earlier history, as below).
 * Cards change in State.store "bankCards"; quick-pay enabling in progress in "quickPay".
 *
 * Orders: 04004 (withdrawal to a debit card, kind "WD", with the fee; or repayment of a credit
 * card, kind "SA"), 04005 (transfer, kind "TO", with the fee; onPaid credits the payee) and 10001
 * (recharge, kind "CH"). 04023 is the confirm step of every order but the recharge (10008):
 * withdrawals, transfers and repayments (QueRenTiXianRequest), 活期宝 transfers in and out
 * (ZhiFuDingDanRequest) and fixed-term buys (ProductsFinancialBuyRequest). All three carry
 * sessionCode, transNo and transPwd. The order must exist, be the session user's and be unpaid;
 * the trade password must match; then order.amount plus order.data "fee" leaves the cash account
 * (nothing moves when the balance is short), a trade of kind order.kind is recorded, the order is
 * marked paid and its onPaid runs. Orders that take no cash (a fund sale) have amount 0 and credit
 * in onPaid. The reply carries the union of the fields TiXianResponse, ZhiFuDingDanResponse and
 * ProductsFinancialBuyResponse read; its message is "交易成功", which the fixed-term screens compare
 * against. Money sent on to a bank card (withdrawal, repayment: order.data "acceptMsg") is only
 * accepted at once and reaches the card later: those confirms answer "WYHL01" with acceptMsg, the
 * code the withdrawal and repayment screens show as done.
 *
 * Trades (04008): State.trades (and the seed's "trades") of the user; tradeType is the 04008
 * transCode (CH 充值, WD 提现, TI 转账(入), TO 转账(出), SA 消费, SUB 申购, RED 赎回, SUBF 申购基金,
 * REDF 赎回基金, BO 红利(账户), SPAY 学校缴费; any other kind counts as SA). A record may carry
 * transParty (else its remark is shown), ioType "I"/"O" (else by tradeType), balance (after it),
 * result (else "成功") and accountType (else "BASIC"; the 金豆 list asks for "GOLD").
 */
public class MoneyHandlers {
	/**
	 * The key literals the 04023 senders encrypt the trade password with: TransrecordActivity and
	 * GongzibaoSaleActivity (through Constants), TixianActivity and AlsoCreditCardActivity,
	 * GongzibaoBuyActivity and the licaichaoshi ProductDetailBuy screens.
	 */
	static final String[] CONFIRM_KEYS = { "E32D5C234E1A5A3D", "DES_KEY_HEX_PLACEHOLDER", "0000000000000000" };
	/** TixianNoCardActivity's one-step 04004 (phone + pwd). */
	static final String[] WITHDRAW_KEYS = { "DES_KEY_PLACEHOLDER" };
	/** TongLianZhifuActivity's 10008. */
	static final String[] QUICK_PAY_KEYS = { "DES_KEY_HEX_PLACEHOLDER" };

	static final Map<String, String> LABELS = new HashMap<String, String>();
	static final Set<String> INCOME = new HashSet<String>(Arrays.asList("CH", "TI", "RED", "REDF", "BO"));

	static {
		String[] l = { "CH", "充值", "WD", "提现", "TI", "转账(入)", "TO", "转账(出)", "SA", "消费", "SUB", "申购", "RED", "赎回",
				"SUBF", "申购基金", "REDF", "赎回基金", "BO", "红利(账户)", "SPAY", "学校缴费" };
		for (int i = 0; i < l.length; i += 2) {
			LABELS.put(l[i], l[i + 1]);
		}
	}

	static final String ITEMS = "{\"items\":[]}";

	static void install() {
		StubServer.register("03003", MoneyHandlers::addBank, "{}");
		StubServer.register("03004", MoneyHandlers::findBanks, ITEMS);
		StubServer.register("03016", MoneyHandlers::delBank, "{}");
		StubServer.register("04004", MoneyHandlers::mentionNow, "{\"transNo\":\"\",\"transParty\":\"\",\"transTime\":\"\"}");
		StubServer.register("04005", MoneyHandlers::transfer, "{\"transNo\":\"\",\"transTime\":\"\",\"transParty\":\"\"}");
		StubServer.register("04008", MoneyHandlers::trading, ITEMS);
		StubServer.register("04021", MoneyHandlers::payeeName, "{\"realName\":\"\"}");
		StubServer.register("04023", MoneyHandlers::confirm,
				"{\"transNo\":\"\",\"createTime\":\"\",\"orderSuccessTime\":\"\",\"spOrderNo\":\"\",\"returnFlag\":\"\","
						+ "\"transAmount\":0,\"transParty\":\"\"}");
		StubServer.register("04029", MoneyHandlers::fee, "{\"fee\":0}");
		StubServer.register("10001", MoneyHandlers::gateway,
				"{\"orderNo\":\"\",\"startTime\":\"\",\"fee\":0,\"amount\":0,\"paySessionCode\":\"\",\"bankCode\":\"\"}");
		StubServer.register("10004", MoneyHandlers::quickCards, ITEMS);
		StubServer.register("10005", MoneyHandlers::openQuick, "{\"srcReqSn\":\"\",\"isSendMessages\":\"\"}");
		StubServer.register("10006", MoneyHandlers::resend, "{}");
		StubServer.register("10007", MoneyHandlers::verify, "{}");
		StubServer.register("10008", MoneyHandlers::quickPay, "{}");
		StubServer.register("11009", MoneyHandlers::repayBanks, ITEMS);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** An amount in fen sent as a number (the screens send yuan * 100 as a double); 0 if absent. */
	static long fen(JSONObject req, String name) throws Exception {
		return req.has(name) ? Math.round(req.getDouble(name)) : 0;
	}

	/**
	 * Whether sent is the user's trade password as a screen sends it: DES(MD5(name + pwd)), the
	 * name being the login name (HC.Username, the saved userName) or the phone, under one of keys.
	 */
	static boolean tradePwdMatches(String sent, JSONObject u, String... keys) throws Exception {
		String pwd = u.getString("tradePwd");
		return State.passwordMatches(sent, u.getString("loginUser"), pwd, keys)
				|| State.passwordMatches(sent, u.optString("phone"), pwd, keys);
	}

	/** The next number of a counter kept in State.store (from 9001). */
	static int seq(State st, String name) {
		int n = st.store.containsKey(name) ? (Integer) st.store.get(name) + 1 : 9001;
		st.store.put(name, n);
		return n;
	}

	// ---- banks and cards ----

	/** The "banks" entry with this item_code, or null. */
	static JSONObject bank(State st, int id) throws Exception {
		JSONArray banks = st.seed.getJSONArray("banks");
		for (int i = 0; i < banks.length(); i++) {
			if (banks.getJSONObject(i).getInt("item_code") == id) {
				return banks.getJSONObject(i);
			}
		}
		return null;
	}

	static String bankName(State st, JSONObject card) throws Exception {
		JSONObject b = bank(st, card.getInt("bankNameId"));
		return b == null ? "" : b.getString("item_name");
	}

	/** The user's cards (seed "bankCards", then as changed here). */
	@SuppressWarnings("unchecked")
	static List<JSONObject> cards(State st, JSONObject u) throws Exception {
		Map<String, List<JSONObject>> all = (Map<String, List<JSONObject>>) st.store.get("bankCards");
		if (all == null) {
			all = new HashMap<String, List<JSONObject>>();
			JSONObject seeded = st.seed.has("bankCards") ? st.seed.getJSONObject("bankCards") : new JSONObject();
			for (Iterator<String> it = seeded.keys(); it.hasNext();) {
				String user = it.next();
				List<JSONObject> l = new ArrayList<JSONObject>();
				JSONArray a = seeded.getJSONArray(user);
				for (int i = 0; i < a.length(); i++) {
					l.add(a.getJSONObject(i));
				}
				all.put(user, l);
			}
			st.store.put("bankCards", all);
		}
		String name = u.getString("loginUser");
		if (!all.containsKey(name)) {
			all.put(name, new ArrayList<JSONObject>());
		}
		return all.get(name);
	}

	static JSONObject card(State st, JSONObject u, String field, String value) throws Exception {
		for (JSONObject c : cards(st, u)) {
			if (c.optString(field).equals(value)) {
				return c;
			}
		}
		return null;
	}

	/**
	 * The account a card request names by loginUser / memberUser: the session user's own, or (for a
	 * student) the linked parent's; null for anyone else's.
	 */
	static JSONObject cardOwner(State st, JSONObject u, String named) throws Exception {
		if (named.isEmpty() || named.equals(u.getString("loginUser"))) {
			return u;
		}
		return named.equals(u.optString("parentUser")) ? st.users.get(named) : null;
	}

	/** 03003: binds a card (debit "D" or credit "C") of a known bank to the account. */
	static JSONObject addBank(JSONObject req, State st) throws Exception {
		JSONObject u = st.loggedIn(req);
		JSONObject owner = cardOwner(st, u, req.optString("loginUser"));
		if (owner == null) {
			return StubServer.fail("0301", "无权为该账户添加银行卡");
		}
		String no = req.optString("accountNo");
		if (!no.matches("[0-9]{10,20}")) {
			return StubServer.fail("0302", "银行卡号应为10到20位数字");
		}
		int bankId = req.has("bankNameId") ? req.getInt("bankNameId") : 0;
		if (bank(st, bankId) == null) {
			return StubServer.fail("0303", "暂不支持该银行");
		}
		String type = req.optString("accountType");
		if (!type.equals("D") && !type.equals("C")) {
			return StubServer.fail("0304", "请选择借记卡或信用卡");
		}
		if (card(st, owner, "accountNo", no) != null) {
			return StubServer.fail("0305", "该银行卡已绑定");
		}
		JSONObject c = new JSONObject();
		c.put("cardId", "K" + seq(st, "cardSeq"));
		c.put("accountNo", no);
		c.put("bankNameId", bankId);
		c.put("accountType", type);
		c.put("accountName", owner.getString("realName"));
		c.put("accountPhone", "");
		c.put("authStatus", "N");
		c.put("authTime", "");
		cards(st, owner).add(c);
		return StubServer.ok();
	}

	/** 03004: the session user's cards of the type asked for (all when none is named). */
	static JSONObject findBanks(JSONObject req, State st) throws Exception {
		JSONObject u = st.loggedIn(req);
		String type = req.optString("accountType");
		JSONArray items = new JSONArray();
		for (JSONObject c : cards(st, u)) {
			if (type.isEmpty() || type.equals(c.getString("accountType"))) {
				JSONObject it = new JSONObject();
				it.put("accountNo", c.getString("accountNo"));
				it.put("bankName", bankName(st, c));
				it.put("bankNameId", c.getInt("bankNameId"));
				it.put("accountType", c.getString("accountType"));
				items.put(it);
			}
		}
		JSONObject r = StubServer.ok();
		r.put("items", items);
		return r;
	}

	/** 03016: unbinds the session user's card. */
	static JSONObject delBank(JSONObject req, State st) throws Exception {
		JSONObject u = st.loggedIn(req);
		JSONObject c = card(st, u, "accountNo", req.optString("accountNo"));
		if (c == null || (req.has("bankNameId") && req.getInt("bankNameId") != c.getInt("bankNameId"))) {
			return StubServer.fail("0306", "银行卡不存在");
		}
		cards(st, u).remove(c);
		return StubServer.ok();
	}

	/** 11009: the banks whose credit cards can be repaid. */
	static JSONObject repayBanks(JSONObject req, State st) throws Exception {
		JSONObject r = StubServer.ok();
		r.put("items", st.seed.getJSONArray("repayBanks"));
		return r;
	}

	// ---- fees, orders and their confirmation ----

	/** The fee in fen of transCode for amount: permille of it, at least min; -1 if unknown. */
	static long feeOf(State st, String transCode, long amount) throws Exception {
		JSONObject fees = st.seed.getJSONObject("transFees");
		if (!fees.has(transCode)) {
			return -1;
		}
		JSONObject f = fees.getJSONObject(transCode);
		return Math.max(f.getLong("min"), amount * f.getLong("permille") / 1000);
	}

	/** 04029: the fee of a transaction (withdrawal, transfer, recharge all send transCode 0013). */
	static JSONObject fee(JSONObject req, State st) throws Exception {
		long fee = feeOf(st, req.optString("transCode"), fen(req, "amount"));
		if (fee < 0) {
			return StubServer.fail("0429", "未知的交易类型");
		}
		JSONObject r = StubServer.ok();
		r.put("fee", fee);
		return r;
	}

	/** Records a trade of the user with the fields 04008 lists. */
	static JSONObject trade(State st, JSONObject u, String kind, long amount, String remark, String transNo, String party,
			String result) throws Exception {
		JSONObject t = st.record(u, kind, amount, remark, transNo);
		t.put("transParty", party);
		t.put("ioType", INCOME.contains(kind) ? "I" : "O");
		t.put("balance", State.balance(u));
		t.put("result", result);
		t.put("accountType", "BASIC");
		return t;
	}

	/**
	 * Settles an order: takes amount + fee from the cash account (refused, nothing moved, when the
	 * balance is short), records the trade, marks it paid and runs onPaid. Null on success.
	 */
	static JSONObject settle(State st, State.Order o) throws Exception {
		JSONObject u = o.user;
		if (o.amount > 0) {
			long total = o.amount + (o.data.has("fee") ? o.data.getLong("fee") : 0);
			if (State.balance(u) < total) {
				return StubServer.fail("0404", "账户余额不足");
			}
			State.move(u, -total);
		}
		trade(st, u, o.kind, o.amount, o.data.optString("remark"), o.transNo, o.data.optString("transParty"),
				o.data.has("acceptMsg") ? "已受理" : "成功");
		o.paid = true;
		o.data.put("orderSuccessTime", now());
		if (o.onPaid != null) {
			o.onPaid.run();
		}
		return null;
	}

	/**
	 * 04004: a withdrawal to the session user's debit card (kind "WD", fee of 0013) or a repayment
	 * of their credit card (kind "SA"), confirmed by 04023. TixianNoCardActivity sends its trade
	 * password with the order (phone + pwd under WITHDRAW_KEYS); such an order is settled at once.
	 */
	static JSONObject mentionNow(JSONObject req, State st) throws Exception {
		JSONObject u = st.loggedIn(req);
		long amount = fen(req, "transAmount");
		if (amount <= 0) {
			return StubServer.fail("0441", "请输入正确的金额");
		}
		JSONObject c = card(st, u, "accountNo", req.optString("accountNo"));
		if (c == null) {
			return StubServer.fail("0442", "银行卡不存在");
		}
		boolean credit = c.getString("accountType").equals("C");
		State.Order o = st.newOrder(u, credit ? "SA" : "WD", amount);
		o.data.put("accountNo", c.getString("accountNo"));
		o.data.put("transParty", bankName(st, c));
		o.data.put("createTime", now());
		if (credit) {
			o.data.put("remark", "信用卡还款");
			o.data.put("acceptMsg", "还款申请已受理，款项将于1个工作日内到账");
		} else {
			o.data.put("remark", "提现");
			o.data.put("fee", feeOf(st, "0013", amount));
			o.data.put("acceptMsg", "提现申请已受理，资金将于1个工作日内到账");
		}
		if (req.has("transPwd")) {
			if (!tradePwdMatches(req.optString("transPwd"), u, WITHDRAW_KEYS)) {
				return StubServer.fail("0403", "交易密码错误");
			}
			JSONObject refused = settle(st, o);
			if (refused != null) {
				return refused;
			}
		}
		JSONObject r = StubServer.ok();
		r.put("transNo", o.transNo);
		r.put("transParty", o.data.getString("transParty"));
		r.put("transTime", o.data.getString("createTime"));
		return r;
	}

	/** 04021: the real name of the member with this phone. */
	static JSONObject payeeName(JSONObject req, State st) throws Exception {
		JSONObject p = st.users.get(req.optString("receiveAccountNo"));
		if (p == null) {
			return StubServer.fail("0421", "无此会员个人信息");
		}
		JSONObject r = StubServer.ok();
		r.put("realName", p.getString("realName"));
		return r;
	}

	/**
	 * 04005: a transfer to another member (kind "TO", fee of 0013), confirmed by 04023, whose onPaid
	 * credits the payee and records their "TI". The payee's name must be theirs; not oneself.
	 */
	static JSONObject transfer(JSONObject req, State st) throws Exception {
		final JSONObject u = st.loggedIn(req);
		final JSONObject payee = st.users.get(req.optString("receiveAccountNo"));
		if (payee == null) {
			return StubServer.fail("0451", "无此会员个人信息");
		}
		if (payee == u) {
			return StubServer.fail("0452", "禁止向自己转账");
		}
		String name = req.optString("receiveAccountName");
		if (!name.isEmpty() && !name.equals(payee.getString("realName"))) {
			return StubServer.fail("0453", "收款人姓名与账户不符");
		}
		final long amount = fen(req, "transAmount");
		if (amount <= 0) {
			return StubServer.fail("0441", "请输入正确的金额");
		}
		final State.Order o = st.newOrder(u, "TO", amount);
		o.data.put("fee", feeOf(st, "0013", amount));
		o.data.put("remark", "转账");
		o.data.put("transParty", payee.getString("loginUser") + payee.getString("realName"));
		o.data.put("createTime", now());
		final State state = st;
		o.onPaid = () -> {
			try {
				State.move(payee, amount);
				trade(state, payee, "TI", amount, "转账", o.transNo, u.getString("loginUser") + u.getString("realName"), "成功");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		};
		JSONObject r = StubServer.ok();
		r.put("transNo", o.transNo);
		r.put("transTime", o.data.getString("createTime"));
		r.put("transParty", payee.getString("loginUser"));
		return r;
	}

	/** 04023: confirms the order named by transNo with the trade password (see the class comment). */
	static JSONObject confirm(JSONObject req, State st) throws Exception {
		JSONObject u = st.user(req);
		State.Order o = st.orders.get(req.optString("transNo"));
		if (u == null || o == null || o.user != u) {
			return StubServer.fail("0401", "订单不存在");
		}
		if (o.paid) {
			return StubServer.fail("0402", "订单已支付，请勿重复提交");
		}
		if (!tradePwdMatches(req.optString("transPwd"), u, CONFIRM_KEYS)) {
			return StubServer.fail("0403", "交易密码错误");
		}
		JSONObject refused = settle(st, o);
		if (refused != null) {
			return refused;
		}
		JSONObject r = o.data.has("acceptMsg") ? StubServer.fail("WYHL01", o.data.getString("acceptMsg"))
				: StubServer.fail("0000", "交易成功");
		r.put("transNo", o.transNo);
		r.put("createTime", o.data.has("createTime") ? o.data.getString("createTime") : now());
		r.put("orderSuccessTime", o.data.getString("orderSuccessTime"));
		r.put("spOrderNo", o.transNo);
		r.put("returnFlag", "0000");
		r.put("transAmount", o.amount);
		r.put("transParty", o.data.optString("transParty"));
		return r;
	}

	// ---- recharge ----

	/** The card with this cardId of the user, or of the student's linked parent. */
	static JSONObject quickCard(State st, JSONObject u, String cardId) throws Exception {
		JSONObject c = card(st, u, "cardId", cardId);
		JSONObject parent = st.users.get(u.optString("parentUser"));
		return c != null || parent == null ? c : card(st, parent, "cardId", cardId);
	}

	/**
	 * 10001: a recharge order (kind "CH"). "tonglianQuick" (TongLianZhifuActivity): to be paid from
	 * a card with quick pay enabled, confirmed by 10008; the card side also pays the 0013 fee.
	 * "fengfu" (RechageActivity): the bank's own pages take it from there.
	 */
	static JSONObject gateway(JSONObject req, State st) throws Exception {
		JSONObject u = st.loggedIn(req);
		String gateway = req.optString("gatewayCode");
		long amount = fen(req, "amount");
		String bankCode = "";
		long fee = 0;
		if (gateway.equals("tonglianQuick")) {
			JSONObject c = quickCard(st, u, req.optString("cardId"));
			if (c == null || !c.getString("authStatus").equals("Y")) {
				return StubServer.fail("1001", "该卡未开通快捷支付");
			}
			if (amount <= 0) {
				return StubServer.fail("1002", "请输入正确的充值金额");
			}
			bankCode = bankName(st, c);
			fee = feeOf(st, "0013", amount);
		} else if (!gateway.equals("fengfu")) {
			return StubServer.fail("1003", "不支持的支付网关");
		}
		State.Order o = st.newOrder(u, "CH", amount);
		o.data.put("gateway", gateway);
		o.data.put("transParty", bankCode);
		o.data.put("remark", gateway.equals("fengfu") ? "网银充值" : "快捷充值");
		o.data.put("createTime", now());
		JSONObject r = StubServer.ok();
		r.put("orderNo", o.transNo);
		r.put("startTime", o.data.getString("createTime"));
		r.put("fee", fee);
		r.put("amount", amount);
		r.put("paySessionCode", "PS" + o.transNo);
		r.put("bankCode", bankCode);
		return r;
	}

	/** 10008: pays a quick-pay recharge order; the amount reaches the cash account. */
	static JSONObject quickPay(JSONObject req, State st) throws Exception {
		JSONObject u = st.user(req);
		State.Order o = st.orders.get(req.optString("transNo"));
		if (u == null || o == null || o.user != u || !"tonglianQuick".equals(o.data.optString("gateway"))) {
			return StubServer.fail("1081", "订单不存在");
		}
		if (o.paid) {
			return StubServer.fail("1082", "订单已支付，请勿重复提交");
		}
		if (!tradePwdMatches(req.optString("transPwd"), u, QUICK_PAY_KEYS)) {
			return StubServer.fail("1083", "交易密码错误");
		}
		State.move(u, o.amount);
		trade(st, u, "CH", o.amount, o.data.getString("remark"), o.transNo, o.data.getString("transParty"), "成功");
		o.paid = true;
		if (o.onPaid != null) {
			o.onPaid.run();
		}
		return StubServer.ok();
	}

	/** 10004: the debit cards of the account (the student's parent's for a student) and their quick-pay state. */
	static JSONObject quickCards(JSONObject req, State st) throws Exception {
		JSONObject u = st.loggedIn(req);
		JSONObject owner = cardOwner(st, u, req.optString("memberUser"));
		if (owner == null) {
			return StubServer.fail("1041", "无权查询该账户");
		}
		JSONArray items = new JSONArray();
		for (JSONObject c : cards(st, owner)) {
			if (c.getString("accountType").equals("D")) {
				JSONObject b = bank(st, c.getInt("bankNameId"));
				JSONObject it = new JSONObject();
				for (String k : new String[] { "accountName", "accountNo", "accountPhone", "authStatus", "authTime", "cardId" }) {
					it.put(k, c.getString(k));
				}
				it.put("bankName", b.getString("item_name"));
				it.put("bankId", String.valueOf(c.getInt("bankNameId")));
				it.put("bankLogoImageUrl", StubServer.httpBase() + "/pages/banks/" + b.getString("bank_logo_image"));
				items.put(it);
			}
		}
		JSONObject r = StubServer.ok();
		r.put("items", items);
		return r;
	}

	@SuppressWarnings("unchecked")
	static Map<String, JSONObject> pending(State st) {
		if (!st.store.containsKey("quickPay")) {
			st.store.put("quickPay", new HashMap<String, JSONObject>());
		}
		return (Map<String, JSONObject>) st.store.get("quickPay");
	}

	/**
	 * 10005: starts enabling quick pay on a debit card: the holder's name and ID number must be the
	 * card's and the account's; a code goes by SMS to the phone given, and srcReqSn names the step.
	 */
	static JSONObject openQuick(JSONObject req, State st) throws Exception {
		JSONObject u = st.loggedIn(req);
		JSONObject owner = cardOwner(st, u, req.optString("userMember"));
		JSONObject c = owner == null ? null : card(st, owner, "accountNo", req.optString("accountNo"));
		if (c == null || !c.getString("accountType").equals("D")) {
			return StubServer.fail("1051", "银行卡不存在");
		}
		if (c.getString("authStatus").equals("Y")) {
			return StubServer.fail("1052", "该卡已开通快捷支付");
		}
		if (!req.optString("accountName").equals(c.getString("accountName"))) {
			return StubServer.fail("1053", "持卡人姓名与银行卡不符");
		}
		if (!req.optString("accountIdCode").equalsIgnoreCase(owner.getString("idCode"))) {
			return StubServer.fail("1054", "身份证号与持卡人不符");
		}
		String tel = req.optString("accountTel");
		if (!tel.matches("1[0-9]{10}")) {
			return StubServer.fail("1055", "请输入正确的手机号码");
		}
		String sn = "SN" + seq(st, "quickPaySeq");
		JSONObject p = new JSONObject();
		p.put("owner", owner.getString("loginUser"));
		p.put("accountNo", c.getString("accountNo"));
		p.put("tel", tel);
		pending(st).put(sn, p);
		st.sendCode(tel);
		JSONObject r = StubServer.ok();
		r.put("srcReqSn", sn);
		r.put("isSendMessages", "1");
		return r;
	}

	/** 10006: sends the code of a pending 10005 step again. */
	static JSONObject resend(JSONObject req, State st) throws Exception {
		JSONObject p = pending(st).get(req.optString("srcReqSn"));
		if (p == null) {
			return StubServer.fail("1061", "业务编号不存在");
		}
		st.sendCode(p.getString("tel"));
		return StubServer.ok();
	}

	/** 10007: checks the SMS code of a pending 10005 step; the card then has quick pay. */
	static JSONObject verify(JSONObject req, State st) throws Exception {
		JSONObject p = pending(st).get(req.optString("srcReqSn"));
		if (p == null) {
			return StubServer.fail("1061", "业务编号不存在");
		}
		if (!st.checkCode(p.getString("tel"), req.optString("verCode"))) {
			return StubServer.fail("1071", "验证码错误");
		}
		JSONObject c = card(st, st.users.get(p.getString("owner")), "accountNo", p.getString("accountNo"));
		c.put("accountPhone", p.getString("tel"));
		c.put("authStatus", "Y");
		c.put("authTime", now());
		pending(st).remove(req.optString("srcReqSn"));
		return StubServer.ok();
	}

	// ---- history ----

	/**
	 * 04008: the session user's trades of the account type (BASIC when none is named) and transCode
	 * (all when empty), between startTime and endTime (yyyyMMdd), newest first, paged by
	 * rowStartNum / rowCount.
	 */
	static JSONObject trading(JSONObject req, State st) throws Exception {
		JSONObject u = st.loggedIn(req);
		String me = u.getString("loginUser");
		String account = req.optString("accountType").isEmpty() ? "BASIC" : req.optString("accountType");
		String code = req.optString("transCode");
		String from = req.optString("startTime");
		String to = req.optString("endTime");
		List<JSONObject> all = new ArrayList<JSONObject>();
		if (st.seed.has("trades")) {
			JSONArray seeded = st.seed.getJSONArray("trades");
			for (int i = 0; i < seeded.length(); i++) {
				all.add(seeded.getJSONObject(i));
			}
		}
		all.addAll(st.trades);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject t : all) {
			String kind = LABELS.containsKey(t.getString("tradeType")) ? t.getString("tradeType") : "SA";
			String day = t.getString("time").substring(0, 10).replace("-", "");
			String acc = t.has("accountType") ? t.getString("accountType") : "BASIC";
			if (t.getString("loginUser").equals(me) && acc.equals(account) && (code.isEmpty() || code.equals(kind))
					&& (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) {
				rows.add(0, t);
			}
		}
		// newest first; rows is newest-recorded first, and the (stable) sort keeps that order within a second
		Collections.sort(rows, (a, b) -> b.optString("time").compareTo(a.optString("time")));
		int start = req.has("rowStartNum") ? req.getInt("rowStartNum") : 0;
		int count = req.has("rowCount") ? req.getInt("rowCount") : rows.size();
		JSONArray items = new JSONArray();
		for (int i = Math.max(0, start); i < rows.size() && i - start < count; i++) {
			JSONObject t = rows.get(i);
			String kind = LABELS.containsKey(t.getString("tradeType")) ? t.getString("tradeType") : "SA";
			JSONObject it = new JSONObject();
			it.put("transNo", t.getString("transNo"));
			it.put("transTime", t.getString("time"));
			it.put("note", t.optString("remark"));
			it.put("transType", LABELS.get(kind));
			it.put("amount", t.getLong("amount"));
			it.put("result", t.has("result") ? t.getString("result") : "成功");
			it.put("transParty", t.optString("transParty").isEmpty() ? t.optString("remark") : t.getString("transParty"));
			it.put("ioType", t.has("ioType") ? t.getString("ioType") : INCOME.contains(kind) ? "I" : "O");
			it.put("balance", t.has("balance") ? t.getLong("balance") : 0);
			items.put(it);
		}
		JSONObject r = StubServer.ok();
		r.put("items", items);
		return r;
	}
}
