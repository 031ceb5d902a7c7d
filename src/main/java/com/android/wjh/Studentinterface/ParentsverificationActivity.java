/*
 * Links a parent to the current student after SMS verification. The parent's ID code, real name
 * and phone arrive as intent extras and are shown read-only. The send button requests an SMS code
 * for that phone and starts a 60-second lock. The submit button sends an
 * AddParentsInformationRequest with the typed code. Both requests go through one Client whose
 * listener routes results into handler, which shows errors or, on return code "0000", opens
 * StudengtActivity and closes this screen.
 */
package com.android.wjh.Studentinterface;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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
import com.android.wjh.util.UtilToast;

public class ParentsverificationActivity extends Title3Activity {
	
	private TextView ed_IDNumber;
    private TextView Name_parent;
    private TextView cellphone_number;
    private TextView transaction_password;
    private EditText Phone_codes;
    private Button verification_btn;
    private Button sub_btn;
    /**
     * Code holds the ID code and loginName the phone number, both taken from the starting intent;
     * validationCode is the trimmed SMS code the user typed, and returnCode is the last add-parent
     * result code.
     */
    private String Code,realName,loginName,studentId,validationCode,returnCode;
    private final int FAIL = -1;
	private final int LINK_FAIL = 0;
	private final int SUCESS = 111;
	private Client client;
	private Client.OnReceiveListener receiveListener;
	private AppContext ac;
	private ProgressDialog pdProgress;
	private String phone, encryptedPassword;
	private Handler handler1 = new Handler();
	/**
	 * Seconds left on the resend lock; run sets it back to 60 once it reaches 0.
	 */
	private int times = 60;
	/**
	 * Each tick decrements times, shows it and reposts itself one second later. Starting from 60,
	 * the label counts 59 down to 0, and the next tick restores 60 and makes the button clickable
	 * again, so the lock lasts about 61 seconds.
	 */
	private Runnable run = new Runnable() {
		@Override
		public void run() {
			if (times == 0) {
				// 时间结束切恢复获取按钮
				times = 60;
				verification_btn.setClickable(true);
				verification_btn.setText("重新发送");
			} else {
				// 再次进行计时
				times--;
				verification_btn.setText("请在" + times + "秒后请求");
				handler1.postDelayed(run, 1000);
			}
		}
	};
    
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == FAIL || msg.arg1 == LINK_FAIL) {
				UtilToast.show(ParentsverificationActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
				// 网络请求失败 取消提交动画
				if (pdProgress != null && pdProgress.isShowing()) {
					pdProgress.cancel();
				}
			}else if (msg.arg1 == SUCESS && returnCode.equals("0000")) {
				UtilToast.show(ParentsverificationActivity.this, "关联成功", Toast.LENGTH_LONG);
				Intent intent = new Intent(ParentsverificationActivity.this, StudengtActivity.class);
				startActivity(intent);
				finish();
			}
		}
	};

	// 传递信息到消息队列
	private void sendMessageToHandler(int msgId, Object o) {
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		handler.sendMessage(m);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentLayout(R.layout.activity_parentsverification);
    	
        ac = AppContext.getInstance();
      client = new Client();
		receiveListener = new Client.OnReceiveListener() {
			// A successful response goes to onReceiveResponse. A failed one is reported only when
			// tag is null, and a null response is treated as a failed connection.
			@Override
			public void onReceive(Response response, Object tag) {
				Log.i("devuser", "2222");
				if (response != null) {
					if (response.isSuccess()) {
						onReceiveResponse(response, tag);
					} else if (tag == null) {
						// 封包出错请求返回消息
						sendMessageToHandler(FAIL, response.getReturnMsg());
					}
				} else {
					// 请求失败，网络断开，服务器异常
					sendMessageToHandler(LINK_FAIL, "链接失败");
				}
			}
		};
		client.addOnReceiveListener(receiveListener);
    	initViewPager();
    	reg();
    }

	private void initViewPager() {
		setTittle("实名认证");
		settext("");
		ed_IDNumber = (TextView) findViewById(R.id.ed_IDNumber);
		Name_parent =  (TextView) findViewById(R.id.Name_parent);
		cellphone_number = (TextView) findViewById(R.id.cellphone_number);
		Phone_codes = (EditText) findViewById(R.id.Phone_codes);
		verification_btn = (Button) findViewById(R.id.verification_btn);
		sub_btn =(Button) findViewById(R.id.sub_btn);
    	// The extras must be non-null and carry these three keys, because the values go straight
    	// into the views and are later sent in the requests.
    	Bundle bundle = getIntent().getExtras();
    	loginName = bundle.getString("loginName");
    	Code = bundle.getString("Code");
    	realName= bundle.getString("realName");
    	ed_IDNumber.setText(Code);
    	Name_parent.setText(realName);
    	cellphone_number.setText(loginName);
	}
	
	private void reg() {
		verification_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FindCodes();
				// The label changes and the button is disabled at once; run takes over the label
				// one second later.
				verification_btn.setText("请在60秒后请求");
				handler1.postDelayed(run, 1000);
				verification_btn.setClickable(false);
			}
		});
		sub_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				validationCode= Phone_codes.getText().toString().trim();
				if(validationCode!=null&&(!validationCode.equals(""))){
				Verified();
				}else{
					UtilToast.show(ParentsverificationActivity.this, "请输入手机号码");
					return;
				}
				
			}
		});
	}

	private void FindCodes() {
		SmsSendCodeRequest request = new SmsSendCodeRequest();
		request.setPhone(loginName);
		request.setMessageCode("01002");
		request.setRequestEnd("02");
		client.asyncSendRequest(request);
	}
	
	private void Verified() {
		AddParentsInformationRequest req = new AddParentsInformationRequest();
		req.setMessageCode("13028");
		req.setRequestEnd("02");
		req.setLoginPwd(HC.password);
		req.setLoginUser(HC.Username);
		req.setMacCode(ac.getMacCode());
		req.setPhone(loginName);
		req.setRealName(realName);
		req.setSessionCode(ac.getLoginInfo().getSessionCode());
		req.setStudentId(ac.getDiscoverstudent().getStudentId());
		req.setIdCode(Code);
		req.setValidationCode(validationCode);
		// The transaction password is the MD5 of the phone number, DES-encrypted with a key given
		// as hex, and sent as a hex string.
		String pwd =  BinaryUtil.byteArrayToHexString(DESUtil.DESEncrypt(MD5Util.MD5Encode(loginName),
				BinaryUtil.hexStringToByteArray("YOUR_DES_KEY_HEX")));
		req.setTransPwd(pwd);
		client.asyncSendRequest(req);
	}
	
	protected void onReceiveResponse(Response resp, Object tag) {
		// Only add-parent replies are handled here; a successful SMS-send reply produces no
		// message.
		if (resp instanceof AddParentsInformationResponse) {
			AddParentsInformationResponse res = (AddParentsInformationResponse) resp;
			returnCode = res.getReturnCode();
			sendMessageToHandler(SUCESS, "");
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so that run does not post again or touch the button after the screen
		// is gone.
		handler1.removeCallbacks(run);
		super.onDestroy();
	}
	
}
