// Stands in for the app's backend server (not available): school fees and student-parent links (13).
package stubserver;

import java.util.ArrayList;
import java.util.List;

import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONObject;

/**
 * Handlers of the school-fee family. A student is a user of type S with a record in the seed's
 * "students" section (studentId, classId, student_code, ...); "classes" gives the class's grade
 * name and teacher, "companies" the school. The student's parent is the user named by the
 * student's parentUser (none: not linked). "fees" holds each student's bills: paymentNo, name,
 * fullPay ("Y" = all items at once), memo, times and items (id, paymentProjectId, name, amount,
 * hasAmount = paid so far, in fen). A bill's flag follows from what is paid: B nothing, C part,
 * F all. Bills are paid from the parent's cash account: 13016 makes the order, 13017 confirms it
 * with the trade password and marks the items paid.
 */
public class FeeHandlers {
	/** The key literals the fee screens encrypt the trade password with (DingdanActivity, ParenorderdetailsActivity). */
	static final String[] PAY_KEYS = { "YOUR_DES_KEY_HEX", "E32D5C234E1A5A3D" };

	private static final String STUDENT_BLANK = "{\"classId\":0,\"companyId\":0,\"flag\":\"\",\"gradeName\":\"\","
			+ "\"graduate_school\":\"\",\"homeAddress\":\"\",\"idCode\":\"\",\"memtypeCode\":\"\",\"parentId\":0,"
			+ "\"parentIdCode\":\"\",\"parentName\":\"\",\"parentPhone\":\"\",\"schoolName\":\"\",\"status\":\"\","
			+ "\"student_code\":\"\",\"studentId\":0,\"studentName\":\"\",\"teacherName\":\"\",\"teacherPhone\":\"\"}";
	private static final String DETAIL_BLANK = "{\"sFlag\":\"\",\"schoolPaymentName\":\"\",\"sStudentName\":\"\","
			+ "\"sSchollName\":\"\",\"iTotalAmount\":0,\"sPayMemo\":\"\",\"sCreateTime\":\"\",\"totalRows\":0,"
			+ "\"sUpdateTime\":\"\",\"realAmount\":0,\"items\":[]}";

	static void install() {
		StubServer.register("13016", FeeHandlers::order, "{\"transNo\":\"\"}");
		StubServer.register("13017", FeeHandlers::pay, "{\"transNo\":\"\"}");
		StubServer.register("13018", FeeHandlers::parentBills, "{\"items\":[]}");
		StubServer.register("13019", FeeHandlers::detail, DETAIL_BLANK);
		StubServer.register("13020", FeeHandlers::children, "{\"items\":[]}");
		StubServer.register("13021", FeeHandlers::amountDue, "{\"totalAmount\":0}");
		StubServer.register("13027", FeeHandlers::student, "{\"student\":" + STUDENT_BLANK + "}");
		StubServer.register("13028", FeeHandlers::link, "{}");
		StubServer.register("13029", FeeHandlers::findParent, "{\"idCode\":\"\",\"loginName\":\"\",\"realName\":\"\"}");
		StubServer.register("13030", FeeHandlers::parentBalance, "{\"ableBalance\":0}");
		StubServer.register("13038", FeeHandlers::studentBills, "{\"items\":[]}");
		StubServer.register("13039", FeeHandlers::detail, DETAIL_BLANK);
	}

	/** 13027: the student whose login name (or ID number) is idCode, with school, class, teacher and parent. */
	static JSONObject student(JSONObject req, State st) throws Exception {
		String id = req.optString("idCode");
		for (JSONObject u : st.users.values()) {
			if ((id.equals(u.getString("loginUser")) || id.equals(u.optString("idCode"))) && record(st, u) != null) {
				JSONObject r = StubServer.ok();
				r.put("student", studentJson(st, u));
				return r;
			}
		}
		return StubServer.fail("1301", "未找到学生信息");
	}

	/** 13029: the parent account (F or PF) with the given ID number; "0007" when there is none. */
	static JSONObject findParent(JSONObject req, State st) throws Exception {
		JSONObject p = parentByIdCode(st, req.optString("idCode"));
		if (p == null) {
			return StubServer.fail("0007", "未找到该家长信息");
		}
		JSONObject r = StubServer.ok();
		r.put("idCode", p.getString("idCode"));
		r.put("loginName", p.getString("loginUser"));
		r.put("realName", p.getString("realName"));
		return r;
	}

