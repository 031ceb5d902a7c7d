/*
 * Recovers a forgotten login password in three server round trips: send an SMS code to an 11-digit
 * phone, verify a 6-digit code, then submit a new password. Each button builds a request and sends
 * it through client. receiveListener, attached in onCreate and removed in onDestroy, routes
 * replies to onReceiveResponse, which posts result codes to handler for the UI work. The
 * verification reply installs a fresh LoginInfo whose session code the password change sends
 * later, so the steps must run in order. The layout enforces that order by showing the
 * new-password fields only after verification succeeds.
 */
package com.android.wjh.activity.safe;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title2Activity;
import com.android.wjh.activity.ghkd.HC;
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

/**
 * 找回登录密码
 *
 */
public class FindLoginPswActivity extends Title2Activity {
	/**
	 * The dialog is created lazily by the first step that needs it and then reused with a new
	 * message.
	 */
	private ProgressDialog pdProgress;
    private Client client;
    
    private LinearLayout firstLayout,nextLayout;
    private EditText edPhone,edSms;
    private EditText edNewPsw,edNewPswAgain;
    private Button btnSms;
    private Button btnNext,btnSub;

    /**
     * These codes travel in Message.arg1 from sendMessageToHandler to handler, so they must stay
     * distinct from one another.
     */
    private final int FAIL = -1;// 请求失败
	private final int LINK_FAIL = 0;// 连接异常
	private final int SMS_SEND_SUCCESS=1234;//验证短信发送成功
	private final int SMS_CHECK_SUCCESS=1235;//验证短信验证成功
	private final int MODIFY_PAY_PSW_SUCCESS=1236;//修改密码成功
	
	/**
	 * Replies are split three ways: null becomes LINK_FAIL, an unsuccessful reply becomes FAIL
	 * with the server's return message, and a successful one goes to onReceiveResponse.
	 */
	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {

		@Override
		public void onReceive(Response response, Object tag) {
			Log.i("applog","2222");
			if (response != null) {
				if(response.isSuccess()){
					onReceiveResponse(response,tag);
				}
				else {
					sendMessageToHandler(FAIL, response.getReturnMsg());
				}
			} else {
					sendMessageToHandler(LINK_FAIL, "连接失败");
			}
		}
	};
	
	/**
	 * Any showing progress dialog is dismissed before the code is acted on; the null and isShowing
	 * check covers the SMS request, which never shows one.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (pdProgress != null && pdProgress.isShowing()) {
				pdProgress.cancel();
			}

			switch (msg.arg1) {
			case FAIL:
			case LINK_FAIL:
				// On failure, the SMS button is re-enabled only if a send had disabled it, which
				// lets the user retry.
				if (!btnSms.isEnabled()) {
					btnSms.setText("重新发送");
					btnSms.setClickable(true);
					btnSms.setEnabled(true);
				}
				Toast.makeText(FindLoginPswActivity.this, msg.obj.toString(),Toast.LENGTH_SHORT)
						.show();
				break;
			case SMS_SEND_SUCCESS:  //验证短信发送成功
				// A successful send also re-enables the button at once, labelled for resending.
				btnSms.setText("重新发送");
				btnSms.setClickable(true);
				btnSms.setEnabled(true);
				Toast.makeText(FindLoginPswActivity.this, msg.obj.toString(),Toast.LENGTH_SHORT)
				.show();
				break;
			case SMS_CHECK_SUCCESS:  //验证短信验证成功
				// This swaps to the second layout, whose submit button relies on the LoginInfo
				// that onReceiveResponse has just installed.
				firstLayout.setVisibility(View.GONE);
				nextLayout.setVisibility(View.VISIBLE);
				break;
			case MODIFY_PAY_PSW_SUCCESS:  //修改登录密码成功
				// The saved gesture password, gesture switch, encrypted password and last user are
				// removed, so none of the old credentials or gesture settings stay stored after
				// the change.
				AppContext.getInstance().removeSettingItem(getApplicationContext(), "gesture_psw");
				AppContext.getInstance().removeSettingItem(getApplicationContext(), "gesture_switch");
				AppContext.getInstance().removeSettingItem(getApplicationContext(), "last_user_psw_encrypted");
				AppContext.getInstance().removeSettingItem(getApplicationContext(), "last_user");
				
				Toast.makeText(FindLoginPswActivity.this, "修改登录密码成功，请重新登陆",Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
		};
	};
	
	/**
	 * The result code goes into arg1 and its payload into obj; handler calls obj.toString() for
	 * the failure codes, so those payloads must not be null.
	 */
	private void sendMessageToHandler(int msgId, Object o) {
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		handler.sendMessage(m);
	}
    
    
    protected void onReceiveResponse(Response resp, Object tag) {
 	   // This runs only for successful replies, on whatever thread client delivers them, which is
 	   // why each branch hands its UI change to handler instead of touching views.
 	   if(resp instanceof SmsSendCodeResponse)
 	   {
 		   sendMessageToHandler(SMS_SEND_SUCCESS, "验证短信发送成功");
 		   
 	   }else if(resp instanceof FindPSWResponse)
 	   {
 		  // Verification returns a session code and trans key. They are stored in a new LoginInfo
 		  // that replaces the current one; the new password is hashed with the account's name.
 		  FindPSWResponse res=(FindPSWResponse)resp;
 		  HC.Username=res.getLoginUser();
 		  LoginInfo loginInfo=new LoginInfo();
 		  loginInfo.setSessionCode(res.getSessionCode());
 		  loginInfo.setTransKey(res.getTransKey());
 		   AppContext.getInstance().setLoginInfo(loginInfo);
 		   sendMessageToHandler(SMS_CHECK_SUCCESS, "");
 		   
 	   }else if(resp instanceof ModifyPSWResponse)
 	   {
 		 sendMessageToHandler(MODIFY_PAY_PSW_SUCCESS, "");
 	   }
 	   
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener stays attached from onCreate until here, so replies that arrive while the
		// activity is paused are still handled.
		client.removeOnReceiveListener(receiveListener);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.re_pay_psw_view);
        setTitleText("找回登录密码");
        
