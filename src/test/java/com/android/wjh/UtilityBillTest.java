/*
 * Drives the water, electricity, gas, saved-bill (常用账单), landline and broadband screens under
 * Robolectric against the in-process StubServer, then checks both what the screens show and what
 * the server's state holds afterwards. Each flow clicks a view, takes the Intent the screen
 * started with nextStarted and opens it as the next screen with open, so the screens are walked in
 * the order the app itself starts them. Money is counted in fen on the server side, so a bill
 * shown as 86.50元 becomes an order amount of 8650 and a balance drop of 8650. The server's state
 * object is shared by every test; locking it holds back the server's replies, which the tests use
 * to act before a price or an order has arrived. The helpers at the end walk the province and city
 * pickers, hand a company picker's result back, wait for list rows and look up the seed's accounts
 * and saved bills.
 */
package com.android.wjh;

import static com.android.wjh.LifeTest.openEntry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.wjh.activity.ghkd.GhActivity;
import com.android.wjh.activity.ghkd.GhkdActivity;
import com.android.wjh.activity.ghkd.KdActivity;
import com.android.wjh.activity.sdm.BillActivity;
import com.android.wjh.activity.sdm.ChengShiActivity;
import com.android.wjh.activity.sdm.CommonbillActivity;
import com.android.wjh.activity.sdm.DanWeiAcitivity;
import com.android.wjh.activity.sdm.HuhaoActivity;
import com.android.wjh.activity.sdm.PayGuKdActivity;
import com.android.wjh.activity.sdm.PayShuiDianMeiActivity;
import com.android.wjh.activity.sdm.ProvinceActivity;
import com.android.wjh.activity.sdm.SDMActivity;
import com.android.wjh.activity.sdm.ShengFenActivity;
import com.android.wjh.activity.sdm.WC;
import com.android.wjh.activity.sdm.activitydf;
import com.android.wjh.activity.sdm.activitysf;
import com.android.wjh.bean.Commonbill;
import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubserver.State;
import stubserver.StubServer;

/**
 * Water, electricity and gas bills, saved bills (常用账单), landline and broadband
 * (员工特权 水电煤 / 固话宽带).
 */
public class UtilityBillTest extends AppTest {


	/**
	 * An electricity account that has no saved bill yet: the company is picked, 户号 and family name
	 * are typed, one month of the queried bill is paid, and the account is saved as a 常用账单.
	 */
	@Test
	public void electricityBillIsQueriedAndPaid() throws Exception {
		JSONObject user = StubServer.state().users.get("13800000000");
		// Read before any screen opens, so the check after payment compares against the balance
		// the seed started with.
		long before = State.balance(user);
		final SDMActivity sdm = hangzhou("13800000000", "PASSWORD");
		// SDMActivity fills DfId asynchronously, so the electricity tile is tapped only once it
		// has a value.
		waitFor(() -> field(sdm, "DfId") != null);
		click(sdm, R.id.Lin_dianfei);
		final activitydf df = open(nextStarted(sdm));

		click(df, R.id.rela_df_company);
		pickFirstCompany(df, 2); // 国网杭州供电公司
		assertEquals("国网杭州供电公司", text(df, R.id.tv_danwei));
		// The screen asks for the productId only after the company comes back; submitting before
		// it is set would query without it.
		waitFor(() -> "PPU330102".equals(field(df, "productId")));
		type(df, R.id.ed_df_FamilyName, "我家");
		type(df, R.id.ed_df, "3301000001");
		click(df, R.id.sub_btn);

		BillActivity bill = open(nextStarted(df));
		pick(bill, R.id.chaxunView, 2, 1); // 2016-05, 86.50元
		PayShuiDianMeiActivity pay = open(nextStarted(bill));
		assertEquals("3301000001", text(pay, R.id.tv_Huhao));
		// The pay screen shows the amount negated, with one decimal: 86.50 becomes "-86.5元".
		assertEquals("-86.5元", text(pay, R.id.PayAmount));
		click(pay, R.id.sub_btn);
		State.Order order = waitForOrder(user, "P_PPU");
		// 86.50元 as an order amount in fen is 8650.
		assertEquals(8650, order.amount);
		payOnSheet(pay, "123456");
		waitForToast("充值中");

		assertTrue(order.paid);
		assertEquals(before - 8650, State.balance(user));
		// Paying removes the paid month from the account's seed bills, so only the other month,
		// 2016-04, is left.
		JSONArray bills = account("3301000001").getJSONArray("bills");
		assertEquals(1, bills.length());
		assertEquals("2016-04", bills.getJSONObject(0).getString("payMentDay"));
		JSONObject saved = saved("13800000000", "3301000001");
		// The successful payment also stores the account as a saved bill of type "002", under the
		// family name typed on the first screen.
		assertEquals("002", saved.getString("type"));
		assertEquals("我家", saved.getString("accountName"));
	}

