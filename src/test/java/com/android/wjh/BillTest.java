package com.android.wjh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.wjh.activity.ghkd.GhActivity;
import com.android.wjh.activity.ghkd.GhkdActivity;
import com.android.wjh.activity.sdm.BillActivity;
import com.android.wjh.activity.sdm.ChengShiActivity;
import com.android.wjh.activity.sdm.CommonbillActivity;
import com.android.wjh.activity.sdm.DanWeiAcitivity;
import com.android.wjh.activity.sdm.PayGuKdActivity;
import com.android.wjh.activity.sdm.PayShuiDianMeiActivity;
import com.android.wjh.activity.sdm.SDMActivity;
import com.android.wjh.activity.sdm.ShengFenActivity;
import com.android.wjh.activity.sdm.activitydf;
import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONObject;
import com.android.wjh.view.MainTab03;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

import stubserver.State;
import stubserver.StubServer;

/** Water, electricity and gas bills, saved bills, landline and broadband (员工特权 水电煤 / 固话宽带). */
public class BillTest extends AppTest {

	@Test
	public void electricityBillIsQueriedAndPaid() throws Exception {
		JSONObject user = StubServer.state().users.get("13800000000");
		long before = State.balance(user);
		ShengFenActivity provinces = openEntry("13800000000", "PASSWORD", 1);
		pick(provinces, R.id.lv_shengfen, 3, 0); // 浙江
		ChengShiActivity cities = open(nextStarted(provinces));
		pick(cities, R.id.listview, 2, 0); // 杭州
		final SDMActivity sdm = open(nextStarted(cities));
		waitFor(() -> field(sdm, "DfId") != null);
		click(sdm, R.id.Lin_dianfei);
		final activitydf df = open(nextStarted(sdm));

		click(df, R.id.rela_df_company);
		Intent pickCompany = nextStarted(df);
		DanWeiAcitivity companies = open(pickCompany);
		pick(companies, R.id.lv_shengfen, 2, 0); // 国网杭州供电公司
		shadowOf(df).receiveResult(pickCompany, shadowOf(companies).getResultCode(), shadowOf(companies).getResultIntent());
		assertEquals("国网杭州供电公司", text(df, R.id.tv_danwei));
		waitFor(() -> "PPU330102".equals(field(df, "productId")));
		type(df, R.id.ed_df_FamilyName, "我家");
		type(df, R.id.ed_df, "3301000001");
		click(df, R.id.sub_btn);

		BillActivity bill = open(nextStarted(df));
		pick(bill, R.id.chaxunView, 2, 1); // 2016-05, 86.50元
		PayShuiDianMeiActivity pay = open(nextStarted(bill));
		assertEquals("3301000001", text(pay, R.id.tv_Huhao));
		assertEquals("-86.5元", text(pay, R.id.PayAmount));
		click(pay, R.id.sub_btn);
		State.Order order = waitForOrder(user, "P_PPU");
		assertEquals(8650, order.amount);
		payWith(pay, "123456");
		waitForToast("充值中");

		assertTrue(order.paid);
		assertEquals(before - 8650, State.balance(user));
		JSONArray bills = account("3301000001").getJSONArray("bills");
		assertEquals(1, bills.length());
		assertEquals("2016-04", bills.getJSONObject(0).getString("payMentDay"));
		JSONObject saved = saved("13800000000", "3301000001");
		assertEquals("002", saved.getString("type"));
		assertEquals("我家", saved.getString("accountName"));
	}

	@Test
	public void savedBillIsPaidAndDeleted() throws Exception {
		JSONObject user = StubServer.state().users.get("13800000002");
		long before = State.balance(user);
		ShengFenActivity provinces = openEntry("13800000002", "wf888888", 1);
		pick(provinces, R.id.lv_shengfen, 3, 0); // 浙江
		ChengShiActivity cities = open(nextStarted(provinces));
		pick(cities, R.id.listview, 2, 0); // 杭州
		final SDMActivity sdm = open(nextStarted(cities));
		waitFor(() -> field(sdm, "DType") != null);
		click(sdm, R.id.Lin_dianfei);
		CommonbillActivity common = open(nextStarted(sdm));
		assertEquals("电费", text(common, R.id.tv_Payment_type));

		pick(common, R.id.chaxunView, 2, 0); // 3301000005 父母家, not the last row
		PayShuiDianMeiActivity pay = open(nextStarted(common));
		assertEquals("3301000005", text(pay, R.id.tv_Huhao));
		assertEquals("电费", text(pay, R.id.tv_leiXing));
		click(pay, R.id.sub_btn);
		State.Order order = waitForOrder(user, "P_PPU");
		payWith(pay, "135790");
		waitForToast("充值中");
		assertTrue(order.paid);
		assertEquals(before - 5680, State.balance(user));
		assertEquals(0, account("3301000005").getJSONArray("bills").length());

		click(common, R.id.Edit_Payment);
		ListView rows = (ListView) common.findViewById(R.id.chaxunView);
		View row = rows.getAdapter().getView(1, null, rows);
		row.findViewById(R.id.delete).performClick(); // 3301000006 自己家
		final CommonbillActivity c = common;
		waitFor(() -> c.isFinishing());
		assertNull(saved("13800000002", "3301000006"));
		assertTrue(saved("13800000002", "3301000005") != null);
	}

