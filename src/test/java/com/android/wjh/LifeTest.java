/*
 * Robolectric tests drive the recharge and purchase screens reached from the employee-privilege
 * tab against a stub server whose state the test reads directly. Each test logs in and opens a
 * screen through openEntry, fills fields and clicks as a user would, then checks the screen's
 * prompts, the order the stub recorded and the user's balance through State. Amounts are in
 * hundredths of a yuan: the 98.00元 card is an order of 9800, and paying it lowers the balance by
 * exactly 9800. Tests that shrink a balance put it back in a finally block, since the same users
 * are reused by other tests.
 */
package com.android.wjh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.wjh.activity.accout.OrderdetailsActivity;
import com.android.wjh.activity.gamerecharg.YouXiChongZhi;
import com.android.wjh.activity.gamerecharg.YouxiXiangqingActivity;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.activity.privilege.DangdangActivity;
import com.android.wjh.activity.privilege.ZhifubaoActivity;
import com.android.wjh.activity.recharge.PhoneRechageActivity;
import com.android.wjh.activity.recharge.QQRechageActivity;
import com.android.wjh.data.Chongzhi;
import com.android.wjh.json.JSONObject;
import com.android.wjh.view.MainTab03;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import stubserver.State;
import stubserver.StubServer;

/** Life payments of the 员工特权 tab: phone, Q币 and game recharge, coupons, gift cards, order lookup. */
public class LifeTest extends AppTest {

	@Test
	public void phoneAirtimeRechargeIsPaidFromTheBalance() throws Exception {
		// The user is the stub's own record, and orders are matched to it by identity, so it must
		// be fetched from StubServer.state() rather than built.
		JSONObject user = StubServer.state().users.get("13800000000");
		long before = State.balance(user);
		// Entry position 0 opens the phone recharge screen; the carrier lookup for the login
		// number must finish before a face is chosen.
		final PhoneRechageActivity phone = openEntry("13800000000", "PASSWORD", 0);
		waitFor(() -> "中国移动".equals(text(phone, R.id.guishudi)));
		GridView faces = (GridView) phone.findViewById(R.id.sarvedsetrict_listview);
		// Face 1 leads to an order of 2990, checked against what the stub recorded, not against
		// the screen.
		faces.performItemClick(null, 1, 1);
		click(phone, R.id.sub_btn);
		State.Order order = waitForOrder(user, "P_MOBILE");
		assertEquals(2990, order.amount);
		// payOnSheet returns the sheet view, whose submit button is checked to be disabled after
		// the payment.
		View pop = payOnSheet(phone, "123456");
		waitForToast("充值中");
		assertTrue(order.paid);
		assertEquals(before - 2990, State.balance(user));
		assertFalse(pop.findViewById(R.id.pop_sub).isEnabled());
		// Reuses this screen to check that a closed, unpaid order is not paid by the next
		// submission.
		leftOrderIsNotPaidForTheNext(phone, user, "P_MOBILE", R.id.sub_btn);
	}

	@Test
	public void phoneDataRechargeIsPaidFromTheBalance() throws Exception {
		JSONObject user = StubServer.state().users.get("13800000002");
		long before = State.balance(user);
		final PhoneRechageActivity phone = openEntry("13800000002", "wf888888", 0);
		waitFor(() -> "中国移动".equals(text(phone, R.id.guishudi)));
		// Switches the grid to another product list; item 2 must read 1G before it is clicked,
		// which shows the new list has loaded.
		click(phone, R.id.sale_title);
		final GridView faces = (GridView) phone.findViewById(R.id.sarvedsetrict_listview);
		waitFor(() -> "1G".equals(((Chongzhi) faces.getAdapter().getItem(2)).getProps()));
		faces.performItemClick(null, 2, 2);
		click(phone, R.id.sub_btn);
		State.Order order = waitForOrder(user, "P_FLOW");
		assertEquals(4900, order.amount);
		payOnSheet(phone, "135790");
		waitForToast("充值中");
		assertTrue(order.paid);
		assertEquals(before - 4900, State.balance(user));
	}

