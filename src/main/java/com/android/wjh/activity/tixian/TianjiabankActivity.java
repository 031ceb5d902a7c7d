/*
 * Lets the user pick a bank and type a card number, then sends an add-card request to the server
 * and closes with result code 1 when the server accepts it. The chosen bank comes back from
 * BankIDCardActivity through onActivityResult and is kept in bankDebit. submit checks the
 * selection and the card length before sendAddBankRequest shows a progress dialog the user cannot
 * cancel and sends the request asynchronously. Replies reach the Client listener registered in
 * onCreate, which passes them either to onReceiveResponse or straight to the Handler as messages
 * with a code in arg1 and text in obj.
 */
package com.android.wjh.activity.tixian;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.bean.TongLianBank;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.AddBankRequest;
import com.android.wjh.client.request.AddBankResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.util.StringUtil;
import com.android.wjh.util.UtilPhone;
import com.android.wjh.util.UtilToast;

public class TianjiabankActivity extends Title3Activity {

	/**
	 * Request code passed to startActivityForResult and checked again in onActivityResult to
	 * recognise the bank-selection reply.
	 */
	private static final int REQUEST_SELECT_BANK = 200;
	/**
	 * Set only in onActivityResult, so it stays null until a bank is chosen, and submit refuses to
	 * send while it is null.
	 */
	private TongLianBank bankDebit;
	private RelativeLayout rl;
	private EditText ed_bank_code;
	private Button sub_btn;
	private TextView tv_bank_name;
	private ProgressDialog pdProgress;
	private UtilPhone phone;
	private Client client;
	private AppContext ac;
	/**
	 * Message codes placed in arg1 by onReceiveResponse; they must stay distinct from FAIL (-1)
	 * and LINK_FAIL (0) so the handler branches do not overlap.
	 */
	private static int success = 12345;
	private static int fail = 54321;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the listener so later replies from this Client no longer call into the
		// destroyed activity.
		client.removeOnReceiveListener(receiveListener);
	}
	
	private final int FAIL = -1;
	private final int LINK_FAIL = 0;

	/**
	 * Packs the code into arg1 and the payload into obj, then posts to the handler so toasts and
	 * finish run on the handler's thread rather than the Client callback thread.
	 */
	private void sendMessageToHandler(int msgId, Object o) {
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		this.handler.sendMessage(m);
	}

	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {

		// A null response means no reply and becomes LINK_FAIL; a successful one goes to
		// onReceiveResponse; a failed one becomes FAIL with the server text, except when the tag
		// is "sms".
		public void onReceive(Response response, Object tag) {
			Log.i("xiajun", "2222");
			if (response != null) {
				if (response.isSuccess()) {
					onReceiveResponse(response, tag);
				} else {
					if (tag == null) {
						sendMessageToHandler(FAIL, response.getReturnMsg());
					} else {
						// Failures tagged "sms" post no message at all.
						if (tag.toString().equals("sms")) {

						} else {
							sendMessageToHandler(FAIL, response.getReturnMsg());
						}
					}
				}
			} else {
				sendMessageToHandler(LINK_FAIL, "链接失败");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentLayout(R.layout.activity_tianjiabank);
		// The listener is registered before any request can be sent from the button handlers set
		// up in reg.
		client = new Client();
		client.addOnReceiveListener(receiveListener);
		ac = AppContext.getInstance();
		find();
		reg();
	}

	public void find() {
		this.setTittle("添加银行卡");
		this.settext("");
		rl = (RelativeLayout) findViewById(R.id.rl_add_bank_select);
		ed_bank_code = (EditText) findViewById(R.id.ed_bank_code);
		sub_btn = (Button) findViewById(R.id.sub_btn);
		tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
	}

	public void reg() {
		rl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(TianjiabankActivity.this, BankIDCardActivity.class);
				startActivityForResult(intent, REQUEST_SELECT_BANK);
			}
		});
		sub_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	/**
	 * Checks run in order (bank chosen, card not empty, length 10 to 20), and only the first
	 * failing check shows a toast; for example, a 9-character card passes the first two and fails
	 * on length, so nothing is sent.
	 */
	private void submit() {
		TongLianBank bank = bankDebit;
		String card = ed_bank_code.getText().toString();
		
		if(bank == null){
			UtilToast.show(this, "您未选择任何银行", Toast.LENGTH_SHORT);
		}else if(StringUtil.isEmpty(card)){
			UtilToast.show(this, "请填写完整信息", Toast.LENGTH_SHORT);
		}else if(card.length() < 10 || card.length() > 20){
			UtilToast.show(this, "银行卡是10到20位数字", Toast.LENGTH_SHORT);
		}else{
			// Members of type "S" send the parent phone from the discover-student record as the
			// login user; every other type sends HC.Username.
			if (ac.getLoginInfo().getMemberTypeCode().equals("S")) {
				sendAddBankRequest(bank, card, ac.getDiscoverstudent().getParentPhone());
			} else {
				sendAddBankRequest(bank, card, HC.Username);
			}
		}
	}

	private void sendAddBankRequest(TongLianBank bank, String bankNO, String loginUser) {
		AddBankRequest req = new AddBankRequest();
		req.setAccountNo(bankNO); // 卡号
		req.setBankNameId(bank.getItem_code()); // 银行代码
		// Fixed request values: account type "D", message code "03003", request end "02".
		req.setAccountType("D");
		req.setMacCode(AppContext.getInstance().getMacCode());
		req.setMessageCode("03003");
		req.setSessionCode(AppContext.getInstance().getLoginInfo().getSessionCode());
		req.setRequestEnd("02");
		req.setLoginUser(loginUser);
		
		// A new dialog is created for each submit, and because it cannot be cancelled it stays up
		// until a reply path calls cancel.
		pdProgress = new ProgressDialog(this);
		pdProgress.setIndeterminate(true);
		pdProgress
				.setIndeterminateDrawable(getResources().getDrawable(R.anim.loading1));
		pdProgress.setMessage("加载中...");
		pdProgress.setCancelable(false);
		pdProgress.show();
		// The reply arrives later through receiveListener, not as a return value.
		client.asyncSendRequest(req);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == REQUEST_SELECT_BANK) {
			// The selection screen reports success with result code 1 and a Serializable "BANK"
			// extra; any other code, or a missing extra, keeps the previous selection.
			if (resultCode == 1 && intent != null) {
				TongLianBank bank = (TongLianBank) intent.getSerializableExtra("BANK");
				if (bank != null) {
					tv_bank_name.setText(bank.getItem_name());
					bankDebit = bank;
				}
			}
		}
	}

	/**
	 * Cancels the dialog first, then acts only on AddBankResponse: return code "0000" posts the
	 * success message, and any other code posts the server's message under the fail code.
	 */
	protected void onReceiveResponse(Response resp, Object tag) {
		pdProgress.cancel();
		if (resp instanceof AddBankResponse) {
			if (resp.isSuccess()) {
				if(resp.getReturnCode().equals("0000")){
					sendMessageToHandler(success, "添加成功");
				}else{
					sendMessageToHandler(fail, resp.getReturnMsg());
				}
			} else {
				sendMessageToHandler(fail, resp.getReturnMsg());
			}
		}
		
	}

	/**
	 * Created with the no-argument constructor while the activity is being built, so messages are
	 * handled on that thread's Looper.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message m) {
			// 请求失败或连接失败
			if (m.arg1 == FAIL || m.arg1 == LINK_FAIL) {
				// Dismissed here because failed replies skip onReceiveResponse, which would
				// otherwise cancel it.
				pdProgress.cancel();
				UtilToast.show(TianjiabankActivity.this, m.obj.toString(), Toast.LENGTH_LONG);
			}  
			else if(m.arg1 == success){
				Toast.makeText(TianjiabankActivity.this, "添加成功", Toast.LENGTH_LONG).show();
				
				Intent intent = new Intent();
				// Reports result code 1 with an empty intent to the caller before closing.
				TianjiabankActivity.this.setResult(1, intent);
				finish();
			}
		}
	};

}
