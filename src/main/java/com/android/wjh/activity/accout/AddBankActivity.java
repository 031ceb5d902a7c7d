/*
 * Adds a debit or credit bank card for the logged-in member. Two tabs share one card-number field
 * and one bank label, and each tab keeps its own chosen Bank and saved number, swapped when the
 * tab changes. The bank is picked in AllBankListActivity and returned through onActivityResult.
 * submit validates the input and sends an add request through a Client created by this activity,
 * which also requests bank base info on create. Replies reach onReceive and are posted to the
 * Handler as fail or success codes; on success the activity returns result code 2 and finishes.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.FailResponse;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.AddBankRequest;
import com.android.wjh.client.request.AddBankResponse;
import com.android.wjh.client.request.BaseInfoRequest;
import com.android.wjh.client.request.BaseInfoResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.Bank;
import com.android.wjh.data.BaseInfo;
import com.android.wjh.util.StringUtil;
import com.android.wjh.util.TabButtonLayout;
import com.android.wjh.util.UtilToast;

import java.util.List;

/**
 * 添加银行卡 UI所有事件主要监听所有业务Button与选择银行跳转
 */
public class AddBankActivity extends Title3Activity implements Client.OnReceiveListener, View.OnClickListener {
	private AppContext ac;
	private RelativeLayout rlSelectBank;
	private TextView tvBankName;
	private EditText edBankCode;
	private EditText edBankCodeConfirm;
	private List<BaseInfo> baseInfos;
	private TabButtonLayout tabBtn;
	private Client client; // 发送请求必备的Client
	private Button sub; // 提交按钮
	private Bank bankDebit; // 借记卡银行
	private Bank bankCredit; // 信用卡银行
	/**
	 * Request code for the bank picker; onActivityResult accepts results only for this code.
	 */
	private static final int REQUEST_SELECT_BANK = 200;