	@Test
	public void phoneRechargeRefusesUnknownNumbersAndTooLittleBalance() throws Exception {
		JSONObject user = StubServer.state().users.get("13800000004");
		long saved = State.balance(user);
		// Moves the balance to exactly 500 (adds 500 minus the saved value), too little for the
		// default face, so submitting is refused; the finally block moves it back by the opposite
		// difference.
		State.move(user, 500 - saved);
		try {
			final PhoneRechageActivity phone = openEntry("13800000004", "zl112358", 0);
			waitFor(() -> "中国移动".equals(text(phone, R.id.guishudi)));
			// An unsupported number is rejected with a toast while typing; a supported one then
			// changes the carrier label.
			type(phone, R.id.ed_phone, "19012345678");
			waitForToast("暂不支持该号码充值");
			type(phone, R.id.ed_phone, "13300000000");
			waitFor(() -> "中国电信".equals(text(phone, R.id.guishudi)));
			click(phone, R.id.sub_btn);
			waitForToast("账户余额不足");
			// Both refusals come before any order is made, so this user has no orders at all.
			assertEquals(0, orders(user));
		} finally {
			State.move(user, saved - 500);
		}
	}

	/** The built-in demo login is no phone number: its product list never comes, yet submit and a typed number work. */
	@Test
	public void phoneRechargeBeforeAnyProductListDoesNotCrash() throws Exception {
		// The demo login gets no carrier and hence no product list; submit must not crash and a
		// typed number must still trigger the lookup.
		final PhoneRechageActivity phone = openEntry("demo_user", "PASSWORD_PLACEHOLDER", 0);
		waitForToast("暂不支持该号码充值");
		click(phone, R.id.sub_btn);
		type(phone, R.id.ed_phone, "13800000099");
		waitFor(() -> "中国移动".equals(text(phone, R.id.guishudi)));
	}

	@Test
	public void qqCoinRechargeIsPaidFromTheBalance() throws Exception {
		JSONObject user = StubServer.state().users.get("13800000000");
		long before = State.balance(user);
		final QQRechageActivity qq = openEntry("13800000000", "PASSWORD", 3);
		final GridView faces = (GridView) qq.findViewById(R.id.QQ_girdview);
		waitFor(() -> faces.getAdapter() != null);
		// Submitting with no account typed gives a prompt; the face and account are filled in only
		// afterwards.
		click(qq, R.id.btn_recharge);
		waitForToast("请输入QQ账号");
		faces.performItemClick(null, 2, 2);
		type(qq, R.id.et_qqnum, "10001234");
		click(qq, R.id.btn_recharge);
		State.Order order = waitForOrder(user, "P_QQ");
		// Face 2 gives an order of 4980.
		assertEquals(4980, order.amount);
		payOnSheet(qq, "123456");
		waitForToast("冲值成功");
		assertTrue(order.paid);
		assertEquals(before - 4980, State.balance(user));
		leftOrderIsNotPaidForTheNext(qq, user, "P_QQ", R.id.btn_recharge);
	}

	/**
	 * An order left unpaid (its sheet closed), then a new one asked for and paid before its reply:
	 * the pay step waits for the new order's number instead of paying the left one.
	 */
	private static void leftOrderIsNotPaidForTheNext(Activity a, JSONObject user, String kind, int submit) throws Exception {
		((View) field(a, "popView")).findViewById(R.id.imge_deal).performClick();
		// The sheet of the paid order was closed first; this submit makes the order that will be
		// left unpaid.
		click(a, submit);
		State.Order left = waitForOrder(user, kind);
		waitForNewestOrder(a);
		((View) field(a, "popView")).findViewById(R.id.imge_deal).performClick();
		payBeforeTheNewOrderComes(a, submit);
		// The left order must still be unpaid after the quick payment of the next one.
		assertFalse(left.paid);
	}

	/** After the screen was paused and resumed, the order and pay replies still reach it. */
	@Test
	public void qqCoinRechargeWorksAfterThePauseOfTheScreen() throws Exception {
		JSONObject user = StubServer.state().users.get("13800000000");
		final QQRechageActivity qq = openEntry("13800000000", "PASSWORD", 3);
		final GridView faces = (GridView) qq.findViewById(R.id.QQ_girdview);
		waitFor(() -> faces.getAdapter() != null);
		// Pause and resume go through the instrumentation so the activity's lifecycle callbacks
		// run as on a device.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(qq);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(qq);
		type(qq, R.id.et_qqnum, "10001234");
		click(qq, R.id.btn_recharge);
		State.Order order = waitForOrder(user, "P_QQ");
		payOnSheet(qq, "123456");
		waitForToast("冲值成功");
		assertTrue(order.paid);
	}

