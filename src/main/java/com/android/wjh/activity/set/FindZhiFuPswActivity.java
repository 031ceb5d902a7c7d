/*
 * Runs a two-step recovery of the payment password on one screen. In the first step the user gets
 * an SMS code for a phone number and has it verified. In the second step the user submits a new
 * password. firstLayout stays visible until the server accepts the code, and then it is swapped
 * for nextLayout. Every button sends an asynchronous request through one Client. Its listener
 * turns each reply into a Message whose arg1 is one of the constants below, and the Handler
 * applies the UI change. Verification stores the returned session code and trans key in the shared
 * LoginInfo, and the later modify request reads that session code, so step two depends on step
 * one.
 */
package com.android.wjh.activity.set;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.FindPSWRequest;
import com.android.wjh.client.request.FindPSWResponse;
import com.android.wjh.client.request.ModifyPSWRequest;
import com.android.wjh.client.request.ModifyPSWResponse;
import com.android.wjh.client.request.SmsSendCodeRequest;
import com.android.wjh.client.request.SmsSendCodeResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.LoginInfo;
import com.android.wjh.util.StringUtil;

public class FindZhiFuPswActivity extends Title3Activity {
	/**
	 * Codes carried in Message.arg1. They must stay distinct because the handler switches on them.
	 * FAIL is for a reply the server marks unsuccessful, and LINK_FAIL is for a null response.
	 */
	private final int FAIL = -1;
	private final int LINK_FAIL = 0;// 网络连接失败
	private final int SMS_SEND_SUCCESS = 1234;
	private final int SMS_CHECK_SUCCESS = 1235;
	private final int MODIFY_PAY_PSW_SUCCESS = 1236;

	private Client client;
	/**
	 * Created lazily by whichever button first needs it and then reused for both steps. Any reply
	 * passing through the handler closes it.
	 */
	private ProgressDialog pdProgress;// 提示框

