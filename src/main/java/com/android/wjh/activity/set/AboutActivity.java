/*
 * Shows an "about" screen whose WebView loads a fixed path on a base address taken from the
 * "wjh.web" system property, or on a built-in default when that property is unset. A Client
 * created for this activity, not the one from Client.getInstance(), reports to receiveListener.
 * That listener sends a null response to the handler as LINK_FAIL with a fixed text and an
 * unsuccessful one as FAIL with its return message, and the handler shows both as long toasts.
 * Successful responses go to onReceiveResponse. The listener is attached in onResume and detached
 * in onPause, so it only hears responses while the screen is in the foreground.
 */
package com.android.wjh.activity.set;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.client.Client;
import com.android.wjh.client.Client.OnReceiveListener;
import com.android.wjh.client.base.Response;
import com.android.wjh.context.AppContext;
import com.android.wjh.util.UtilToast;

public class AboutActivity extends Title3Activity {
	private AppContext ac;
	private Client client;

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
	 * The no-argument Handler is tied to the looper of the thread that builds the activity, so the
	 * toasts run there even when the listener is called from another thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case LINK_FAIL:
			case FAIL:
				UtilToast.show(AboutActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG);
				break;
			case LOGIN_MSG:
				break;
			}
		}
	};

	/**
	 * The code goes in arg1, which handleMessage switches on, and the text goes in obj, which the
	 * toast converts with toString.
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

		setContentLayout(R.layout.about_layout);

		initViewPager();
		WebView webview = (WebView) findViewById(R.id.webview);
		webview.loadUrl(System.getProperty("wjh.web", "http://www.app-site.example") + "/mobile/aboutus.html");
	}

	private void initViewPager() {
		setTittle("关于我们");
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
