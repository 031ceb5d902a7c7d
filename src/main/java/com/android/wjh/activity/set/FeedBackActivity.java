/*
 * Shows the feedback screen, setting its title in initViewPager. A Client created for this
 * activity reports to receiveListener only between onResume and onPause. A null response becomes
 * LINK_FAIL with a fixed message, and an unsuccessful one becomes FAIL with the response's return
 * message; the handler shows both as long toasts. Successful responses are passed to
 * onReceiveResponse.
 */
package com.android.wjh.activity.set;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.client.Client;
import com.android.wjh.client.Client.OnReceiveListener;
import com.android.wjh.client.base.Response;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.UserInfo;
import com.android.wjh.util.UtilToast;

public class FeedBackActivity extends Title3Activity {
	private AppContext ac;
	private Client client;
	private UserInfo userInfo;

	private final int FAIL = -1;
	private final int LINK_FAIL = 0;
	private final int LOGIN_MSG = 1234;

	private OnReceiveListener receiveListener = new OnReceiveListener() {
		@Override
		public void onReceive(Response response, Object tag) {

			if (response != null) {
				if (response.isSuccess()) {
					onReceiveResponse(response, tag);
				} else {
					sendMessageToHandler(FAIL, response.getReturnMsg());
				}
			} else {
				sendMessageToHandler(LINK_FAIL, "连接失败");
			}
		}
	};

	/**
	 * Built with no arguments, the Handler is tied to the looper of the thread creating the
	 * activity, so the toasts run there even when the listener is called from another thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case LINK_FAIL:
			case FAIL:
				UtilToast.show(FeedBackActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG);
				break;
			case LOGIN_MSG:
				break;
			}
		}
	};

	/**
	 * The code goes in arg1 for the switch above, and the message text goes in obj.
	 */
	private void sendMessageToHandler(int fail, Object obj) {
		Message msg = new Message();
		msg.arg1 = fail;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ac = AppContext.getInstance();
		client = new Client();

		setContentLayout(R.layout.feedback_layout);

		initViewPager();
		reg();
	}

	private void initViewPager() {
		setTittle("意见反馈");
		settext("");
	}

	private void reg() {

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		client.addOnReceiveListener(receiveListener);
	}

	protected void onPause() {
		super.onPause();
		client.removeOnReceiveListener(receiveListener);
	}

	protected void onReceiveResponse(Response resp, Object tag) {
	}
}
