/*
 * Shows the signed-in user's account bill as a paged list, filtered by transaction type. Every
 * query goes through getProducts, which puts the date range and paging window on a request and
 * sends it asynchronously. The reply reaches receiveListener, which passes successful pages to
 * onReceiveResponse and failures to the handler as coded messages. The handler switches between
 * the list and the empty view and redraws the adapter. The fields n, pageIndex and mtitle_count
 * are shared by the title drop-down, pull-to-refresh and load-more paths, which must all reset or
 * advance them the same way.
 */
package com.android.wjh.activity.accout;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.format.Time;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title2Activity;
import com.android.wjh.adpter.TradingPopUpWindowAdapter;
import com.android.wjh.adpter.TradingRecyleAdpter;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.TradingRequest;
import com.android.wjh.client.request.TradingResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.Trading;
import com.android.wjh.util.UtilToast;
import com.xw.repo.xedittext.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的交易
 */
public class MyTradingActivity extends Title2Activity implements XRecyclerView.LoadingListener {

	/**
	 * Codes carried in Message.arg1 to the handler; 222 is also used below as the empty-result
	 * code, so any new code must differ from -1, 0, 1235 and 222.
	 */
	final int FAIL = -1;// 加载失败
	private final int LINK_FAIL = 0;// 连接失败
	private final int TRADING = 1235;

	private ProgressDialog pdProgress;
	private Client clientPro;
	private XRecyclerView proListView;
	/**
	 * tradings is the list bound to the adapter and collects every page received; trading holds
	 * only the latest page from a reply.
	 */
	private List<Trading> tradings = new ArrayList<Trading>();
	private List<Trading> trading = new ArrayList<Trading>();
	private TradingRecyleAdpter tradingRecyleAdpter;
	private AppContext ac;

	// 弹窗
	private TradingPopUpWindowAdapter puwAdapter;
	private ImageView imagetop;
	private ImageView imageselect;

	private LinearLayout rela_noread;

	/**
	 * Position of the chosen filter in the drop-down, 0 to 10; onRefresh and onLoadMore map it
	 * back to the same transcode as the click handler, so all three mappings must stay aligned.
	 */
	private int mtitle_count = 0;

	// 默认加载10条
	private int pageIndex = 10;
	// 起始行号
	private int n = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ac = AppContext.getInstance();
		clientPro = new Client();
		setContentLayout(R.layout.my_trading_layout);
		// Registered here, before the first query, and removed in onDestroy().
		clientPro.addOnReceiveListener(receiveListener);