	/**
	 * 13028: links the session student to the parent with ID number idCode, once the SMS code sent
	 * to phone is right. An existing parent must be the one whose login name is phone; otherwise a
	 * new parent account (type F, awaiting activation) is opened for phone and realName, with the
	 * trade password sent (MD5 of it alone, under "0000000000000000").
	 */
	static JSONObject link(JSONObject req, State st) throws Exception {
		JSONObject u = st.user(req);
		if (u == null || record(st, u) == null) {
			return StubServer.fail("1301", "未找到学生信息");
		}
		String phone = req.optString("phone");
		if (!st.checkCode(phone, req.optString("validationCode"))) {
			return StubServer.fail("0104", "验证码错误");
		}
		JSONObject p = parentByIdCode(st, req.optString("idCode"));
		if (p == null) {
			if (st.users.containsKey(phone)) {
				return StubServer.fail("1302", "该手机号已注册");
			}
			p = newParent(st, phone, req.optString("realName"), req.optString("idCode"));
			p.put("tradePwd", AccessHandlers.stored(req.optString("transPwd"), "0000000000000000"));
		} else if (!p.getString("loginUser").equals(phone)) {
			return StubServer.fail("1303", "家长信息不符");
		}
		u.put("parentUser", p.getString("loginUser"));
		return StubServer.ok();
	}

	/** 13030: the available cash balance (fen) of the parent account with the given phone. */
	static JSONObject parentBalance(JSONObject req, State st) throws Exception {
		JSONObject p = byPhone(st, req.optString("phone"));
		if (p == null) {
			return StubServer.fail("1304", "未找到家长账户");
		}
		JSONObject r = StubServer.ok();
		r.put("ableBalance", State.balance(p));
		return r;
	}

	/** 13020: the students linked to the parent loginUser, paged. */
	static JSONObject children(JSONObject req, State st) throws Exception {
		JSONArray items = new JSONArray();
		List<JSONObject> kids = kids(st, req.optString("loginUser"));
		for (JSONObject k : page(kids, req)) {
			items.put(studentJson(st, k));
		}
		JSONObject r = StubServer.ok();
		r.put("items", items);
		return r;
	}

	/** 13021: what the students linked to loginUser still owe on their bills, in fen. */
	static JSONObject amountDue(JSONObject req, State st) throws Exception {
		long due = 0;
		for (JSONObject k : kids(st, req.optString("loginUser"))) {
			JSONArray bills = bills(st, k);
			for (int i = 0; i < bills.length(); i++) {
				due += total(bills.getJSONObject(i)) - paid(bills.getJSONObject(i));
			}
		}
		JSONObject r = StubServer.ok();
		r.put("totalAmount", due);
		return r;
	}

	/** 13038: the session student's bills with the given flag ("" = all), paged. */
	static JSONObject studentBills(JSONObject req, State st) throws Exception {
		JSONObject u = st.user(req);
		List<JSONObject> students = new ArrayList<JSONObject>();
		if (u != null && record(st, u) != null) {
			students.add(u);
		}
		return billList(st, students, req);
	}

	/** 13018: the bills of the session parent's students with the given flag ("" = all), paged. */
	static JSONObject parentBills(JSONObject req, State st) throws Exception {
		JSONObject u = st.user(req);
		return billList(st, u == null ? new ArrayList<JSONObject>() : kids(st, u.getString("loginUser")), req);
	}

