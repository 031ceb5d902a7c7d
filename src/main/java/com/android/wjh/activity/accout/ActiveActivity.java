/*
 * Activates an account from a form: the user asks for a text-message verification code for the
 * phone number held in HC.Username, fills in email, login password, payment password and the code,
 * and submits. Both requests go out asynchronously through Client.getInstance(). The listener
 * registered in onCreate and removed in onDestroy turns each reply into a Message whose arg1 is
 * one of four status codes. The Handler then updates the send button and progress dialog, and
 * after a successful activation it opens LoginActivity and finishes.
 */
package com.android.wjh.activity.accout;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.LoginActivity;
import com.android.wjh.activity.base.Title2Activity;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.ActiveRequest;
import com.android.wjh.client.request.SendAuthenticationRequest;
import com.android.wjh.client.request.SendAuthenticationResponse;
import com.android.wjh.client.response.ActiveResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.util.StringUtil;

public class ActiveActivity extends Title2Activity implements View.OnClickListener{
	
	private EditText edEmail;
	private EditText edLoginPsw;
	private EditText edLoginPswConfirm;
	private EditText edPayPsw;
	private EditText edPayPswConfirm;
	private EditText edMsgCode;
	private Button btnSendMsg;
	private Button btnSubmit;
	private TextView tvPhone;
	
	private ProgressDialog pdProgress;
	