	/** A 水费 account not saved yet: company, 户号 and name, then the month picked from its bill. */
	@Test
	public void waterAccountIsAddedAndPaid() throws Exception {
		JSONObject user = StubServer.state().users.get("13800000000");
		long before = State.balance(user);
		final SDMActivity sdm = hangzhou("13800000000", "PASSWORD");
		waitFor(() -> field(sdm, "SfId") != null);
		click(sdm, R.id.Lin_shuifei);
		final activitysf sf = open(nextStarted(sdm));

		click(sf, R.id.rela_sf_chargetype);
		pickFirstCompany(sf, 1); // 杭州水务集团
		waitFor(() -> "PPU330101".equals(field(sf, "productId")));
		type(sf, R.id.ed_sf_FamilyName, "我家");
		type(sf, R.id.ed_sf, "3301100001");
		click(sf, R.id.sub_btn);

		BillActivity bill = open(nextStarted(sf));
		// Position 0 is 2016-04 here, so the month left on the account afterwards is 2016-05.
		pick(bill, R.id.chaxunView, 2, 0); // 2016-04, 41.00元
		PayShuiDianMeiActivity pay = open(nextStarted(bill));
		assertEquals("水费", text(pay, R.id.tv_leiXing));
		assertEquals("-41.0元", text(pay, R.id.PayAmount));
		click(pay, R.id.sub_btn);
		State.Order order = waitForOrder(user, "P_PPU");
		payOnSheet(pay, "123456");
		waitForToast("充值中");

		assertTrue(order.paid);
		// The memo joins province, city, the amount with one decimal and the 户号 in parentheses.
		assertEquals("浙江杭州41.0元（3301100001）", order.data.getString("productMemo"));
		// 41.00元 is 4100 fen.
		assertEquals(before - 4100, State.balance(user));
		JSONArray bills = account("3301100001").getJSONArray("bills");
		assertEquals(1, bills.length());
		assertEquals("2016-05", bills.getJSONObject(0).getString("payMentDay"));
		JSONObject saved = saved("13800000000", "3301100001");
		// Water accounts are saved with type "001", electricity ones with "002".
		assertEquals("001", saved.getString("type"));
		assertEquals("我家", saved.getString("accountName"));
	}

