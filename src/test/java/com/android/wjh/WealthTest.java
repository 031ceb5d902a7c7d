/*
 * Robolectric tests of salary slips, the 活期宝 fund, fixed-term products and investments, run
 * against the in-process StubServer and checked both on screen and in each user's "rich" balances,
 * which are kept in fen. The flows open a screen from the main grid or directly by Intent, wait
 * for the server's replies, then read the balances the server changed. Payments go through
 * helpers: order taps a submit button and waits either for a new server order or for a refusal
 * toast, returning the order sheet, and pay types the trade password into that sheet and confirms.
 * held runs a step while holding the server's state lock, so the requests a screen sends are
 * answered only after the step and a main-looper idle. orderAgainAndPay and the pause tests use
 * this to confirm an order before it exists, or to let replies come while a screen is paused. The
 * server lives for the whole class, so one test's balance changes are visible to later ones.
 */
package com.android.wjh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.android.wjh.activity.MenuActivity;
import com.android.wjh.activity.MyInvestmentActivity;
import com.android.wjh.activity.NoticeDetailActivity;
import com.android.wjh.activity.WoRichActivity;
import com.android.wjh.activity.jiaoyi.BuyProductsActivity;
import com.android.wjh.activity.jiaoyi.ProductsDetailActivity;
import com.android.wjh.activity.licaichaoshi.InvestDetailActivity;
import com.android.wjh.activity.licaichaoshi.InvestListActivity;
import com.android.wjh.activity.licaichaoshi.ProductDetailActivity;
import com.android.wjh.activity.licaichaoshi.ProductDetailBuyActivity;
import com.android.wjh.activity.licaichaoshi.WoDeTouZiActivity;
import com.android.wjh.activity.accout.GongZhiChaXunActivity;
import com.android.wjh.activity.accout.GongziPayrollActivity;
import com.android.wjh.activity.accout.GongziXiangqingActivity;
import com.android.wjh.activity.accout.GongzibaoActivity;
import com.android.wjh.activity.accout.GongzibaoBuyActivity;
import com.android.wjh.activity.accout.GongzibaoSaleActivity;
import com.android.wjh.activity.accout.WageActivity;
import com.android.wjh.json.JSONObject;
import com.android.wjh.view.MainTab02;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.view.LineChartView;
import stubserver.StubServer;

/** Salary slips, 活期宝, fixed-term products and investments. */
public class WealthTest extends AppTest {


	/** 工资查询 from the main grid, a slip, and its detail lines. */
	@Test
	public void salarySlipFromMenuToDetail() throws Exception {
		// loginAs returns the main screen, whose grid is used below.
		Activity menu = loginAs("13800000002", "wf888888");
		// Grid position 0 is 工资查询.
		final GongZhiChaXunActivity list = open(gridEntry(menu, R.id.maintab_grid, 0));
		final ListView lv = (ListView) list.findViewById(R.id.listView);
		// Header and footer rows are subtracted, so exactly three slips must have arrived.
		waitFor(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 3);
		// The first slip sits after the header rows, so its position is the header count.
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);

		final GongziPayrollActivity slip = open(nextStarted(list));
		assertEquals("月度工资", text(slip, R.id.Wage));
		assertEquals("7123.50", text(slip, R.id.Wage_amount));
		assertEquals("王芳", text(slip, R.id.Wage_Name));
		// The unit arrives after the rest of the slip, so it is waited for.
		waitFor(() -> text(slip, R.id.Wage_unit).equals("财务部"));
		assertEquals("华信科技有限公司", text(slip, R.id.Wage_department));

