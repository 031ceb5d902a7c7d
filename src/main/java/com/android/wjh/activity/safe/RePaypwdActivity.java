/*
 * Lets the user set a new payment password by typing it twice and sending it to the server. The
 * submit handler in onCreate checks the input and sends a ModifyPSWRequest through the Client
 * created there. The Client's receive listener turns each reply into a Message with an outcome
 * code. The handler then shows a toast, and on success it closes the screen. The listener stays
 * registered from onCreate until onDestroy.
 */
package com.android.wjh.activity.safe;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title2Activity;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.ModifyPSWRequest;
import com.android.wjh.client.request.ModifyPSWResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.util.UtilToast;

/**
 * 设置支付密码
 */
public class RePaypwdActivity extends Title2Activity {
	private EditText loginpsw;
	private EditText reloginpsw;
	private TextView tvSub;
	private Client client;
	/**
	 * Outcome codes carried in Message.arg1: handleMessage shows msg.obj as a toast for FAIL and
	 * LINK_FAIL, and for success it shows a fixed toast and finishes.
	 */
	private final int FAIL = -1;
	private final int LINK_FAIL = 0;
	private final int PRO = 1234;
	private final int SMS = 1237;
	private final int success = 12344;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the listener added in onCreate, so replies delivered to this client after
		// destruction no longer reach this screen.
		client.removeOnReceiveListener(receiveListener);
	}

	/**
	 * 发送一个message到主线程
	 * 
	 * @param num
	 *            arg1传入的值
	 * @param o
	 *            obj传入的值
	 */
	private void sendMessageToHandler(int num, Object o) {
		// The outcome code goes in arg1 and the text to show goes in obj, which is the pair
		// handleMessage reads.
		Message m = new Message();
		m.arg1 = num;
		m.obj = o;
		handler.sendMessage(m);
	}

	/**
	 * 监听请求返回情况
	 */
	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {
		@Override
		public void onReceive(Response response, Object tag) {
			Log.i("appdebug","2222");
			// A null response counts as a link failure; a response that reports failure passes the
			// server's return message on to be shown.
			if (response != null) {
				if (response.isSuccess()) {
					onReceiveResponse(response, tag);
				} else {
					sendMessageToHandler(FAIL, response.getReturnMsg());
				}
			} else {
				sendMessageToHandler(LINK_FAIL, "链接失败");
			}
		}
	};

	/**
	 * 处理回传信息
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.arg1 == FAIL || msg.arg1 == LINK_FAIL) {
				UtilToast.show(RePaypwdActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG);
			}else if (msg.arg1 == success) {
				UtilToast.show(RePaypwdActivity.this, "支付密码设置成功",
						Toast.LENGTH_LONG);
				finish();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.pay_psw_view);
		setTitle("找回支付密码");
		// The listener is attached before the submit button is wired, so any reply to a request
		// sent from it is routed back here.
		client = new Client();
		client.addOnReceiveListener(receiveListener);
		getImageButtonBack().setVisibility(View.VISIBLE);
		getCutUser().setVisibility(View.GONE);
		loginpsw = (EditText) findViewById(R.id.ed_phone);
		reloginpsw = (EditText) findViewById(R.id.ed_verification);
		tvSub = (TextView) findViewById(R.id.tv_sub);
		tvSub.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Length is measured after trimming, so "12345" (5) is rejected and "123456" (6)
				// goes on to the match check.
				if (loginpsw.getText().toString().trim().length()<6) {
					Toast.makeText(RePaypwdActivity.this, "支付密码长度必须大于6", Toast.LENGTH_LONG).show();
				}else {
					// Both entries are trimmed before comparing, so " 123456" and "123456" count
					// as the same.
					if (loginpsw.getText().toString().trim().equals(reloginpsw.getText().toString().trim())) {
						ModifyPSWRequest req = new ModifyPSWRequest();
						req.setMessageCode("05003");
						// Takes the session code from the stored login info, so this screen
						// expects a logged-in user.
						req.setSessionCode(AppContext.getInstance().getLoginInfo().getSessionCode());
						req.setMacCode(AppContext.getInstance().getMacCode());
						req.setRequestEnd("02");
						req.setNewPwd(loginpsw.getText().toString().trim());
						req.setAction("F");
						req.setPwdType("T");
						client.asyncSendRequest(req);
					}else {
						Toast.makeText(RePaypwdActivity.this, "两次输入不一致", Toast.LENGTH_LONG).show();
					}
				}	
			}
		});
	}

	/**
	 * 等待返回
	 * @param resp
	 * @param tag
	 */
	protected void onReceiveResponse(Response resp, Object tag){
		// Only a ModifyPSWResponse counts as success; successful replies of any other type are
		// ignored.
		if (resp instanceof ModifyPSWResponse) {
			sendMessageToHandler(success, "");
		}
	}
}
