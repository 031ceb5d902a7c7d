/*
 * Exercises the school fee flows end to end against the in-process server, for student and parent
 * logins, and also sends the fee order and pay requests (13016, 13017) directly to check the
 * server rules the screens depend on. freshServer restarts the server before each test, so every
 * test begins from the seed. The helpers do the waiting: rows selects a pager tab and waits until
 * its list has items and laid-out rows, names reads those rows, loadedNames also waits for the
 * tab's progress dialog, and openPausedWhileItsReplyComes arranges for a reply to arrive while the
 * screen is paused. Amounts in server state are in hundredths of a yuan, so 880000 is shown as
 * 8800.00.
 */
package com.android.wjh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.wjh.Parentsaccountsbasis.ParenAllcontributionsFragment;
import com.android.wjh.Parentsaccountsbasis.ParenOrderxingqingActivity;
import com.android.wjh.Parentsaccountsbasis.ParenorderdetailsActivity;
import com.android.wjh.Parentsaccountsbasis.ParentalJiaofeinActivity;
import com.android.wjh.Parentsaccountsbasis.ParentsbasisMainActivity;
import com.android.wjh.Parentsaccountsbasis.XueshengxinActivity;
import com.android.wjh.Studentinterface.DingdanActivity;
import com.android.wjh.Studentinterface.DiscoveParentActivity;
import com.android.wjh.Studentinterface.GenerationparentsActivity;
import com.android.wjh.Studentinterface.JiaoFeiXiangQingActivity;
import com.android.wjh.Studentinterface.JiaoFeixinxiActivity;
import com.android.wjh.Studentinterface.ParentInformationActivity;
import com.android.wjh.Studentinterface.ParentsverificationActivity;
import com.android.wjh.Studentinterface.StudengtActivity;
import com.android.wjh.Studentinterface.StudentAccountSettingActivity;
import com.android.wjh.Studentinterface.TeacherinformationMainActivity;
import com.android.wjh.activity.userreg.AccountsettingActivity;
import com.android.wjh.bean.items;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.requests.JiaoFeiShengQingRequest;
import com.android.wjh.client.requests.JiaofeiBuyRequest;
import com.android.wjh.client.requests.XueshenRequest;
import com.android.wjh.client.responses.ParenPaymentinFragment;
import com.android.wjh.client.responses.XueshengResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.json.JSONArray;
import com.android.wjh.json.JSONObject;
import com.android.wjh.util.BinaryUtil;
import com.android.wjh.util.DESUtil;
import com.android.wjh.util.MD5Util;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.State;
import stubserver.StubServer;

/**
 * School fees: linking a parent, the fee lists and details, paying by student and parent, the info screens.
 * A tall screen, so that every row of a fee list is laid out.
 */
@Config(qualifiers = "h3000dp")
public class FeeTest extends AppTest {

	/** Every test starts from the seed: the jobs change links, bills and balances. */
	@Before
	public void freshServer() throws Exception {
		// Port 0 lets the new server take any free port. JUnit runs the superclass's @Before
		// first, so the shared Client has already been cleared and the next one made reads this
		// port.
		StubServer.stop();
		System.setProperty("wjh.port", String.valueOf(StubServer.start(0)));
		// The student kept app-wide would otherwise carry over from the last test and satisfy
		// waitForStudent before this login's reply came.
		AppContext.getInstance().setDiscoverstudent(null);
	}

	// ---- a student links a parent

	@Test
	public void studentLinksExistingParent() throws Exception {
		// A student login leads to StudengtActivity, so the main screen loginAs returns is cast to
		// it.
		StudengtActivity main = (StudengtActivity) loginAs("13800000007", "xh135790");
		waitForStudent("王小红");
		// Without a linked parent, the grid item first asks to verify one; accepting the dialog
		// opens the parent search.
		gridClick(main, R.id.gv_menu, 1); // 账户充值: no parent yet, so the verification comes first
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		DiscoveParentActivity find = open(nextStarted(main));
		type(find, R.id.ed_idNumber, "110105197609083518");
		// The search finds an existing parent for this ID number, so the verification screen
		// follows rather than the new-account screen.
		click(find, R.id.sub_btn);
		ParentsverificationActivity verify = open(nextStarted(find));
		assertEquals("李建国", text(verify, R.id.Name_parent));
		assertEquals("13800000003", text(verify, R.id.cellphone_number));
		click(verify, R.id.verification_btn);
		// The code is read from server state, where the server records the code it would have
		// sent.
		type(verify, R.id.Phone_codes, codeSentTo("13800000003"));
		click(verify, R.id.sub_btn);
		waitForToast("关联成功");

		StudengtActivity again = open(nextStarted(verify));
		// Polled because the linked parent reaches the app context only once the student's details
		// are reloaded.
		waitFor(() -> AppContext.getInstance().getDiscoverstudent().getParentId() == 10003);
		assertEquals("李建国", AppContext.getInstance().getDiscoverstudent().getParentName());
		// The parent's 880000 in hundredths is shown as 8800.00.
		waitForText(again, R.id.tv_lumpsum, "8800.00"); // the parent's balance now shows
		// the parent's side: 13020 now lists both students
		XueshenRequest req = new XueshenRequest();
		req.setMessageCode("13020");
		req.setRequestEnd("02");
		req.setLoginUser("13800000003");
		req.setRowCount(10);
		// A new Client sends 13020 on the parent's behalf, outside any screen; the newly linked
		// student comes second in the list.
		XueshengResponse res = (XueshengResponse) new Client().sendRequest(req);
		assertEquals(2, res.getList().size());
		assertEquals("王小红", res.getList().get(1).getStudentName());
	}

