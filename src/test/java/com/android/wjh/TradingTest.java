package com.android.wjh;

import static com.android.wjh.MoneyTest.confirm;
import static com.android.wjh.MoneyTest.tabGrid;
import static com.android.wjh.MoneyTest.tapItem;
import static com.android.wjh.MoneyTest.transPwd;
import static com.android.wjh.MoneyTest.transfer;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.wjh.Parentsaccountsbasis.JichuTradingActivityActivity;
import com.android.wjh.activity.accout.BankListActivity;
import com.android.wjh.activity.accout.JindouTradingRecordActivity;
import com.android.wjh.activity.accout.MyTradingActivity;
import com.android.wjh.activity.base.Title2Activity;
import com.android.wjh.activity.set.AccountBalanceActivity;
import com.android.wjh.client.Client;
import com.android.wjh.client.request.TransferAccountsResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.json.JSONObject;
import com.android.wjh.util.UtilDouble;
import com.android.wjh.view.MainTab02;
import com.android.wjh.view.MainTab04;
import com.xw.repo.xedittext.XRecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.view.PieChartView;
import stubserver.StubServer;

/** The balance and asset overview, and the transaction history with its filters. */
public class TradingTest extends AppTest {


	/** What row pos of a bill list shows: "party - type amount". */
	static String row(Activity a, int pos) {
		RecyclerView list = (RecyclerView) a.findViewById(R.id.listView);
		@SuppressWarnings("unchecked")
		RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
		RecyclerView.ViewHolder h = adapter.createViewHolder(list, adapter.getItemViewType(pos));
		adapter.bindViewHolder(h, pos);
		return ((TextView) h.itemView.findViewById(R.id.txt_type)).getText() + " "
				+ ((TextView) h.itemView.findViewById(R.id.txt_wage)).getText();
	}

	/** The bill screens ask up to today: the device clock (1970 under Robolectric) is set to the real date. */
	static void clockToToday() {
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
	}

	/** Scrolls the bill list to its end: the next page is asked for, and its (empty) reply awaited. */
	static void loadMore(XRecyclerView.LoadingListener bills) throws Exception {
		bills.onLoadMore();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> !((ProgressDialog) field(bills, "pdProgress")).isShowing());
	}

	static int rows(Activity a) {
		return ((RecyclerView) a.findViewById(R.id.listView)).getAdapter().getItemCount();
	}

	/** Picks an entry of the bill screen's title filter. */
	static void filter(Title2Activity bills, int position) {
		bills.getTitleText().performClick();
		View list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		tapItem(list, position);
	}

	/** 我的财富 → 账户余额 and 理财超市 → 资产分析 show the balances from login, the chart the total. */
	@Test
	public void balanceAndAssets() throws Exception {
		Activity main = loginAs("13800000002", "wf888888");
		tapItem(tabGrid(main, R.id.wodecaifu, MainTab04.class), 0);
		JSONObject rich = StubServer.state().users.get("13800000002").getJSONObject("rich");
		String cash = UtilDouble.intToFormat(rich.getLong("basicAccountAbleAmount"));
		String total = UtilDouble.intToFormat(
				rich.getLong("basicAccountAbleAmount") + rich.getLong("bankingAccountBalance") + rich.getLong("baoAccountBalance"));
		AccountBalanceActivity balance = open(nextStarted(main));
		assertEquals(cash, text(balance, R.id.Account_amount));
		click(balance, R.id.Account_tixian);
		assertEquals(BankListActivity.class.getName(), nextStarted(balance).getComponent().getClassName());

		tapItem(tabGrid(main, R.id.licaichaoshi, MainTab02.class), 3);
		final Activity assets = open(nextStarted(main));
		assertEquals(cash + "元", text(assets, R.id.Account_Balance));
		assertEquals("10,125.00元", text(assets, R.id.Regular_Money));
		assertEquals("5,000.00元", text(assets, R.id.Current_financial));
		waitFor(() -> text(assets, R.id.total_amount_assets).equals(total));
		PieChartData chart = ((PieChartView) assets.findViewById(R.id.piecchart)).getPieChartData();
		assertEquals("总资产", chart.getCenterText1());
		assertEquals(total, chart.getCenterText2());
		assertEquals(3, chart.getValues().size());
	}

	/** 账单 lists the member's trades newest first, a transfer just made on top; the filters narrow it. */
	@Test
	public void personalBillWithFilters() throws Exception {
		Activity main = loginAs("13800000002", "wf888888");
		String session = AppContext.getInstance().getLoginInfo().getSessionCode();
		Client c = new Client();
		String transNo = ((TransferAccountsResponse) c.sendRequest(transfer(session, "13800000000", "测试用户", 50))).getTransNo();
		assertEquals("交易成功", c.sendRequest(confirm(session, transNo, transPwd("13800000002", "135790"))).getReturnMsg());

		clockToToday();
		click(main, R.id.Lin_Bill);
		final MyTradingActivity bills = open(nextStarted(main));
		waitFor(() -> rows(bills) == 4);
		assertEquals("13800000000测试用户 - 转账(出) -50.00元", row(bills, 0));
		assertEquals("中国工商银行 - 提现 -1000.00元", row(bills, 1));
		assertEquals("中国工商银行 - 充值 +5000.00元", row(bills, 3));
		loadMore(bills);
		filter(bills, 3); // from the first row again
		waitFor(() -> rows(bills) == 1);
		assertEquals("13800000000测试用户 - 转账(入) +200.00元", row(bills, 0));
		filter(bills, 5);
		waitFor(() -> bills.findViewById(R.id.rela_noread).getVisibility() == View.VISIBLE);
	}

	/** The parent's 账单 opens on 学校缴费 (none yet), 充值 lists the recharge; the 金豆 list is empty. */
	@Test
	public void parentBillAndGoldBeans() throws Exception {
		Activity main = loginAs("13800000003", "jz654321");
		clockToToday();
		click(main, R.id.cutUser);
		final JichuTradingActivityActivity bills = open(nextStarted(main));
		waitFor(() -> bills.findViewById(R.id.rela_noread).getVisibility() == View.VISIBLE);
		loadMore(bills);
		filter(bills, 1); // from the first row again
		waitFor(() -> rows(bills) == 1);
		assertEquals("中国农业银行 - 充值 +10000.00元", row(bills, 0));

		Robolectric.buildActivity(JindouTradingRecordActivity.class).setup();
		waitForToast("您当前没有福利金豆交易记录");
	}

	/** A bill list paused (another app in front) before its first page came closes its dialog when the page comes. */
	@Test
	public void billListsPausedBeforeTheirFirstPageDropNoDialog() throws Exception {
		loginAs("13800000002", "wf888888");
		clockToToday();
		ActivityController<?>[] bills;
		synchronized (StubServer.state()) {
			bills = new ActivityController<?>[] {Robolectric.buildActivity(MyTradingActivity.class).setup().pause(),
					Robolectric.buildActivity(JichuTradingActivityActivity.class).setup().pause()};
		}
		for (final ActivityController<?> c : bills) {
			waitFor(() -> !((ProgressDialog) field(c.get(), "pdProgress")).isShowing());
			c.resume();
		}
	}
}
