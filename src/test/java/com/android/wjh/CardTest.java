/*
 * Drives the card and recharge screens through Robolectric against the in-process server and
 * checks both what the screens show and what the server keeps. It reuses MoneyTest's helpers for
 * grids, lists, balances and the pay sheet. cardsOf reads a user's cards straight from the
 * server's store. returnResult hands a picker's result back to the screen that opened it, which
 * Robolectric does not do by itself between separately built activities. Each test logs in first,
 * then walks from the main screen through the screens each step starts, waiting on toasts or
 * server state rather than on fixed delays.
 */
package com.android.wjh;

import static com.android.wjh.MoneyTest.balance;
import static com.android.wjh.MoneyTest.confirmOnSheet;
import static com.android.wjh.MoneyTest.order;
import static com.android.wjh.MoneyTest.tabGrid;
import static com.android.wjh.MoneyTest.tapItem;
import static com.android.wjh.MoneyTest.waitForItems;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.wjh.activity.MyMessage.MyCardbankActivity;
import com.android.wjh.activity.accout.AddBankActivity;
import com.android.wjh.activity.accout.AllBankListActivity;
import com.android.wjh.activity.accout.BankListActivity;
import com.android.wjh.activity.recharge.CardReimbursementActivity;
import com.android.wjh.activity.recharge.CardReimbursement_ListActivity;
import com.android.wjh.activity.recharge.RechageActivity;
import com.android.wjh.activity.tixian.BankIDCardActivity;
import com.android.wjh.activity.tixian.ChongzhiActivity;
import com.android.wjh.activity.tixian.KaiTongChongzhiActivity;
import com.android.wjh.activity.tixian.TianjiabankActivity;
import com.android.wjh.activity.tixian.TongLianZhifuActivity;
import com.android.wjh.activity.tixian.YanZhengMaActivity;
import com.android.wjh.data.CardReimbursement;
import com.android.wjh.json.JSONObject;
import com.android.wjh.view.MainTab01;
import com.android.wjh.view.MainTab04;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import stubserver.StubServer;

/** Adding and removing bank cards, recharging by quick pay and through the bank gateway. */
public class CardTest extends AppTest {

	/**
	 * The store holds untyped values, so the "bankCards" entry is cast to a map from login name to
	 * that user's card objects; the cast is unchecked.
	 */
	@SuppressWarnings("unchecked")
	static List<JSONObject> cardsOf(String user) {
		return ((java.util.Map<String, List<JSONObject>>) StubServer.state().store.get("bankCards")).get(user);
	}