        client = new Client();
        client.addOnReceiveListener(receiveListener);
        
        firstLayout=(LinearLayout)findViewById(R.id.ll_first);
        edPhone=(EditText)firstLayout.findViewById(R.id.ed_phone);
        edSms=(EditText)firstLayout.findViewById(R.id.ed_sms);
        btnSms=(Button)firstLayout.findViewById(R.id.btn_send_sms);
        btnNext=(Button)firstLayout.findViewById(R.id.btn_next);
        
        nextLayout=(LinearLayout)findViewById(R.id.ll_next);
        edNewPsw=(EditText)nextLayout.findViewById(R.id.ed_new_psw);
        edNewPswAgain=(EditText)nextLayout.findViewById(R.id.ed_new_psw_again);
        btnSub=(Button)nextLayout.findViewById(R.id.btn_sub);
        
       
        btnSms.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String phone=edPhone.getText().toString();
				// The phone must be exactly eleven digits; a ten-digit entry such as 1380013800
				// fails the regex, and no request is sent.
				if(StringUtil.isEmpty(phone))
				{
					Toast.makeText(FindLoginPswActivity.this, "手机号不能为空",Toast.LENGTH_SHORT).show();
					return;
				}else if(!phone.matches("[0-9]{11}"))
				{
					Toast.makeText(FindLoginPswActivity.this, "手机号码是11位数字",Toast.LENGTH_SHORT).show();
					return;
				}
				// The button stays disabled until the send completes, so repeated taps do not queue
				// more requests.
				btnSms.setText("正在发送");
				btnSms.setClickable(false);
				btnSms.setEnabled(false);
				
				SmsSendCodeRequest req = new SmsSendCodeRequest();
				// The message code names the operation; the request end value "02" is the same in
				// all three requests.
				req.setMessageCode("01002");
				req.setRequestEnd("02");
				req.setPhone(phone);
				client.asyncSendRequest(req);
			}
		});
        
        btnNext.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String sms=edSms.getText().toString();
				if(StringUtil.isEmpty(sms))
				{
					Toast.makeText(FindLoginPswActivity.this, "验证码不能为空",Toast.LENGTH_SHORT).show();
					return;
				}else if(!sms.matches("[0-9]{6}"))
				{
					Toast.makeText(FindLoginPswActivity.this, "验证码为6位数字", Toast.LENGTH_SHORT).show();
					return;
				}else {
					if (pdProgress == null) {
						pdProgress = new ProgressDialog(FindLoginPswActivity.this);
						pdProgress.setIndeterminate(true);
						pdProgress.setIndeterminateDrawable(getResources().getDrawable(R.anim.loading1));
						pdProgress.setCancelable(false);
					}
					pdProgress.setMessage("正在验证...");
					pdProgress.show();
					FindPSWRequest req=new FindPSWRequest();
					req.setMessageCode("05004");
					req.setRequestEnd("02");
					// The phone is re-read from the field here, so if it was edited after the SMS
					// was sent, the edited value is the one verified.
					req.setPhone(edPhone.getText().toString());
					req.setValidate(sms);
					client.asyncSendRequest(req);
				}
			}
		});
        
        btnSub.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String newPsw=edNewPsw.getText().toString();
				String newPswAgain=edNewPswAgain.getText().toString();
				if(StringUtil.isEmpty(newPsw))
				{
					Toast.makeText(FindLoginPswActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
					return;
				}else if(!newPsw.equals(newPswAgain))
				{
					Toast.makeText(FindLoginPswActivity.this, "两次填写的密码不相同", Toast.LENGTH_SHORT).show();
					return;
				}else {
					if (pdProgress == null) {
						pdProgress = new ProgressDialog(FindLoginPswActivity.this);
						pdProgress.setIndeterminate(true);
						pdProgress.setIndeterminateDrawable(getResources().getDrawable(R.anim.loading1));
						pdProgress.setCancelable(false);
					}
					pdProgress.setMessage("正在提交请求...");
					pdProgress.show();
					ModifyPSWRequest req = new ModifyPSWRequest();
					req.setMessageCode("05003");
					// The session code comes from the LoginInfo that the verification reply
					// installed, which is why this step must follow it.
					req.setSessionCode(AppContext.getInstance().getLoginInfo().getSessionCode());
					req.setMacCode(AppContext.getInstance().getMacCode());
					req.setRequestEnd("02");
					req.setNewPwd(newPsw);
					// The old password is sent empty, together with action F and password type L,
					// for this recovery change.
					req.setOldPwd("");
					req.setAction("F");
					req.setPwdType("L");
					client.asyncSendRequest(req);
				}
				
			}
		});
    }
}
