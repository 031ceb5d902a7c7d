/*
 * Lets a logged-in user move the account to a new phone number. One button asks for an SMS code
 * for the number already on record, another asks for a code for the typed new number, and submit
 * sends both codes together with the new number. All three requests share one Client, and its
 * listener turns each reply into a message for the Handler, so every widget change happens in
 * handleMessage. The handler matches arg1 against 111 (change done), 222 (new-phone code sent),
 * 333 (old-phone code sent) or FAIL.
 */
package com.android.wjh.activity.accout;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.android.wjh.util.UtilToast;

/**
 * 更换绑定手机页
 *
 */
public class UserPhoneChangeActivity extends Title2Activity{
	private EditText edPhone;//要重新绑定的手机
	private EditText edNewSms;//新手机号验证码文字
	private EditText edOldSms;//就手机号验证码文字
	private Button btnNewSms;//新手机验证码button
	private Button sub;//提交button
	private Button btnOldSms;//就手机号验证码button
	private Client client;
	/**
	 * Handler code for any failed or missing reply; the success codes 111, 222 and 333 are
	 * literals chosen in onReceiveResponse.
	 */
	private static int FAIL=54321;
	/**
	 * A null response means no reply arrived ("连接失败"); a reply that is not a success supplies its
	 * own message for the toast.
	 */
	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {
		public void onReceive(Response response, Object messageHead) {
			if (response != null) {
				if (response.isSuccess()) {
					onReceiveResponse(response, messageHead);
				} else {
					sendMessageToHandler(FAIL, response.getReturnMsg());
				}
			} else {
				sendMessageToHandler(FAIL, "连接失败");
			}
		}
	};
	/**
	 * The code travels in arg1, not what, and handleMessage reads arg1 to match it.
	 */
	private void sendMessageToHandler(int what, Object obj) {
		Message message = new Message();
		message.arg1 = what;
		message.obj = obj;
		handler.sendMessage(message);
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the activity, so
	 * handleMessage runs there rather than on the thread that delivered the reply.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message message) {
			if (message.arg1 == 111) {
				Toast.makeText(UserPhoneChangeActivity.this, "修改成功", Toast.LENGTH_LONG).show();
				// Here obj is the tag passed with the submit request, which is the new phone
				// number, so the cached user info takes the number the server just accepted.
				AppContext.getInstance().getUserInfo().setPhone(message.obj.toString());
				UserPhoneChangeActivity.this.finish();
			}else if(message.arg1 == FAIL){
				UtilToast.show(UserPhoneChangeActivity.this,message.obj.toString(),Toast.LENGTH_LONG);
				// A failed reply could belong to either SMS request, so any button still disabled
				// after "正在发送" is switched back; buttons that are already clickable are left
				// alone.
				if(!btnNewSms.isClickable()){
					btnNewSms.setText("重新发送");
					btnNewSms.setClickable(true);
				}
				if(!btnOldSms.isClickable()){
					btnOldSms.setText("重新发送");
					btnOldSms.setClickable(true);
				}
			}else if(message.arg1 == 222){
				// The button is re-enabled as soon as the code is sent, with no countdown before a
				// resend.
				btnNewSms.setText("重新发送");
				btnNewSms.setClickable(true);
			}else if(message.arg1 == 333){
				btnOldSms.setText("重新发送");
				btnOldSms.setClickable(true);
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitleText("更换绑定手机");
		client = new Client();
		// The listener is removed only in onDestroy, so replies that arrive while the activity is
		// paused still reach the handler.
		client.addOnReceiveListener(receiveListener);
		this.setContentLayout(R.layout.user_phone);
		//初始化全局变量
		edPhone=(EditText) this.findViewById(R.id.ed_phone);
		btnNewSms=(Button) this.findViewById(R.id.sub_new_sms);
		btnOldSms=(Button) this.findViewById(R.id.sub_old_sms);
		edNewSms=(EditText) this.findViewById(R.id.ed_new_sms);
		edOldSms=(EditText) this.findViewById(R.id.ed_old_sms);
		sub=(Button) this.findViewById(R.id.sub_btn);
		//注册click事件
		reg();
	}
	
	private void reg(){
		/**
		 * 提交更换手机号的按钮监听
		 */
		sub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fields are checked in order (phone, new code, old code), and the first empty one
				// stops the submit with a single toast; the phone number's format is not checked.
				String phone=edPhone.getText().toString().trim();
				if(phone==null||phone.equals("")){
					UtilToast.show(UserPhoneChangeActivity.this, "请输入手机号码");
					return;
				}
				String new_sms=edNewSms.getText().toString().trim();
				if(new_sms==null||new_sms.equals("")){
					UtilToast.show(UserPhoneChangeActivity.this, "请输新短信验证码");
					return;
				}
				String old_sms=edOldSms.getText().toString().trim();
				if(old_sms==null||old_sms.equals("")){
					UtilToast.show(UserPhoneChangeActivity.this, "请输旧短信验证码");
					return;
				}
				
				ModifyPhoneRequest req=new ModifyPhoneRequest();
				req.setMessageCode("03018");
				req.setRequestEnd("02");
				req.setSessionCode(AppContext.getInstance().getLoginInfo().getSessionCode());
				req.setMacCode(AppContext.getInstance().getMacCode());
				req.setNewValidationCode(new_sms);//新短信验证code
				req.setNewValidationName(phone);//手机号
				req.setOldValidationCode(old_sms);//旧短信验证码
				// The phone number doubles as the tag so the success path can store it; see case
				// 111 in handleMessage.
				client.asyncSendRequest(req,phone);
			}
		});
		/**
		 * 就手机号验证码按钮监听！
		 */
		btnOldSms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SendAuthenticationRequest req=new SendAuthenticationRequest();
				
				req.setMessageCode("01003");
				req.setRequestEnd("02");
				req.setSessionCode(AppContext.getInstance().getLoginInfo().getSessionCode());
				// The old-phone code goes to the number cached in AppContext, not to anything
				// typed on this screen.
				req.setValidationName(AppContext.getInstance().getUserInfo().getPhone());
				req.setValidationType("PHONE");
				// Both SMS requests use the tag "sms", so onReceiveResponse tells their replies
				// apart by response type.
				client.asyncSendRequest(req,"sms");
				btnOldSms.setText("正在发送");
				// Stays disabled until a 333 or FAIL message enables it again.
				btnOldSms.setClickable(false);
			}
		});
		/**
		 * 新手机验证码按钮监听
		 */
		btnNewSms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				String phone=edPhone.getText().toString().trim();
				if(phone==null||phone.equals("")){
					UtilToast.show(UserPhoneChangeActivity.this, "请输入手机号码");
					return;
				}
				SmsSendCodeRequest req=new SmsSendCodeRequest();
				req.setPhone(phone);//手机号
				req.setMessageCode("01002");
				req.setRequestEnd("02");
				client.asyncSendRequest(req,"sms");
				btnNewSms.setText("正在发送");
				// Stays disabled until a 222 or FAIL message enables it again.
				btnNewSms.setClickable(false);
				
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A NullPointerException while detaching is swallowed so that teardown finishes.
		try {
			client.removeOnReceiveListener(receiveListener);
		} catch (NullPointerException e) {

		}
	}
	/**
	 * Maps each successful response type to its handler code; a success of any other type posts
	 * nothing.
	 */
	protected void onReceiveResponse(Response resp, Object tag) {
		if (resp instanceof ModifyPhoneResponse) {
			sendMessageToHandler(111, tag.toString());//成功，返回到handler
			return;
		}
		else if (resp instanceof SmsSendCodeResponse) {
			sendMessageToHandler(222, "");//成功，返回到handler
			return;
		}else if (resp instanceof SendAuthenticationResponse) {
			sendMessageToHandler(333, "");//成功，返回到handler
			return;
		}
	}
}
