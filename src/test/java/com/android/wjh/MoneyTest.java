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
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.wjh.activity.accout.BankListActivity;
import com.android.wjh.activity.accout.TransferAccountsActivity;
import com.android.wjh.activity.recharge.CardReimbursementActivity;
import com.android.wjh.activity.tixian.TixianActivity;
import com.android.wjh.activity.tixian.TixianNoCardActivity;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.QueRenTiXianRequest;
import com.android.wjh.client.request.TransferAccountsRequest;
import com.android.wjh.util.BinaryUtil;
import com.android.wjh.util.DESUtil;
import com.android.wjh.util.MD5Util;
import com.android.wjh.view.MainTab01;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.State;
import stubserver.StubServer;

/** Withdrawing cash, transferring to another member, repaying a credit card (04004, 04005, 04023). */
public class MoneyTest extends AppTest {

	static long balance(String user) throws Exception {
		return State.balance(StubServer.state().users.get(user));
	}

	/** Clicks an entry of a list or grid, as a tap on it does. */
	static void tapItem(View list, int position) {
		((AdapterView<?>) list).performItemClick(null, position, position);
	}

	static void tapItem(Activity a, int listId, int position) {
		tapItem(a.findViewById(listId), position);
	}

	/** Waits until the list or grid shows at least n entries. */
	static void waitForItems(final Activity a, final int listId, final int n) throws Exception {
		waitFor(() -> ((AdapterView<?>) a.findViewById(listId)).getAdapter() != null
				&& ((AdapterView<?>) a.findViewById(listId)).getAdapter().getCount() >= n);
	}