	@Test
	public void studentOpensNewParentAccountCheckingCodeAndPhone() throws Exception {
		StudengtActivity main = (StudengtActivity) loginAs("13800000007", "xh135790");
		waitForStudent("王小红");
		gridClick(main, R.id.gv_menu, 2); // 提现: no parent yet
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		DiscoveParentActivity find = open(nextStarted(main));
		type(find, R.id.ed_idNumber, "110105197805123318");
		click(find, R.id.sub_btn);
		GenerationparentsActivity gen = open(nextStarted(find));
		assertEquals("110105197805123318", text(gen, R.id.ed_IDNumber));
		type(gen, R.id.Name_parent, "王建华");
		type(gen, R.id.transaction_password, "808080");

		// A phone that is already registered is refused, even with the right code for it.
		type(gen, R.id.cellphone_number, "13800000002"); // already a member
		click(gen, R.id.verification_btn);
		type(gen, R.id.Phone_codes, codeSentTo("13800000002"));
		click(gen, R.id.sub_btn);
		waitForToast("该手机号已注册");

		type(gen, R.id.cellphone_number, "13912345678");
		click(gen, R.id.verification_btn);
		String code = codeSentTo("13912345678");
		// Chooses a code that surely differs from the stored one.
		type(gen, R.id.Phone_codes, code.equals("000000") ? "111111" : "000000");
		click(gen, R.id.sub_btn);
		waitForToast("验证码错误");
		// Nothing is stored after a refused code: no link on the student and no new user.
		assertFalse(user("13800000007").has("parentUser"));
		assertNull(StubServer.state().users.get("13912345678"));

		type(gen, R.id.Phone_codes, code);
		click(gen, R.id.sub_btn);
		waitForToast("关联成功");
		assertEquals(StudengtActivity.class.getName(), nextStarted(gen).getComponent().getClassName());
		JSONObject parent = user("13912345678");
		assertEquals("F", parent.getString("memberTypeCode"));
		assertEquals("D", parent.getString("flag"));
		assertEquals("王建华", parent.getString("realName"));
		assertEquals("110105197805123318", parent.getString("idCode"));
		// The stored trade password is "MD5:" followed by the hex of the MD5 digest of the
		// password typed.
		assertEquals("MD5:" + BinaryUtil.byteArrayToHexString(MD5Util.MD5Encode("808080")), parent.getString("tradePwd"));
		assertEquals("13912345678", user("13800000007").getString("parentUser"));
	}

	// ---- a student sees the fees

	@Test
	public void studentSeesDueFeesTabsAndPaidDetail() throws Exception {
		StudengtActivity main = (StudengtActivity) loginAs("13800000001", "xs123456");
		waitForStudent("李明");
		// 2700.00 is the unpaid 2100.00 plus the 600.00 still owed on the part-paid bill.
		waitForText(main, R.id.tv_tv3, "2700.00"); // the unpaid (2100.00) and part-paid (600.00) bills
		waitForText(main, R.id.tv_lumpsum, "8800.00"); // the parent's balance
		gridClick(main, R.id.gv_menu, 0);
		JiaoFeixinxiActivity fees = open(nextStarted(main));
		// Tab 0 lists all three bills; tabs 1, 2 and 3 hold the unpaid, part-paid and paid ones.
		assertEquals(3, rows(fees, 0).getAdapter().getItemCount());
		assertEquals(Arrays.asList("2016年秋季学期学费"), names(rows(fees, 1)));
		assertEquals(Arrays.asList("2016年秋季学期杂费"), names(rows(fees, 2)));
		RecyclerView paid = rows(fees, 3);
		assertEquals(Arrays.asList("2016年春季学期学费"), names(paid));
		// getChildAt only sees laid-out rows; rows has waited for them.
		View row = paid.getChildAt(0);
		assertEquals("查看详情", ((TextView) row.findViewById(R.id.butn)).getText().toString());
		row.findViewById(R.id.butn).performClick();

		JiaoFeiXiangQingActivity detail = open(nextStarted(fees));
		waitForText(detail, R.id.Xqing_flag, "已缴费");
		assertEquals("李明", text(detail, R.id.Xqing_name));
		assertEquals("1500元", text(detail, R.id.Xqing_amount));
		assertEquals("2016-03-01 08:00:00", text(detail, R.id.Xqing_sCreateTime));
		assertEquals(1, ((ListView) detail.findViewById(R.id.Xqing_list)).getAdapter().getCount());
	}