	@Test
	public void landlineIsToppedUp() throws Exception {
		JSONObject user = StubServer.state().users.get("13800000000");
		long before = State.balance(user);
		GhkdActivity ghkd = openEntry("13800000000", "PASSWORD", 2);
		click(ghkd, R.id.rela_guhua);
		final GhActivity gh = open(nextStarted(ghkd));
		type(gh, R.id.ed_FamilyName, "我家");
		type(gh, R.id.ed_PaymentNumber, "057188001234");
		click(gh, R.id.rela_company);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 电信
		click(gh, R.id.ed_Prepaid);
		((GridView) ((View) field(gh, "popview")).findViewById(R.id.gridView)).performItemClick(null, 3, 3); // 50元
		waitFor(() -> (Integer) field(gh, "salePrice") == 4980);
		click(gh, R.id.btn_charge);
		State.Order order = waitForOrder(user, "P_BB");
		assertEquals(4980, order.amount);
		payWith(gh, "123456");
		waitForToast("充值中");

		assertTrue(order.paid);
		assertEquals(before - 4980, State.balance(user));
		assertEquals(5000, ghkdAccount("057188001234").getLong("balance"));
		assertEquals("004", saved("13800000000", "057188001234").getString("type"));
	}

	@Test
	public void savedLandlineIsPrepaid() throws Exception {
		JSONObject user = StubServer.state().users.get("13800000002");
		loginAs("13800000002", "wf888888");
		final SDMActivity sdm = open(sdmIntent());
		waitFor(() -> field(sdm, "Gtype") != null);
		click(sdm, R.id.Lin_guhua);
		CommonbillActivity common = open(nextStarted(sdm));
		pick(common, R.id.chaxunView, 1, 0);
		final PayGuKdActivity pay = open(nextStarted(common));
		assertEquals("057188005678", text(pay, R.id.Bill_Number));
		click(pay, R.id.Bill_amount);
		((GridView) ((View) field(pay, "popview")).findViewById(R.id.gridView)).performItemClick(null, 1, 1); // 联通 100元
		waitFor(() -> (Integer) field(pay, "salePrice") == 9980);
		click(pay, R.id.Bill_charge);
		State.Order order = waitForOrder(user, "P_BB");
		payWith(pay, "135790");
		waitForToast("充值中");
		assertTrue(order.paid);
		assertEquals(1200 + 10000, ghkdAccount("057188005678").getLong("balance"));
	}

	// ---------------------------------------------------------------- helpers

	/** Logs in, opens the 员工特权 tab and clicks the entry at position; returns the screen it opens. */
	private static <T extends Activity> T openEntry(String user, String pwd, int position) throws Exception {
		Activity menu = loginAs(user, pwd);
		click(menu, R.id.yuangongtequan);
		MainTab03 tab = null;
		for (Fragment f : ((FragmentActivity) menu).getSupportFragmentManager().getFragments()) {
			if (f instanceof MainTab03) {
				tab = (MainTab03) f;
			}
		}
		GridView grid = (GridView) tab.getView().findViewById(R.id.maintab_grid);
		grid.performItemClick(null, position, position);
		return open(nextStarted(menu));
	}

	/** Waits until the list shows count rows, then taps the row at position. */
	private static void pick(Activity a, int listId, final int count, int position) throws Exception {
		final ListView list = (ListView) a.findViewById(listId);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		list.performItemClick(null, position, position);
	}

	/** Types the trade password into the screen's order sheet (its popView) and confirms. */
	private static void payWith(Activity a, String pwd) throws Exception {
		View pop = (View) field(a, "popView");
		((TextView) pop.findViewById(R.id.dialog_pay_psw)).setText(pwd);
		pop.findViewById(R.id.pop_sub).performClick();
	}

	/** Waits for the newest unpaid order of the user of the given kind. */
	private static State.Order waitForOrder(final JSONObject user, final String kind) throws Exception {
		final State.Order[] found = new State.Order[1];
		waitFor(() -> {
			synchronized (StubServer.state()) {
				for (State.Order o : StubServer.state().orders.values()) {
					if (o.user == user && o.kind.equals(kind) && !o.paid) {
						found[0] = o;
					}
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** What ChengShiActivity passes to SDMActivity for 浙江 杭州. */
	private static Intent sdmIntent() {
		Intent in = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SDMActivity.class);
		in.putExtra("lable", "33");
		in.putExtra("value", "浙江");
		in.putExtra("Clable", "3301");
		in.putExtra("CityCvalue", "杭州");
		return in;
	}

	/** The seed's landline / broadband account. */
	private static JSONObject ghkdAccount(String accountNo) throws Exception {
		JSONArray accounts = StubServer.state().seed.getJSONArray("ghkdAccounts");
		for (int i = 0; i < accounts.length(); i++) {
			if (accounts.getJSONObject(i).getString("accountNo").equals(accountNo)) {
				return accounts.getJSONObject(i);
			}
		}
		return null;
	}

	/** The seed's 户号 record. */
	private static JSONObject account(String accountNo) throws Exception {
		JSONArray accounts = StubServer.state().seed.getJSONArray("sdmAccounts");
		for (int i = 0; i < accounts.length(); i++) {
			if (accounts.getJSONObject(i).getString("accountNo").equals(accountNo)) {
				return accounts.getJSONObject(i);
			}
		}
		return null;
	}

	/** The user's saved bill of the account, or null. */
	private static JSONObject saved(String user, String account) throws Exception {
		JSONObject sec = StubServer.state().seed.getJSONObject("commonBills");
		JSONArray bills = sec.has(user) ? sec.getJSONArray(user) : new JSONArray();
		for (int i = 0; i < bills.length(); i++) {
			if (bills.getJSONObject(i).getString("account").equals(account)) {
				return bills.getJSONObject(i);
			}
		}
		return null;
	}

	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