	/** Feeds the result a picker screen set back to the screen that started it. */
	static void returnResult(Activity picker, Activity to, Intent request) {
		// receiveResult matches the request Intent to the one the receiving screen started and
		// passes on the code and data the picker set, so the receiving screen's onActivityResult
		// runs as it would on a device.
		shadowOf(to).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/**
	 * 提现 → 添加银行卡: pick a bank from the 08001 list, then the card number; a short number and a
	 * card already bound are refused. 账户充值 → 添加 does the same through its own bank list.
	 */
	@Test
	public void addCardsOnBothScreens() throws Exception {
		Activity main = loginAs("13800000003", "jz654321");
		// Menu position 2 of the main grid leads to the bank card list.
		tapItem(main, R.id.gv_menu, 2);
		BankListActivity list = open(nextStarted(main));
		click(list, R.id.add_bank_button);
		AddBankActivity add = open(nextStarted(list));
		click(add, R.id.rl_add_bank_select);
		Intent toBanks = nextStarted(add);
		AllBankListActivity banks = open(toBanks);
		// The bank list comes from the server; tapping row 5 before six rows have arrived would
		// hit a shorter or empty list.
		waitForItems(banks, R.id.listView, 6);
		tapItem(banks, R.id.listView, 5);
		// tapItem only makes the picker set its result; the bank name reaches the add screen once
		// it is handed back here.
		returnResult(banks, add, toBanks);
		assertEquals("招商银行", text(add, R.id.tv_bank_name));
		// Seven digits: below the 10 to 20 digits the refusal names.
		type(add, R.id.ed_bank_code, "6225880");
		click(add, R.id.sub_btn);
		waitForToast("银行卡是10到20位数字");
		// Nineteen digits pass the length rule, but this user already has this card, so it is
		// refused.
		type(add, R.id.ed_bank_code, "6228481234567890123");
		click(add, R.id.sub_btn);
		waitForToast("该银行卡已绑定");
		type(add, R.id.ed_bank_code, "6225880000001111");
		click(add, R.id.sub_btn);
		waitForToast("添加成功");
		assertTrue(add.isFinishing());
		// The new card is expected at index 1, right after the card the user already had.
		JSONObject card = cardsOf("13800000003").get(1);
		assertEquals("6225880000001111", card.getString("accountNo"));
		// 308 is the id the server's bank list gives the row tapped above; the second flow below
		// expects 102 for row 0.
		assertEquals(308, card.getInt("bankNameId"));
		assertEquals("D", card.getString("accountType"));

		tapItem(main, R.id.gv_menu, 1);
		ChongzhiActivity recharge = open(nextStarted(main));
		click(recharge, R.id.Lin_Tianjia);
		final TianjiabankActivity add2 = open(nextStarted(recharge));
		click(add2, R.id.rl_add_bank_select);
		Intent toBanks2 = nextStarted(add2);
		BankIDCardActivity banks2 = open(toBanks2);
		waitForItems(banks2, R.id.listView, 6);
		tapItem(banks2, R.id.listView, 0);
		returnResult(banks2, add2, toBanks2);
		type(add2, R.id.ed_bank_code, "6222020000002222");
		click(add2, R.id.sub_btn);
		// waitForToast would return at once here, because ShadowToast still records the first
		// add's identical toast.
		waitFor(() -> add2.isFinishing()); // its "添加成功" toast was shown once already
		// A third card, at index 2, after the two above.
		assertEquals(102, cardsOf("13800000003").get(2).getInt("bankNameId"));
	}

	/** 我的财富 → 银行卡: debit and credit tabs, and a long press removes a card after 确定删除. */
	@Test
	public void listAndRemoveCards() throws Exception {
		Activity main = loginAs("13800000000", "PASSWORD");
		// Position 1 of that grid opens the card screen.
		tapItem(tabGrid(main, R.id.wodecaifu, MainTab04.class), 1);
		final MyCardbankActivity cards = open(nextStarted(main));
		waitForItems(cards, R.id.banklistView, 2);
		ListView list = (ListView) cards.findViewById(R.id.banklistView);
		// The long-click listener is called directly with position and id both 1, that is the
		// second debit row.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("确定删除", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Three cards before: two debit, one credit. After the removal the debit tab shows one row
		// and the store keeps two, the remaining debit card first and the credit card second.
		waitFor(() -> ((AdapterView<?>) cards.findViewById(R.id.banklistView)).getAdapter().getCount() == 1);
		assertEquals(2, cardsOf("13800000000").size());
		assertEquals("6216601234567890", cardsOf("13800000000").get(0).getString("accountNo"));
		click(cards, R.id.Creditcard);
		// Switching to the credit tab reloads from the server, so the check is retried until the
		// single row shows the store's second card.
		waitFor(() -> ((AdapterView<?>) cards.findViewById(R.id.banklistView)).getAdapter().getCount() == 1
				&& cardsOf("13800000000").get(1).getString("accountNo").equals(
						((com.android.wjh.data.Bank) ((AdapterView<?>) cards.findViewById(R.id.banklistView)).getAdapter()
								.getItem(0)).getAccountNo()));
	}

	/**
	 * 账户充值 by quick pay: a card without it is enabled first (holder's ID number, phone, SMS code;
	 * a wrong ID or code is refused), then the amount is paid in with the trade password.
	 */
	@Test
	public void rechargeByQuickPay() throws Exception {
		// Read before anything moves; the balance is kept in hundredths, so paying in 200 adds
		// 20000 below.
		long before = balance("13800000002");
		Activity main = loginAs("13800000002", "wf888888");
		tapItem(tabGrid(main, R.id.wodezuiai, MainTab01.class), 1);
		ChongzhiActivity recharge = open(nextStarted(main));
		waitForItems(recharge, R.id.Tonglian_listview, 2);
		// Row 1 is a card without quick pay, so tapping it opens the enable screen instead of the
		// pay screen.
		tapItem(recharge, R.id.Tonglian_listview, 1);
		KaiTongChongzhiActivity open = open(nextStarted(recharge));
		assertEquals("王芳", text(open, R.id.ed_name));
		// This number is rejected by the screen's own check; the next one differs only in its last
		// character, passes that check, and is then refused because it does not match the card
		// holder.
		type(open, R.id.ed_IDcard, "110101198001010016");
		click(open, R.id.sub_btn);
		waitForToast("请输入正确的身份证号码");
		type(open, R.id.ed_IDcard, "110101198001010010");
		type(open, R.id.ed_cellphonenumber, "13800000002");
		click(open, R.id.sub_btn);
		waitForToast("查询失败。身份证号与持卡人不符");
		type(open, R.id.ed_IDcard, "310104198807214529");
		click(open, R.id.sub_btn);
		YanZhengMaActivity sms = open(nextStarted(open));
		String code = StubServer.state().codes.get("13800000002");
		// Chooses a code that surely differs from the one the server stored: "111111" when the
		// real code is "000000", else "000000".
		type(sms, R.id.ed_sms, code.equals("000000") ? "111111" : "000000");
		click(sms, R.id.btn_next);
		waitForToast("查询失败。验证码错误");
		type(sms, R.id.ed_sms, code);
		click(sms, R.id.btn_next);
		waitForToast("开通快捷支付成功");
		// The second card now has quick pay.
		assertEquals("Y", cardsOf("13800000002").get(1).getString("authStatus"));

		// After enabling, the SMS screen starts the recharge screen again, where the same row now
		// leads to the pay screen.
		ChongzhiActivity again = open(nextStarted(sms));
		waitForItems(again, R.id.Tonglian_listview, 2);
		tapItem(again, R.id.Tonglian_listview, 1);
		final TongLianZhifuActivity pay = open(nextStarted(again));
		assertEquals("招商银行", text(pay, R.id.bank_Name));
		// A lone "." passes the numberDecimal input but is no amount.
		type(pay, R.id.ed_money, ".");
		click(pay, R.id.sub_btn);
		waitForToast("请输入冲值金额");
		// The two fees checked: 2500 shows 2.5 and 200 shows 2, so the fee is not simply
		// proportional to the amount.
		type(pay, R.id.ed_money, "2500");
		waitFor(() -> text(pay, R.id.tv_fee).equals("2.5"));
		type(pay, R.id.ed_money, "200");
		waitFor(() -> text(pay, R.id.tv_fee).equals("2"));
		order(pay, R.id.sub_btn, "orderNo");
		confirmOnSheet("123456");
		// A wrong trade password leaves the balance as it was.
		waitForToast("交易密码错误");
		assertEquals(before, balance("13800000002"));
		confirmOnSheet("135790");
		// The expected toast text keeps its leading space.
		waitForToast(" 充值成功");
		assertEquals(before + 20000, balance("13800000002"));
	}

	/** The older recharge screen: the card shown, the amount sent to the fengfu gateway, the result page. */
	@Test
	public void rechargeThroughTheBankGateway() throws Exception {
		loginAs("13800000002", "wf888888");
		// Built without an Intent: the card and session come from the login just made.
		final RechageActivity recharge = Robolectric.buildActivity(RechageActivity.class).setup().get();
		// The card label arrives with the server's reply, so it is polled.
		waitFor(() -> text(recharge, R.id.tv_bank).equals("中国工商银行（尾号3334）"));
		click(recharge, R.id.sub_btn);
		waitForToast("请输入充值金额");
		type(recharge, R.id.ed_money, "300");
		click(recharge, R.id.sub_btn);
		Activity web = open(nextStarted(recharge));
		// The amount typed as "300" is shown with two decimals, "300.00".
		assertEquals("您已请求从招商银行向您的示例钱包账户充值，金额为300.00元", text(web, R.id.chongzhi_jine));
		// The gateway path leaves an order of kind "CH" on the server.
		waitFor(() -> StubServer.state().orders.values().stream().anyMatch(o -> o.kind.equals("CH")));
	}

	/** An amount that is no number ("." passes the numberDecimal field) is refused on the recharge screen, which stays. */
	@Test
	public void rechargeRefusesAnAmountThatIsNoNumber() throws Exception {
		loginAs("13800000002", "wf888888");
		RechageActivity recharge = Robolectric.buildActivity(RechageActivity.class).setup().get();
		type(recharge, R.id.ed_money, ".");
		click(recharge, R.id.sub_btn);
		waitForToast("请输入充值金额");
		// The refusal keeps the user here: no next screen was started.
		assertNull(shadowOf(recharge).getNextStartedActivity());
	}

	/** 还款银行: the banks 11009 names, one picked in SELECT mode goes back to the caller. */
	@Test
	public void repaymentBanks() throws Exception {
		// No login is needed: the screen is opened in SELECT mode, as a caller wanting a bank back
		// would open it.
		Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CardReimbursement_ListActivity.class);
		i.putExtra(CardReimbursementActivity.MODE, CardReimbursementActivity.SELECT);
		CardReimbursement_ListActivity banks = open(i);
		waitForItems(banks, R.id.cardreim_listView, 4);
		tapItem(banks, R.id.cardreim_listView, 1);
		// Picking a row sets result code 1 and puts the picked bank into the "CARD" extra.
		assertEquals(1, shadowOf(banks).getResultCode());
		assertEquals("中国建设银行", ((CardReimbursement) shadowOf(banks).getResultIntent().getSerializableExtra("CARD")).getLabel());
	}
}
