/*
 * Loads every gold-account ("GOLD") trading record for the logged-in session and lists it.
 * onCreate shows a blocking progress dialog and sends one request; the Client's reply is turned
 * into a result code and posted to the handler, which closes the dialog and either fills the
 * ListView through JindouAdapter or shows a toast.
 */
package com.android.wjh.activity.accout;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.widget.ListView;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title2Activity;
import com.android.wjh.adpter.JindouAdapter;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.TradingRequest;
import com.android.wjh.client.request.TradingResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.Trading;
import com.android.wjh.util.UtilToast;

import java.util.List;

/**
 * 功能：福利金豆交易记录
 * 
 */
public class JindouTradingRecordActivity extends Title2Activity {
	//上下文对象
	private AppContext ac;
	//连接框
	private ProgressDialog pdProgress;
	//客户端sdk
	private Client client;
	//查询失败常量
	private final int FAIL = -1;
	//连接失败常量
	private final int LINK_FAIL = 0;
	//查询成功常量
	private final int SUCCESS_JINDOU_TRADING = 1;
	//ListView的适配器
	private JindouAdapter adapter; 
	// 交易记录列表
	private List<Trading> tradings;
	//交易记录的列表视图
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.my_trading_layout);
		ac = AppContext.getInstance();

		// The listener must be registered before sendTradingRecordRequest, because the reply is
		// delivered only to registered listeners.
		client = new Client();
		client.addOnReceiveListener(onReceiveListener);
		setTittle("福利金豆交易记录");
		if (pdProgress == null) {
			pdProgress = new ProgressDialog(this);
			pdProgress.setIndeterminate(true);
			pdProgress.setIndeterminateDrawable(getResources().getDrawable(R.anim.loading1));
			pdProgress.setMessage("正在读取...");
			pdProgress.setCancelable(false);
		}
		// The dialog cannot be cancelled by the user and is closed only when the handler receives
		// a message.
		pdProgress.show();
		sendTradingRecordRequest();
	}

	// 请求交易记录接口
	private void sendTradingRecordRequest() {
		Time now = new Time();
		now.setToNow();
		TradingRequest req = new TradingRequest();
		req.setMessageCode("04008");
		req.setRequestEnd("02");
		req.setStartTime("20140101");
		// Time.month is zero-based, so one is added, and month and day are padded to two digits,
		// e.g. month index 2 and day 5 give "03" and "05".
		req.setEndTime(now.year + "" + ((now.month + 1) > 9 ? (now.month + 1) : ("0" + (now.month + 1))) + "" + (now.monthDay > 9 ? now.monthDay : ("0" + now.monthDay)));
		// 交易代码为空,查看全部
		req.setTransCode("");
		// 账户类型为金豆账户
		req.setAccountType("GOLD");
		// Row start 0 with Integer.MAX_VALUE rows asks for the whole range in one page.
		req.setRowCount(Integer.MAX_VALUE);
		req.setRowStartNum(0);
		req.setSessionCode(ac.getLoginInfo().getSessionCode());
		client.asyncSendRequest(req,"jindou trading record");
	}

	// 接收请求交易记录接口
	private Client.OnReceiveListener onReceiveListener = new Client.OnReceiveListener() {
		@Override
		public void onReceive(Response response, Object tag) {
			if (response != null) {
				if (response.isSuccess()) {// 请求成功
					// A successful reply of any other type posts no message, so the progress
					// dialog would stay open.
					if (response instanceof TradingResponse) {
						tradings = ((TradingResponse) response).getList();
						sendMessageToHandler(SUCCESS_JINDOU_TRADING, "");
					}
				} else {// 请求失败
					sendMessageToHandler(FAIL, "查询失败");
				}
			} else {// 连接失败
				sendMessageToHandler(LINK_FAIL, "连接失败");
			}
		}
	};

	// 发消息给handler处理请求结果
	private void sendMessageToHandler(int resultCode, Object tag) {
		Message msg = new Message();
		msg.arg1 = resultCode;
		msg.obj = tag;
		handler.sendMessage(msg);
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 关闭连接框
			pdProgress.cancel();
			// Each result, success or failure, reaches this switch only after the dialog has been
			// cancelled above.
			switch (msg.arg1) {
			case SUCCESS_JINDOU_TRADING:
				// A null list shows nothing at all; only an empty list produces the "no records"
				// toast.
				if (tradings != null) {
					if (tradings.size() > 0) {
						adapter = new JindouAdapter(JindouTradingRecordActivity.this,tradings);
						listView = (ListView)findViewById(R.id.listView);
						listView.setAdapter(adapter);
					} else {
						UtilToast.show(JindouTradingRecordActivity.this,
								"您当前没有福利金豆交易记录");
					}
				}
				break;
			case FAIL:
			case LINK_FAIL:
				UtilToast.show(JindouTradingRecordActivity.this, msg.obj.toString());
				break;
			default:
				break;
			}
		}

	};
}