	@Test
	public void feeTabsKeepTheirRowsWhenShownAgainAndAPullLeftBehindIsDropped() throws Exception {
		ParentsbasisMainActivity parentMain = (ParentsbasisMainActivity) loginAs("13800000003", "jz654321");
		gridClick(parentMain, R.id.gv_menu, 0);
		ParentalJiaofeinActivity parentFees = open(nextStarted(parentMain));
		assertEquals(Arrays.asList("2016年秋季学期学费"), loadedNames(parentFees, 1));
		rows(parentFees, 2);
		// After the view is made again, loadedNames must still find exactly one row, not none and
		// not the old row twice.
		rows(parentFees, 3); // two tabs away: the 未缴费 tab's view is let go, and made again below
		assertEquals(Arrays.asList("2016年秋季学期学费"), loadedNames(parentFees, 1));

		// Clearing the login flag lets the next loginAs log in as another user from a new login
		// screen.
		AppContext.getInstance().setLogin(false);
		StudengtActivity main = (StudengtActivity) loginAs("13800000001", "xs123456");
		waitForStudent("李明");
		gridClick(main, R.id.gv_menu, 0);
		Intent toFees = nextStarted(main);
		ActivityController<JiaoFeixinxiActivity> screen;
		// Built under the server state's lock, as open() does, but the controller is kept so that
		// the screen can be destroyed below.
		synchronized (StubServer.state()) {
			screen = Robolectric.buildActivity(JiaoFeixinxiActivity.class, toFees).setup();
		}
		JiaoFeixinxiActivity fees = screen.get();
		assertEquals(Arrays.asList("2016年秋季学期学费"), loadedNames(fees, 1));
		rows(fees, 2);
		rows(fees, 3);
		assertEquals(Arrays.asList("2016年秋季学期学费"), loadedNames(fees, 1));
		// pulled to refresh, then left before the reload (two seconds later) starts
		pull(rows(fees, 1));
		// The screen goes away while the pulled refresh is still waiting for its delay.
		screen.pause().stop().destroy();
		// Runs the looper past the two-second delay; anything the delayed reload throws against
		// the destroyed screen fails the test here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	/** Bill totals with cents keep them on the pay and the paid-detail screens; an item left empty is not paid. */
	@Test
	public void studentSeesBillTotalsWithCentsAndPaysWithAnItemLeftEmpty() throws Exception {
		JSONArray bills = StubServer.state().seed.getJSONObject("fees").getJSONArray("13800000001");
		// Amounts are in hundredths: 32050 is 320.50, and 150050 is 1500.50, marked fully paid
		// through hasAmount.
		bills.getJSONObject(1).getJSONArray("items").getJSONObject(0).put("amount", 32050);
		bills.getJSONObject(2).getJSONArray("items").getJSONObject(0).put("amount", 150050).put("hasAmount", 150050);
		StudengtActivity main = (StudengtActivity) loginAs("13800000001", "xs123456");
		waitForStudent("李明");
		gridClick(main, R.id.gv_menu, 0);
		JiaoFeixinxiActivity fees = open(nextStarted(main));
		rows(fees, 3).getChildAt(0).findViewById(R.id.butn).performClick();
		JiaoFeiXiangQingActivity detail = open(nextStarted(fees));
		// The paid detail shows 150050 as "1500.5元", without a trailing zero.
		waitForText(detail, R.id.Xqing_amount, "1500.5元");

		rows(fees, 2).getChildAt(0).findViewById(R.id.butn).performClick();
		DingdanActivity pay = open(nextStarted(fees));
		waitForText(pay, R.id.Xqing_flag, "待缴费");
		// 600.50 is 320.50 for the first item plus the 280.00 of the second.
		assertEquals("600.50元", text(pay, R.id.Xqing_amount));
		// Lets the list lay out its rows, which getChildAt needs.
		idle();
		ListView items = (ListView) pay.findViewById(R.id.Xqing_list);
		((EditText) items.getChildAt(1).findViewById(R.id.Xqing_itemsamount_The_payment)).setText("");
		click(pay, R.id.Dind_btn);
		// With the second item cleared, only the first is ordered: 320.50 less the 120.00 already
		// paid gives 200.50. The student screen takes an empty item as nothing to pay, where the
		// parent screen below refuses it.
		assertEquals("200.50元", ((TextView) latestPopup().getContentView().findViewById(R.id.pop_orderdetails)).getText().toString());
		waitFor(() -> !StubServer.state().orders.isEmpty());
	}

	/** The fee list that the student's main screen loads on each return fails: its loading dialog closes. */
	@Test
	public void studentMainScreenClosesItsLoadingDialogWhenTheServerIsGone() throws Exception {
		loginAs("13800000001", "xs123456");
		waitForStudent("李明");
		// With the server gone, the fee list the main screen loads on opening fails.
		StubServer.stop();
		open(new Intent(RuntimeEnvironment.getApplication(), StudengtActivity.class));
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	// ---- a student pays from the parent's account

	@Test
	public void studentPaysFullFeeWithParentsTradePassword() throws Exception {
		StudengtActivity main = (StudengtActivity) loginAs("13800000001", "xs123456");
		waitForStudent("李明");
		gridClick(main, R.id.gv_menu, 0);
		JiaoFeixinxiActivity fees = open(nextStarted(main));
		View row = rows(fees, 1).getChildAt(0);
		assertEquals("立即缴费", ((TextView) row.findViewById(R.id.butn)).getText().toString());
		row.findViewById(R.id.butn).performClick();
		DingdanActivity pay = open(nextStarted(fees));
		waitForText(pay, R.id.Xqing_flag, "待缴费");
		idle();
		click(pay, R.id.Dind_btn);
		View sheet = latestPopup().getContentView();
		assertEquals("2100.00元", ((TextView) sheet.findViewById(R.id.pop_orderdetails)).getText().toString());
		waitFor(() -> !StubServer.state().orders.isEmpty());
		// Paying before the screen holds the new order's number would use no order, or an older
		// one.
		waitForNewestOrder(pay);

		((EditText) sheet.findViewById(R.id.dialog_pay_psw)).setText("246810"); // the student's own, not the parent's
		sheet.findViewById(R.id.pop_sub).performClick();
		waitForToast("查询失败。交易密码错误");
		// The refused password moves nothing: still 880000.
		assertEquals(880000, State.balance(user("13800000003")));

		((EditText) sheet.findViewById(R.id.dialog_pay_psw)).setText("112233");
		sheet.findViewById(R.id.pop_sub).performClick();
		waitForToast("缴费成功");
		assertTrue(pay.isFinishing());
		// 2100.00 is 210000 in hundredths; the trade is booked to the parent's account as SPAY.
		assertEquals(880000 - 210000, State.balance(user("13800000003")));
		JSONObject trade = StubServer.state().trades.get(0);
		assertEquals("13800000003", trade.getString("loginUser"));
		assertEquals("SPAY", trade.getString("tradeType"));
		assertEquals(210000, trade.getLong("amount"));
		// the bill is paid now: it moved to the 已缴费 tab
		gridClick(main, R.id.gv_menu, 0);
		JiaoFeixinxiActivity again = open(nextStarted(main));
		assertEquals(Arrays.asList("2016年秋季学期学费", "2016年春季学期学费"), names(rows(again, 3)));
	}

	/** The pay screen's detail, answered while the screen was paused, is asked for again on resume. */
	@Test
	public void studentPayScreenLoadsAfterAPause() throws Exception {
		StudengtActivity main = (StudengtActivity) loginAs("13800000001", "xs123456");
		waitForStudent("李明");
		gridClick(main, R.id.gv_menu, 0);
		JiaoFeixinxiActivity fees = open(nextStarted(main));
		rows(fees, 1).getChildAt(0).findViewById(R.id.butn).performClick();
		DingdanActivity pay = openPausedWhileItsReplyComes(DingdanActivity.class, nextStarted(fees));
		waitForText(pay, R.id.Xqing_flag, "待缴费");
		// The dialog opened for the request must close once the reply is handled after resume.
		assertFalse(((ProgressDialog) field(pay, "pdProgress")).isShowing());
	}

	// ---- a parent pays

	@Test
	public void parentPaysPartOfFeeAndSeesPaidDetail() throws Exception {
		ParentsbasisMainActivity main = (ParentsbasisMainActivity) loginAs("13800000003", "jz654321");
		waitForText(main, R.id.Payment_fees, "2580.00"); // 2100.00 + 320.00 - 120.00 + 280.00 still owed
		gridClick(main, R.id.gv_menu, 0);
		ParentalJiaofeinActivity fees = open(nextStarted(main));
		// Tab 2 holds the part-paid bill.
		RecyclerView paying = rows(fees, 2);
		assertEquals(Arrays.asList("2016年秋季学期杂费"), names(paying));
		paying.getChildAt(0).findViewById(R.id.butn).performClick();
		ParenorderdetailsActivity pay = open(nextStarted(fees));
		waitForText(pay, R.id.Xqing_flag, "待缴费");
		idle();
		ListView items = (ListView) pay.findViewById(R.id.Xqing_list);
		EditText book = (EditText) items.getChildAt(0).findViewById(R.id.Xqing_itemsamount_The_payment);
		EditText uniform = (EditText) items.getChildAt(1).findViewById(R.id.Xqing_itemsamount_The_payment);
		// Each field starts at what is still owed: the book item 320.00 less the 120.00 paid, and
		// the uniform's full 280.00.
		assertEquals("200.00", book.getText().toString());
		assertEquals("280.00", uniform.getText().toString());

		book.setText("300.00"); // more than the 200.00 still owed
		click(pay, R.id.Dind_btn);
		waitForToast("查询失败。本次缴费金额不能大于应缴金额");
		// The server refused the amount, so no order exists.
		assertTrue(StubServer.state().orders.isEmpty());

		// The sheet from the refused attempt is closed, so that latestPopup below returns the new
		// one.
		latestPopup().dismiss();
		book.setText("50.00");
		// "0" leaves the uniform out of this payment.
		uniform.setText("0");
		click(pay, R.id.Dind_btn);
		View sheet = latestPopup().getContentView();
		assertEquals("50.00元", ((TextView) sheet.findViewById(R.id.pop_orderdetails)).getText().toString());
		waitFor(() -> !StubServer.state().orders.isEmpty());
		waitForNewestOrder(pay);
		((EditText) sheet.findViewById(R.id.dialog_pay_psw)).setText("112233");
		sheet.findViewById(R.id.pop_sub).performClick();
		waitForToast("缴费成功");
		// 50.00 is 5000 in hundredths.
		assertEquals(880000 - 5000, State.balance(user("13800000003")));

		gridClick(main, R.id.gv_menu, 0);
		ParentalJiaofeinActivity again = open(nextStarted(main));
		RecyclerView still = rows(again, 2);
		// 170.00 is the 120.00 paid before plus the 50.00 just paid.
		assertEquals("170.00", ((TextView) still.getChildAt(0).findViewById(R.id.Jiaofei_startDate)).getText().toString());
		RecyclerView paid = rows(again, 3);
		paid.getChildAt(0).findViewById(R.id.butn).performClick();
		ParenOrderxingqingActivity detail = open(nextStarted(again));
		waitForText(detail, R.id.Xqing_flag, "已缴费");
		assertEquals("2016年春季学期学费", text(detail, R.id.Xqing_sPayMemo));
	}

	@Test
	public void parentFeeScreensShowFenRefuseAnEmptyAmountAndLoadAfterAPause() throws Exception {
		// Amounts are in hundredths: 32050 is 320.50, and 150050 is 1500.50, marked fully paid
		// through hasAmount.
		JSONArray bills = StubServer.state().seed.getJSONObject("fees").getJSONArray("13800000001");
		bills.getJSONObject(1).getJSONArray("items").getJSONObject(0).put("amount", 32050); // 教材费 320.50
		JSONObject spring = bills.getJSONObject(2).getJSONArray("items").getJSONObject(0);
		spring.put("amount", 150050); // 学费 1500.50, paid
		spring.put("hasAmount", 150050);
		ParentsbasisMainActivity main = (ParentsbasisMainActivity) loginAs("13800000003", "jz654321");
		// the balance fetched at login shows before this screen's own request is answered
		assertTrue(text(main, R.id.tv_AccountBalance).startsWith("8,800.00"));
		gridClick(main, R.id.gv_menu, 0);
		ParentalJiaofeinActivity fees = open(nextStarted(main));
		rows(fees, 2).getChildAt(0).findViewById(R.id.butn).performClick();
		ParenorderdetailsActivity pay = open(nextStarted(fees));
		waitForText(pay, R.id.Xqing_flag, "待缴费");
		assertEquals("600.50元", text(pay, R.id.Xqing_amount));
		idle();
		ListView items = (ListView) pay.findViewById(R.id.Xqing_list);
		((EditText) items.getChildAt(0).findViewById(R.id.Xqing_itemsamount_The_payment)).setText("");
		click(pay, R.id.Dind_btn);
		waitForToast("请输入正确的金额");
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		assertTrue(StubServer.state().orders.isEmpty());

		rows(fees, 3).getChildAt(0).findViewById(R.id.butn).performClick();
		// Opens the paid detail so that its reply arrives while the screen is paused.
		ParenOrderxingqingActivity detail = openPausedWhileItsReplyComes(ParenOrderxingqingActivity.class, nextStarted(fees));
		waitForText(detail, R.id.Xqing_flag, "已缴费");
		assertEquals("1500.50元", text(detail, R.id.Xqing_amount));
		assertFalse(((ProgressDialog) field(detail, "pdProgress")).isShowing());
	}

	/** The paid tab after a load-more, a refresh cut short by leaving, a new screen and a tab switch. */
	@Test
	public void parentReopensPaidTabAfterLoadMoreAndLeaving() throws Exception {
		ParentsbasisMainActivity main = (ParentsbasisMainActivity) loginAs("13800000003", "jz654321");
		gridClick(main, R.id.gv_menu, 0);
		// The controller is kept so that the screen can be paused and destroyed below.
		ActivityController<ParentalJiaofeinActivity> first = Robolectric.buildActivity(ParentalJiaofeinActivity.class,
				nextStarted(main)).setup();
		// Kept to compare with the new screen's tab 0 later.
		final int all = rows(first.get(), 0).getAdapter().getItemCount();
		final ParenAllcontributionsFragment allTab = (ParenAllcontributionsFragment) first.get().getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":0");
		allTab.onLoadMore(); // the next page is empty
		// Lets a delayed load-more run and its request go out before its dialog is awaited.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> !((ProgressDialog) field(allTab, "pdProgress")).isShowing());
		assertEquals(Arrays.asList("2016年春季学期学费"), names(rows(first.get(), 3)));
		final ParenPaymentinFragment paid = (ParenPaymentinFragment) first.get().getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":3");
		paid.onLoadMore(); // the next page is empty
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> !((ProgressDialog) field(paid, "pdProgress")).isShowing());
		paid.onRefresh();
		// Destroyed before the refresh's delay runs out; the two seconds of idling that follow
		// must not let it run against the destroyed screen.
		first.pause().stop().destroy(); // left before the refresh ran: it must not run
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		gridClick(main, R.id.gv_menu, 0);
		ParentalJiaofeinActivity again = open(nextStarted(main));
		// The new screen loads from the first row again, so the paid tab shows its one bill.
		assertEquals(Arrays.asList("2016年春季学期学费"), names(rows(again, 3))); // from the first row again
		assertEquals(all, rows(again, 0).getAdapter().getItemCount()); // the paid tab's view is destroyed, then made again
		final ParenPaymentinFragment shown = (ParenPaymentinFragment) again.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":3");
		RecyclerView rv = rows(again, 3);
		waitFor(() -> !((ProgressDialog) field(shown, "pdProgress")).isShowing());
		idle();
		// After the tab's own load finishes and rows are laid out, the bill must appear once, not
		// twice.
		assertEquals(Arrays.asList("2016年春季学期学费"), names(rv)); // not twice
	}

	/** Server rules of 13016/13017 the screens rest on: full pay, the payer, the order's owner, the balance. */
	@Test
	public void feeOrderAndPaymentRules() throws Exception {
		State st = StubServer.state();
		// Sessions are made directly in server state, under its lock, without going through the
		// login screen.
		String student = session("13800000001");
		String parent = session("13800000003");

		// a full-pay bill cannot be paid in part
		assertEquals("该缴费项目须全额缴纳", order(student, "13800000003", "JF20160901001", 150000, 11).getReturnMsg());
		// the payer must be the student's parent
		assertEquals("请先关联家长账户", order(student, "13800000002", "JF20160901001", 150000, 11, 60000, 12).getReturnMsg());

		// Both items in full: 150000 plus 60000 gives 210000 for the order.
		String transNo = ((com.android.wjh.client.responses.JiaoFeiShengQingResponse) order(parent, "13800000003",
				"JF20160901001", 150000, 11, 60000, 12)).getTransNo();
		// another member's session cannot pay it
		assertEquals("订单不存在", pay(session("13800000002"), "13800000002", transNo, "135790").getReturnMsg());
		// too little in the parent's account: nothing moves, the bill stays unpaid
		State.move(user("13800000003"), -700000);
		assertEquals("账户余额不足", pay(parent, "13800000003", transNo, "112233").getReturnMsg());
		assertEquals(180000, State.balance(user("13800000003")));
		assertTrue(st.trades.isEmpty());
		State.move(user("13800000003"), 700000);
		assertTrue(pay(parent, "13800000003", transNo, "112233").isSuccess());
		// 880000 - 210000 = 670000 once the balance is restored and the bill paid.
		assertEquals(670000, State.balance(user("13800000003")));
		// paid once only, and a paid bill takes no new order
		assertEquals("订单已支付，请勿重复提交", pay(parent, "13800000003", transNo, "112233").getReturnMsg());
		// Even an order of 1 is refused once the bill is paid.
		assertEquals("该缴费单已缴清", order(parent, "13800000003", "JF20160901001", 1, 11).getReturnMsg());
	}

	// ---- student, parent and teacher details

	@Test
	public void parentSeesStudentsAndStudentSeesParentTeacherAndSelf() throws Exception {
		ParentsbasisMainActivity parentMain = (ParentsbasisMainActivity) loginAs("13800000003", "jz654321");
		// Grid position 4 opens the list of the parent's students.
		gridClick(parentMain, R.id.gv_menu, 4);
		XueshengxinActivity kids = open(nextStarted(parentMain));
		final ListView list = (ListView) kids.findViewById(R.id.xuesheng_listView);
		// The adapter is set only once the reply arrives; idling afterwards lays out the row read
		// below.
		waitFor(() -> list.getAdapter() != null);
		idle();
		assertEquals(1, list.getAdapter().getCount());
		View kid = list.getChildAt(0);
		assertEquals("北京市示范实验中学", ((TextView) kid.findViewById(R.id.schoolName)).getText().toString());
		assertEquals("高一(3)班", ((TextView) kid.findViewById(R.id.gradeName)).getText().toString());
		assertEquals("陈静", ((TextView) kid.findViewById(R.id.teacherName)).getText().toString());
		assertEquals("20160301012", ((TextView) kid.findViewById(R.id.number)).getText().toString());

		AppContext.getInstance().setLogin(false);
		StudengtActivity main = (StudengtActivity) loginAs("13800000001", "xs123456");
		waitForStudent("李明");
		gridClick(main, R.id.gv_menu, 4);
		StudentAccountSettingActivity settings = open(nextStarted(main));
		click(settings, R.id.re_ParentInformation);
		ParentInformationActivity parent = open(nextStarted(settings));
		assertEquals("李建国", text(parent, R.id.information_Name));
		assertEquals("13800000003", text(parent, R.id.information_phone));
		assertEquals("110105197609083518", text(parent, R.id.information_idcode));
		// The settings screen stays open, so its next row can be clicked.
		click(settings, R.id.re_Teacherinformation);
		TeacherinformationMainActivity teacher = open(nextStarted(settings));
		assertEquals("陈静", text(teacher, R.id.Teacher_Name));
		assertEquals("13800000005", text(teacher, R.id.Teacher_phone));
		// The main screen's imNamePic view is clicked to open its own account details.
		main.imNamePic.performClick();
		AccountsettingActivity self = open(nextStarted(main));
		assertEquals("李明", text(self, R.id.tv_userinfo_real_name));
		assertEquals("北京市示范实验中学", text(self, R.id.tv_userinfo_has_test_id));
		assertEquals("高一(3)班", text(self, R.id.tv_userinfo_email));
		assertEquals("李建国", text(self, R.id.tv_userinfo_parrent));
		assertEquals("陈静", text(self, R.id.useInfo_head_teacher));
	}

	// ---- helpers

	/** Opens a detail screen that is paused before its reply comes, lets the reply come, then resumes it. */
	private static <T extends Activity> T openPausedWhileItsReplyComes(Class<T> type, Intent intent) throws Exception {
		ActivityController<T> screen;
		synchronized (StubServer.state()) {
			// The server state's lock keeps the reply back until the screen is set up and paused;
			// releasing it lets the reply go out.
			screen = Robolectric.buildActivity(type, intent).setup().pause();
		}
		// Entering and leaving this monitor waits for any other thread holding the screen's
		// clientPro object to let it go.
		synchronized (field(screen.get(), "clientPro")) {
			// the reply has come while the screen was paused
		}
		// Gives the reply time to come in before the screen resumes and asks again.
		Thread.sleep(200);
		screen.resume();
		return screen.get();
	}

	/** Runs the main looper a little ahead, so that layout passes (Choreographer frames) happen. */
	private static void idle() {
		// Fifty milliseconds of simulated time is enough for queued frames and posted work to run.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
	}

	private static void waitForStudent(final String name) throws Exception {
		// Matches by name so that a student kept from another login does not count.
		waitFor(() -> AppContext.getInstance().getDiscoverstudent() != null
				&& name.equals(AppContext.getInstance().getDiscoverstudent().getStudentName()));
	}

	/** Waits for the view's text; on a timeout, says what it shows instead. */
	private static void waitForText(final Activity a, final int id, final String expected) throws Exception {
		try {
			waitFor(() -> expected.equals(text(a, id)));
		} catch (AssertionError e) {
			// When waiting timed out, this assertion fails with the text actually shown; if the
			// text has matched in the meantime, the original timeout is rethrown.
			assertEquals(expected, text(a, id));
			throw e;
		}
	}

	private static void gridClick(Activity a, int id, int position) {
		AdapterView<?> grid = (AdapterView<?>) a.findViewById(id);
		// The child view at the position is passed as the clicked view, and the position doubles
		// as the id.
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	/** The list of the fee tab at position, once its reply has arrived and been laid out. */
	private static RecyclerView rows(FragmentActivity a, int position) throws Exception {
		final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) a.findViewById(R.id.pager);
		// Selecting the tab makes the pager create its fragment, and the idle lets that happen.
		pager.setCurrentItem(position);
		idle();
		final String tag = "android:switcher:" + R.id.pager + ":" + position;
		final RecyclerView rv = (RecyclerView) a.getSupportFragmentManager().findFragmentByTag(tag).getView()
				.findViewById(R.id.Jiaofei_listview);
		// A tab whose list stays empty times out here after ten seconds, so it must hold at least
		// one row.
		waitFor(() -> {
			idle();
			return rv.getAdapter().getItemCount() > 0 && rv.getChildCount() > 0;
		});
		return rv;
	}

	/** The names on the fee tab at position once its newest request has been answered. */
	private static List<String> loadedNames(FragmentActivity a, int position) throws Exception {
		RecyclerView rv = rows(a, position);
		final Object tab = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
		// The progress dialog closes when the tab's latest request is answered.
		waitFor(() -> !((ProgressDialog) field(tab, "pdProgress")).isShowing());
		Thread.sleep(200); // a page still on its way has come by now
		// Polls once, which runs the main looper, so a reply that came during the sleep is handled
		// before the rows are read.
		waitFor(() -> true);
		idle();
		return names(rv);
	}

	/** Pulls the list down from its top, as far as a refresh needs. */
	private static void pull(View list) {
		// 200 dp in pixels, so that the pull covers the same distance at any density.
		float down = 200 * list.getResources().getDisplayMetrics().density;
		// A down at y 10, then an up 200 dp lower, both at event time 0.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10 + down, 0));
	}

	private static List<String> names(RecyclerView rv) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < rv.getChildCount(); i++) {
			// Reads only laid-out rows, hence the tall screen that lays out every row of a fee
			// list.
			list.add(((TextView) rv.getChildAt(i).findViewById(R.id.Jiaofei_memo)).getText().toString());
		}
		// Fails if any adapter item has no laid-out row.
		assertEquals(rv.getAdapter().getItemCount(), list.size());
		return list;
	}

	private static PopupWindow latestPopup() {
		// Fails when no popup was shown, rather than returning null.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(p);
		return p;
	}

	/** The SMS code the server "sent" to the phone, once it has. */
	private static String codeSentTo(final String phone) throws Exception {
		final State st = StubServer.state();
		// The server thread writes the codes map, so every read holds the server state's lock.
		waitFor(() -> {
			synchronized (st) {
				return st.codes.containsKey(phone);
			}
		});
		synchronized (st) {
			return st.codes.get(phone);
		}
	}

	private static JSONObject user(String loginUser) {
		return StubServer.state().users.get(loginUser);
	}

	private static String session(String loginUser) {
		State st = StubServer.state();
		synchronized (st) {
			// login on the server state creates a session for the user and returns it; its code is
			// what a request sends as sessionCode.
			return st.login(user(loginUser)).sessionCode;
		}
	}

	/** 13016 for student 501 with amounts and paymentProjectIds given in pairs. */
	private static Response order(String session, String payer, String paymentNo, long... amountAndId) {
		// Arguments come in pairs of amount and item id: (150000, 11, 60000, 12) gives two items
		// and a total of 210000. An odd count throws ArrayIndexOutOfBoundsException. isAllPay is
		// always "Y".
		JiaoFeiShengQingRequest req = new JiaoFeiShengQingRequest();
		req.setMessageCode("13016");
		req.setRequestEnd("02");
		req.setSessionCode(session);
		req.setLoginUser(payer);
		req.setSchoolId(1001);
		req.setStudentId(501);
		req.setPaymentNo(paymentNo);
		req.setIsAllPay("Y");
		List<items> list = new ArrayList<items>();
		long sum = 0;
		for (int i = 0; i < amountAndId.length; i += 2) {
			items it = new items();
			it.setAmount(amountAndId[i]);
			it.setId((int) amountAndId[i + 1]);
			list.add(it);
			sum += amountAndId[i];
		}
		req.setItems(list);
		req.setAmount(sum);
		return new Client().sendRequest(req);
	}

	/** 13017 as ParenorderdetailsActivity sends it (the session's own login name in the hash). */
	private static Response pay(String session, String payer, String transNo, String tradePwd) {
		State st = StubServer.state();
		String name;
		synchronized (st) {
			// The hash takes the login name of the session's user, which can differ from the payer
			// sent below.
			name = st.sessions.get(session).user.optString("loginUser");
		}
		JiaofeiBuyRequest req = new JiaofeiBuyRequest();
		req.setMessageCode("13017");
		req.setRequestEnd("02");
		req.setSessionCode(session);
		req.setLoginUser(payer);
		req.setTransNo(transNo);
		// The trade password goes as hex of the DES encryption of the MD5 digest of that login
		// name joined to the password, under the key given here.
		req.setTransPwd(BinaryUtil.byteArrayToHexString(DESUtil.DESEncrypt(MD5Util.MD5Encode(name + tradePwd),
				BinaryUtil.hexStringToByteArray("E32D5C234E1A5A3D"))));
		return new Client().sendRequest(req);
	}
}
