/*
 * Shows the user's wage bill in a list. onCreate finds the ListView and sends one WageRequest
 * through clientPro. The reply listener is attached only between onResume and onPause. A
 * successful WageResponse stores its list in wages and posts WAGE, and the handler then builds a
 * WageAdpter over that list on its own thread. Failures post FAIL or LINK_FAIL, which show a long
 * toast.
 */
package com.android.wjh.activity.accout;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title2Activity;
import com.android.wjh.adpter.WageAdpter;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.WageRequest;
import com.android.wjh.client.request.WageResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.Wage;
import com.android.wjh.util.UtilToast;

import java.util.Date;
import java.util.List;

/**
 * 工资账单界面
 *
 */
public class WageActivity extends Title2Activity {
	private AppContext ac;
	private Client clientPro;
	private ListView proListView;// Listview
	private List<Wage> wages;
	/**
	 * FAIL (the server rejected the request) and LINK_FAIL (no reply) lead to the same toast; they
	 * differ only in where they come from.
	 */
	final int FAIL = -1;
	private final int LINK_FAIL = 0;// 连接失败
	private final int WAGE = 1235;

	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {
		public void onReceive(Response response, Object messageHead) {
			if (response != null) {
				if (response.isSuccess()) {
					onReceiveResponse(response, messageHead);
				} else {
					sendMessageToHandler(FAIL, response.getReturnMsg());
				}
			} else {
				sendMessageToHandler(LINK_FAIL, "连接失败");
			}
		}
	};

	/**
	 * The code goes in arg1, the field that handleMessage compares.
	 */
	private void sendMessageToHandler(int what, Object obj) {
		Message message = new Message();
		message.arg1 = what;
		message.obj = obj;
		handler.sendMessage(message);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message message) {
			if (message.arg1 == FAIL || message.arg1 == LINK_FAIL) {
				UtilToast.show(WageActivity.this, message.obj.toString(),Toast.LENGTH_LONG);
			}else if (message.arg1 == WAGE) {// 返回成功
				// wages is assigned in onReceiveResponse before WAGE is posted, so the adapter
				// wraps that reply's list; each WAGE message replaces the previous adapter.
				WageAdpter adpter = new WageAdpter(wages, WageActivity.this);
				proListView.setAdapter(adpter);
			}
		};
	};

	private String[] stringMouth;
	private String[] intMouth;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ac = AppContext.getInstance();
		clientPro = new Client();
		this.setContentLayout(R.layout.wo_rich_layout);
		initViewPager();
		reg();
		getProducts();
	}

	private void initData() {
		Date date = new Date();
		// 再Date类中拿出月份。月份从0-11；所以要+1
		int month = date.getMonth() + 1;
		stringMouth = new String[month];
		intMouth = new String[month];
		for (int i = month; i > 0; i--) {
			if (i == month) {
				stringMouth[i] = "本月";
			} else {
				stringMouth[i] = i + "月";
			}
		}

	}

	private void initViewPager() {
		setTittle("工资账单");
		proListView = (ListView) findViewById(R.id.listView);
	}

	private void reg() {

	}

	// 获取工资账单信息
	private void getProducts() {
		WageRequest req = new WageRequest();
		req.setMessageCode("04013");
		req.setRequestEnd("02");
		req.setEndTime("20150505");
		req.setRowStartNum(0);
		// Asks for the first page: 10 rows starting at row 0, between the start and end dates set
		// here.
		req.setRowCount(10);
		req.setStartTime("20140505");
		req.setSessionCode(ac.getLoginInfo().getSessionCode());
		clientPro.asyncSendRequest(req, "wage");
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and removed in onPause, so replies that arrive while the activity is
		// paused are not handled by it.
		clientPro.addOnReceiveListener(receiveListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		clientPro.removeOnReceiveListener(receiveListener);
	}

	/**
	 * Only a WageResponse is acted on; a success of any other type is dropped.
	 */
	protected void onReceiveResponse(Response resp, Object tag) {
		if (resp instanceof WageResponse) {// 工资账单
			WageResponse r = (WageResponse) resp;
			wages = r.getList();
			sendMessageToHandler(WAGE, "");// 成功，返回到handler
			return;
		}
	}
}
