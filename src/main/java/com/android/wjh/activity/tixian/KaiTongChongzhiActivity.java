/*
 * Collects an ID card number and a phone number to open quick payment for one bank card, then
 * sends them with the card details to the server. The card's bank id, holder name and account
 * number come from intent extras. The name is shown as given, and the account number is shown
 * masked. On submit the two inputs are checked, then Renzheng sends the request and shows a
 * dialog. onReceiveResponse stores srcReqSn, isSendMessage and returnCode, then posts LOGIN_MSG.
 * The handler either opens YanZhengMaActivity with srcReqSn or shows a failure toast.
 */
package com.android.wjh.activity.tixian;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.requests.ChongzhiRequest;
import com.android.wjh.client.responses.ChongZhiRezhengResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.util.UtilPhone;
import com.android.wjh.util.UtilToast;

public class KaiTongChongzhiActivity extends Title3Activity {
    private EditText ed_name;
    private EditText ed_accountCaid;
    private EditText ed_IDcard;
    private EditText ed_cellphonenumber;
    private Button sub_btn;
    private RelativeLayout re_bank;
    private String cardId;
    private String accoountName;
    private String acconcard;
    private String accountNo;
    private  String  accountTel;
    private String returnCode;
    private String IDcard;
    private String srcReqSn;
    private  String isSendMessage;
    private AppContext ac;
    private Client client;
    private final int FAIL = -1;
    private final int LINK_FAIL = 0;
    private final int LOGIN_MSG = 1234;
    private ProgressDialog pdProgress;
    private UtilPhone phone;
    private String mobileName;
    /**
     * A null response becomes LINK_FAIL. An unsuccessful one becomes FAIL, with the server's
     * return message appended to a fixed prefix.
     */
    private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {

		@Override
		public void onReceive(Response response, Object tag) {
			if (response != null) {
				if (response.isSuccess()) {
					onReceiveResponse(response, tag);
				} else {
					sendMessageToHandler(FAIL, "查询失败。"
							+ response.getReturnMsg());
				}

			} else {
				sendMessageToHandler(LINK_FAIL, "连接失败");
			}

		}
	};

	/**
	 * Runs on the main thread, which created the activity. Message ids are read from arg1.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.arg1 == FAIL || msg.arg1 == LINK_FAIL) {
				UtilToast.show(KaiTongChongzhiActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG);
				if (pdProgress != null && pdProgress.isShowing()) {
					pdProgress.cancel();
				}
			} else if (msg.arg1 == LOGIN_MSG) {
                // The flow continues if either returnCode is "0000" or isSendMessage is "1". In
                // that case srcReqSn is forwarded and this screen finishes, so Back skips the
                // form.
                if (returnCode.equals("0000") || isSendMessage.equals("1")) {
                    Intent intent = new Intent(KaiTongChongzhiActivity.this, YanZhengMaActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("srcReqSn",srcReqSn);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }else {
                    UtilToast.show(KaiTongChongzhiActivity.this, "开通失败", Toast.LENGTH_LONG);
                }

			}
		};
	};


	private void sendMessageToHandler(int msgId, Object o) {
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		handler.sendMessage(m);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_kai_tong_chongzhi);
		// initViewPager must run first, because it reads the extras and fills the fields that
		// Renzheng later sends.
		initViewPager();
		client = new Client();
		client.addOnReceiveListener(receiveListener);
		ac = AppContext.getInstance();
		reg();
	}

	private void initViewPager() {
		setTittle("开通快捷支付");
		settext("");
		ed_name = (EditText) this.findViewById(R.id.ed_name);
		ed_accountCaid = (EditText) this.findViewById(R.id.ed_money);
		ed_IDcard = (EditText) this.findViewById(R.id.ed_IDcard);
		ed_cellphonenumber = (EditText) this.findViewById(R.id.ed_cellphonenumber);
		sub_btn = (Button) this.findViewById(R.id.sub_btn);
		// The cardId extra holds the bank id that ChongzhiActivity put there, and it is later sent
		// as the bank ID.
		Bundle bundle = getIntent().getExtras();
		cardId = bundle.getString("cardId");
		accoountName = bundle.getString("accoountName");
		acconcard = bundle.getString("accountNo");
		ed_name.setText(accoountName);
		String bankStr = acconcard;
		// The number is masked to its first 4 and last 4 digits. For example, "6222021234567890"
		// (16 digits) gets 8 stars and shows "6222********7890". A 9-digit number gets 1 star, and
		// 8 digits or fewer are shown unmasked.
		if(bankStr.length()>8) {
			String str ="";
			String isno4 = bankStr.substring(0, 4);
			String isno_4 = bankStr.substring(bankStr.length() - 4);
			 int l = bankStr.length()-8 ;
			for (int i = 0; i < l; i++) {
				str = str + "*";
			}

			ed_accountCaid.setText(isno4 + str + isno_4);
		}else{
			ed_accountCaid.setText(acconcard);
		}


	}

	private void reg() {
		sub_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This local copy is only used for validation, and Renzheng reads the field again.
				// The ID card is checked before the phone, and the first failure shows a toast and
				// stops.
				String IDcard = ed_IDcard.getText().toString().trim();
				if (!phone.isIdCard(IDcard)) {
					UtilToast.show(KaiTongChongzhiActivity.this, "请输入正确的身份证号码");
					return;
				}
				String cellphonenumber = ed_cellphonenumber.getText().toString().trim();
				if (!phone.isMobileNum(cellphonenumber)) {
					UtilToast.show(KaiTongChongzhiActivity.this, "请输入正确手机号码");
					return;
				}
				Renzheng();
			}
		});

	}
    /**
     * Sends the full, unmasked account number from the extras together with the trimmed phone and
     * ID card, HC.Username and the session code. The dialog is created after the request is
     * queued, and a new one is made on each submit.
     */
    private void Renzheng() {
		ChongzhiRequest req  = new ChongzhiRequest();
		req.setMessageCode("10005");
		req.setAccountName(accoountName);
		req.setAccountNo(acconcard);
		accountTel = ed_cellphonenumber.getText().toString().trim();
		req.setAccountTel(accountTel);
		IDcard = ed_IDcard.getText().toString().trim();
		req.setAccountIdCode(IDcard);
		req.setUserMember(HC.Username);
		req.setSessionCode(ac.getLoginInfo().getSessionCode());
		req.setRequestEnd("02");
		req.setBankID(cardId);
		client.asyncSendRequest(req);
		pdProgress = new ProgressDialog(this);
		pdProgress.setIndeterminate(true);
		pdProgress.setIndeterminateDrawable(this.getResources().getDrawable(R.anim.loading1));
		pdProgress.setMessage("加载中...");
		pdProgress.setCancelable(false);
		pdProgress.show();

	}


	protected void onReceiveResponse(Response resp, Object tag) {
		// Cancels the dialog for any successful reply. All three fields are set before LOGIN_MSG
		// is posted, because the handler reads them.
		pdProgress.cancel();
		if (resp instanceof ChongZhiRezhengResponse) {
			ChongZhiRezhengResponse res = (ChongZhiRezhengResponse) resp;
			srcReqSn = res.getSrcReqSn();
			isSendMessage   = res.getIsSendMessage();
			returnCode   = res.getReturnCode();
			sendMessageToHandler(LOGIN_MSG, "");
		}
	}
}