	/**
	 * Distinct codes put in Message.arg1; a message with any other arg1 makes the handler only
	 * close the progress dialog.
	 */
	private static int fail = 54321;// 服务器添加银行卡的失败信息
	private static int success = 12345;// 服务器添加银行卡的成功信息
	/**
	 * Per-tab card-number buffers: the field shows one tab's number while the other tab's number
	 * is parked here.
	 */
	private String debitCode = "";
	private String creditCode = "";
	private String creditCodeConfirm = "";
	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {
		@Override
		public void onReceive(Response response, Object tag) {

		}
	};
	private ProgressDialog pdProgress;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		client.removeOnReceiveListener(this);

	}

	private void sendMessageToHandler(int msgId, Object o) {
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		handler.sendMessage(m);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message closes the dialog first, including the code 0 posted for a null or
			// failed reply.
			pdProgress.cancel();
			if (msg.arg1 == fail) {
				UtilToast.show(AddBankActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
			} else if (msg.arg1 == success) {
				Toast.makeText(AddBankActivity.this, "添加成功", Toast.LENGTH_LONG).show();
				Intent intent = new Intent();
				// Result code 2 with an empty Intent tells the caller that a card was added.
				setResult(2, intent);
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.add_bank_view);
		setTittle("添加银行卡");
		settext("");
		ac = AppContext.getInstance();
		// A new Client instance rather than Client.getInstance(); this activity is its listener
		// until onDestroy removes it.
		client = new Client();
		client.addOnReceiveListener(this);
		// Sent before the views are bound; the reply only fills baseInfos.
		sendRequestBase();
		tabBtn = (TabButtonLayout) findViewById(R.id.tbl_add_bank);
		rlSelectBank = (RelativeLayout) findViewById(R.id.rl_add_bank_select);
		tvBankName = (TextView) findViewById(R.id.tv_bank_name);
		edBankCode = (EditText) findViewById(R.id.ed_bank_code);
		sub = (Button) findViewById(R.id.sub_btn);
		tabBtn.init(0, new String[] { "添加借记卡", "添加信用卡" }, R.drawable.tab_button_left,
				R.drawable.tab_button_left_pressed, R.drawable.tab_button_mid, R.drawable.tab_button_mid_pressed,
				R.drawable.tab_button_right, R.drawable.tab_button_right_pressed, R.color.btn_true, R.color.white,
				new TabButtonLayout.OnTabButtonClickListener() {
					@Override
					public void onTabButtonClick(Button button, int position) {
						// Swaps the field contents between the tab buffers. Typing 1234567890 on
						// the debit tab and then switching to credit sets debitCode to 1234567890
						// and fills the field with creditCode, which starts empty; switching back
						// reverses the swap.
						if (position == 0) {
							tvBankName.setText((bankDebit == null) ? "选择开户银行" : bankDebit.getBankName());
							creditCode = edBankCode.getText().toString();
							edBankCode.setText(debitCode);
						} else if (position == 1) {
							tvBankName.setText((bankCredit == null) ? "选择开户银行" : bankCredit.getBankName());
							debitCode = edBankCode.getText().toString();
							edBankCode.setText(creditCode);
						}
					}
				});
		rlSelectBank.setOnClickListener(this);
		sub.setOnClickListener(this);
		pdProgress = new ProgressDialog(this);
		pdProgress.setIndeterminate(true);
		pdProgress.setIndeterminateDrawable(this.getResources().getDrawable(R.anim.loading1));
		pdProgress.setMessage("正在处理...");
		pdProgress.setCancelable(false);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.sub_btn:// 提交
			submit();
			break;
		case R.id.rl_add_bank_select:// 选择银行
			// The current tab's bank is cleared before the picker opens, so backing out of the
			// picker leaves that tab with no bank and submit will refuse it.
			if (tabBtn.getCurrentTabButton() == 0) {
				bankDebit = null;
			} else if (tabBtn.getCurrentTabButton() == 1) {
				bankCredit = null;
			}
			Intent intent = new Intent(AddBankActivity.this, AllBankListActivity.class);
			startActivityForResult(intent, REQUEST_SELECT_BANK);

			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Result code 1 and the "BANK" extra match what AllBankListActivity sets on item click;
		// the bank is stored for whichever tab is current when the result arrives.
		if (requestCode == REQUEST_SELECT_BANK && resultCode == 1) {
			if (intent != null) {
				Bank bank = (Bank) intent.getSerializableExtra("BANK");
				if (bank != null) {
					tvBankName.setText(bank.getBankName());
					if (tabBtn.getCurrentTabButton() == 0) {
						bankDebit = bank;
					} else if (tabBtn.getCurrentTabButton() == 1) {
						bankCredit = bank;
					}
				}
			}
		}
	}

	/**
	 * Uses the bank of the current tab. Checks run in order and stop at the first toast: a bank is
	 * chosen, the card number is non-empty, then its length.
	 */
	private void submit() {
		Bank bank = null;
		if (tabBtn.getCurrentTabButton() == 0) {
			bank = bankDebit;
		} else if (tabBtn.getCurrentTabButton() == 1) {
			bank = bankCredit;
		}
		String card = edBankCode.getText().toString();

		// 检验数据
		if (bank == null) {
			UtilToast.show(AddBankActivity.this, "您未选择任何银行", Toast.LENGTH_SHORT);
			return;
		}
		if (StringUtil.isEmpty(card)) {
			UtilToast.show(AddBankActivity.this, "请填写完整信息", Toast.LENGTH_SHORT);
			return;
		}
		// 10 to 20 characters pass, as the message says; digit content is not checked.
		if (card.length() < 10 || card.length() > 20) {
			UtilToast.show(AddBankActivity.this, "银行卡是10到20位数字", Toast.LENGTH_SHORT);
			return;
		}
		// For member type code "S", the parent phone from getDiscoverstudent() is sent as the
		// login user; every other member sends HC.Username.
		if (ac.getLoginInfo().getMemberTypeCode().equals("S")) {
			sendAddBankRequest(bank, card, ac.getDiscoverstudent().getParentPhone());
		} else {
			sendAddBankRequest(bank, card, HC.Username);
		}
	}

	/**
	 * 发送添加银行卡请求
	 */
	private void sendAddBankRequest(Bank bank, String bankNO, String loginUser) {
		AddBankRequest req = new AddBankRequest();
		req.setAccountNo(bankNO);// 卡号
		req.setBankNameId(bank.getBankNameId());// 银行ID
		String accountType;
		// Tab 0, the debit-card tab, sends account type "D", and tab 1, the credit-card tab, sends
		// "C".
		if (tabBtn.getCurrentTabButton() == 0) {
			accountType = "D";
		} else if (tabBtn.getCurrentTabButton() == 1) {
			accountType = "C";
		} else {
			accountType = "";
		}
		req.setAccountType(accountType);// 账户类型
		req.setMacCode(AppContext.getInstance().getMacCode());// mac地址
		req.setMessageCode("03003");// 接口编码
		req.setSessionCode(AppContext.getInstance().getLoginInfo().getSessionCode());// 本次会话SessionCode
		req.setRequestEnd("02");// 请求来源
		req.setLoginUser(loginUser);// 登录手机号
		client.asyncSendRequest(req);
		// Shown after the request is queued; the handler closes it when any reply message arrives.
		pdProgress.show();
	}

	/**
	 * 发送基础信息请求
	 */
	private void sendRequestBase() {
		BaseInfoRequest req = new BaseInfoRequest();
		req.setIpAddress("");
		req.setItemCode("bank");
		req.setItemId("0");
		req.setMessageCode("08001");
		req.setRequestEnd("02");

		client.asyncSendRequest(req);
	}

	@Override
	public void onReceive(Response response, Object tag) {
		// 处理请求返回的信息并回调UI处理
		if (response instanceof BaseInfoResponse) {
			// Base info replies only refresh baseInfos and post nothing, so the dialog state is
			// left unchanged.
			BaseInfoResponse r = (BaseInfoResponse) response;
			baseInfos = r.getList();
		} else if (response == null || response instanceof FailResponse) {
			// No reply: a code other than fail/success only closes the dialog.
			sendMessageToHandler(0, null);
		} else if (response instanceof AddBankResponse) {
			// Success needs both the success flag and return code "0000"; anything else shows the
			// server's return message.
			if (response.isSuccess() && response.getReturnCode().equals("0000")) {
				sendMessageToHandler(success, "添加成功");
			} else {
				sendMessageToHandler(fail, response.getReturnMsg());
			}
		}
	}
}
