/*
 * Shows the signed-in user's salary records in a paged XRecyclerView. onCreate registers a
 * listener on the shared Client, puts an adapter over the tradings list and sends the first
 * request. Each response with rows is appended to tradings and posted to the handler, which
 * refreshes the adapter and makes item taps open the payroll detail screen. Pull-to-refresh clears
 * the list and resets the row offset n, while load-more moves n forward by pageIndex; both resend
 * the same one-year query. onDestroy unregisters the listener and drops pending delayed runnables.
 */
package com.android.wjh.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.wjh.R;
import com.android.wjh.activity.accout.GongziPayrollActivity;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.bean.GongziChaxun;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.requests.GongziRequest;
import com.android.wjh.client.responses.GongziResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.util.UtilToast;
import com.xw.repo.xedittext.MyAdapter;
import com.xw.repo.xedittext.XRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 我的工资
 */

public class NoticeDetailActivity extends Title3Activity implements
		XRecyclerView.LoadingListener {

	/**
	 * Filled in by ButterKnife.bind in onCreate, which must run before initHorizaontal or the
	 * adapter setup uses rv.
	 */
	@Bind(R.id.rv)
	XRecyclerView rv;

	private AppContext ac;

	private ProgressDialog pdProgress;

	// 程序返回标识
	final int FAIL = -1;
	/**
	 * Message ids carried in Message.arg1; FAIL and LINK_FAIL lead to the same dialog-cancel and
	 * toast path.
	 */
	private final int LINK_FAIL = 0;
	private final int TRADING = 1235;

	/**
	 * Constructed over tradings; each time tradings changes, notifyDataSetChanged is called on it.
	 */
	private MyAdapter myAdapter;
	/**
	 * Holds only the latest page from the server, while tradings collects every page since the
	 * last refresh.
	 */
	private List<GongziChaxun> trading;
	/**
	 * Sent as the row count of each request and used as the step onLoadMore adds to n, so with 6
	 * the pages start at rows 0, 6, 12 and so on.
	 */
	private int pageIndex=6;
	
	private int n=0;// 起始行号
	
	/**
	 * Runs the delayed refresh and load-more runnables; cleared in onDestroy so none fire after
	 * the activity is gone.
	 */
	private Handler handler1 = new Handler();

	private List<GongziChaxun> tradings = new ArrayList<GongziChaxun>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentLayout(R.layout.noitce_detail);
		ButterKnife.bind(this);

		ac = AppContext.getInstance();

		// The client is a shared instance, so this listener may also see responses to other
		// requests; onReceiveResponse filters them by type.
		Client.getInstance().addOnReceiveListener(receiveListener);

		
		initHorizaontal();
		myAdapter = new MyAdapter(this, tradings);
		rv.setAdapter(myAdapter);

		// First page, with n still 0.
		getProducts();

	}

	@Override
	protected void onDestroy() {
		// Unregistering first means later responses no longer call back into this finished
		// activity.
		Client.getInstance().removeOnReceiveListener(receiveListener);
		handler1.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void initHorizaontal() {
		settext("");
		setTittle("我的工资");
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		rv.setLayoutManager(layoutManager);
		rv.setLoadingListener(this);
	}

	private void getProducts() {

		// The dialog is built once and reused for every page request.
		if (pdProgress == null) {
			pdProgress = new ProgressDialog(this);
			pdProgress.setIndeterminate(true);
			pdProgress.setIndeterminateDrawable(getResources().getDrawable(
					R.anim.loading1));
			pdProgress.setMessage("正在查询...");
			pdProgress.setCancelable(false);
		}
		// Closed in onReceiveResponse on success, or by the handler on a failure message.
		pdProgress.show();

		String date;
		SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
		date = dft.format(new Date());

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar ca = Calendar.getInstance();

		ca.setTime(new Date()); // 设置时间为当前时间
		// The start of the range is the same month and day one year back, and the end is today,
		// both as yyyy-MM-dd.
		ca.add(Calendar.YEAR, -1); // 年份减1

		Date lastMonth = ca.getTime();
		String Stadate = sdf.format(lastMonth); // 格式化日期

		

		GongziRequest req = new GongziRequest();
		req.setMessageCode("04013");
		req.setRequestEnd("02");
		req.setEndTime(date);
		req.setStartTime(Stadate);
		// Needs login info to be set, since its session code goes into every request.
		req.setSessionCode(ac.getLoginInfo().getSessionCode());
		req.setRowCount(pageIndex);
		// Asks for rows n to n+pageIndex-1; for example n = 6 asks for rows 6 to 11.
		req.setRowStartNum(n);
		Client.getInstance().asyncSendRequest(req, "");
	}

	/**
	 * A null response is treated as a connection failure, and an unsuccessful one as a query
	 * failure with the server's message appended.
	 */
	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {
		@Override
		public void onReceive(Response response, Object tag) {

			if (response != null) {
				if (response.isSuccess()) {
					onReceiveResponse(response, tag);// 这个方法可以对服务器的返回接进行判断
				} else {
					sendMessageToHandler(FAIL, "查询失败。"
							+ response.getReturnMsg());
				}
			} else {
				sendMessageToHandler(LINK_FAIL, "连接失败");
			}
		}
	};

	/**
	 * The handler is created with the activity on the main thread, so handleMessage runs there and
	 * may touch views.
	 */
	private void sendMessageToHandler(int msgId, Object o) {
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		handler.sendMessage(m);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == FAIL || msg.arg1 == LINK_FAIL) {
				if (pdProgress != null)
					pdProgress.cancel();
				UtilToast.show(NoticeDetailActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
			} else if (msg.arg1 == TRADING) {
				// The item click listener is set again each time a page arrives, replacing the
				// earlier one.
				myAdapter.notifyDataSetChanged();
				myAdapter.setOnItemClickListener(new MyAdapter.MyItemClickListener() {
					@Override
					public void onItemClick(View view, int postion) {
						// Uses the click position as a direct index into tradings; the amount is
						// passed on under the key CountRealAmt.
						GongziChaxun g = tradings.get(postion);
						Intent intent = new Intent(NoticeDetailActivity.this, GongziPayrollActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("salaryId", g.getSalaryId());
						bundle.putString("note", g.getNote());
						bundle.putInt("CountRealAmt", g.getAmount());
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
			}else if(msg.arg1==222){
				
			}
		}
	};

	/**
	 * The dialog is closed before the type check, so it also closes for other response types;
	 * pdProgress is not null here because getProducts creates it before sending.
	 */
	protected void onReceiveResponse(Response resp, Object tag) {
		pdProgress.cancel();
		if (resp instanceof GongziResponse) {
			GongziResponse r = (GongziResponse) resp;
			trading = r.getGongziList();
			// An empty or null page sends id 222, which the handler ignores, so the list stays as
			// it was.
			if (trading != null && trading.size() > 0) {
				tradings.addAll(trading);
				sendMessageToHandler(TRADING, "");
			}else{
				sendMessageToHandler(222, "");
			}
		}
	}


	@Override
	public void onRefresh() {
		// After 500 ms it clears the list, resets n and asks for the first page; refreshComplete
		// and notifyDataSetChanged run at once, showing the emptied list until the response
		// arrives.
		handler1.postDelayed(new Runnable() {
			public void run() {
				tradings.clear();
				n=0;
				getProducts();
				rv.refreshComplete();
				myAdapter.notifyDataSetChanged();
			}
		}, 500);
	}

	@Override
	public void onLoadMore() {
		handler1.postDelayed(new Runnable() {
			public void run() {
				// For example n goes from 0 to 6, so the next request starts at row 6 and its rows
				// are appended.
				n+=pageIndex;
				getProducts();
				rv.loadMoreComplete();
				myAdapter.notifyDataSetChanged();
			}
		}, 500);
	}
}
