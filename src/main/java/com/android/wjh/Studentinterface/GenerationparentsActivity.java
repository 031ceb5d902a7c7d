/*
 * Links a parent to a student by collecting the parent's name, phone, SMS verification code and
 * transaction password for an ID number and sending them in one request. The ID comes from the
 * "Code" extra, while the prefilled name and phone and the student id that is sent come from
 * AppContext's discovered-student record. The code button sends an SMS request and starts a
 * 60-second countdown run by handler1 and run; the submit button checks fields in turn and calls
 * Verified. Replies go from the client listener through onReceiveResponse to handler, which on
 * return code "0000" opens StudengtActivity and finishes.
 */
package com.android.wjh.Studentinterface;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.SmsSendCodeRequest;
import com.android.wjh.client.requests.AddParentsInformationRequest;
import com.android.wjh.client.responses.AddParentsInformationResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.util.BinaryUtil;
import com.android.wjh.util.DESUtil;
import com.android.wjh.util.MD5Util;
import com.android.wjh.util.UtilPhone;
import com.android.wjh.util.UtilToast;

public class GenerationparentsActivity extends Title3Activity {
	private String loginName, phone;
	private EditText cellphone_number;
	private EditText transaction_password;
	private AppContext ac;
	private Client client;
	private Button sub_btn; // 确定按钮
	private String password; // 交易密码
	private String encryptedPassword; // 加密密码
	private UtilPhone utilPhone;
	private Button verification_btn; // 获取验证码
	final private int FAIL = -1; // 失败
	final private int LINK_FAIL = 0;// 链接失败
	final private int SUCESS = 111; // 成功
	private ProgressDialog pdProgress;
	private EditText ed_IDNumber;
	private String Code;// 身份证号码
	private EditText Name_parent;//姓名
	private EditText Phone_codes;//验证码
	private String validationCode;//关联验证码
	private String returnCode;//返回码
	private String realName;
	private String studentId;


	/**
	 * handler1 only drives the resend countdown; times holds the seconds left and is reset to 60
	 * once it reaches zero.
	 */
	private Handler handler1 = new Handler();
	private int times = 60;