	/**
	 * Status codes carried in Message.arg1 from the receive listener to the handler; the values
	 * only need to be distinct.
	 */
	private final int SENT_MSG_SUCCESS = 100;
	private final int SUBMIT_SUCCESS = 101;
	private final int FAIL = 0;
	private final int LINK_FAIL = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentLayout(R.layout.active_layout);
	    setTittle("账户激活");
	    edEmail = (EditText)findViewById(R.id.ed_active_email);
	    edLoginPsw = (EditText)findViewById(R.id.ed_active_login_psw);
	    edLoginPswConfirm = (EditText)findViewById(R.id.ed_active_confirm_login_psw);
	    edPayPsw = (EditText)findViewById(R.id.ed_active_pay_psw);
	    edPayPswConfirm = (EditText)findViewById(R.id.ed_active_confirm_pay_psw);
	    tvPhone = (TextView)findViewById(R.id.tv_active_phone);
	    edMsgCode = (EditText)findViewById(R.id.ed_active_msg_code);
	    btnSendMsg = (Button)findViewById(R.id.btn_active_send_msg);
	    btnSubmit = (Button)findViewById(R.id.btn_active_submit);
	    tvPhone.setText(HC.Username);
	    btnSendMsg.setOnClickListener(this);
	    btnSubmit.setOnClickListener(this);
	    // onDestroy removes this listener again, so it receives replies only while the activity
	    // exists.
	    Client.getInstance().addOnReceiveListener(onReceiveListener);
	}

	@Override
	protected void onDestroy() {
	    Client.getInstance().removeOnReceiveListener(onReceiveListener);
	    super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
	    switch(v.getId()){
	    case R.id.btn_active_send_msg:	//点击发送短信验证码
		sendMsgCode();
		break;
	    case R.id.btn_active_submit:	//点击提交激活
		submit();
		break;
	    }
	}
	/**
	 * 发送短信验证码
	 */
	private void sendMsgCode(){
	    // The request reuses the session code from the stored login info and names the same phone
	    // number shown in tvPhone as the target.
	    SendAuthenticationRequest req = new SendAuthenticationRequest();
	    req.setMessageCode("01003");
	    req.setRequestEnd("02");
	    req.setSessionCode(AppContext.getInstance().getLoginInfo().getSessionCode());
	    req.setValidationType("PHONE");
	    req.setValidationName(HC.Username);
	    Client.getInstance().asyncSendRequest(req);
	    // The button stays disabled until the handler gets a reply, which re-enables it with the
	    // resend label whether the send succeeded or failed.
	    btnSendMsg.setText("短信发送中...");
	    btnSendMsg.setClickable(false);
	}
	
	/**
	 * 点击提交激活
	 */
	private void submit(){
	    String email = edEmail.getText().toString();
	    String loginPsw = edLoginPsw.getText().toString();
	    String loginPswConfirm = edLoginPswConfirm.getText().toString();
	    String payPsw = edPayPsw.getText().toString();
	    String payPswConfirm = edPayPswConfirm.getText().toString();
	    String msgCode = edMsgCode.getText().toString();
	   
	    // Checks run in order and stop at the first failure with a toast: login password
	    // non-empty, 6 to 20 characters, equal to its confirmation, then the same three checks for
	    // the payment password, and finally the two passwords must differ. For example, a
	    // 5-character login password shows the length toast and nothing is sent. Email and message
	    // code are sent as entered.
	    if(StringUtil.isEmpty(loginPsw)){				//判断登录密码
		Toast.makeText(this, "请输入登录密码", Toast.LENGTH_SHORT).show();
	    }else if(loginPsw.length() > 20 || loginPsw.length() < 6){
		Toast.makeText(this, "登录密码长度为6-20位", Toast.LENGTH_SHORT).show();
	    }else if(!loginPswConfirm.equals(loginPsw)){
		Toast.makeText(this, "两次输入登录密码不一致", Toast.LENGTH_SHORT).show();
	    }else if(StringUtil.isEmpty(payPsw)){			//判断支付密码
		Toast.makeText(this, "请输入支付密码", Toast.LENGTH_SHORT).show();
	    }else if(payPsw.length() > 20 || payPsw.length() < 6){
		Toast.makeText(this, "支付密码长度为6-20位", Toast.LENGTH_SHORT).show();
	    }else if(!payPswConfirm.equals(payPsw)){
		Toast.makeText(this, "两次输入支付密码不一致", Toast.LENGTH_SHORT).show();
	    } else if(loginPsw.equals(payPsw)){		//判断登录密码是否等于支付密码
		Toast.makeText(this, "登录密码和支付密码不能相同", Toast.LENGTH_SHORT).show();
	    } else{					//满足条件，开始请求
		// The dialog is built once and reused on later submits; it is not cancelable, so only the
		// handler's FAIL, LINK_FAIL or SUBMIT_SUCCESS branches close it.
		if (pdProgress == null) {
		    pdProgress = new ProgressDialog(this);
		    pdProgress.setIndeterminate(true);
		    pdProgress.setIndeterminateDrawable(getResources().getDrawable(
			    R.anim.loading1));
		    pdProgress.setCancelable(false);
		}
		pdProgress.setMessage("正在提交...");
		pdProgress.show();

		ActiveRequest req = new ActiveRequest();
		req.setMessageCode("05005");
		req.setSessionCode(AppContext.getInstance().getLoginInfo().getSessionCode());
		req.setMacCode(AppContext.getInstance().getMacCode());
		req.setRequestEnd("02");
		req.setEmail(email);
		req.setLoginPwd(loginPsw);
		req.setTransPwd(payPsw);
		req.setValidationCode(msgCode);
		Client.getInstance().asyncSendRequest(req);
	    }
	}


	/**
	 * Posts the status and payload to handler, so the UI work in handleMessage runs on the thread
	 * that created the Handler rather than on whatever thread the client calls back on.
	 */
	private void sendMessageToHandler(int msgId, Object o) {
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		handler.sendMessage(m);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case FAIL:
			// Server failure and link failure share this branch, and the send button is reset here
			// too because either request may be the one that failed. msg.obj holds the server's
			// return message or the fixed link-failure text.
			case LINK_FAIL:
			    if(pdProgress != null && pdProgress.isShowing()){
				pdProgress.cancel();
			    }
			    btnSendMsg.setClickable(true);
			    btnSendMsg.setText("重新发送");
				Toast.makeText(ActiveActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;
			// No dialog to close here: sendMsgCode never shows it.
			case SENT_MSG_SUCCESS:
			    btnSendMsg.setClickable(true);
			    btnSendMsg.setText("重新发送");
			    Toast.makeText(ActiveActivity.this, "短信发送成功", Toast.LENGTH_LONG).show();
			    break;
			    
			case SUBMIT_SUCCESS:
			    if(pdProgress != null && pdProgress.isShowing()){
					pdProgress.cancel();
			    }
			    Toast.makeText(ActiveActivity.this, "激活成功，请再次登录", Toast.LENGTH_LONG).show();
			    // After activation the user must log in again, so LoginActivity is opened and this
			    // screen is finished.
			    startActivity(new Intent(ActiveActivity.this, LoginActivity.class));
			    finish();
			    break;

			default:
				break;
			}
		}
	};

	private Client.OnReceiveListener onReceiveListener = new Client.OnReceiveListener() {

		@Override
		public void onReceive(Response response, Object tag) {
			// A null response is reported as LINK_FAIL; a reply flagged unsuccessful passes its
			// return message through as FAIL.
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
	 * Only successful replies arrive here, and the response class tells which request they answer;
	 * any other response type is ignored and posts nothing.
	 */
	private void onReceiveResponse(Response response, Object tag) {
	    if(response instanceof SendAuthenticationResponse){		//发送短信验证码成功
		sendMessageToHandler(SENT_MSG_SUCCESS, "");
	    } else if(response instanceof ActiveResponse){		//提交激活
		sendMessageToHandler(SUBMIT_SUCCESS, "");
	    }
	}
}
