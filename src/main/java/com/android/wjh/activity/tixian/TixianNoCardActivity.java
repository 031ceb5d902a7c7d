/*
 * Withdraws the account balance to a bank card. onCreate registers a Client listener and requests
 * the user's card list. Client replies reach receiveListener, which turns them into Message codes
 * in arg1 and posts them to the Handler, where the views are updated. Submitting an amount shows
 * an in-layout password overlay; confirming it sends a MentionNowRequest for the selected card,
 * and a success reply shows a dialog that closes the activity. Card choices made in other screens
 * come back through onActivityResult.
 */
package com.android.wjh.activity.tixian;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.accout.AddBankActivity;
import com.android.wjh.activity.accout.BankListActivity;
import com.android.wjh.activity.base.Title2Activity;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.FindBankListRequest;
import com.android.wjh.client.request.FindBankListResponse;
import com.android.wjh.client.request.MentionNowRequest;
import com.android.wjh.client.request.MentionNowResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.Bank;
import com.android.wjh.util.BinaryUtil;
import com.android.wjh.util.DESUtil;
import com.android.wjh.util.MD5Util;
import com.android.wjh.util.UtilBankImage;
import com.android.wjh.util.UtilToast;

import java.util.List;

/**
 * 余额提现页面
 * 
 */