	/** The pay step (11070) checks the trade password and the balance; nothing moves when it refuses. */
	@Test
	public void payStepRefusesWrongTradePasswordAndTooLittleBalance() throws Exception {
		JSONObject user = StubServer.state().users.get("13800000002");
		long before = State.balance(user);
		final QQRechageActivity qq = openEntry("13800000002", "wf888888", 3);
		final GridView faces = (GridView) qq.findViewById(R.id.QQ_girdview);
		waitFor(() -> faces.getAdapter() != null);
		type(qq, R.id.et_qqnum, "10001234");
		click(qq, R.id.btn_recharge);
		State.Order order = waitForOrder(user, "P_QQ");
		// A wrong trade password is refused and the balance stays as it was.
		payOnSheet(qq, "999999");
		waitForToast("支付密码错误");
		assertFalse(order.paid);
		assertEquals(before, State.balance(user));

		// Sets the balance to 500, half the 1000 the default face costs, so even the right
		// password is refused and the balance stays at 500.
		State.move(user, 500 - before);
		try {
			payOnSheet(qq, "135790");
			waitForToast("账户余额不足");
			assertFalse(order.paid);
			assertEquals(500, State.balance(user));
		} finally {
			State.move(user, before - 500);
		}
		// With the balance restored, the same open order is paid: before minus 1000.
		payOnSheet(qq, "135790");
		waitForToast("冲值成功");
		assertTrue(order.paid);
		assertEquals(before - 1000, State.balance(user));
	}

	@Test
	public void gameRechargeIsPaidFromTheBalance() throws Exception {
		JSONObject user = StubServer.state().users.get("13800000000");
		long before = State.balance(user);
		// Position 4 opens the game list; item 1 starts a detail screen, opened from the intent
		// the list started.
		YouXiChongZhi games = openEntry("13800000000", "PASSWORD", 4);
		final ListView list = (ListView) games.findViewById(R.id.youxiList);
		waitFor(() -> list.getAdapter() != null);
		list.performItemClick(null, 1, 1);
		final YouxiXiangqingActivity game = open(nextStarted(games));
		assertEquals("魔兽世界点卡", text(game, R.id.game_name));
		// Submit checks run in order, face first and then phone number, each failing click giving
		// one prompt.
		click(game, R.id.sub_btn);
		waitForToast("请选择冲值面额");
		click(game, R.id.rela_Amount);
		final GridView faces = (GridView) field(game, "gridView");
		waitFor(() -> faces.getAdapter() != null);
		faces.performItemClick(null, 1, 1);
		assertEquals("90元", text(game, R.id.tv_Amount));
		click(game, R.id.sub_btn);
		waitForToast("请输入手机号码");
		type(game, R.id.ed_phone, "13800000000");
		click(game, R.id.sub_btn);
		State.Order order = waitForOrder(user, "P_CP");
		assertEquals(8900, order.amount);
		payOnSheet(game, "123456");
		waitForToast("冲值成功");
		assertTrue(order.paid);
		assertEquals(before - 8900, State.balance(user));

		// the sheet closed, submitted again and paid before the new order is in
		((View) field(game, "popView")).findViewById(R.id.imge_deal).performClick();
		// Submitting again after closing the sheet and paying before the reply must not charge:
		// the balance still shows a single 8900 payment.
		payBeforeTheNewOrderComes(game, R.id.sub_btn);
		assertEquals(before - 8900, State.balance(user));
	}