	/** The grid of a NewMenuActivity tab, after its tab button was clicked. */
	static View tabGrid(Activity main, int tabButton, Class<? extends Fragment> tab) throws Exception {
		click(main, tabButton);
		waitFor(() -> true);
		for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
			if (tab.isInstance(f)) {
				return f.getView().findViewById(R.id.maintab_grid);
			}
		}
		throw new AssertionError("no " + tab.getSimpleName());
	}

	/** The order sheet (popdown) the screen showed last. */
	static View sheet() {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p == null ? null : p.getContentView();
	}

	/** Types the trade password into the order sheet, once it shows, and confirms. */
	/**
	 * Clicks a screen's pay button: the sheet shows at once, while the order it confirms comes with
	 * the reply, which the screen keeps in the given field.
	 */
	static void order(final Activity a, int button, final String field) throws Exception {
		final Object before = field(a, field);
		click(a, button);
		waitFor(() -> field(a, field) != null && field(a, field) != before);
	}

	static void confirmOnSheet(String tradePwd) throws Exception {
		waitFor(() -> sheet() != null && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		((TextView) sheet().findViewById(R.id.dialog_pay_psw)).setText(tradePwd);
		sheet().findViewById(R.id.pop_sub).performClick();
	}

	/** The trade password as TransrecordActivity sends it. */
	static String transPwd(String user, String pwd) {
		return BinaryUtil.byteArrayToHexString(DESUtil.DESEncrypt(MD5Util.MD5Encode(user + pwd),
				BinaryUtil.hexStringToByteArray("E32D5C234E1A5A3D")));
	}

	/**
	 * The parent's 提现 entry leads through the card list to the withdrawal: amount and fee leave the
	 * account once; the cached balance, the fee and the trade password are checked on the way.
	 */
	@Test
	public void withdrawFromTheParentScreen() throws Exception {
		Activity main = loginAs("13800000003", "jz654321");
		tapItem(main, R.id.gv_menu, 2);
		BankListActivity cards = open(nextStarted(main));
		waitForItems(cards, R.id.listView, 1);
		tapItem(cards, R.id.listView, 0);
		final TixianActivity tixian = open(nextStarted(cards));
		assertEquals("中国农业银行", text(tixian, R.id.bank_Name));

		type(tixian, R.id.ed_money, ".");
		click(tixian, R.id.sub_btn);
		waitForToast("请输入冲值金额");
		// a refused order leaves nothing to confirm
		type(tixian, R.id.ed_money, "0");
		click(tixian, R.id.sub_btn);
		waitForToast("查询失败。请输入正确的金额");
		confirmOnSheet("112233");
		type(tixian, R.id.ed_money, "8800.01");
		click(tixian, R.id.sub_btn);
		waitForToast("账户余额不足");
		// the whole balance passes the screen's check, but not with the fee
		type(tixian, R.id.ed_money, "8800");
		waitFor(() -> text(tixian, R.id.tv_fee).equals("8.8"));
		order(tixian, R.id.sub_btn, "mentionNowResponse");
		confirmOnSheet("112233");
		waitForToast("查询失败。账户余额不足");
		assertEquals(880000, balance("13800000003"));

		type(tixian, R.id.ed_money, "1000");
		waitFor(() -> text(tixian, R.id.tv_fee).equals("2"));
		order(tixian, R.id.sub_btn, "mentionNowResponse");
		confirmOnSheet("654321");
		waitForToast("查询失败。交易密码错误");
		assertEquals(880000, balance("13800000003"));
		confirmOnSheet("112233");
		waitForToast("提现申请已受理，资金将于1个工作日内到账");
		assertEquals(880000 - 100000 - 200, balance("13800000003"));
		assertFalse(sheet().findViewById(R.id.pop_sub).isEnabled());
	}

	/** A student's withdrawal is checked against the balance the screen shows: the parent's. */
	@Test
	public void studentWithdrawsAgainstTheBalanceShown() throws Exception {
		loginAs("13800000001", "xs123456");
		waitFor(() -> RuntimeEnvironment.getApplication().getSharedPreferences("test", 0).getInt("ableBalance", 0) == 880000);
		final TixianActivity tixian = open(new Intent(RuntimeEnvironment.getApplication(), TixianActivity.class)
				.putExtra("bankName", "中国农业银行").putExtra("accountNo", "6228481234567890123").putExtra("accountId", 103));
		assertEquals("8,800.00", text(tixian, R.id.zhanghu_money));
		type(tixian, R.id.ed_money, "30");
		click(tixian, R.id.sub_btn);
		assertTrue(sheet() != null && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	/**
	 * The 转账 entry of the X member's screen: the payee is looked up by phone, oneself and unknown
	 * numbers are refused, the money moves between the two; its 提现 entry leads to the card list.
	 */
	@Test
	public void transferToAnotherMember() throws Exception {
		long payer = balance("13800000005");
		long payee = balance("13800000002");
		Activity main = loginAs("13800000005", "cj202020");
		tapItem(main, R.id.gv_menu, 2);
		assertEquals(BankListActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		tapItem(main, R.id.gv_menu, 3);
		final TransferAccountsActivity transfer = open(nextStarted(main));
		type(transfer, R.id.ed_phone, "13800000005");
		waitFor(() -> text(transfer, R.id.ed_name).equals("陈静"));
		click(transfer, R.id.sub_btn);
		waitForToast("禁止向自己转账");
		type(transfer, R.id.ed_phone, "13900000000");
		waitForToast("无此会员个人信息");
		type(transfer, R.id.ed_phone, "13800000002");
		waitFor(() -> text(transfer, R.id.ed_name).equals("王芳"));
		click(transfer, R.id.sub_btn);
		final TransrecordActivity record = open(nextStarted(transfer));
		assertEquals("13800000002", text(record, R.id.Transfer_phonenumber));
		type(record, R.id.Transfer_amount, "."); // a decimal point typed first
		type(record, R.id.Transfer_amount, "2500");
		waitFor(() -> text(record, R.id.Transfer_Fee).equals("2.5")); // 1 permille
		type(record, R.id.Transfer_amount, "0");
		click(record, R.id.Transfer_sub);
		waitForToast("请输入正确的金额");
		confirmOnSheet("778899"); // the order failed: there is nothing to confirm
		type(record, R.id.Transfer_amount, "100");
		waitFor(() -> text(record, R.id.Transfer_Fee).equals("2"));
		order(record, R.id.Transfer_sub, "accountsResponse");
		confirmOnSheet("112233");
		waitForToast("交易密码错误");
		assertEquals(payer, balance("13800000005"));
		confirmOnSheet("778899");
		waitFor(() -> !sheet().findViewById(R.id.pop_sub).isEnabled());
		assertEquals(payer - 10000 - 200, balance("13800000005"));
		assertEquals(payee + 10000, balance("13800000002"));
	}

	/** 信用卡还款 on the personal main screen: a credit card, the amount, the trade password. */
	@Test
	public void repayACreditCard() throws Exception {
		long before = balance("13800000002");
		Activity main = loginAs("13800000002", "wf888888");
		tapItem(tabGrid(main, R.id.wodezuiai, MainTab01.class), 7);
		CardReimbursementActivity cards = open(nextStarted(main));
		waitForItems(cards, R.id.listView, 1);
		assertEquals(1, ((AdapterView<?>) cards.findViewById(R.id.listView)).getAdapter().getCount());
		tapItem(cards, R.id.listView, 0);
		AlsoCreditCardActivity repay = open(nextStarted(cards));
		assertEquals("中国建设银行", text(repay, R.id.bank_Name));
		type(repay, R.id.ed_money, ".");
		click(repay, R.id.sub_btn);
		waitForToast("请输入冲值金额");
		type(repay, R.id.ed_money, "0");
		click(repay, R.id.sub_btn);
		waitForToast("查询失败。请输入正确的金额");
		confirmOnSheet("135790");
		type(repay, R.id.ed_money, "500");
		order(repay, R.id.sub_btn, "mentionNowResponse");
		confirmOnSheet("135790");
		waitForToast("还款申请已受理，款项将于1个工作日内到账");
		assertEquals(before - 50000, balance("13800000002"));
	}

	/** The one-step 余额提现 screen: the first card, the amount, the trade password with the order, "提现成功". */
	@Test
	public void withdrawInOneStep() throws Exception {
		long before = balance("13800000002");
		loginAs("13800000002", "wf888888");
		final TixianNoCardActivity tixian = Robolectric.buildActivity(TixianNoCardActivity.class).setup().get();
		waitFor(() -> text(tixian, R.id.tv_bank).equals("中国工商银行（尾号3334）"));
		type(tixian, R.id.ed_money, ".");
		click(tixian, R.id.sub_btn);
		type(tixian, R.id.dialog_pay_psw, "135790");
		click(tixian, R.id.dialog_ok);
		waitForToast("请输入正确的提现金额");
		click(tixian, R.id.dialog_cancel);
		type(tixian, R.id.ed_money, "100");
		click(tixian, R.id.sub_btn);
		assertEquals("提现金额100元", text(tixian, R.id.dialog_title));
		type(tixian, R.id.dialog_pay_psw, "000000");
		click(tixian, R.id.dialog_ok);
		waitForToast("交易密码错误");
		assertEquals(before, balance("13800000002"));
		click(tixian, R.id.sub_btn);
		type(tixian, R.id.dialog_pay_psw, "135790");
		click(tixian, R.id.dialog_ok);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "提现成功".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		assertEquals(before - 10000 - 200, balance("13800000002"));
	}

	/** Without a bound card, 余额提现 offers to add one and orders nothing. */
	@Test
	public void withdrawInOneStepWithoutACard() throws Exception {
		loginAs("13800000004", "zl112358");
		final TixianNoCardActivity tixian = Robolectric.buildActivity(TixianNoCardActivity.class).setup().get();
		waitFor(() -> text(tixian, R.id.tv_bank).equals("无银行卡（点击添加）"));
		type(tixian, R.id.ed_money, "100");
		click(tixian, R.id.sub_btn);
		type(tixian, R.id.dialog_pay_psw, "445566");
		click(tixian, R.id.dialog_ok);
		waitForToast("请选择银行卡");
		assertEquals(36000, balance("13800000004"));
	}

	/** What 04023 refuses: another's order, a wrong password, too little money, a second payment; 04005's payee rules. */
	@Test
	public void confirmRules() throws Exception {
		State st = StubServer.state();
		String payer = st.login(st.users.get("13800000004")).sessionCode;
		String other = st.login(st.users.get("13800000005")).sessionCode;
		Client c = new Client();

		assertEquals("禁止向自己转账", c.sendRequest(transfer(payer, "13800000004", "赵磊", 1)).getReturnMsg());
		assertEquals("收款人姓名与账户不符", c.sendRequest(transfer(payer, "13800000005", "王芳", 1)).getReturnMsg());
		Response order = c.sendRequest(transfer(payer, "13800000005", "陈静", 359));
		assertEquals("0000", order.getReturnCode());
		String transNo = ((com.android.wjh.client.request.TransferAccountsResponse) order).getTransNo();

		assertEquals("订单不存在", c.sendRequest(confirm(other, transNo, transPwd("13800000005", "778899"))).getReturnMsg());
		assertEquals("交易密码错误", c.sendRequest(confirm(payer, transNo, transPwd("13800000004", "778899"))).getReturnMsg());
		// 359 元 + 2 元 fee against 360 元
		assertEquals("账户余额不足", c.sendRequest(confirm(payer, transNo, transPwd("13800000004", "445566"))).getReturnMsg());
		assertEquals(36000, balance("13800000004"));
		long payee = balance("13800000005");

		transNo = ((com.android.wjh.client.request.TransferAccountsResponse) c
				.sendRequest(transfer(payer, "13800000005", "陈静", 358))).getTransNo();
		assertEquals("交易成功", c.sendRequest(confirm(payer, transNo, transPwd("13800000004", "445566"))).getReturnMsg());
		assertEquals("订单已支付，请勿重复提交",
				c.sendRequest(confirm(payer, transNo, transPwd("13800000004", "445566"))).getReturnMsg());
		assertEquals(0, balance("13800000004"));
		assertEquals(payee + 35800, balance("13800000005"));
	}

	static TransferAccountsRequest transfer(String session, String to, String name, double yuan) {
		TransferAccountsRequest r = new TransferAccountsRequest();
		r.setMessageCode("04005");
		r.setRequestEnd("02");
		r.setSessionCode(session);
		r.setTransAmount(yuan * 100);
		r.setNote("");
		r.setReceiveAccountNo(to);
		r.setReceiveAccountName(name);
		return r;
	}

	static QueRenTiXianRequest confirm(String session, String transNo, String pwd) {
		QueRenTiXianRequest r = new QueRenTiXianRequest();
		r.setMessageCode("04023");
		r.setRequestEnd("02");
		r.setSessionCode(session);
		r.setTransNo(transNo);
		r.setTransPwd(pwd);
		return r;
	}
}
