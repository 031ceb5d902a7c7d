/*
 * Shows the email bound to the current user and offers a button that opens
 * UserEmailChangeActivity. The email is read from AppContext's user info each time the screen
 * starts. A Client listener is registered for the activity's lifetime. It forwards any failure or
 * null reply to handler with code FAIL, and passes successful replies to onReceiveResponse.
 */
package com.android.wjh.activity.accout;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title2Activity;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.context.AppContext;

public class UserEmail extends Title2Activity {
	/**
	 * A single code for both a null reply and an unsuccessful one. The failure text travels in
	 * msg.obj.
	 */
	private static int FAIL = 54321;
	private String phone;
	private Client client;
	private TextView tvPhone;
	private Button sub;

	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {
		@Override
		public void onReceive(Response response, Object tag) {
			if (response != null) {
				if (response.isSuccess()) {
					onReceiveResponse(response, tag);
				} else {
					sendMessageToHandler(FAIL, response.getReturnMsg());
				}
			} else {
				sendMessageToHandler(FAIL, "连接失败");
			}

		}
	};

	protected void onReceiveResponse(Response response, Object tag) {

	}

	/**
	 * Created in a field initializer, so messages are handled on the thread that built the
	 * activity.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.arg1 == 111) {
			}
		}
	};

	/**
	 * handle发消息简化
	 * 
	 * @param msgId
	 * @param o
	 */
	private void sendMessageToHandler(int msgId, Object o) {
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		handler.sendMessage(m);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("绑定邮箱");
		setContentLayout(R.layout.user_email1);
		client = new Client();
		// Added here and removed in onDestroy, so the listener lives exactly as long as the
		// activity.
		client.addOnReceiveListener(receiveListener);
		sub = (Button) this.findViewById(R.id.sub);
		tvPhone = (TextView) this.findViewById(R.id.tv_phone);
		reg();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Set in onStart rather than onCreate, so the email shown is refreshed whenever the screen
		// becomes visible again.
		tvPhone.setText(AppContext.getInstance().getUserInfo().getEmail());
	}

	private void reg() {

		sub.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent taskIntent = new Intent(UserEmail.this,
						UserEmailChangeActivity.class);
				Bundle data = new Bundle();
				taskIntent.putExtras(data);
				startActivityForResult(taskIntent, 123);
				// Finishing right after the launch takes this screen off the back stack, so back
				// from the change screen does not return here.
				UserEmail.this.finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		client.removeOnReceiveListener(receiveListener);
	}
}