	@Test
	public void couponRechargeBuysTheChosenNumberOfCards() throws Exception {
		JSONObject user = StubServer.state().users.get("13800000002");
		long before = State.balance(user);
		final ZhifubaoActivity coupon = openEntry("13800000002", "wf888888", 5);
		// Counts orders before the attempts, so the refused submissions can be shown to add none.
		int made = orders(user);
		assertEquals("京东E卡", text(coupon, R.id.Lipin_card_tv));
		click(coupon, R.id.linera_crad);
		final GridView faces = (GridView) field(coupon, "gridView");
		waitFor(() -> faces.getAdapter() != null);
		faces.performItemClick(null, 0, 0);
		// With a face chosen but the count untouched, submit gives the first prompt; once the
		// count has been moved, even back to zero, the next check is the phone number.
		click(coupon, R.id.sub_btn);
		waitForToast("请输入价格");
		ViewGroup count = (ViewGroup) coupon.findViewById(R.id.btn);
		// In the count control child 2 adds a card and child 0 removes one: one up and one down
		// returns to zero cards, shown as 0.00元.
		count.getChildAt(2).performClick();
		count.getChildAt(0).performClick();
		assertEquals("0.00元", text(coupon, R.id.Lipin_card_amount));
		click(coupon, R.id.sub_btn);
		waitForToast("请输入手机号");
		type(coupon, R.id.ed_phone, "13800000002");
		click(coupon, R.id.sub_btn);
		waitForToast("请选择充值金额");
		assertEquals(made, orders(user));
		count.getChildAt(2).performClick();
		count.getChildAt(2).performClick();
		// Two cards of face 0 make 198.00元, 99.00 each, so the order is 19800 with buyNum 2.
		assertEquals("198.00元", text(coupon, R.id.Lipin_card_amount));
		click(coupon, R.id.sub_btn);
		State.Order order = waitForOrder(user, "P_COUPON");
		assertEquals(19800, order.amount);
		assertEquals("2", order.data.getString("buyNum"));
		// Waits until HC.TransNo equals the new order's number before paying.
		waitFor(() -> order.transNo.equals(HC.TransNo));
		final View sheet = payOnSheet(coupon, "135790");
		// No toast is checked here; the sheet's submit button turning disabled marks the payment
		// done.
		waitFor(() -> !sheet.findViewById(R.id.pop_sub).isEnabled());
		assertTrue(order.paid);
		assertEquals(before - 19800, State.balance(user));
	}

	/** No card count: no order, and no payment sheet that would pay the order made before (HC.TransNo). */
	@Test
	public void couponRechargeWithNoCardsShowsNoPaymentSheet() throws Exception {
		final ZhifubaoActivity coupon = openEntry("13800000002", "wf888888", 5);
		click(coupon, R.id.linera_crad);
		final GridView faces = (GridView) field(coupon, "gridView");
		waitFor(() -> faces.getAdapter() != null);
		faces.performItemClick(null, 0, 0);
		ViewGroup count = (ViewGroup) coupon.findViewById(R.id.btn);
		count.getChildAt(2).performClick();
		count.getChildAt(0).performClick();
		type(coupon, R.id.ed_phone, "13800000002");
		click(coupon, R.id.sub_btn);
		waitForToast("请选择充值金额");
		// The order sheet popup, read from the screen's field, must stay hidden after the
		// zero-count refusal.
		assertFalse(((PopupWindow) field(coupon, "DingdanpopupWindow")).isShowing());
	}

	@Test
	public void giftCardIsBoughtPaidAndConfirmed() throws Exception {
		JSONObject user = StubServer.state().users.get("13800000000");
		long before = State.balance(user);
		// Position 13 opens a gift-card screen whose face 1 costs 98.00元.
		final DangdangActivity card = openEntry("13800000000", "PASSWORD", 13);
		chooseFace(card, 1);
		waitFor(() -> "98.00元".equals(text(card, R.id.tv_moeny1)));
		// A seven-digit number fails the format check before any dialog appears.
		type(card, R.id.ed_phone, "1380000");
		click(card, R.id.sub_btn);
		waitForToast("请输入正确的手机号码");
		type(card, R.id.ed_phone, "13800000000");
		click(card, R.id.sub_btn);
		// A valid number shows the inline password dialog rather than a sheet.
		assertEquals(View.VISIBLE, card.findViewById(R.id.rl_dialog_content).getVisibility());
		type(card, R.id.dialog_pay_psw, "123456");
		click(card, R.id.dialog_ok);
		// Success comes as an alert dialog, not a toast, so the latest dialog's message is polled.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "充值成功".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		// The order is looked up only after paying, since this screen makes and pays it in one
		// step.
		State.Order order = lastOrder(user, "P_COUPON");
		assertTrue(order.paid);
		assertEquals(9800, order.amount);
		assertEquals(before - 9800, State.balance(user));
	}

