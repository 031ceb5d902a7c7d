/*
 * Changes the user's bound phone number using two SMS codes, one sent to the current number and
 * one sent to the new number. The user submits both codes with the new number. Each send disables
 * its button until a reply turns it back into a "resend" button. Replies reach onReceiveResponse
 * through receiveListener; it maps each response class to a handler code, and the handler updates
 * the views. A successful change stores the new number in the shared UserInfo and closes the
 * screen. The listener is registered in onCreate and removed in onDestroy.
 */
package com.android.wjh.activity.MyMessage;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title2Activity;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.ModifyPhoneRequest;
import com.android.wjh.client.request.ModifyPhoneResponse;
import com.android.wjh.client.request.SendAuthenticationRequest;
import com.android.wjh.client.request.SendAuthenticationResponse;
import com.android.wjh.client.request.SmsSendCodeRequest;
import com.android.wjh.client.request.SmsSendCodeResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.UserInfo;
import com.android.wjh.util.StringUtil;
import com.android.wjh.util.UtilToast;

public class SettingPhoneActivity extends Title2Activity implements View.OnClickListener {
	/**
	 * The handler switches on these five values, so they must stay distinct from each other.
	 */
	private final static int SENT_OLD = 0X000000DE;
	private final static int SENT_NEW = 0X0000014D;
	private static final int FAIL = -1;
	private static final int SUCCESS = 1234;
	private static final int LINK_FAIL = 0;

	private TextView tvOldPhoneNumber;
	private EditText edNewPhoneNumber;
	private Button btnSendOldIdentifyCode;
	private Button btnSendNewIdentifyCode;
	private EditText edOldIdentifyCode, edNewIdentifyCode;
	private Button btnSubmit;

	private UserInfo userInfo;

	private ProgressDialog pdProgress;

	/**
	 * Set only when a code is sent to a new number, so submit uses the number that got the code,
	 * not later edits to the field. It is also the value written to UserInfo on success.
	 */
	private String newPhone;

	/**
	 * Acts only on a disabled button, so a button the user has not pressed keeps its original
	 * label.
	 */
	private void enableSendButton(Button button) {
		if (!button.isEnabled()) {
			button.setText("重新发送");
			button.setClickable(true);
			button.setEnabled(true);
		}
	}

	private void sendMessageToHandler(int arg1, Object o) {
		Message msg = new Message();
		msg.arg1 = arg1;
		msg.obj = o;
		handler.sendMessage(msg);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case FAIL:
			// A failure cannot be traced to one request, so both send buttons are enabled again.
			case LINK_FAIL:
				if (pdProgress != null) pdProgress.cancel();
				enableSendButton(btnSendOldIdentifyCode);
				enableSendButton(btnSendNewIdentifyCode);
				UtilToast.show(SettingPhoneActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
				break;
			// A successful send turns the button straight back into "resend", with no countdown.
			case SENT_OLD:
				btnSendOldIdentifyCode.setText("重新发送");
				btnSendOldIdentifyCode.setClickable(true);
				btnSendOldIdentifyCode.setEnabled(true);
				break;
			case SENT_NEW:
				btnSendNewIdentifyCode.setText("重新发送");
				btnSendNewIdentifyCode.setClickable(true);
				btnSendNewIdentifyCode.setEnabled(true);
				break;
			case SUCCESS:
				pdProgress.cancel();
				UtilToast.show(SettingPhoneActivity.this, "修改成功", Toast.LENGTH_SHORT);
				// Updates the in-memory user so later reads of getPhone return the new number.
				AppContext.getInstance().getUserInfo().setPhone(newPhone);
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTittle("绑定手机");
		setContentLayout(R.layout.bind_phone_layout);
		userInfo = AppContext.getInstance().getUserInfo();
		tvOldPhoneNumber = (TextView) findViewById(R.id.tv_bind_phone_number_old);
		edNewPhoneNumber = (EditText) findViewById(R.id.ed_bind_phone_number_new);
		edOldIdentifyCode = (EditText) findViewById(R.id.ed_bind_phone_old_identify_code);
		edNewIdentifyCode = (EditText) findViewById(R.id.ed_bind_phone_new_identify_code);
		btnSendOldIdentifyCode = (Button) findViewById(R.id.btn_bind_phone_send_old_identify_code);
		btnSendNewIdentifyCode = (Button) findViewById(R.id.btn_bind_phone_send_new_identify_code);
		btnSubmit = (Button) findViewById(R.id.btn_bind_phone_submit);
		btnSendOldIdentifyCode.setOnClickListener(this);
		btnSendNewIdentifyCode.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);

		// sendOldIdentifyCode reads the number from the same UserInfo, so the code goes to the
		// number shown here.
		tvOldPhoneNumber.setText(userInfo.getPhone());

		client = new Client();
		client.addOnReceiveListener(receiveListener);
	}

	@Override
	protected void onDestroy() {
		// Removed before super.onDestroy so no replies reach a destroyed activity.
		client.removeOnReceiveListener(receiveListener);
		super.onDestroy();
	}