public class TixianNoCardActivity extends Title2Activity {
	public static final String MODE = "MODE";
	public static final String SELECT = "SELECT";
	/**
	 * Codes carried in Message.arg1 and matched in handleMessage.
	 */
	private final int FAIL = -1;
	private final int LINK_FAIL = 0;
	private final int LOGIN_MSG = 1234;
	private final int BANK = 12343;
	private final int SMS = 12348;
	private final int NOW = 12349;
	private TextView tvBank;
	private EditText edDoney;
	private RelativeLayout reBank;
	private Button sub;
	private ImageView imBank;
	/**
	 * Card the withdrawal goes to; null until the list loads with at least one card or a card is
	 * picked, and the confirm button refuses to send while it is null.
	 */
	private Bank bank;
	private Client client;
	/**
	 * Written on the listener's thread just before the BANK message is posted, so the Handler
	 * reads the list that came with that response.
	 */
	private List<Bank> banks;
	private AppContext ac;
	private EditText dialog_psw;
	private Button btnOK;
	private Button btnCancel;
	/**
	 * bgView and reDialog together form the password overlay, shown and hidden as a pair.
	 */
	private View bgView;
	private RelativeLayout reDialog;
	private TextView tvtitle;
	private ProgressDialog pdProgress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ac = AppContext.getInstance();
		client = new Client();
		setContentLayout(R.layout.tixian_layout);
		initViewPager();
		reg();
		// The listener is added before sendBank so the card list reply is not missed.
		client.addOnReceiveListener(receiveListener);
		sendBank();
	}

	/**
	 * 初始化视图 布局
	 */
	private void initViewPager() {
		setTittle("余额提现");
		reBank = (RelativeLayout) findViewById(R.id.re_bank);
		tvBank = (TextView) findViewById(R.id.tv_bank);
		edDoney = (EditText) findViewById(R.id.ed_money);
		sub = (Button) findViewById(R.id.sub_btn);
		imBank = (ImageView) findViewById(R.id.im_bank);
		dialog_psw = (EditText) findViewById(R.id.dialog_pay_psw);
		btnOK = (Button) findViewById(R.id.dialog_ok);
		btnCancel = (Button) findViewById(R.id.dialog_cancel);
		tvtitle = (TextView) findViewById(R.id.dialog_title);
		bgView = findViewById(R.id.bg_dialog);
		reDialog = (RelativeLayout) findViewById(R.id.rl_dialog_content);
	}

	/**
	 * Reached only for successful responses; any other response type is ignored.
	 */
	protected void onReceiveResponse(Response resp, Object tag) {
		if (resp instanceof FindBankListResponse) {
			banks = ((FindBankListResponse) resp).getList();
			sendMessageToHandler(BANK, "");
		} else if (resp instanceof MentionNowResponse) {
			sendMessageToHandler(NOW, "");
		}
	}

	/**
	 * 点击事件
	 */
	private void reg() {
		// Returning true consumes every touch on the overlay background so taps do not reach the
		// form underneath.
		bgView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		sub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String transAmount = edDoney.getText().toString().trim();
				// An empty amount only shows a toast; otherwise the overlay title repeats the
				// amount, e.g. input "100" gives "提现金额100元".
				if (transAmount != null && !transAmount.equals("")) {
					bgView.setVisibility(View.VISIBLE);
					dialog_psw.requestFocus();
					reDialog.setVisibility(View.VISIBLE);
					tvtitle.setText("提现金额"
							+ edDoney.getText().toString().trim() + "元");
				} else {
					UtilToast.show(TixianNoCardActivity.this, "请输入提现金额");
				}
			}
		});

		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MentionNowRequest req = new MentionNowRequest();
				String transPwd = dialog_psw.getText().toString().trim();
				if (transPwd != null && !transPwd.equals("")) {
					// Checks run in order: password present, card selected, amount parses; the
					// first failure shows a toast and nothing is sent.
					if (bank == null) {
						UtilToast.show(TixianNoCardActivity.this, "请选择银行卡");
						return;
					}
					double amount;
					try {
						amount = Double.valueOf(edDoney.getText().toString()
								.trim());
					} catch (NumberFormatException e) {
						UtilToast.show(TixianNoCardActivity.this, "请输入正确的提现金额");
						return;
					}
					req.setMessageCode("04004");
					req.setRequestEnd("02");
					req.setBankId(bank.getBankNameId());
					req.setAccountNo(bank.getAccountNo());
					req.setMacCode(AppContext.getInstance().getMacCode());
					// The amount is entered in yuan and sent in fen, e.g. 12.5 becomes 1250.0.
					req.setTransAmount(amount * 100.0);
					req.setSessionCode(AppContext.getInstance().getLoginInfo()
							.getSessionCode());
					// The password is MD5-hashed together with the user's phone number prefixed,
					// DES-encrypted with a key parsed from a hex string, then hex-encoded for the
					// request.
					String pwd = BinaryUtil.byteArrayToHexString(DESUtil
							.DESEncrypt(
									MD5Util.MD5Encode(AppContext.getInstance()
											.getUserInfo().getPhone()
											+ transPwd),
									BinaryUtil.hexStringToByteArray("DES_KEY_PLACEHOLDER")));
					req.setTransPwd(pwd);
					req.setNote("");
					client.asyncSendRequest(req);
					// The overlay closes as soon as the request is queued, before any reply
					// arrives.
					bgView.setVisibility(View.GONE);
					reDialog.setVisibility(View.GONE);
				} else {
					UtilToast.show(TixianNoCardActivity.this, "请输入支付密码");
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bgView.setVisibility(View.GONE);
				reDialog.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Message code 03004 asks for the card list under the current login session; the reply arrives
	 * in receiveListener.
	 */
	private void sendBank() {
		FindBankListRequest req = new FindBankListRequest();
		req.setMessageCode("03004");
		req.setRequestEnd("02");
		req.setSessionCode(ac.getLoginInfo().getSessionCode());
		client.asyncSendRequest(req);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("xiajun", "123456");
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("xiajun", "123456");
		// Result code 1 carries the picked Bank under "BANK" and updates the icon and label;
		// result code 2 reloads the card list. Any other result code changes nothing.
		if (resultCode == 1) {
			if (data != null) {
				bank = (Bank) data.getSerializableExtra("BANK");
				imBank.setImageDrawable(this.getResources().getDrawable(
						UtilBankImage.getImage(this, bank.getBankName())));
				// Only the last four digits are shown, e.g. account 6222021234567890 gives
				// "（尾号7890）".
				tvBank.setText(bank.getBankName()
						+ "（尾号"
						+ bank.getAccountNo().substring(
								bank.getAccountNo().length() - 4) + "）");
			}
		} else if (resultCode == 2) {
			sendBank();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the shared client from calling back into this destroyed activity.
		client.removeOnReceiveListener(receiveListener);
	}

	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {
		@Override
		public void onReceive(Response response, Object tag) {
			Log.i("xiajun", "2222");
			if (response != null) {
				if (response.isSuccess()) {
					onReceiveResponse(response, tag);
				} else {
					if (tag == null) {
						sendMessageToHandler(FAIL, response.getReturnMsg());
					} else {
						if (tag.toString().equals("sms"))
							sendMessageToHandler(SMS, response.getReturnMsg());
						else
							sendMessageToHandler(FAIL, response.getReturnMsg());
					}
				}
			} else {
				sendMessageToHandler(LINK_FAIL, "链接失败");
			}

		}

	};

	/**
	 * 
	 * MessageQueue 消息机制
	 * */
	private void sendMessageToHandler(int msgId, Object o) {
		// Called from the listener's thread; the Handler was created with the activity, on the
		// main thread, so handleMessage runs there.
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		handler.sendMessage(m);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Both failure codes show the message in a long toast and cancel the progress dialog
			// if one exists.
			if (msg.arg1 == FAIL || msg.arg1 == LINK_FAIL) {
				UtilToast.show(TixianNoCardActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
				if (pdProgress != null)
					pdProgress.cancel();
			}
			if (msg.arg1 == LOGIN_MSG) {
			}
			if (msg.arg1 == BANK) {
				// With cards, the first one is preselected and tapping the row opens
				// BankListActivity in SELECT mode. With none, the row opens AddBankActivity. Both
				// use request code 1 and report back through onActivityResult.
				if (banks != null && banks.size() > 0) {
					bank = banks.get(0);
					imBank.setImageDrawable(getResources().getDrawable(
							UtilBankImage.getImage(TixianNoCardActivity.this,
									bank.getBankName())));
					tvBank.setText(bank.getBankName()
							+ "（尾号"
							+ bank.getAccountNo().substring(
									bank.getAccountNo().length() - 4) + "）");
					reBank.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent taskIntent = new Intent(
									TixianNoCardActivity.this,
									BankListActivity.class);
							taskIntent.putExtra(MODE, SELECT);
							startActivityForResult(taskIntent, 1);
						}
					});

				} else {
					tvBank.setText("无银行卡（点击添加）");
					reBank.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent taskIntent = new Intent(
									TixianNoCardActivity.this,
									AddBankActivity.class);
							startActivityForResult(taskIntent, 1);
						}

					});
				}
			}
			// Withdrawal succeeded; confirming the dialog closes this screen.
			if (msg.arg1 == NOW) {
				new AlertDialog.Builder(TixianNoCardActivity.this).setTitle("提示")
						.setMessage("提现成功")
						.setPositiveButton("确认", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						}).create().show();
			}
		}
	};

}