	/**
	 * Puts the outcome in arg1 and the payload in obj; the failure branch of handler calls
	 * obj.toString(), so obj must not be null.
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
		setContentLayout(R.layout.activity_generationparents);
		ac = AppContext.getInstance();
		client = new Client();
		client.addOnReceiveListener(receiveListener);
		initViewPager();
		reg();
	}

	@Override
	protected void onDestroy() {
		// Stops any pending countdown tick so run does not update the button after the activity is
		// gone.
		handler1.removeCallbacks(run);
		super.onDestroy();
	}

	private void initViewPager() {
		setTittle("实名认证");
		settext("");
		ed_IDNumber = (EditText) findViewById(R.id.ed_IDNumber);
		Name_parent = (EditText) findViewById(R.id.Name_parent);
		cellphone_number = (EditText) findViewById(R.id.cellphone_number);
		Phone_codes = (EditText) findViewById(R.id.Phone_codes);
		transaction_password = (EditText) findViewById(R.id.transaction_password);
		verification_btn = (Button) findViewById(R.id.verification_btn);
		sub_btn = (Button) findViewById(R.id.sub_btn);
		// Requires the launching intent to carry a "Code" extra, as DiscoveParentActivity
		// supplies; it fills the ID field and is the idCode sent by Verified.
		Code = getIntent().getExtras().getString("Code");
		ed_IDNumber.setText(Code);
		Name_parent.setText(ac.getDiscoverstudent().getParentName());
		cellphone_number.setText(ac.getDiscoverstudent().getParentPhone());
	}

	private void reg() {
		verification_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// phone is stored only here, so Verified sends the number used for the last code
				// request, not whatever the field holds at submit time.
				phone = cellphone_number.getText().toString().trim();
				if (utilPhone.isMobileNum(phone) == false) {
					UtilToast.show(GenerationparentsActivity.this, "请正确的手机号码号码");
				} else {
					FindCodes();
					// The first label shows 60 directly; run then ticks once a second, and
					// disabling the button keeps repeated taps from starting parallel countdowns.
					verification_btn.setText("请在" + 60 + "秒后请求");
					handler1.postDelayed(run, 1000);
					verification_btn.setClickable(false);
				}
			}
		});
		sub_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loginName=Name_parent.getText().toString();
				// Checks run in the order name, verification code, password; the first empty one
				// shows its toast and nothing is sent. The name is not trimmed, so spaces alone
				// pass.
				if(loginName != null && !loginName.equals("")){
					validationCode = Phone_codes.getText().toString().trim();
					if(validationCode !=null && !validationCode.equals("")){
					password = transaction_password.getText().toString();
					if (password == null || password.equals("")) {
						UtilToast.show(
								GenerationparentsActivity.this,
								"请输入交易密码");
					} else {
						Verified();
					}
					}else {
						UtilToast.show(
								GenerationparentsActivity.this,
								"请输入验证密码");
					}
				}else{
					UtilToast.show(
							GenerationparentsActivity.this,
							"请输入家长姓名");
				}
			}

		});
	}

	// 手机验证码
	private void FindCodes() {
		SmsSendCodeRequest request = new SmsSendCodeRequest();
		request.setPhone(phone);
		request.setMessageCode("01002");
		request.setRequestEnd("02");
		client.asyncSendRequest(request);
	}

	private Runnable run = new Runnable() {
		@Override
		public void run() {
			// Trace: after the first tick times is 59, after sixty ticks the label reads 0
			// seconds, and the sixty-first tick resets times to 60 and re-enables the button as a
			// resend.
			if (times == 0) {
				times = 60;
				verification_btn.setClickable(true);
				verification_btn.setText("重新发送");

			} else {
				times--;
				verification_btn.setText("请在" + times + "秒后请求");
				handler1.postDelayed(run, 1000);
			}
		}
	};

	/**
	 * 关联学生
	 */
	private void Verified() {
		AddParentsInformationRequest req = new AddParentsInformationRequest();
		req.setMessageCode("13028");
		req.setRequestEnd("02");
		// Login credentials come from HC, and session, device and student id come from AppContext;
		// the rest are fields filled by the click handlers.
		req.setLoginPwd(HC.password); // 登录密码
		req.setLoginUser(HC.Username); // 登录号
		req.setMacCode(ac.getMacCode()); // 设备号
		req.setPhone(phone); // 手机号
		req.setRealName(loginName); // 用户名
		req.setSessionCode(ac.getLoginInfo().getSessionCode());
		req.setStudentId(ac.getDiscoverstudent().getStudentId());//根据身份证号查询出来的学生id
		req.setIdCode(Code);//输入的身份证号
		req.setValidationCode(validationCode);//手机接收到的验证码
		// 加密密码 密文
		byte[] passwordTo = MD5Util.MD5Encode(password); // 交易码加密
		byte[] DESKey = BinaryUtil.hexStringToByteArray("0000000000000000"); // 密钥
		byte[] passwordCode = DESUtil.DESEncrypt(passwordTo, DESKey);
		String pwd = BinaryUtil.byteArrayToHexString(passwordCode);
		req.setTransPwd(pwd);
		client.asyncSendRequest(req);
	}

	protected void onReceiveResponse(Response resp, Object tag) {
		if (resp instanceof AddParentsInformationResponse) {
			AddParentsInformationResponse res = (AddParentsInformationResponse) resp;
			// Any reply of this type posts SUCESS whatever its code; returnCode is stored first so
			// handler can decide.
			returnCode = res.getReturnCode();
			sendMessageToHandler(SUCESS, "");
		}
	}

	// 网络连接结果
	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {
		@Override
		public void onReceive(Response response, Object tag) {
			Log.i("trace", "2222");
			if (response != null) {
				if (response.isSuccess()) {
					onReceiveResponse(response, tag);
				} else if (tag == null) {
					sendMessageToHandler(FAIL, response.getReturnMsg());
				}
			} else {
				sendMessageToHandler(LINK_FAIL, "链接失败");
			}
		}
	};

	// 接收到消息后处理
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 失败时弹出toast
			if (msg.arg1 == FAIL || msg.arg1 == LINK_FAIL) {
				UtilToast.show(GenerationparentsActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG);
				if (pdProgress != null && pdProgress.isShowing()) {
					pdProgress.cancel();
				}
			} else if (msg.arg1 == SUCESS) {
				// Only code 0000 moves on; any other code leaves the form in place with no
				// message.
				if(returnCode.equals("0000")){
					UtilToast.show(GenerationparentsActivity.this, "关联成功", Toast.LENGTH_LONG);
					Intent intent = new Intent(GenerationparentsActivity.this,
							StudengtActivity.class);
					startActivity(intent);
					finish();
				}
			}
		}
	};
}
