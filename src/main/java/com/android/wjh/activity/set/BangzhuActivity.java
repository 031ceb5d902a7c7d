/*
 * Shows the help-center menu with two rows. Tapping the first row opens BangzhuDetialActivity with
 * the extra "whichItem" set to 0, and tapping the second sets it to 1; the value picks the local
 * help entries that screen falls back to. In onCreate, initViewPager must find the rows before reg
 * attaches listeners to them. A Client created here reports to receiveListener only between
 * onResume and onPause, and failed or null responses appear as long toasts through the handler.
 */
package com.android.wjh.activity.set;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.client.Client;
import com.android.wjh.client.Client.OnReceiveListener;
import com.android.wjh.client.base.Response;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.UserInfo;
import com.android.wjh.util.UtilToast;

public class BangzhuActivity extends Title3Activity {
	private AppContext ac;
	private Client client;
	private UserInfo userInfo;
	private Button btnQuit;
	private RelativeLayout reLogin, rePsw;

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

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case LINK_FAIL:
			case FAIL:
				UtilToast.show(BangzhuActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG);
				break;
			case LOGIN_MSG:
				break;
			}
		}
	};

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

		setContentLayout(R.layout.bangzhu_layout);

		initViewPager();
		// Must follow initViewPager: reLogin and rePsw are null until they are found there, and
		// setting listeners on them first would throw a NullPointerException.
		reg();
	}

	private void initViewPager() {
		setTittle("帮助中心");
		settext("");
		btnQuit = (Button) findViewById(R.id.btn_quit);
		rePsw = (RelativeLayout) findViewById(R.id.rela_psw);
		reLogin = (RelativeLayout) findViewById(R.id.rela_login);
	}

	private void reg() {
		reLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoBangzhuDetail(0);
			}
		});

		rePsw.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoBangzhuDetail(1);
			}
		});
	}

	/**
	 * whichItem travels as an int extra; the detail screen reads it with a default of 0, so a
	 * missing extra behaves like the first row.
	 */
	private void gotoBangzhuDetail(int whichItem) {
		Intent intent = new Intent(this, BangzhuDetialActivity.class);
		intent.putExtra("whichItem", whichItem);
		startActivity(intent);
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