	/** 亚马逊 and 一号店 are copies of 当当: each buys its own card; a wrong trade password moves nothing. */
	@Test
	public void otherGiftCardScreensBuyTheirOwnCards() throws Exception {
		JSONObject user = StubServer.state().users.get("13800000002");
		// Each row holds the entry position, the expected price label and the amount the balance
		// drops by; position 8 uses face 1, position 6 face 0.
		String[][] screens = { { "8", "196.00元", "19600" }, { "6", "49.50元", "4950" } };
		for (String[] s : screens) {
			// Clears recorded toasts so the second screen's error check cannot be met by the first
			// screen's toast.
			ShadowToast.reset();
			long before = State.balance(user);
			final Activity card = openEntry("13800000002", "wf888888", Integer.parseInt(s[0]));
			chooseFace(card, s[0].equals("8") ? 1 : 0);
			final String price = s[1];
			waitFor(() -> price.equals(text(card, R.id.tv_moeny1)));
			type(card, R.id.ed_phone, "13800000002");
			click(card, R.id.sub_btn);
			type(card, R.id.dialog_pay_psw, "000000");
			click(card, R.id.dialog_ok);
			waitForToast("支付密码错误");
			assertEquals(before, State.balance(user));
			// After the refused password the same screen is submitted again and paid with the
			// right one.
			click(card, R.id.sub_btn);
			type(card, R.id.dialog_pay_psw, "135790");
			click(card, R.id.dialog_ok);
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& "充值成功".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
			assertEquals(before - Long.parseLong(s[2]), State.balance(user));
		}
	}

	/** Nothing in the app opens the order detail screen; opened by the host, it asks 11073 for its (empty) order number. */
	@Test
	public void orderDetailsAsksTheServerForItsOrder() throws Exception {
		// The screen is started directly with an intent carrying no extras.
		open(new Intent(RuntimeEnvironment.getApplication(), OrderdetailsActivity.class));
		waitForToast("查询失败。订单不存在");
	}

	// ---------------------------------------------------------------- helpers

	/** Logs in, opens the 员工特权 tab and clicks the entry at position; returns the screen it opens. */
	static <T extends Activity> T openEntry(String user, String pwd, int position) throws Exception {
		// Clicking the tab button attaches MainTab03; the fragment list is searched for it, the
		// last match winning, and it must be present or the grid lookup below fails.
		Activity menu = loginAs(user, pwd);
		click(menu, R.id.yuangongtequan);
		MainTab03 tab = null;
		for (Fragment f : ((FragmentActivity) menu).getSupportFragmentManager().getFragments()) {
			if (f instanceof MainTab03) {
				tab = (MainTab03) f;
			}
		}
		GridView grid = (GridView) tab.getView().findViewById(R.id.maintab_grid);
		// The item click with a null view acts as a tap; the activity it starts is taken from the
		// menu's started intents and brought up by open.
		grid.performItemClick(null, position, position);
		return open(nextStarted(menu));
	}



	/** Waits for a gift-card screen's face values, opens its picker and chooses one. */
	private static void chooseFace(final Activity card, int which) throws Exception {
		// Waits until the screen's field ss is set before opening the picker.
		waitFor(() -> field(card, "ss") != null);
		// Resetting before the click makes the picker the latest dialog; resetting after keeps it
		// from being read as a later result dialog.
		ShadowAlertDialog.reset();
		click(card, R.id.re_moeny);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		ShadowAlertDialog.reset();
	}

	private static int orders(JSONObject user) {
		int n = 0;
		// Locks the shared state object while iterating its orders map.
		synchronized (StubServer.state()) {
			for (State.Order o : StubServer.state().orders.values()) {
				// Identity comparison: only orders whose user is this very record count.
				if (o.user == user) {
					n++;
				}
			}
		}
		return n;
	}

	private static State.Order lastOrder(JSONObject user, String kind) {
		State.Order last = null;
		synchronized (StubServer.state()) {
			for (State.Order o : StubServer.state().orders.values()) {
				if (o.user == user && o.kind.equals(kind)) {
					// Keeps the last match in the orders map's iteration order.
					last = o;
				}
			}
		}
		return last;
	}
}