		click(slip, R.id.base_btn);
		final GongziXiangqingActivity detail = open(nextStarted(slip));
		final ExpandableListView el = (ExpandableListView) detail.findViewById(R.id.butielist);
		waitFor(() -> el.getExpandableListAdapter() != null);
		assertEquals(3, el.getExpandableListAdapter().getGroupCount());
		// Each group is a String array whose first element is its label.
		assertEquals("应发合计", ((String[]) el.getExpandableListAdapter().getGroup(0))[0]);
		// The fourth line of group 1 is the income tax line.
		assertEquals("个人所得税", ((String[]) el.getExpandableListAdapter().getChild(1, 3))[0]);
	}

	/**
	 * The salary slip screens' twins: NoticeDetailActivity (nothing in the app opens it) lists the past year and
	 * leads to the slip; WageActivity (from the older main screen) asks for its fixed 2014-2015
	 * window. A slip of another user is
	 * refused.
	 */
	@Test
	public void salaryTwinsListTheirWindowsAndSlipsStayPrivate() throws Exception {
		// NoticeDetailActivity and the older WageActivity list slips for their own windows; a slip
		// asked for under another login is refused.
		loginAs("13800000002", "wf888888");
		final NoticeDetailActivity notice = open(new Intent(RuntimeEnvironment.getApplication(), NoticeDetailActivity.class));
		final RecyclerView rv = (RecyclerView) notice.findViewById(R.id.rv);
		// Three slips fall within the past year.
		waitFor(() -> rv.getAdapter().getItemCount() == 3);
		clickRow(rv, 1);
		Intent toSlip = nextStarted(notice);
		// The slip's id and its amount travel as int extras.
		assertEquals(1002, toSlip.getIntExtra("salaryId", 0));
		assertEquals(692350, toSlip.getIntExtra("CountRealAmt", 0));

		MenuActivity menu = open(new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class));
		// tv_tv6 on the older main screen starts WageActivity.
		click(menu, R.id.tv_tv6);
		final WageActivity wage = open(nextStarted(menu));
		final ListView lv = (ListView) wage.findViewById(R.id.listView);
		waitFor(() -> lv.getAdapter() != null);
		// The fixed window holds two slips.
		assertEquals(2, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("4月", ((TextView) row.findViewById(R.id.txt_mo)).getText().toString());
		// The row shows the month as "4月" and the amount signed, with two decimals and 元.
		assertEquals("+5600.00元", ((TextView) row.findViewById(R.id.txt_wage)).getText().toString());

		// Logging in as another user, slip 1001 is then asked for by id.
		loginAs("13800000004", "zl112358");
		Intent other = new Intent(RuntimeEnvironment.getApplication(), GongziPayrollActivity.class);
		other.putExtra("salaryId", 1001);
		open(other);
		waitForToast("查询失败。工资单不存在");
	}

	/** The 活期宝 overview with its rate chart, and the fund's history. */
	@Test
	public void fundOverviewChartAndHistory() throws Exception {
		// Position 3 of the main grid is 活期宝; its overview fills a seven-day rate chart and opens
		// the fund's history.
		Activity menu = loginAs("13800000002", "wf888888");
		final GongzibaoActivity bao = open(gridEntry(menu, R.id.maintab_grid, 3));
		final LineChartView chart = (LineChartView) bao.findViewById(R.id.chart_gongzibao);
		// Seven x-axis labels means the chart has one value per day.
		waitFor(() -> chart.getLineChartData().getAxisXBottom().getValues().size() == 7);
		assertEquals("5021.50", text(bao, R.id.tv_gongzibao_total_balance));
		assertEquals("0.47", text(bao, R.id.tv_gongzibao_total_income));
		assertEquals("21.50", text(bao, R.id.tv_gongzibao_recent_month_income));
		assertEquals("3.412%", text(bao, R.id.Profit_Comparison));
		// Yesterday by the test machine's clock, in the same yyyy-MM-dd form the screen shows.
		String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
		assertEquals(yesterday, text(bao, R.id.tv_gongzibao_yesterday_date));
		List<AxisValue> labels = chart.getLineChartData().getAxisXBottom().getValues();
		// substring(5) drops the "yyyy-" part, so the last chart label is yesterday's month and
		// day.
		assertEquals(yesterday.substring(5), labels.get(6).getLabel());
		// Two lines are drawn; the first has a point for each of the seven days.
		assertEquals(2, chart.getLineChartData().getLines().size());
		assertEquals(7, chart.getLineChartData().getLines().get(0).getValues().size());

		click(bao, R.id.base_btn);
		Intent toHistory = nextStarted(bao);
		// The history screen is keyed by the fund account from the overview's reply.
		assertEquals("HQB001", toHistory.getStringExtra("fundAccount"));
		final Activity history = open(toHistory);
		final RecyclerView rv = (RecyclerView) history.findViewById(R.id.Xlistview);
		waitFor(() -> rv.getAdapter().getItemCount() == 10);
		// The holder is created and bound directly, so the first row is checked without laying out
		// the list.
		RecyclerView.ViewHolder first = rv.getAdapter().createViewHolder(rv, 0);
		rv.getAdapter().bindViewHolder(first, 0);
		assertEquals("收益", ((TextView) first.itemView.findViewById(R.id.Xingqing_type)).getText().toString());
		assertEquals("0.47", ((TextView) first.itemView.findViewById(R.id.Xingqing_amonte)).getText().toString());
		assertEquals("交易成功", ((TextView) first.itemView.findViewById(R.id.Xingqing_status)).getText().toString());

		// 资产分析 shows the accounts its 04001 reply brings, not those of the login.
		JSONObject rich = StubServer.state().users.get("13800000002").getJSONObject("rich");
		// 1000000 fen, which the 资产分析 screen must show as "10,000.00元".
		rich.put("basicAccountAbleAmount", 1000000);
		// Item 3 of the MainTab02 grid opens 资产分析.
		MoneyTest.tapItem(MoneyTest.tabGrid(menu, R.id.licaichaoshi, MainTab02.class), 3);
		final Activity assets = open(nextStarted(menu));
		// The total uses grouping separators and two decimals.
		waitFor(() -> text(assets, R.id.total_amount_assets).equals("25,125.00"));
		assertEquals("10,000.00元", text(assets, R.id.Account_Balance));
		rich.put("basicAccountAbleAmount", 1253080); // the server lives for the whole class
	}

	/**
	 * 转入 with a wrong, then the right trade password moves cash into the fund, and the
	 * overview shows the new balance; 转出 moves it back. Refused: more than the cash, more than the
	 * fund holds, and an empty amount.
	 */
	@Test
	public void fundTransferInAndOutMovesCashAndFund() throws Exception {
		// Fund transfers in and out with refusals; all amounts are checked in fen on the user's
		// "rich" record.
		Activity menu = loginAs("13800000008", "sw246810");
		JSONObject rich = StubServer.state().users.get("13800000008").getJSONObject("rich");
		final GongzibaoActivity bao = open(gridEntry(menu, R.id.maintab_grid, 3));
		// 2000.00 in the fund before any transfer.
		waitFor(() -> text(bao, R.id.tv_gongzibao_total_balance).equals("2000.00"));

		click(bao, R.id.btn_buy);
		final GongzibaoBuyActivity buy = open(nextStarted(bao));
		click(buy, R.id.btn_gongzibao_buy_submit);
		// An empty amount is refused on the screen.
		waitForToast("数量不能为空");
		type(buy, R.id.ed_gongzibao_buy, "100");
		View pop = order(buy, R.id.btn_gongzibao_buy_submit);
		pay(pop, "111111");
		waitForToast("交易密码错误");
		// 500000 fen, 5000.00, is unchanged after the wrong password.
		assertEquals(500000, rich.getLong("basicAccountAbleAmount"));
		pay(pop, "864200");
		waitForToast("提交订单成功");
		waitFor(() -> buy.isFinishing());
		// Transferring in 100.00: cash goes from 500000 to 490000 fen, and both fund fields from
		// 200000 to 210000.
		assertEquals(490000, rich.getLong("basicAccountAbleAmount"));
		assertEquals(210000, rich.getLong("fundAccountBalance"));
		assertEquals(210000, rich.getLong("baoAccountBalance"));
		// The buy screen's result Intent is delivered to the overview by hand, which then shows
		// the new 2100.00 balance.
		shadowOf(bao).receiveResult(new Intent(buy, GongzibaoBuyActivity.class), Activity.RESULT_OK,
				shadowOf(buy).getResultIntent());
		assertEquals("2100.00", text(bao, R.id.tv_gongzibao_total_balance));

		click(bao, R.id.btn_sale);
		final GongzibaoSaleActivity sale = open(nextStarted(bao));
		// 2100.01 is one fen above the 2100.00 that can be transferred out.
		type(sale, R.id.ed_gongzibao_sale, "2100.01");
		order(sale, R.id.btn_gongzibao_sale_submit);
		waitForToast("转出金额超过最多可转出金额");
		type(sale, R.id.ed_gongzibao_sale, "50");
		pay(order(sale, R.id.btn_gongzibao_sale_submit), "864200");
		waitFor(() -> sale.isFinishing());
		// 50.00 back: cash 490000 + 5000 = 495000, fund 210000 − 5000 = 205000.
		assertEquals(495000, rich.getLong("basicAccountAbleAmount"));
		assertEquals(205000, rich.getLong("baoAccountBalance"));

		// A second user with 36000 fen of cash tries to buy 500.00 into the fund.
		Activity poorMenu = loginAs("13800000004", "zl112358");
		JSONObject poor = StubServer.state().users.get("13800000004").getJSONObject("rich");
		final GongzibaoActivity poorBao = open(gridEntry(poorMenu, R.id.maintab_grid, 3));
		waitFor(() -> text(poorBao, R.id.tv_gongzibao_total_balance).equals("100.35"));
		click(poorBao, R.id.btn_buy);
		GongzibaoBuyActivity poorBuy = open(nextStarted(poorBao));
		type(poorBuy, R.id.ed_gongzibao_buy, "500");
		pay(order(poorBuy, R.id.btn_gongzibao_buy_submit), "445566");
		waitForToast("账户余额不足");
		// The refusal leaves both balances as they were.
		assertEquals(36000, poor.getLong("basicAccountAbleAmount"));
		assertEquals(10000, poor.getLong("baoAccountBalance"));
	}

	/**
	 * 定期理财 list -> product detail -> buy, paid from the cash account, then from 活期宝;
	 * the investment is recorded. Refused: an amount that is no whole multiple of the starting
	 * point, more than the fund holds, a wrong trade password.
	 */
	@Test
	public void fixedTermProductBoughtFromCashAndFromFund() throws Exception {
		// A fixed-term product bought twice, first from cash, then from 活期宝, with the refusals in
		// between.
		Activity menu = loginAs("13800000009", "zm135246");
		JSONObject user = StubServer.state().users.get("13800000009");
		JSONObject rich = user.getJSONObject("rich");
		// Position 4 of the main grid is the fixed-term list of four products.
		final DingQiBaoActivity list = open(gridEntry(menu, R.id.maintab_grid, 4));
		final RecyclerView rv = (RecyclerView) list.findViewById(R.id.licai_listview);
		waitFor(() -> rv.getAdapter().getItemCount() == 4);
		// clickRow lays out the RecyclerView first, since rows exist only after layout.
		clickRow(rv, 0);
		Intent toDetail = nextStarted(list);
		assertEquals("P001", toDetail.getStringExtra("productCode"));
		final ProductDetailActivity detail = open(toDetail);
		// The buy button shows only after the product detail has arrived.
		waitFor(() -> detail.findViewById(R.id.product_detail_buy).getVisibility() == View.VISIBLE);
		assertEquals("稳盈宝90天", text(detail, R.id.product_detail_productName));
		assertEquals("4.50", text(detail, R.id.product_detail_rate));
		// The buy panel's requests are sent while the server is held, as when a screen opens.
		held(() -> {
			click(detail, R.id.product_detail_buy);
			return null;
		});
		// The panel shows cash 8000.00 and fund 3000.00; both are waited for before the amount is
		// typed.
		waitFor(() -> detail.findViewById(R.id.product_buy_title) != null
				&& text(detail, R.id.product_buy_tv_yue2).equals("8000.00")
				&& text(detail, R.id.product_buy_tv_zhuijia).equals("3000.00"));
		assertEquals("稳盈宝90天", text(detail, R.id.product_buy_title));
		((CheckBox) detail.findViewById(R.id.cb_protocol)).setChecked(true);
		RadioGroup payType = (RadioGroup) detail.findViewById(R.id.rg_pay_type);

		// Child 0 pays from cash, child 1 from 活期宝.
		payType.getChildAt(0).performClick();
		type(detail, R.id.product_buy_et_input, "1500");
		order(detail, R.id.product_buy_bt);
		// 1500 is not a whole multiple of the 1000.00 starting point.
		waitForToast("追加金额为1000.00元的整数倍");
		type(detail, R.id.product_buy_et_input, "1000");
		// Appending to the editable leaves "1000." in the field, so the order below is made from
		// an amount with a trailing dot.
		assertEquals("1000", ((TextView) detail.findViewById(R.id.product_buy_et_input)).getEditableText().append(".").toString());
		View pop = order(detail, R.id.product_buy_bt);
		pay(pop, "111111");
		waitForToast("交易密码错误");
		// 800000 fen of cash is untouched after the wrong password.
		assertEquals(800000, rich.getLong("basicAccountAbleAmount"));
		pay(pop, "975310");
		// After a successful payment, the sheet's confirm button is disabled.
		waitFor(() -> !pop.findViewById(R.id.pop_sub).isEnabled());
		// 1000.00 from cash: 800000 − 100000 = 700000, and 100000 fen is now invested.
		assertEquals(700000, rich.getLong("basicAccountAbleAmount"));
		assertEquals(100000, rich.getLong("bankingAccountAmount"));
		pop.findViewById(R.id.imge_deal).performClick();

		payType.getChildAt(1).performClick();
		type(detail, R.id.product_buy_et_input, "6000");
		click(detail, R.id.product_buy_bt);
		// 6000 is more than the 3000.00 in the fund.
		waitForToast("您的活期宝余额为不足");
		type(detail, R.id.product_buy_et_input, "2000");
		View fundPop = order(detail, R.id.product_buy_bt);
		pay(fundPop, "975310");
		waitFor(() -> !fundPop.findViewById(R.id.pop_sub).isEnabled());
		// Paid from the fund: cash stays at 700000, both fund fields drop from 300000 to 100000,
		// and the invested amount rises to 100000 + 200000.
		assertEquals(700000, rich.getLong("basicAccountAbleAmount"));
		assertEquals(100000, rich.getLong("baoAccountBalance"));
		assertEquals(100000, rich.getLong("fundAccountBalance"));
		assertEquals(300000, rich.getLong("bankingAccountAmount"));
		// Each purchase added one investment record.
		assertEquals(2, StubServer.state().seed.getJSONObject("investments").getJSONArray("13800000009").length());
	}

	/**
	 * The older buy screen (nothing opens it; extras as the detail screen passes
	 * them) buys through its password dialog with all the cash; 我的投资 then shows the investment,
	 * its totals and its order detail, and so does the purchase list (nothing opens it either).
	 */
	@Test
	public void olderBuyScreenBuysAndMyInvestmentsShowIt() throws Exception {
		// The older buy screen is opened with the extras the detail screen gives it, and spends
		// all 1000.00 of the user's cash through its password dialog.
		Activity menu = loginAs("13800000000", "PASSWORD");
		JSONObject rich = StubServer.state().users.get("13800000000").getJSONObject("rich");
		Intent toBuy = new Intent(menu, ProductDetailBuyActivity.class);
		toBuy.putExtra("productCode", "P001");
		toBuy.putExtra("company_code", "C001");
		toBuy.putExtra("productName", "稳盈宝90天");
		toBuy.putExtra("companyName", "华信资产管理有限公司");
		toBuy.putExtra("rate", "4.50");
		toBuy.putExtra("start_point", "1000.00");
		toBuy.putExtra("cycle", "90");
		final ProductDetailBuyActivity buy = open(toBuy);
		waitFor(() -> text(buy, R.id.product_buy_tv_yue2).equals("1000.00"));
		type(buy, R.id.product_buy_et_input, "1000");
		click(buy, R.id.product_buy_bt);
		// Its password dialog is a Dialog, not the PopupWindow sheet the newer screens use.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.mydialog_transPwd)).setText("123456");
		dialog.findViewById(R.id.mydialog_ok).performClick();
		waitForToast("交易成功");
		assertTrue(buy.isFinishing());
		// 1000.00 was all the cash, so nothing is left.
		assertEquals(0, rich.getLong("basicAccountAbleAmount"));

		// base_btn on the fixed-term list opens 我的投资.
		final DingQiBaoActivity list = open(gridEntry(menu, R.id.maintab_grid, 4));
		click(list, R.id.base_btn);
		final WoDeTouZiActivity mine = open(nextStarted(list));
		final ListView lv = (ListView) mine.findViewById(R.id.invest_list_listview);
		// The content view is shown only when the totals have arrived, so both it and the single
		// row are waited for.
		waitFor(() -> lv.getAdapter().getCount() == 1 && mine.findViewById(R.id.wodetouzi_content).getVisibility() == View.VISIBLE);
		assertEquals("累计投资 1000.00元", text(mine, R.id.wodetouzi_totalInvestment));
		assertEquals("累计收益 0.00元", text(mine, R.id.wodetouzi_totalIncome2));
		// 11.25 is 1000 × 4.50% × 90 / 360.
		assertEquals("待收收益 11.25元", text(mine, R.id.wodetouzi_outcome));
		assertEquals("1000.00", text(mine, R.id.wodetouzi_basicAccountBalance));
		View row = lv.getAdapter().getView(0, null, lv);
		// In the row, invest_listview_item_shouyilv holds the amount and
		// invest_listview_item_qixian the expected income.
		assertEquals("1000.00", ((TextView) row.findViewById(R.id.invest_listview_item_shouyilv)).getText().toString());
		assertEquals("11.25", ((TextView) row.findViewById(R.id.invest_listview_item_qixian)).getText().toString());
		lv.performItemClick(row, 0, 0);
		final InvestDetailActivity detail = open(nextStarted(mine));
		assertEquals("稳盈宝90天", text(detail, R.id.investdetail_products_productName));
		ListView rows = (ListView) detail.findViewById(R.id.investdetail_listview);
		// Detail rows are Maps keyed by their Chinese labels; row 2 holds the status and row 1 the
		// income due.
		assertEquals("已购买", ((Map<?, ?>) rows.getAdapter().getItem(2)).get("订单状态"));
		assertEquals("11.25", ((Map<?, ?>) rows.getAdapter().getItem(1)).get("到期收益"));

		// InvestListActivity is opened directly by Intent.
		final InvestListActivity records = open(new Intent(menu, InvestListActivity.class));
		final ListView recordRows = (ListView) records.findViewById(R.id.invest_list_listview);
		waitFor(() -> recordRows.getAdapter().getCount() == 1);
		View record = recordRows.getAdapter().getView(0, null, recordRows);
		assertEquals("稳盈宝90天", ((TextView) record.findViewById(R.id.invest_listview_item_title)).getText().toString());
	}

	/**
	 * The older main screen (its side menu through TitleActivity) shows the
	 * balances and the products on sale; 沃财富 lists the user's holdings, 我的投资 their totals; a
	 * product's detail leads to the one-step buy, which refuses less than the minimum and a wrong
	 * trade password, then buys from cash; a product whose sale has ended is refused.
	 */
	@Test
	public void wealthMenuHoldingsAndOneStepBuy() throws Exception {
		// The older main screen's balances, its side menu, the holdings and totals screens, then
		// the one-step buy with its refusals.
		Activity main = loginAs("13800000002", "wf888888");
		JSONObject rich = StubServer.state().users.get("13800000002").getJSONObject("rich");
		final MenuActivity menu = open(new Intent(main, MenuActivity.class));
		final ListView products = (ListView) menu.findViewById(R.id.listView);
		// Both the product adapter and the fund total, 5021.50元, are waited for before anything is
		// read.
		waitFor(() -> products.getAdapter() != null && text(menu, R.id.tv_tv4).equals("5021.50元"));
		assertEquals(4, products.getAdapter().getCount());
		assertEquals("5000.00元", text(menu, R.id.tv_tv2));

		click(menu, R.id.btn_menu);
		// btn_menu shows the side menu.
		assertEquals(View.VISIBLE, menu.findViewById(R.id.push_menu).getVisibility());
		ListView side = (ListView) menu.findViewById(R.id.expandableList);
		// Side-menu item 2 is 沃财富.
		assertEquals("沃财富", side.getAdapter().getItem(2));
		side.performItemClick(null, 2, 2);
		final WoRichActivity wealth = open(nextStarted(menu));
		final ListView holdings = (ListView) wealth.findViewById(R.id.listView);
		waitFor(() -> holdings.getAdapter() != null);
		assertEquals(3, holdings.getAdapter().getCount());
		click(wealth, R.id.title_user_cut);
		final MyInvestmentActivity totals = open(nextStarted(wealth));
		waitFor(() -> text(totals, R.id.tv_num).equals("在投笔数：1"));
		assertEquals("累计收益 30.0元", text(totals, R.id.tv_totalIncome));
		// The totals show one decimal: 13000.0.
		assertEquals("历史投资 13000.0元", text(totals, R.id.tv_totalInvestment));
		assertEquals("待收收益 214.5元", text(totals, R.id.tv_outcome));
		assertEquals("在投本金 10000.0元", text(totals, R.id.tv_unBalance));
		assertEquals(1, ((ListView) totals.findViewById(R.id.listview2)).getAdapter().getCount());
		assertEquals(1, ((ListView) totals.findViewById(R.id.listview3)).getAdapter().getCount());
		ListView bought = (ListView) totals.findViewById(R.id.listview1);
		View boughtRow = bought.getAdapter().getView(0, null, bought);
		assertEquals("22.5元", ((TextView) boughtRow.findViewById(R.id.product_sy)).getText().toString()); // 2250 fen

		products.performItemClick(null, 0, 0);
		Intent toDetail = nextStarted(menu);
		// The product code travels as "CODE" here, not "productCode" as on the newer screens.
		assertEquals("P001", toDetail.getStringExtra("CODE"));
		final ProductsDetailActivity detail = open(toDetail);
		waitFor(() -> text(detail, R.id.tv_name).equals("稳盈宝90天"));
		assertEquals("4.5%", text(detail, R.id.product_shouyi));
		click(detail, R.id.sub_btn);
		final BuyProductsActivity buy = open(nextStarted(detail));
		type(buy, R.id.ed_jine, "500");
		click(buy, R.id.sub_btn);
		// 500 is below the 1000.0元 minimum.
		waitForToast("最低购买额度为1000.0元");
		type(buy, R.id.ed_jine, "2000");
		assertEquals("2000", ((TextView) buy.findViewById(R.id.ed_jine)).getEditableText().append(".").toString());
		click(buy, R.id.sub_btn);
		// The password panel is a view in the screen that becomes visible, not a separate dialog.
		assertEquals(View.VISIBLE, buy.findViewById(R.id.rl_dialog_content).getVisibility());
		type(buy, R.id.dialog_pay_psw, "111111");
		click(buy, R.id.dialog_ok);
		waitForToast("支付密码错误");
		// 1253080 fen is unchanged after the wrong password.
		assertEquals(1253080, rich.getLong("basicAccountAbleAmount"));
		// The panel is opened again for the second attempt.
		click(buy, R.id.sub_btn);
		type(buy, R.id.dialog_pay_psw, "135790");
		click(buy, R.id.dialog_ok);
		waitForToast("购买成功");
		assertTrue(buy.isFinishing());
		// 2000.00 from cash: 1253080 − 200000 = 1053080.
		assertEquals(1053080, rich.getLong("basicAccountAbleAmount"));
		assertEquals(1200000, rich.getLong("bankingAccountAmount"));
		// The purchase brings the user's investment records to four.
		assertEquals(4, StubServer.state().seed.getJSONObject("investments").getJSONArray("13800000002").length());

		// Product 2 has ended its sale; the refusal comes only when the password is confirmed, and
		// cash is unchanged.
		products.performItemClick(null, 2, 2);
		final ProductsDetailActivity ended = open(nextStarted(menu));
		waitFor(() -> text(ended, R.id.tv_name).equals("季季盈第3期"));
		click(ended, R.id.sub_btn);
		BuyProductsActivity late = open(nextStarted(ended));
		type(late, R.id.ed_jine, "1000");
		click(late, R.id.sub_btn);
		type(late, R.id.dialog_pay_psw, "135790");
		click(late, R.id.dialog_ok);
		waitForToast("该产品已停止购买");
		assertEquals(1053080, rich.getLong("basicAccountAbleAmount"));
	}

	/** 转入, 转出 and the history, tapped before the account has come, wait for it. */
	@Test
	public void fundButtonsWaitForTheAccount() throws Exception {
		// 转入, 转出 and the history, tapped before the fund account has arrived, start nothing; they
		// work once it is in.
		Activity menu = loginAs("13800000002", "wf888888");
		final Intent toBao = gridEntry(menu, R.id.maintab_grid, 3);
		// The screen is built and its three buttons clicked while the server is held, so the fund
		// account has not arrived.
		final GongzibaoActivity bao = held(() -> {
			GongzibaoActivity a = Robolectric.buildActivity(GongzibaoActivity.class, toBao).setup().get();
			click(a, R.id.btn_buy);
			click(a, R.id.btn_sale);
			click(a, R.id.base_btn);
			return a;
		});
		assertNull(shadowOf(bao).getNextStartedActivity());
		// fundAccount is set from the server's reply once the lock is released.
		waitFor(() -> field(bao, "fundAccount") != null);
		click(bao, R.id.btn_sale);
		assertEquals(GongzibaoSaleActivity.class.getName(), nextStarted(bao).getComponent().getClassName());
	}

	/**
	 * 转入 and 转出 asked for again after the first sheet was closed, and confirmed before
	 * the new order is in, pay the new order, not the earlier one.
	 */
	@Test
	public void fundOrderAskedForAgainPaysTheNewOne() throws Exception {
		// Each transfer is ordered twice, and the second order is confirmed before it exists; only
		// the second amount moves.
		loginAs("13800000005", "cj202020");
		JSONObject rich = StubServer.state().users.get("13800000005").getJSONObject("rich");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), GongzibaoBuyActivity.class);
		in.putExtra(GongzibaoActivity.KEY_FUND_CODE, "HQB001");
		final GongzibaoBuyActivity buy = open(in);
		// Only the 200.00 order is paid: 150000 − 20000.
		orderAgainAndPay(buy, R.id.ed_gongzibao_buy, R.id.btn_gongzibao_buy_submit, "100", "200");
		waitFor(() -> buy.isFinishing());
		assertEquals(150000 - 20000, rich.getLong("basicAccountAbleAmount"));

		Intent out = new Intent(RuntimeEnvironment.getApplication(), GongzibaoSaleActivity.class);
		out.putExtra(GongzibaoActivity.KEY_FUND_CODE, "HQB001");
		// The amount that can be transferred out comes in as a string extra.
		out.putExtra(GongzibaoActivity.KEY_ABLE_BALANCE, "200.00");
		final GongzibaoSaleActivity sale = open(out);
		orderAgainAndPay(sale, R.id.ed_gongzibao_sale, R.id.btn_gongzibao_sale_submit, "50", "150");
		waitFor(() -> sale.isFinishing());
		// Only the 150.00 sale is paid: 20000 spent, then 15000 back.
		assertEquals(150000 - 20000 + 15000, rich.getLong("basicAccountAbleAmount"));
	}

	/**
	 * What a screen asks for while it opens fills it when the reply comes before
	 * the screen is resumed or while it is paused (another app in front).
	 */
	@Test
	public void repliesThatComeWhileAScreenIsPausedFillIt() throws Exception {
		// Screens whose replies arrive while they are paused, or before they are resumed, still
		// show the data and leave no dialog showing.
		loginAs("13800000002", "wf888888");
		// Each screen is set up and paused while the server is held, so its replies come in while
		// it is paused.
		final ActivityController<GongZhiChaXunActivity> slips = held(() -> Robolectric.buildActivity(GongZhiChaXunActivity.class).setup().pause());
		final ActivityController<InvestListActivity> records = held(() -> Robolectric.buildActivity(InvestListActivity.class).setup().pause());
		final ActivityController<WoDeTouZiActivity> mine = held(() -> Robolectric.buildActivity(WoDeTouZiActivity.class).setup().pause());
		Intent toDetail = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("productCode", "P001");
		// Only created and started, so its reply comes before onResume.
		final ActivityController<ProductDetailActivity> detail = held(() -> Robolectric.buildActivity(ProductDetailActivity.class, toDetail).create().start());
		final ListView slipRows = (ListView) slips.get().findViewById(R.id.listView);
		final ListView recordRows = (ListView) records.get().findViewById(R.id.invest_list_listview);
		waitFor(() -> slipRows.getAdapter().getCount() - slipRows.getHeaderViewsCount() - slipRows.getFooterViewsCount() == 3
				&& recordRows.getAdapter().getCount() > 0
				&& mine.get().findViewById(R.id.wodetouzi_content).getVisibility() == View.VISIBLE
				&& detail.get().findViewById(R.id.product_detail_buy).getVisibility() == View.VISIBLE);
		// Resumed one by one; no dialog owned by a screen may still be showing.
		for (Activity a : new Activity[] {slips.resume().get(), records.resume().get(), mine.resume().get(), detail.resume().get()}) {
			assertFalse(a.getClass().getSimpleName(), ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.getOwnerActivity() == a));
		}
		// The buy panel's requests are sent, then the screen is paused before the server answers.
		held(() -> {
			click(detail.get(), R.id.product_detail_buy);
			return detail.pause();
		});
		// The panel still fills its balances from replies that came while paused.
		waitFor(() -> detail.get().findViewById(R.id.product_buy_title) != null
				&& !text(detail.get(), R.id.product_buy_tv_yue2).isEmpty());
	}

	/** Investments and buying in a locale that writes a decimal comma: amounts shown are read back. */
	@Test
	public void amountsAreReadBackInACommaLocale() throws Exception {
		// The default locale is kept so that the finally block can restore it for the tests that
		// follow.
		Locale locale = Locale.getDefault();
		// Germany writes the decimal separator as a comma.
		Locale.setDefault(Locale.GERMANY);
		try {
			loginAs("13800000002", "wf888888");
			final WoDeTouZiActivity mine = open(new Intent(RuntimeEnvironment.getApplication(), WoDeTouZiActivity.class));
			final ListView lv = (ListView) mine.findViewById(R.id.invest_list_listview);
			waitFor(() -> lv.getAdapter().getCount() > 0 && mine.findViewById(R.id.wodetouzi_content).getVisibility() == View.VISIBLE);
			// Binding the first row formats and reads its amounts under the comma locale.
			lv.getAdapter().getView(0, null, lv);

			final ProductDetailActivity detail = open(new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("productCode", "P001"));
			waitFor(() -> detail.findViewById(R.id.product_detail_buy).getVisibility() == View.VISIBLE);
			held(() -> {
				click(detail, R.id.product_detail_buy);
				return null;
			});
			waitFor(() -> detail.findViewById(R.id.product_buy_title) != null
					&& !text(detail, R.id.product_buy_tv_yue2).isEmpty() && !text(detail, R.id.product_buy_tv_zhuijia).isEmpty());
			((CheckBox) detail.findViewById(R.id.cb_protocol)).setChecked(true);
			RadioGroup payType = (RadioGroup) detail.findViewById(R.id.rg_pay_type);
			payType.getChildAt(1).performClick();
			type(detail, R.id.product_buy_et_input, "6000");
			click(detail, R.id.product_buy_bt);
			// 6000 is more than the 5021.50 fund.
			waitForToast("您的活期宝余额为不足");
			payType.getChildAt(0).performClick();
			type(detail, R.id.product_buy_et_input, "13000");
			click(detail, R.id.product_buy_bt);
			// 13000 is more than the cash this user holds, 12530.80 in the seed.
			waitForToast("您的现金账户余额为不足");
		} finally {
			Locale.setDefault(locale);
		}
	}

	/**
	 * Lays out a RecyclerView and clicks its row (after the message that follows the rows, which
	 * sets the screens' click listeners, has been handled).
	 */
	private static void clickRow(RecyclerView rv, int pos) throws Exception {
		// Sleeps briefly, then idles the main looper so the message that sets the rows' click
		// listeners has run.
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
		// A RecyclerView creates its row holders only after measure and layout, so it is given a
		// fixed 480 × 1600 size.
		rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 480, 1600);
		// findViewHolderForAdapterPosition returns null for a row outside the laid-out area, so
		// pos must fall within the 1600-pixel height.
		rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
	}

	/** Clicks the screen's submit button, waits for the order it makes (or a refusal) and returns the order sheet. */
	private static View order(Activity a, int submit) throws Exception {
		// The order count and toast count before the click tell a new order or a refusal apart
		// from earlier ones.
		final int before = StubServer.state().orders.size();
		final int toasts = ShadowToast.shownToastCount();
		click(a, submit);
		// Ends on whichever comes first: a new order on the server or a new toast.
		waitFor(() -> StubServer.state().orders.size() > before || ShadowToast.shownToastCount() > toasts);
		if (StubServer.state().orders.size() > before) {
			// Only when an order was made does it wait for the screen to get it.
			waitForNewestOrder(a);
		}
		// After a refusal this returns the last sheet shown anywhere in the app; callers ignore
		// the result in that case.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Types the trade password into the order sheet and confirms. */
	private static void pay(View pop, String pwd) {
		((TextView) pop.findViewById(R.id.dialog_pay_psw)).setText(pwd);
		// pop_sub is the sheet's confirm button.
		pop.findViewById(R.id.pop_sub).performClick();
	}

	/**
	 * Orders the first amount and closes its sheet, orders the second and confirms it at once,
	 * before the server has answered, then once the new order is in.
	 */
	private static void orderAgainAndPay(final Activity a, int amount, final int submit, String first, String second) throws Exception {
		// The first amount is ordered, and its sheet is closed with the imge_deal icon.
		type(a, amount, first);
		order(a, submit).findViewById(R.id.imge_deal).performClick();
		type(a, amount, second);
		// Under held, submit and confirm happen before the server can make the second order.
		View pop = held(() -> {
			click(a, submit);
			View p = (View) field(a, "popView");
			pay(p, "778899");
			return p;
		});
		// Confirming before the order exists is refused with this toast, so the earlier order is
		// never paid.
		waitForToast("订单尚未生成，请稍候");
		// The same sheet is confirmed again once the new order has arrived.
		waitForNewestOrder(a);
		pay(pop, "778899");
	}

	/**
	 * Runs a step that starts a screen while the server holds back its answers, as a network's
	 * delay would: the screens send their first requests while they are being created but listen
	 * only from onResume on.
	 */
	private static <T> T held(Callable<T> step) throws Exception {
		// Holding the server's state lock keeps it from answering until the step has finished.
		synchronized (StubServer.state()) {
			T result = step.call();
			// Idles the main looper inside the lock, so the messages the step posted run before
			// any reply comes.
			shadowOf(Looper.getMainLooper()).idle();
			return result;
		}
	}

	/** Clicks entry pos of a grid on the main screen and returns the Intent it starts. */
	private static Intent gridEntry(Activity main, int gridId, int pos) throws Exception {
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(gridId);
		assertNotNull(grid);
		// A null view is passed; the grid's listener uses only the position.
		grid.performItemClick(null, pos, pos);
		return nextStarted(main);
	}
}
