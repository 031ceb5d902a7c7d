/*
 * Opens an order-details screen and, on creation, sends an order query through the shared Client
 * instance. Replies come to receiveListener, which passes successful ones to onReceiveResponse and
 * turns failures into handler messages that show a toast. The listener is added in onCreate before
 * the query is sent and removed in onDestroy, so it hears replies only while the screen exists.
 */
package com.android.wjh.activity.accout;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.requests.CheckOrderResquest;
import com.android.wjh.client.responses.CheckOrderResponse;
import com.android.wjh.util.UtilToast;

public class OrderdetailsActivity extends Title3Activity {

	/**
	 * Codes carried in Message.arg1; for either one the handler toasts the text in msg.obj.
	 */
	final private int FAIL = -1;// 加载失败
	private final int LINK_FAIL = 0;// 连接失败

	private ProgressDialog pdProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_orderdetails);
		initViewPager();
		// Registered before CheckOrderDetails sends the request, so the reply has a listener
		// waiting.
		Client.getInstance().addOnReceiveListener(receiveListener);
		CheckOrderDetails();
	}

	@Override
	protected void onDestroy() {
		Client.getInstance().removeOnReceiveListener(receiveListener);
		super.onDestroy();
	}

	private void initViewPager() {
		settext("");
		setTittle("订单详情");
	}

	/**
	 * 查询
	 */
	private void CheckOrderDetails() {
		// Sent with message code 11073 and an empty transaction number, and no tag.
		CheckOrderResquest checkOrderResquest = new CheckOrderResquest();
		checkOrderResquest.setTransNo("");
		checkOrderResquest.setMessageCode("11073");
		checkOrderResquest.setRequestEnd("02");
		Client.getInstance().asyncSendRequest(checkOrderResquest);
	}

	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {

		@Override
		public void onReceive(Response response, Object tag) {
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
	 * 数据接口
	 */
	protected void onReceiveResponse(Response resp, Object tag) {
		if (resp instanceof CheckOrderResponse) {

		}
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 取消进度条显示
			if (pdProgress != null && pdProgress.isShowing()) {
				pdProgress.cancel();
			}
			if (msg.arg1 == FAIL || msg.arg1 == LINK_FAIL) {
				UtilToast.show(OrderdetailsActivity.this, msg.obj
						.toString(), Toast.LENGTH_LONG);
			}

		}

	};

	private void sendMessageToHandler(int msgId, Object o) {
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		handler.sendMessage(m);
	}
}