	// ui
	private LinearLayout firstLayout;
	private EditText edPhone;
	private EditText edSms;
	private Button btnSms;
	private Button btnNext;
	private LinearLayout nextLayout;
	private EditText edNewPsw;
	private EditText edNewPswAgain;
	private Button btnSub;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_find_zhi_fu_psw);
		setTittle("找回支付密码");
		settext("");
		client = new Client();
		// Registered once here and removed only in onDestroy.
		client.addOnReceiveListener(receiveListener);
		firstLayout = (LinearLayout) findViewById(R.id.ll_first);
		edPhone = (EditText) firstLayout.findViewById(R.id.ed_phone);
		edSms = (EditText) firstLayout.findViewById(R.id.ed_sms);
		btnSms = (Button) firstLayout.findViewById(R.id.btn_send_sms);
		btnNext = (Button) firstLayout.findViewById(R.id.btn_next);

		nextLayout = (LinearLayout) findViewById(R.id.ll_next);
		edNewPsw = (EditText) nextLayout.findViewById(R.id.ed_new_psw);
		edNewPswAgain = (EditText) nextLayout
				.findViewById(R.id.ed_new_psw_again);
		btnSub = (Button) nextLayout.findViewById(R.id.btn_sub);

		btnSms.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = edPhone.getText().toString();
				if (StringUtil.isEmpty(phone)) {
					Toast.makeText(FindZhiFuPswActivity.this, "手机号不能为空",
							Toast.LENGTH_SHORT).show();
				} else if (!phone.matches("[0-9]{11}")) {
					Toast.makeText(FindZhiFuPswActivity.this, "手机号码是11位数字",
							Toast.LENGTH_SHORT).show();
				} else {
					// The button stays disabled until some reply arrives. The handler re-enables
					// it on SMS success and on every failure code.
					btnSms.setText("正在发送");
					btnSms.setClickable(false);
					btnSms.setEnabled(false);
					SmsSendCodeRequest req = new SmsSendCodeRequest();
					req.setMessageCode("01002");
					req.setRequestEnd("02");
					req.setPhone(phone);
					client.asyncSendRequest(req);
				}
			}
		});
		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String sms = edSms.getText().toString();
				if (StringUtil.isEmpty(sms)) {
					Toast.makeText(FindZhiFuPswActivity.this, "验证码不能为空",
							Toast.LENGTH_SHORT).show();
				} else if (!sms.matches("[0-9]{6}")) {
					Toast.makeText(FindZhiFuPswActivity.this, "验证码为6位数字",
							Toast.LENGTH_SHORT).show();
				} else {
					if (pdProgress == null) {
						pdProgress = new ProgressDialog(FindZhiFuPswActivity.this);
						pdProgress.setIndeterminate(true);
						pdProgress.setIndeterminateDrawable(getResources().getDrawable(R.anim.loading1));
						pdProgress.setCancelable(false);
					}
					pdProgress.setMessage("正在验证...");
					pdProgress.show();
					
					FindPSWRequest req = new FindPSWRequest();
					req.setMessageCode("05004");
					req.setRequestEnd("02");
					// The phone number is read from the field again at this moment, not taken from
					// the earlier SMS request.
					req.setPhone(edPhone.getText().toString());
					req.setValidate(sms);
					client.asyncSendRequest(req);
				}
			}
		});
		btnSub.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String newPsw = edNewPsw.getText().toString();
				String newPswAgain = edNewPswAgain.getText().toString();
				if (StringUtil.isEmpty(newPsw)) {
					Toast.makeText(FindZhiFuPswActivity.this, "密码不能为空",
							Toast.LENGTH_SHORT).show();
				} else if (!newPsw.equals(newPswAgain)) {
					Toast.makeText(FindZhiFuPswActivity.this, "两次填写的密码不相同",
							Toast.LENGTH_SHORT).show();
				} else {
					if (pdProgress == null) {
						pdProgress = new ProgressDialog(FindZhiFuPswActivity.this);
						pdProgress.setIndeterminate(true);
						pdProgress.setIndeterminateDrawable(getResources().getDrawable(R.anim.loading1));
						pdProgress.setCancelable(false);
					}
					pdProgress.setMessage("正在提交请求...");
					pdProgress.show();
					
					ModifyPSWRequest req = new ModifyPSWRequest();
					req.setMessageCode("05003");
					// This is the session code that onReceiveResponse stored after the SMS code
					// was verified.
					req.setSessionCode(AppContext.getInstance().getLoginInfo()
							.getSessionCode());
					req.setMacCode(AppContext.getInstance().getMacCode());
					req.setRequestEnd("02");
					req.setNewPwd(newPsw);
					// The old password is sent empty, and the SMS-verified session code from step
					// one goes with the request instead.
					req.setOldPwd("");
					req.setAction("F");
					req.setPwdType("T");
					client.asyncSendRequest(req);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the Client from calling back into a destroyed activity.
		client.removeOnReceiveListener(receiveListener);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every reply closes the dialog, including SMS-send replies for which no dialog was
			// shown.
			if (pdProgress != null && pdProgress.isShowing()) {
				pdProgress.cancel();
			}
			switch (msg.arg1) {
			case SMS_SEND_SUCCESS:
				btnSms.setText("重新发送");
				btnSms.setClickable(true);
				btnSms.setEnabled(true);
				Toast.makeText(FindZhiFuPswActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;

			case SMS_CHECK_SUCCESS:
				// The code was accepted, so the phone and code inputs are hidden and the
				// new-password form is shown.
				firstLayout.setVisibility(View.GONE);
				nextLayout.setVisibility(View.VISIBLE);
				break;
			// Both failure kinds re-enable the SMS button and toast the message text. This happens
			// whichever of the three requests failed.
			case FAIL:
			case LINK_FAIL:
				btnSms.setText("重新发送");
				btnSms.setClickable(true);
				btnSms.setEnabled(true);
				Toast.makeText(FindZhiFuPswActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			case MODIFY_PAY_PSW_SUCCESS:
				// 修改支付密码成功后 手势密码也要失效
				AppContext.getInstance().removeSettingItem(
						getApplicationContext(), "gesture_psw");// 删除手势变量
				AppContext.getInstance().removeSettingItem(
						getApplicationContext(), "gesture_switch");// 删除手势变量
				// Besides the gesture data, the saved login name and encrypted login password are
				// also removed before the screen closes.
				AppContext.getInstance().removeSettingItem(
						getApplicationContext(), "last_user_psw_encrypted");// 登录密码备份数据清空
				AppContext.getInstance().removeSettingItem(
						getApplicationContext(), "last_user");// 登录用户名备份数据清空

				Toast.makeText(FindZhiFuPswActivity.this, "修改支付密码成功",
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
		};
	};

	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {
		@Override
		public void onReceive(Response response, Object tag) {
			Log.i("appdebug", "2222");
			// A null response is treated as a connection failure. A non-null but unsuccessful one
			// carries the server's own message.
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
	 * Posting through the handler, which was created on the activity's main thread, moves all UI
	 * changes onto that thread.
	 */
	private void sendMessageToHandler(int msgId, Object o) {
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		handler.sendMessage(m);
	}

	// 对服务器响应的数据处理
	protected void onReceiveResponse(Response resp, Object tag) {
		// Dispatch is by response type only and tag is ignored. A response of any other type posts
		// nothing.
		if (resp instanceof SmsSendCodeResponse) {
			sendMessageToHandler(SMS_SEND_SUCCESS, "验证短信发送成功");
		} else if (resp instanceof FindPSWResponse) {
			FindPSWResponse res = (FindPSWResponse) resp;
			// LoginInfo is updated in place and then stored back, so the later ModifyPSWRequest
			// picks up the new session code.
			LoginInfo loginInfo = AppContext.getInstance().getLoginInfo();
			loginInfo.setSessionCode(res.getSessionCode());
			loginInfo.setTransKey(res.getTransKey());
			AppContext.getInstance().setLoginInfo(loginInfo);
			sendMessageToHandler(SMS_CHECK_SUCCESS, "");
		} else if(resp instanceof ModifyPSWResponse){
			sendMessageToHandler(MODIFY_PAY_PSW_SUCCESS, "");
		}
	}

}