		initViewPager();
		reg();
		// The first query is sent before the adapter exists; the adapter is then bound to the same
		// tradings list, so pages appended later appear once the handler notifies it.
		getProducts("");
		tradingRecyleAdpter = new TradingRecyleAdpter(this, tradings);
		proListView.setAdapter(tradingRecyleAdpter);

	}

	/**
	 * 初始化页面
	 */
	private void initViewPager() {
		setTittle("我的账单");
		proListView = (XRecyclerView) findViewById(R.id.listView);
		rela_noread = (LinearLayout) findViewById(R.id.rela_noread);
		imagetop = (ImageView) findViewById(R.id.imageViewTopic);
		imageselect = (ImageView) findViewById(R.id.zhangdan_image);
		// The arrow image shows whether the filter drop-down is open; reg switches it up and down.
		imagetop.setVisibility(View.VISIBLE);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		proListView.setLayoutManager(layoutManager);
		// Pull-to-refresh and load-more gestures call onRefresh and onLoadMore on this activity.
		proListView.setLoadingListener(this);
	}

	private void reg() {
		// Each tap on the title builds a new drop-down, passing the current mtitle_count to its
		// adapter.
		getTitleText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Order matters: position i here maps to the i-th transcode in the switch below
				// and in onRefresh and onLoadMore.
				String[] strs = new String[] { "全部", "充值", "提现", "转账(入)",
						"转账(出)", "消费", "申购", "赎回", "申购基金", "赎回基金", "红利(账户)" };

				puwAdapter = new TradingPopUpWindowAdapter(
						MyTradingActivity.this, strs,
						R.drawable.zhangdan_select, mtitle_count);
				// Width matches the title bar, height wraps the list, and the true flag makes the
				// window focusable.
				final PopupWindow pw = new PopupWindow(getTitleRela(),
						getTitleRela().getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT,
						true);

				// 下拉框显示列表
				ListView lv = new ListView(getBaseContext());

				// 设置分隔线
				lv.setDivider(new ColorDrawable(Color.parseColor("#E6E6E6")));
				lv.setDividerHeight(1);
				lv.setAdapter(puwAdapter);
				lv.setCacheColorHint(getResources().getColor(
						R.color.cacheColorHint));

				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// A new filter always starts again from row 0, and each case clears
						// tradings before querying so rows of the previous type are not kept.
						n = 0;
						switch (position) {
						case 0:
							tradings.clear();
							getProducts("");
							mtitle_count = position;

							break;
						case 1:
							tradings.clear();
							getProducts("CH");
							mtitle_count = position;
							break;
						case 2:
							tradings.clear();
							getProducts("WD");
							mtitle_count = position;
							break;
						case 3:
							tradings.clear();
							getProducts("TI");
							mtitle_count = position;
							break;
						case 4:
							tradings.clear();
							getProducts("TO");
							mtitle_count = position;
							break;
						case 5:
							tradings.clear();
							getProducts("SA");
							mtitle_count = position;
							break;
						case 6:
							tradings.clear();
							getProducts("SUB");
							mtitle_count = position;
							break;
						case 7:
							tradings.clear();
							getProducts("RED");
							mtitle_count = position;
							break;
						case 8:
							tradings.clear();
							getProducts("SUBF");
							mtitle_count = position;
							break;
						case 9:
							tradings.clear();
							getProducts("REDF");
							mtitle_count = position;
							break;
						case 10:
							tradings.clear();
							getProducts("BO");
							mtitle_count = position;
							break;

						}

						pw.dismiss();
					}
				});

				// The window was created focusable, so this branch always runs: the arrow turns up
				// and the screen behind dims to 30%; the dismiss listener undoes both.
				if (pw.isFocusable()) {
					imagetop.setImageResource(R.drawable.ic_menu_trangle_up);
					backgroundAlpha(0.3f);
				}

				pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						imagetop.setImageResource(R.drawable.ic_menu_trangle_down);
						backgroundAlpha(1f);
					}
				});

				pw.setContentView(lv);
				pw.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.login_table__bg));

				pw.showAsDropDown(getTitleRela());

			}
		});

	}

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Alpha applies to the whole activity window, so 0.3 dims everything behind the popup and
		// 1 restores it.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0~1.0
		getWindow().setAttributes(lp);
	}

	/**
	 * 查询账单
	 */
	private void getProducts(String transcode) {
		// The dialog is built once and reused; it is not cancelable by the user, so it stays until
		// a reply or the handler hides it.
		if (pdProgress == null) {
			pdProgress = new ProgressDialog(this);
			pdProgress.setIndeterminate(true);
			pdProgress.setIndeterminateDrawable(getResources().getDrawable(
					R.anim.loading1));
			pdProgress.setMessage("正在查询...");
			pdProgress.setCancelable(false);
		}
		pdProgress.show();
		// 当前年月日
		Time t = new Time();
		t.setToNow();
		// Time.month counts from 0, hence the +1; month and day are zero-padded so endtime reads
		// as year, month, day with two digits each, e.g. month 3 and day 7 give the suffix 0307.
		int month = t.month + 1;
		int date = t.monthDay;
		int year = t.year;
		String day = date <= 9 ? "0" + date : "" + date;
		String endtime = "";
		if (month <= 9) {
			endtime = year + "0" + month + day;
		} else
			endtime = "" + year + month + day;
		System.out.println("endtime:" + endtime);

		TradingRequest req = new TradingRequest();
		req.setMessageCode("04008");
		req.setRequestEnd("02");
		// The start of the range is fixed; only the end moves with today's date.
		req.setStartTime("20140101");
		req.setEndTime(endtime);
		req.setTransCode(transcode);
		req.setAccountType("BASIC");

		// pageIndex is the page size and n the start row: with the default 10, successive loads
		// start at rows 0, 10, 20 and so on.
		req.setRowCount(pageIndex);
		req.setRowStartNum(n);
		req.setSessionCode(ac.getLoginInfo().getSessionCode());
		// The reply comes back through receiveListener; the tag is passed along but not read in
		// this class.
		clientPro.asyncSendRequest(req, "userinfo");
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onDestroy() {
		// Drops pending delayed refresh or load-more runs so none sends a query after the activity
		// is gone.
		handler1.removeCallbacksAndMessages(null);
		clientPro.removeOnReceiveListener(receiveListener);
		super.onDestroy();
	}

	/**
	 * 数据接口
	 */
	protected void onReceiveResponse(Response resp, Object tag) {
		// 取消进度条显示
		pdProgress.cancel();

		// Replies of any other type are ignored apart from hiding the progress dialog.
		if (resp instanceof TradingResponse) {
			TradingResponse r = (TradingResponse) resp;
			trading = r.getList();
			if (trading != null && trading.size() > 0) {

				tradings.addAll(trading);
				sendMessageToHandler(TRADING, "");
			} else {
				// An empty page after earlier pages, as when loading past the end, sends nothing
				// and keeps the current list; the no-data view appears only when the list is empty
				// overall.
				if (tradings == null || tradings.size() == 0) {
					sendMessageToHandler(222, "");
				}
			}

		}

	}

	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {

		@Override
		public void onReceive(Response response, Object tag) {
			// Three cases: no response means the connection failed, an unsuccessful response
			// toasts the server's message, and success goes on to onReceiveResponse.
			if (response != null) { // 连接服务器成功
				if (response.isSuccess()) { // 请求成功

					onReceiveResponse(response, tag);
				} else {
					// 请求失败
					sendMessageToHandler(FAIL, "查询失败。" + response.getReturnMsg());
				}
			} else { // 连接服务器失败
				sendMessageToHandler(LINK_FAIL, "连接失败");
			}
		}
	};

	/**
	 * Created with the activity on the main thread, so UI changes for replies happen here; arg1
	 * picks the action and obj holds the toast text.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 取消进度条显示
			if (pdProgress != null && pdProgress.isShowing()) {
				pdProgress.cancel();
			}
			if (msg.arg1 == FAIL || msg.arg1 == LINK_FAIL) {
				UtilToast.show(MyTradingActivity.this, msg.obj
						.toString(), Toast.LENGTH_LONG);
			} else if (msg.arg1 == TRADING) {
				// Data present: hide the empty view, show the list and redraw it from tradings.
				rela_noread.setVisibility(View.GONE);
				proListView.setVisibility(View.VISIBLE);
				tradingRecyleAdpter.notifyDataSetChanged();

			} else if (msg.arg1 == 222) {
				rela_noread.setVisibility(View.VISIBLE);
				proListView.setVisibility(View.GONE);

			}

		}
	};

	private void sendMessageToHandler(int msgId, Object o) {
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		handler.sendMessage(m);
	}

	/**
	 * Kept apart from handler and used only for the delayed refresh and load-more tasks; onDestroy
	 * clears only this one.
	 */
	private Handler handler1 = new Handler();

	@Override
	public void onRefresh() {
		// After 2 seconds, empties the list, rewinds to row 0 and re-queries the current filter;
		// refreshComplete and the redraw run straight after sending, before the reply arrives.
		handler1.postDelayed(new Runnable() {
			@Override
			public void run() {
				tradings.clear();
				n = 0;
				if (0 == mtitle_count)
					getProducts("");
				else if (1 == mtitle_count)
					getProducts("CH");
				else if (2 == mtitle_count)
					getProducts("WD");
				else if (3 == mtitle_count)
					getProducts("TI");
				else if (4 == mtitle_count)
					getProducts("TO");
				else if (5 == mtitle_count)
					getProducts("SA");
				else if (6 == mtitle_count)
					getProducts("SUB");
				else if (7 == mtitle_count)
					getProducts("RED");
				else if (8 == mtitle_count)
					getProducts("SUBF");
				else if (9 == mtitle_count)
					getProducts("REDF");
				else if (10 == mtitle_count)
					getProducts("BO");
				proListView.refreshComplete();
				tradingRecyleAdpter.notifyDataSetChanged();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {

		handler1.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Moves the start row on by one page (0, then 10, then 20 with the default size)
				// and queries the same filter; new rows are appended to tradings in
				// onReceiveResponse rather than replacing it.
				n = n + pageIndex;
				if (0 == mtitle_count)
					getProducts("");
				else if (1 == mtitle_count)
					getProducts("CH");
				else if (2 == mtitle_count)
					getProducts("WD");
				else if (3 == mtitle_count)
					getProducts("TI");
				else if (4 == mtitle_count)
					getProducts("TO");
				else if (5 == mtitle_count)
					getProducts("SA");
				else if (6 == mtitle_count)
					getProducts("SUB");
				else if (7 == mtitle_count)
					getProducts("RED");
				else if (8 == mtitle_count)
					getProducts("SUBF");
				else if (9 == mtitle_count)
					getProducts("REDF");
				else if (10 == mtitle_count)
					getProducts("BO");

				proListView.loadMoreComplete();

				tradingRecyleAdpter.notifyDataSetChanged();
			}
		}, 2000);
	}

}