	/**
	 * This user already has saved electricity bills, so the electricity tile opens the 常用账单 list
	 * instead of the query screen; one saved bill is paid and another deleted.
	 */
	@Test
	public void savedBillIsPaidAndDeleted() throws Exception {
		JSONObject user = StubServer.state().users.get("13800000002");
		long before = State.balance(user);
		final SDMActivity sdm = hangzhou("13800000002", "wf888888");
		// DType is the field SDMActivity fills with the user's saved bills; the tile is tapped
		// only after it is set.
		waitFor(() -> field(sdm, "DType") != null);
		click(sdm, R.id.Lin_dianfei);
		final CommonbillActivity common = open(nextStarted(sdm));
		assertEquals("电费", text(common, R.id.tv_Payment_type));

		pick(common, R.id.chaxunView, 2, 0); // 3301000005 父母家, not the last row
		PayShuiDianMeiActivity pay = open(nextStarted(common));
		assertEquals("3301000005", text(pay, R.id.tv_Huhao));
		assertEquals("电费", text(pay, R.id.tv_leiXing));
		click(pay, R.id.sub_btn);
		State.Order order = waitForOrder(user, "P_PPU");
		payOnSheet(pay, "135790");
		waitForToast("充值中");
		assertTrue(order.paid);
		// 5680 fen is the amount owed on that 户号 in the seed.
		assertEquals(before - 5680, State.balance(user));
		// Once paid, the account has no bills left.
		assertEquals(0, account("3301000005").getJSONArray("bills").length());

		// Edit_Payment puts the rows into delete mode.
		click(common, R.id.Edit_Payment);
		ListView rows = (ListView) common.findViewById(R.id.chaxunView);
		// getView builds the row directly, so its delete button can be clicked without laying out
		// the list.
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.delete).performClick(); // 3301000006 自己家
		// A delete that the server accepts finishes the list screen.
		waitFor(() -> common.isFinishing());
		assertNull(saved("13800000002", "3301000006"));
		// Only the tapped row is removed; the bill paid above stays saved.
		assertTrue(saved("13800000002", "3301000005") != null);
	}

	/**
	 * A landline top-up: a charge without a carrier and a price is refused, then 50元 sells for
	 * 4980 fen while the account is credited the full face value.
	 */
	@Test
	public void landlineIsToppedUp() throws Exception {
		JSONObject user = StubServer.state().users.get("13800000000");
		long before = State.balance(user);
		// Entry 2 of the entry screen opens the landline/broadband chooser.
		GhkdActivity ghkd = openEntry("13800000000", "PASSWORD", 2);
		click(ghkd, R.id.rela_guhua);
		final GhActivity gh = open(nextStarted(ghkd));
		type(gh, R.id.ed_FamilyName, "我家");
		type(gh, R.id.ed_PaymentNumber, "057188001234");
		click(gh, R.id.btn_charge);
		// The check is made on the screen itself, before any request.
		waitForToast("运营商和价格不能为空");
		click(gh, R.id.rela_company);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 电信
		click(gh, R.id.ed_Prepaid);
		faces(gh).performItemClick(null, 3, 3); // 50元
		// salePrice is kept in fen and is set only when the price reply for the picked face value
		// comes in.
		waitFor(() -> (Integer) field(gh, "salePrice") == 4980);
		click(gh, R.id.btn_charge);
		State.Order order = waitForOrder(user, "P_BB");
		assertEquals(4980, order.amount);
		// The order sheet shows salePrice with two decimals: 4980 becomes "49.80".
		assertEquals("49.80", ((TextView) ((View) field(gh, "popView")).findViewById(R.id.pop_orderdetails)).getText().toString());
		payOnSheet(gh, "123456");
		waitForToast("充值中");

		assertTrue(order.paid);
		assertEquals(before - 4980, State.balance(user));
		// The account gets the face value, 5000 fen, not the 4980 paid.
		assertEquals(5000, ghkdAccount("057188001234").getLong("balance"));
		// Landlines are saved with type "004".
		assertEquals("004", saved("13800000000", "057188001234").getString("type"));
		PopupWindow sheet = (PopupWindow) field(gh, "DingdanpopupWindow");
		((View) field(gh, "popView")).findViewById(R.id.imge_deal).performClick();
		// The close icon on the order sheet dismisses its PopupWindow.
		assertFalse(sheet.isShowing());
		// With the server held, the 100元 price cannot arrive, so the charge is tapped while that
		// price is still pending.
		synchronized (StubServer.state()) { // another price picked and charged before that price is in
			click(gh, R.id.ed_Prepaid);
			faces(gh).performItemClick(null, 4, 4); // 100元
			click(gh, R.id.btn_charge);
		}
		// Read once the lock is released: the charge made without a price is refused with the same
		// message as an empty form.
		assertEquals("运营商和价格不能为空", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * 常用账单 of 固话 and of 宽带 lead to the prepay screen, at their own prices; after going back, the 水费 ones lead to their bill,
	 * and 去缴费 to a new 水费 account of the same city.
	 */
	@Test
	public void savedLandlineAndBroadbandArePrepaidThenSavedWaterBillOpens() throws Exception {
		// Saved landline and broadband bills open the prepay screen with their number filled in; a
		// saved water bill opens its bill, and 去缴费 starts a new water account for the same city.
		JSONObject user = StubServer.state().users.get("13800000002");
		loginAs("13800000002", "wf888888");
		// savedBills waits for Gtype, the saved landline bills, before tapping the landline tile.
		ActivityController<CommonbillActivity> landlines = savedBills(R.id.Lin_guhua, "Gtype");
		final PayGuKdActivity pay = open(nextStarted(landlines.get()));
		assertEquals("057188005678", text(pay, R.id.Bill_Number));
		click(pay, R.id.Bill_amount);
		faces(pay).performItemClick(null, 1, 1); // 联通 100元
		// The 联通 100元 face sells for 9980 fen.
		waitFor(() -> (Integer) field(pay, "salePrice") == 9980);
		click(pay, R.id.Bill_charge);
		State.Order order = waitForOrder(user, "P_BB");
		payOnSheet(pay, "135790");
		waitForToast("充值中");
		assertTrue(order.paid);
		// The seed balance of 1200 fen plus the 10000 fen face value.
		assertEquals(1200 + 10000, ghkdAccount("057188005678").getLong("balance"));
		// The controller is destroyed so this screen no longer listens while the broadband one
		// runs.
		landlines.pause().stop().destroy();

		ActivityController<CommonbillActivity> saved = savedBills(R.id.Lin_kuandai, "Ktype");
		final PayGuKdActivity kd = open(nextStarted(saved.get()));
		assertEquals("ADSL57100002", text(kd, R.id.Bill_Number));
		click(kd, R.id.Bill_amount);
		faces(kd).performItemClick(null, 0, 0); // 联通 50元
		// productName is set by the price reply, so waiting for it makes sure salePrice is the
		// broadband price.
		waitFor(() -> field(kd, "productName") != null);
		assertEquals(5000, field(kd, "salePrice")); // 联通固话 50元 is 4990
		saved.pause().stop().destroy();

		// A fresh SDMActivity opened with the 浙江 杭州 extras, skipping the pickers.
		final SDMActivity again = open(sdmIntent());
		// SType holds the saved water bills; the water tile is tapped only after it is filled.
		waitFor(() -> field(again, "SType") != null);
		click(again, R.id.Lin_shuifei);
		CommonbillActivity water = open(nextStarted(again));
		pick(water, R.id.chaxunView, 1, 0);
		PayShuiDianMeiActivity bill = open(nextStarted(water));
		assertEquals("3301100002", text(bill, R.id.tv_Huhao));
		assertEquals("水费", text(bill, R.id.tv_leiXing));
		// The saved water account owes 27.50元, shown negated with one decimal.
		assertEquals("-27.5元", text(bill, R.id.PayAmount));
		// 去缴费 on the saved-bill list starts a new water account entry screen.
		click(water, R.id.Payment_Account);
		activitysf sf = open(nextStarted(water));
		// The province and city reach the new screen as the two extras shown on it.
		assertEquals("浙江杭州", field(sf, "provinceCvalue") + "" + field(sf, "CityCvalue"));
		click(sf, R.id.rela_sf_chargetype);
		// Picking the company opens a list that has a single row for 杭州.
		rows(open(nextStarted(sf)), R.id.lv_shengfen, 1); // 杭州水务集团
	}

	/** ProvinceActivity (no in-app starter) and the city list search the SQLite cache; 宁波 has no 燃气费. */
	@Test
	public void provinceAndCityAreSearchedAndUnservedTypeIsRefused() throws Exception {
		ProvinceActivity provinces = open(new Intent(RuntimeEnvironment.getApplication(), ProvinceActivity.class));
		// The unfiltered list has three provinces.
		rows(provinces, R.id.listview, 3);
		// "zhe" narrows the list to a single row, 浙江.
		type(provinces, R.id.et_searchbox, "zhe");
		pick(provinces, R.id.listview, 1, 0);
		Intent toCity = nextStarted(provinces);
		// The province's code travels to the city screen under the extra "lable".
		assertEquals("33", toCity.getStringExtra("lable"));
		ChengShiActivity cities = open(toCity);
		rows(cities, R.id.listview, 2);
		// The search box starts empty; only what is typed filters the list.
		assertEquals("", text(cities, R.id.et_searchbox)); // what is typed is the whole filter
		type(cities, R.id.et_searchbox, "ningbo");
		pick(cities, R.id.listview, 1, 0);
		Intent toSdm = nextStarted(cities);
		// The city's code and name travel on to SDMActivity.
		assertEquals("3302", toSdm.getStringExtra("Clable"));
		assertEquals("宁波", toSdm.getStringExtra("CityCvalue"));

		final SDMActivity sdm = open(toSdm);
		waitFor(() -> field(sdm, "DfId") != null);
		click(sdm, R.id.Lin_ranqifei);
		// The gas tile answers with a toast and starts no screen.
		waitForToast("抱歉哦，此城市暂不支持此缴费类型");
		assertNull(shadowOf(sdm).getNextStartedActivity());
	}

	/** A saved bill deleted meanwhile elsewhere: the server refuses its delete, so its row stays and so does the list. */
	@Test
	public void refusedDeleteKeepsTheSavedBill() throws Exception {
		// A saved bill with id 99, which the seed does not hold, so the server refuses to delete
		// it.
		Commonbill gone = new Commonbill();
		gone.setId(99);
		gone.setType("002");
		gone.setAccount("3301000009");
		gone.setAccountName("旧家");
		ArrayList<Commonbill> bills = new ArrayList<Commonbill>();
		bills.add(gone);
		// The SDMActivity extras are kept, with only the target class changed.
		Intent in = sdmIntent().setClass(RuntimeEnvironment.getApplication(), CommonbillActivity.class);
		in.putExtra("LeiXing", "电费");
		in.putExtra("type", "002");
		// The list comes in as a Serializable ArrayList extra under "billList".
		in.putExtra("billList", bills);
		CommonbillActivity common = open(in);
		click(common, R.id.Edit_Payment);
		ListView rows = (ListView) common.findViewById(R.id.chaxunView);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.delete).performClick();
		// The refusal text comes from the server.
		waitForToast("该账单不存在");
		assertEquals(1, rows.getAdapter().getCount());
		// Unlike an accepted delete, the refusal leaves the list screen open.
		assertFalse(common.isFinishing());
	}

	/** 固话 prepay: 缴费 waits for the chosen amount's price, and the order sheet's close icon closes it. */
	@Test
	public void landlinePrepayWaitsForItsPriceAndItsSheetCloses() throws Exception {
		JSONObject user = StubServer.state().users.get("13800000004");
		loginAs("13800000004", "zl112358");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), PayGuKdActivity.class);
		in.putExtra("CityCvalue", "杭州");
		in.putExtra("provinceCvalue", "浙江");
		in.putExtra("chargeCompanyName", "联通");
		in.putExtra("account", "057188005678");
		in.putExtra("LeiXing", "固话");
		in.putExtra("type", "004");
		final PayGuKdActivity pay = open(in);
		click(pay, R.id.Bill_amount);
		// Holding the server keeps the 100元 price from arriving while the face is picked and 缴费 is
		// tapped.
		synchronized (StubServer.state()) { // 100元's price has not come yet
			faces(pay).performItemClick(null, 1, 1);
			click(pay, R.id.Bill_charge);
			// Without a price, 缴费 shows no order sheet.
			assertFalse(((PopupWindow) field(pay, "DingdanpopupWindow")).isShowing());
		}
		waitFor(() -> (Integer) field(pay, "salePrice") == 9980);
		click(pay, R.id.Bill_charge);
		// Once the price is in, the order is made at the sale price, 9980 fen.
		assertEquals(9980, waitForOrder(user, "P_BB").amount);
		PopupWindow sheet = (PopupWindow) field(pay, "DingdanpopupWindow");
		assertTrue(sheet.isShowing());
		((View) field(pay, "popView")).findViewById(R.id.imge_deal).performClick();
		assertFalse(sheet.isShowing());
	}

	/** Unknown 户号, nothing owed, wrong trade password and too little balance get the server's messages. */
	@Test
	public void billQueryAndPaymentRefusals() throws Exception {
		JSONObject user = StubServer.state().users.get("13800000000");
		loginAs("13800000000", "PASSWORD");
		// Extras as SDMActivity passes them for a 杭州 electricity account.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), activitydf.class);
		in.putExtra("lable", "33");
		in.putExtra("Clable", "3301");
		in.putExtra("DfId", "330102");
		in.putExtra("Dtype", "002");
		in.putExtra("CityCvalue", "杭州");
		in.putExtra("provinceCvalue", "浙江");
		final activitydf df = open(in);
		click(df, R.id.sub_btn);
		// An empty family name is refused on the screen before the company is even chosen.
		waitForToast("请输入家庭名称");
		click(df, R.id.rela_df_company);
		// The company picker's result is made by hand and delivered with result code 1, rather
		// than opening the picker.
		Intent company = new Intent();
		company.putExtra("chargeCompanyCode", "HZDL");
		company.putExtra("chargeCompanyName", "国网杭州供电公司");
		shadowOf(df).receiveResult(nextStarted(df), 1, company);
		waitFor(() -> "PPU330102".equals(field(df, "productId")));
		type(df, R.id.ed_df_FamilyName, "我家");

		type(df, R.id.ed_df, "3301999999");
		click(df, R.id.sub_btn);
		// An 户号 the seed does not hold.
		waitForToast("户号不存在，请核对后重新输入");
		type(df, R.id.ed_df, "3301000003");
		click(df, R.id.sub_btn);
		// A seed account with no bills.
		waitForToast("该户号暂无欠费");

		type(df, R.id.ed_df, "3301000004");
		click(df, R.id.sub_btn);
		PayShuiDianMeiActivity pay = open(nextStarted(df));
		// Measured after the query, so it is compared only with the payment attempts below.
		long before = State.balance(user);
		click(pay, R.id.sub_btn);
		State.Order order = waitForOrder(user, "P_PPU");
		payOnSheet(pay, "654321");
		// The first attempt uses a wrong trade password.
		waitForToast("支付密码错误");
		payOnSheet(pay, "123456");
		// The right password then meets a balance lower than the 1500.00元 bill.
		waitForToast("账户余额不足");
		assertFalse(order.paid);
		assertEquals(before, State.balance(user));
		// Neither attempt touches the bill, still 150000 fen.
		assertEquals(150000, account("3301000004").getJSONArray("bills").getJSONObject(0).getLong("amount"));
		// No saved bill is recorded when the payment fails.
		assertNull(saved("13800000000", "3301000004"));
	}

	/** Broadband: a face value the carrier does not sell, an unknown account, a wrong trade password. */
	@Test
	public void broadbandRefusals() throws Exception {
		JSONObject user = StubServer.state().users.get("13800000000");
		loginAs("13800000000", "PASSWORD");
		final KdActivity kd = open(new Intent(RuntimeEnvironment.getApplication(), KdActivity.class));
		click(kd, R.id.btn_charge);
		// The family name is checked first.
		waitForToast("请输入家庭名字");
		type(kd, R.id.ed_FamilyName, "我家");
		type(kd, R.id.ed_PaymentNumber, "ADSL57100001");
		click(kd, R.id.btn_charge);
		// With a name and a number but no carrier or price, the charge is refused on the screen.
		waitForToast("请选择运营商和价格");
		click(kd, R.id.rela_company);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 电信
		click(kd, R.id.ed_Prepaid);
		faces(kd).performItemClick(null, 0, 0); // 10元
		// The 电信 10元 face is refused as soon as it is picked, with no charge needed.
		waitForToast("暂不支持该面额");
		type(kd, R.id.ed_PaymentNumber, "ADSL57199999");
		click(kd, R.id.ed_Prepaid);
		faces(kd).performItemClick(null, 3, 3); // 50元
		// The unknown account is reported when a face is picked, since the price request is made
		// for the typed number.
		waitForToast("缴费账号不存在，请核对后重新输入");

		type(kd, R.id.ed_PaymentNumber, "ADSL57100002");
		click(kd, R.id.rela_company);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 联通
		click(kd, R.id.ed_Prepaid);
		// In the 联通 grid, position 0 is 50元; in the 电信 grid it was 10元.
		faces(kd).performItemClick(null, 0, 0); // 50元
		// For broadband, the 50元 face sells at its full 5000 fen.
		waitFor(() -> (Integer) field(kd, "salePrice") == 5000);
		long before = State.balance(user);
		click(kd, R.id.btn_charge);
		State.Order order = waitForOrder(user, "P_BB");
		// The memo joins carrier, kind, face value, account and the platform.
		assertEquals("联通宽带50元ADSL57100002android", order.data.getString("productMemo"));
		// 5000 fen shown with two decimals.
		assertEquals("50.00", ((TextView) ((View) field(kd, "popView")).findViewById(R.id.pop_orderdetails)).getText().toString());
		payOnSheet(kd, "000000");
		waitForToast("支付密码错误");
		assertFalse(order.paid);
		assertEquals(before, State.balance(user));
		// The account's balance stays at 0 after the failed payment.
		assertEquals(0, ghkdAccount("ADSL57100002").getLong("balance"));

		// the sheet closed, charged again and confirmed before the new order is in
		PopupWindow sheet = (PopupWindow) field(kd, "DingdanpopupWindow");
		((View) field(kd, "popView")).findViewById(R.id.imge_deal).performClick();
		assertFalse(sheet.isShowing());
		// Closes nothing more; a second order is asked for and confirmed before it exists.
		payBeforeTheNewOrderComes(kd, R.id.btn_charge);
		// The earlier order is still unpaid, so confirming early never pays the old order instead.
		assertFalse(order.paid);
	}

	/** HuhaoActivity (no in-app starter) lists the fee type's charge modes from 11059 and keeps the one tapped. */
	@Test
	public void chargeModeIsPicked() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), HuhaoActivity.class);
		in.putExtra("lable", "33");
		in.putExtra("Clable", "3301");
		in.putExtra("provinceId", "330101");
		HuhaoActivity huhao = open(in);
		pick(huhao, R.id.lv_shengfen, 2, 0);
		// The pick is stored in the static WC.HuhaoName, so later screens read it from there.
		assertEquals("户号", WC.HuhaoName);
		assertTrue(huhao.isFinishing());
	}

	// ---------------------------------------------------------------- helpers

	/** Logs in, opens 员工特权 → 水电煤 and picks 浙江 → 杭州; returns the fee-type screen. */
	private static SDMActivity hangzhou(String user, String pwd) throws Exception {
		// Entry 1 logs in and opens the province list.
		ShengFenActivity provinces = openEntry(user, pwd, 1);
		pick(provinces, R.id.lv_shengfen, 3, 0); // 浙江
		ChengShiActivity cities = open(nextStarted(provinces));
		pick(cities, R.id.listview, 2, 0); // 杭州
		return open(nextStarted(cities));
	}

	/** The company picker the screen has just started: waits for count rows, picks the first, hands it back. */
	private static void pickFirstCompany(Activity screen, int count) throws Exception {
		// The picker Intent the screen has just started, reused as the request when the result is
		// delivered.
		Intent pickCompany = nextStarted(screen);
		DanWeiAcitivity companies = open(pickCompany);
		pick(companies, R.id.lv_shengfen, count, 0);
		// Delivers the picker's own result code and Intent back to the screen, as its
		// onActivityResult would get them.
		shadowOf(screen).receiveResult(pickCompany, shadowOf(companies).getResultCode(), shadowOf(companies).getResultIntent());
	}

	/**
	 * The 常用账单 of the tile once SDMActivity has its saved bills (typeField set), with its one
	 * row tapped; the caller destroys it when done, so that it stops listening on the Client.
	 */
	private static ActivityController<CommonbillActivity> savedBills(int tile, String typeField) throws Exception {
		// Built as an ActivityController rather than opened, so the caller can pause, stop and
		// destroy it.
		final SDMActivity sdm = open(sdmIntent());
		// typeField names the SDMActivity field that holds this tile's saved bills.
		waitFor(() -> field(sdm, typeField) != null);
		click(sdm, tile);
		ActivityController<CommonbillActivity> bills = Robolectric.buildActivity(CommonbillActivity.class,
				nextStarted(sdm)).setup();
		// The saved list of the tile has one row, tapped right away.
		pick(bills.get(), R.id.chaxunView, 1, 0);
		return bills;
	}

	/** What ChengShiActivity passes to SDMActivity for 浙江 杭州. */
	private static Intent sdmIntent() {
		// Intent for SDMActivity carrying 浙江 and 杭州 by code and by name.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), SDMActivity.class);
		in.putExtra("lable", "33");
		in.putExtra("value", "浙江");
		in.putExtra("Clable", "3301");
		in.putExtra("CityCvalue", "杭州");
		return in;
	}

	/** Waits until the list shows count rows. */
	private static ListView rows(Activity a, int listId, final int count) throws Exception {
		final ListView list = (ListView) a.findViewById(listId);
		// Waits both for an adapter to exist and for it to hold exactly count rows.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	/** Waits until the list shows count rows, then taps the row at position. */
	private static void pick(Activity a, int listId, int count, int position) throws Exception {
		// Passes a null view; the screens' item listeners use only the position.
		rows(a, listId, count).performItemClick(null, position, position);
	}

	/** The face-value grid of a landline / broadband screen's price sheet (its popview). */
	private static GridView faces(Activity a) throws Exception {
		// Reads the field named "popview", the face-value sheet, which is a different field from
		// "popView", the order sheet.
		return (GridView) ((View) field(a, "popview")).findViewById(R.id.gridView);
	}



	/** The seed's 户号 record. */
	private static JSONObject account(String accountNo) throws Exception {
		// The 户号 record in the seed's sdmAccounts, or null.
		return find(StubServer.state().seed.getJSONArray("sdmAccounts"), "accountNo", accountNo);
	}

	/** The seed's landline / broadband account. */
	private static JSONObject ghkdAccount(String accountNo) throws Exception {
		return find(StubServer.state().seed.getJSONArray("ghkdAccounts"), "accountNo", accountNo);
	}

	/** The user's saved bill of the account, or null. */
	private static JSONObject saved(String user, String account) throws Exception {
		JSONObject sec = StubServer.state().seed.getJSONObject("commonBills");
		// A user with no entry under commonBills is searched as an empty list, so the result is
		// null.
		return find(sec.has(user) ? sec.getJSONArray(user) : new JSONArray(), "account", account);
	}

	/**
	 * Linear search of a seed list for the first object whose key equals value.
	 */
	private static JSONObject find(JSONArray list, String key, String value) throws Exception {
		// Takes the lock the tests use to hold the server back, so the scan does not run while a
		// reply is being handled.
		synchronized (StubServer.state()) {
			for (int i = 0; i < list.length(); i++) {
				if (list.getJSONObject(i).getString(key).equals(value)) {
					return list.getJSONObject(i);
				}
			}
		}
		// Null when no object matches, including on an empty list.
		return null;
	}
}