	/**
	 * 13039 (student) and 13019 (parent): one bill of student studentId, with its items paged. Only
	 * the student and the student's parent see it.
	 */
	static JSONObject detail(JSONObject req, State st) throws Exception {
		JSONObject u = st.user(req);
		JSONObject s = studentById(st, req.getLong("studentId"));
		JSONObject bill = s == null ? null : bill(st, s, req.optString("paymentNo"));
		if (bill == null || u == null || !(u == s || u.getString("loginUser").equals(s.optString("parentUser")))) {
			return StubServer.fail("1305", "缴费单不存在");
		}
		JSONArray all = bill.getJSONArray("items");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			list.add(all.getJSONObject(i));
		}
		JSONArray items = new JSONArray();
		for (JSONObject it : page(list, req)) {
			JSONObject o = new JSONObject();
			for (String k : new String[] { "id", "paymentProjectId", "name", "amount", "hasAmount" }) {
				o.put(k, it.get(k));
			}
			items.put(o);
		}
		JSONObject r = StubServer.ok();
		r.put("sFlag", flag(bill));
		r.put("schoolPaymentName", bill.getString("schoolPaymentName"));
		r.put("sStudentName", s.getString("realName"));
		r.put("sSchollName", school(st, s).getString("name"));
		r.put("iTotalAmount", total(bill));
		r.put("sPayMemo", bill.getString("memo"));
		r.put("sCreateTime", bill.getString("createTime"));
		r.put("totalRows", all.length());
		r.put("sUpdateTime", bill.optString("updateTime"));
		r.put("realAmount", paid(bill));
		r.put("items", items);
		return r;
	}

	/**
	 * 13016: an order to pay the given amounts on items (by paymentProjectId) of a bill, from the
	 * account of loginUser, who must be the student's parent; the session is the student's or the
	 * parent's. Each amount must be above 0 and at most what the item still owes, a full-pay bill
	 * takes all it owes at once, and amount is their sum.
	 */
	static JSONObject order(JSONObject req, State st) throws Exception {
		JSONObject u = st.user(req);
		JSONObject s = studentById(st, req.getLong("studentId"));
		final JSONObject bill = s == null ? null : bill(st, s, req.optString("paymentNo"));
		if (u == null || bill == null || !(u == s || u.getString("loginUser").equals(s.optString("parentUser")))) {
			return StubServer.fail("1305", "缴费单不存在");
		}
		JSONObject payer = st.users.get(req.optString("loginUser"));
		if (payer == null || !payer.getString("loginUser").equals(s.optString("parentUser"))) {
			return StubServer.fail("1306", "请先关联家长账户");
		}
		if (flag(bill).equals("F")) {
			return StubServer.fail("1307", "该缴费单已缴清");
		}
		JSONArray sent = req.getJSONArray("items");
		final JSONArray paying = new JSONArray();
		long sum = 0;
		for (int i = 0; i < sent.length(); i++) {
			JSONObject it = item(bill, sent.getJSONObject(i).getInt("id"));
			long amount = sent.getJSONObject(i).getLong("amount");
			if (it == null) {
				return StubServer.fail("1308", "缴费项目不存在");
			}
			if (amount <= 0 || amount > it.getLong("amount") - it.getLong("hasAmount")) {
				return StubServer.fail("1309", "本次缴费金额不能大于应缴金额");
			}
			sum += amount;
			paying.put(new JSONObject().put("item", it).put("amount", amount));
		}
		if (sum <= 0 || sum != req.getLong("amount")) {
			return StubServer.fail("1310", "缴费金额有误");
		}
		if (bill.getString("fullPay").equals("Y") && sum != total(bill) - paid(bill)) {
			return StubServer.fail("1311", "该缴费项目须全额缴纳");
		}
		State.Order o = st.newOrder(payer, "SPAY", sum);
		o.data.put("student", s.getString("loginUser"));
		o.data.put("remark", s.getString("realName") + " " + bill.getString("schoolPaymentName"));
		o.onPaid = () -> {
			try {
				for (int i = 0; i < paying.length(); i++) {
					JSONObject p = paying.getJSONObject(i);
					JSONObject it = p.getJSONObject("item");
					it.put("hasAmount", it.getLong("hasAmount") + p.getLong("amount"));
				}
				bill.put("updateTime", MoneyHandlers.now());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		};
		JSONObject r = StubServer.ok();
		r.put("transNo", o.transNo);
		return r;
	}

	/**
	 * 13017: pays the fee order transNo from the account of loginUser. The trade password is that
	 * account's, sent as DES(MD5(session login name + password)) under one of PAY_KEYS (a student
	 * types the parent's trade password). Nothing moves when it is wrong or the balance is short.
	 */
	static JSONObject pay(JSONObject req, State st) throws Exception {
		JSONObject u = st.user(req);
		JSONObject payer = st.users.get(req.optString("loginUser"));
		State.Order o = st.orders.get(req.optString("transNo"));
		if (u == null || o == null || !o.kind.equals("SPAY") || o.user != payer
				|| !(u == payer || u.getString("loginUser").equals(o.data.getString("student")))) {
			return StubServer.fail("0401", "订单不存在");
		}
		if (o.paid) {
			return StubServer.fail("0402", "订单已支付，请勿重复提交");
		}
		if (!State.passwordMatches(req.optString("transPwd"), u.getString("loginUser"), payer.getString("tradePwd"), PAY_KEYS)) {
			return StubServer.fail("0403", "交易密码错误");
		}
		if (State.balance(payer) < o.amount) {
			return StubServer.fail("0404", "账户余额不足");
		}
		State.move(payer, -o.amount);
		st.record(payer, o.kind, o.amount, o.data.getString("remark"), o.transNo);
		o.paid = true;
		o.onPaid.run();
		JSONObject r = StubServer.ok();
		r.put("transNo", o.transNo);
		return r;
	}

	private static JSONObject billList(State st, List<JSONObject> students, JSONObject req) throws Exception {
		String flag = req.optString("flag");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject s : students) {
			JSONObject rec = record(st, s);
			JSONObject cls = klass(st, rec.getInt("classId"));
			JSONArray bills = bills(st, s);
			for (int i = 0; i < bills.length(); i++) {
				JSONObject b = bills.getJSONObject(i);
				if (!flag.equals("") && !flag.equals(flag(b))) {
					continue;
				}
				JSONObject o = new JSONObject();
				o.put("schoolPaymentName", b.getString("schoolPaymentName"));
				o.put("amount", total(b));
				o.put("real_amount", paid(b));
				o.put("gradeName", cls.getString("gradeName"));
				o.put("name", s.getString("realName"));
				o.put("number", s.getString("phone"));
				o.put("endDate", b.getString("endDate"));
				o.put("schoolName", school(st, s).getString("name"));
				o.put("teacherName", cls.getString("teacherName"));
				o.put("fullPay", b.getString("fullPay"));
				o.put("flag", flag(b));
				o.put("studentId", rec.getLong("studentId"));
				o.put("schoolId", Long.parseLong(s.getString("companyId")));
				o.put("paymentNo", b.getString("paymentNo"));
				rows.add(o);
			}
		}
		JSONArray items = new JSONArray();
		for (JSONObject o : page(rows, req)) {
			items.put(o);
		}
		JSONObject r = StubServer.ok();
		r.put("items", items);
		return r;
	}

	/** The rows from rowStartNum on, at most rowCount of them. */
	private static List<JSONObject> page(List<JSONObject> rows, JSONObject req) throws Exception {
		long start = Math.min(req.has("rowStartNum") ? Math.max(0, req.getLong("rowStartNum")) : 0, rows.size());
		long end = Math.min(start + (req.has("rowCount") ? Math.max(0, req.getLong("rowCount")) : rows.size()), rows.size());
		return rows.subList((int) start, (int) end);
	}

	/** The 13027 / 13020 form of a student. */
	private static JSONObject studentJson(State st, JSONObject u) throws Exception {
		JSONObject rec = record(st, u);
		JSONObject cls = klass(st, rec.getInt("classId"));
		JSONObject p = st.users.get(u.optString("parentUser"));
		JSONObject o = new JSONObject();
		o.put("classId", rec.getInt("classId"));
		o.put("companyId", Integer.parseInt(u.getString("companyId")));
		o.put("flag", rec.getString("flag"));
		o.put("gradeName", cls.getString("gradeName"));
		o.put("graduate_school", rec.getString("graduate_school"));
		o.put("homeAddress", rec.getString("homeAddress"));
		o.put("idCode", u.getString("idCode"));
		o.put("memtypeCode", u.getString("memberTypeCode"));
		o.put("parentId", p == null ? 0 : Integer.parseInt(p.getString("loginUserId")));
		o.put("parentIdCode", p == null ? "" : p.getString("idCode"));
		o.put("parentName", p == null ? "" : p.getString("realName"));
		o.put("parentPhone", p == null ? "" : p.getString("phone"));
		o.put("schoolName", school(st, u).getString("name"));
		o.put("status", rec.getString("status"));
		o.put("student_code", rec.getString("student_code"));
		o.put("studentId", rec.getInt("studentId"));
		o.put("studentName", u.getString("realName"));
		o.put("teacherName", cls.getString("teacherName"));
		o.put("teacherPhone", cls.getString("teacherPhone"));
		return o;
	}

	/** A new parent account: type F, to be activated (05005 sets its passwords), nothing in it. */
	private static JSONObject newParent(State st, String phone, String realName, String idCode) throws Exception {
		int id = 0;
		for (JSONObject u : st.users.values()) {
			id = Math.max(id, Integer.parseInt(u.getString("loginUserId")));
		}
		JSONObject rich = new JSONObject();
		for (String k : new String[] { "basicAccountAbleAmount", "basicAccountLockAmount", "basicAccountGain",
				"baoAccountBalance", "fundAccountBalance", "fundAccountGain", "goldAccountBalance", "bankingAccountAmount",
				"bankingAccountBalance" }) {
			rich.put(k, 0);
		}
		JSONObject p = new JSONObject();
		p.put("loginUser", phone);
		p.put("loginPwd", "");
		p.put("tradePwd", "");
		p.put("loginUserId", String.valueOf(id + 1));
		p.put("memberTypeCode", "F");
		p.put("flag", "D");
		p.put("companyId", "");
		p.put("realName", realName);
		p.put("phone", phone);
		p.put("phonePass", "Y");
		p.put("email", "");
		p.put("emailPass", "N");
		p.put("idCode", idCode);
		p.put("idCodePass", "N");
		for (String k : new String[] { "image", "sex", "age", "profession", "remark" }) {
			p.put(k, "");
		}
		p.put("province_id", 0);
		p.put("city_id", 0);
		p.put("rich", rich);
		st.seed.getJSONArray("users").put(p);
		st.users.put(phone, p);
		return p;
	}

	private static JSONObject parentByIdCode(State st, String idCode) throws Exception {
		for (JSONObject u : st.users.values()) {
			String type = u.getString("memberTypeCode");
			if (!idCode.equals("") && idCode.equals(u.optString("idCode")) && (type.equals("F") || type.equals("PF"))) {
				return u;
			}
		}
		return null;
	}

	private static JSONObject byPhone(State st, String phone) throws Exception {
		for (JSONObject u : st.users.values()) {
			if (!phone.equals("") && (phone.equals(u.getString("loginUser")) || phone.equals(u.optString("phone")))) {
				return u;
			}
		}
		return null;
	}

	/** The students (with a "students" record) whose parentUser is parent. */
	private static List<JSONObject> kids(State st, String parent) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject u : st.users.values()) {
			if (!parent.equals("") && parent.equals(u.optString("parentUser")) && record(st, u) != null) {
				list.add(u);
			}
		}
		return list;
	}

	private static JSONObject record(State st, JSONObject u) throws Exception {
		JSONObject students = st.seed.getJSONObject("students");
		String name = u.getString("loginUser");
		return u.getString("memberTypeCode").equals("S") && students.has(name) ? students.getJSONObject(name) : null;
	}

	private static JSONObject studentById(State st, long studentId) throws Exception {
		for (JSONObject u : st.users.values()) {
			JSONObject rec = record(st, u);
			if (rec != null && rec.getLong("studentId") == studentId) {
				return u;
			}
		}
		return null;
	}

	private static JSONObject klass(State st, int classId) throws Exception {
		JSONArray classes = st.seed.getJSONArray("classes");
		for (int i = 0; i < classes.length(); i++) {
			if (classes.getJSONObject(i).getInt("classId") == classId) {
				return classes.getJSONObject(i);
			}
		}
		throw new IllegalStateException("no class " + classId);
	}

	private static JSONObject school(State st, JSONObject u) throws Exception {
		JSONArray companies = st.seed.getJSONArray("companies");
		for (int i = 0; i < companies.length(); i++) {
			if (companies.getJSONObject(i).getString("companyId").equals(u.getString("companyId"))) {
				return companies.getJSONObject(i);
			}
		}
		throw new IllegalStateException("no school " + u.getString("companyId"));
	}

	private static JSONArray bills(State st, JSONObject s) throws Exception {
		JSONObject fees = st.seed.getJSONObject("fees");
		String name = s.getString("loginUser");
		return fees.has(name) ? fees.getJSONArray(name) : new JSONArray();
	}

	private static JSONObject bill(State st, JSONObject s, String paymentNo) throws Exception {
		JSONArray bills = bills(st, s);
		for (int i = 0; i < bills.length(); i++) {
			if (bills.getJSONObject(i).getString("paymentNo").equals(paymentNo)) {
				return bills.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject item(JSONObject bill, int paymentProjectId) throws Exception {
		JSONArray items = bill.getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONObject(i).getInt("paymentProjectId") == paymentProjectId) {
				return items.getJSONObject(i);
			}
		}
		return null;
	}

	private static long total(JSONObject bill) throws Exception {
		long sum = 0;
		JSONArray items = bill.getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			sum += items.getJSONObject(i).getLong("amount");
		}
		return sum;
	}

	private static long paid(JSONObject bill) throws Exception {
		long sum = 0;
		JSONArray items = bill.getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			sum += items.getJSONObject(i).getLong("hasAmount");
		}
		return sum;
	}

	/** B: nothing paid, C: part paid, F: all paid. */
	private static String flag(JSONObject bill) throws Exception {
		long paid = paid(bill);
		return paid == 0 ? "B" : paid < total(bill) ? "C" : "F";
	}
}