	private Client client;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bind_phone_send_old_identify_code:
			sendOldIdentifyCode();
			break;
		case R.id.btn_bind_phone_send_new_identify_code:
			sendNewIdentifyCode();
			break;
		case R.id.btn_bind_phone_submit:
			submit();
			break;
		default:
			break;
		}
	}

	/**
	 * The "sms" tag is not used to route the reply; onReceiveResponse tells the two sends apart by
	 * response class.
	 */
	private void sendOldIdentifyCode() {
		SendAuthenticationRequest request = new SendAuthenticationRequest();
		request.setMessageCode("01003");
		request.setRequestEnd("02");
		request.setSessionCode(AppContext.getInstance().getLoginInfo().getSessionCode());
		request.setValidationName(AppContext.getInstance().getUserInfo().getPhone());
		request.setValidationType("PHONE");
		client.asyncSendRequest(request, "sms");
		btnSendOldIdentifyCode.setText("正在发送");
		btnSendOldIdentifyCode.setClickable(false);
		btnSendOldIdentifyCode.setEnabled(false);
	}

	private void sendNewIdentifyCode() {
		String newPhoneNumber = edNewPhoneNumber.getText().toString();
		// matches needs the whole string to be exactly 11 digits, so "1234567890" (10 digits) or
		// "1234567890a" is rejected.
		if (StringUtil.isEmpty(newPhoneNumber) || !newPhoneNumber.matches("[0-9]{11}")) {
			Toast.makeText(this, "手机号码未填写或格式错误", Toast.LENGTH_SHORT).show();
			return;
		}
		newPhone = newPhoneNumber;
		SmsSendCodeRequest request = new SmsSendCodeRequest();
		request.setPhone(newPhoneNumber);
		request.setMessageCode("01002");
		request.setRequestEnd("02");
		client.asyncSendRequest(request, "sms");
		btnSendNewIdentifyCode.setText("正在发送");
		btnSendNewIdentifyCode.setClickable(false);
		btnSendNewIdentifyCode.setEnabled(false);
	}

	private void submit() {
		String oldIdentifyCode = edOldIdentifyCode.getText().toString();
		String newIdentifyCode = edNewIdentifyCode.getText().toString();
		String regex = "[0-9]{6}";
		// The checks run in this order: any field empty, then the new number's format, then both
		// codes as exactly 6 digits. Each stops at its first failure.
		if (StringUtil.isEmpty(newPhone) || StringUtil.isEmpty(oldIdentifyCode) || StringUtil.isEmpty(newIdentifyCode)) {
			Toast.makeText(this, "请填写完整信息", Toast.LENGTH_SHORT).show();
			return;
		} else {
			if (!newPhone.matches("[0-9]{11}")) {
				Toast.makeText(this, "手机号码为11位数字", Toast.LENGTH_SHORT).show();
				return;
			} else if (!oldIdentifyCode.matches(regex) || !newIdentifyCode.matches(regex)) {
				Toast.makeText(this, "短信验证码为6位数字", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// The new number is compared with the current one only when a current number exists.
		if (!StringUtil.isEmpty(userInfo.getPhone()) && newPhone.equals(userInfo.getPhone()))
			Toast.makeText(this, "新号码不能与原有号码相同", Toast.LENGTH_SHORT).show();
		else {
			// Created once. The handler cancels it on SUCCESS or on failure.
			if (pdProgress == null) {
				pdProgress = new ProgressDialog(this);
				pdProgress.setIndeterminate(true);
				pdProgress.setIndeterminateDrawable(getResources().getDrawable(R.anim.loading1));
				pdProgress.setMessage("正在上传...");
				pdProgress.setCancelable(false);
			}
			pdProgress.show();
			ModifyPhoneRequest request = new ModifyPhoneRequest();
			request.setMessageCode("03018");
			request.setRequestEnd("02");
			request.setSessionCode(AppContext.getInstance().getLoginInfo().getSessionCode());
			request.setMacCode(AppContext.getInstance().getMacCode());
			request.setNewValidationName(newPhone);
			request.setOldValidationCode(oldIdentifyCode);
			request.setNewValidationCode(newIdentifyCode);
			// newPhone is passed as the tag and comes back as obj of the SUCCESS message.
			client.asyncSendRequest(request, newPhone);
		}
	}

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

	private void onReceiveResponse(Response response, Object tag) {
		if (response instanceof ModifyPhoneResponse) {
			// The reply's tag is passed on, but the SUCCESS branch reads the newPhone field
			// instead.
			sendMessageToHandler(SUCCESS, tag.toString());
		} else if (response instanceof SmsSendCodeResponse) {
			sendMessageToHandler(SENT_NEW, "");
		} else if (response instanceof SendAuthenticationResponse) {
			// The return message is passed on, but the SENT_OLD branch does not use obj.
			sendMessageToHandler(SENT_OLD, response.getReturnMsg());
		}
	}
}
