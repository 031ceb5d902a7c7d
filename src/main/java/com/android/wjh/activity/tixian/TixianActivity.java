/*
 * Withdrawal screen: it shows the bank account passed in the intent extras and the available
 * balance, and requests a fee quote each time the amount text changes. On submit it checks the
 * balance, sends the withdrawal request and opens a bottom popup that asks for the payment
 * password. Confirming the popup sends a final request that carries the transNo from the stored
 * MentionNowResponse, with the password hashed, DES-encrypted and hex-encoded. All replies go
 * through receiveListener and onReceiveResponse into the Handler, keyed by the code in arg1.
 * Amounts typed in yuan are multiplied by 100 before they are sent or compared with the stored
 * balance.
 */
package com.android.wjh.activity.tixian;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.FeeRequest;
import com.android.wjh.client.request.MentionNowRequest;
import com.android.wjh.client.request.MentionNowResponse;
import com.android.wjh.client.request.MyRichRequest;
import com.android.wjh.client.request.MyRichResponse;
import com.android.wjh.client.request.QueRenTiXianRequest;
import com.android.wjh.client.response.FeeResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.context.SharePreferenceUtil;
import com.android.wjh.data.Bank;
import com.android.wjh.util.BinaryUtil;
import com.android.wjh.util.DESUtil;
import com.android.wjh.util.LoadingBar;
import com.android.wjh.util.MD5Util;
import com.android.wjh.util.UtilBankImage;
import com.android.wjh.util.UtilDouble;
import com.android.wjh.util.UtilToast;

import java.math.BigDecimal;

public class TixianActivity extends Title3Activity implements View.OnClickListener,
		PopupWindow.OnDismissListener {

	public static final String MODE = "MODE";
	public static final String SELECT = "SELECT";
	private TextView tv_fee;

	private Bank bank;
	private String bankName, bankaccountNo;
	private AppContext ac;
	/**
	 * Read from the "accountId" extra and sent as the bank id of the withdrawal request.
	 */
	private int accountId;

	private void sendMessageToHandler(int msgId, Object o) {
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		this.handler.sendMessage(m);
	}

	/**
	 * Codes carried in arg1 of handler messages; each value must be distinct so the handler's
	 * branches cannot collide.
	 */
	private final int FAIL = -1;
	private final int LINK_FAIL = 0;
	private final int LOGIN_MSG = 1234;
	private final int FEE = 111;
	private final int BANK = 12343;
	private final int SMS = 12348;
	private final int NOW = 12349;
	private final int FALL = 123;
	private final int RICH = 1237;
	private final int QUEREN = 10000;
	private View background;// 背景
	private TextView zhanghu_money;

	private Client client;

	private EditText ed_money;
	private ImageView imBank;
	private TextView bank_Name, bank_accoNo;
	private String bankIma;
	private Button sub_btn;

	private View popView;
	private PopupWindow DingdanpopupWindow;
	private TextView Dingdan_xiangqing, Dingdan_xinxi, pop_orderinformation,
			Dingdan_Paymentrequired, pop_orderdetails;
	private EditText dialog_pay_psw;
	private ImageView imge_deal;
	private Button ppp_sub;
	private LoadingBar lb;
	/**
	 * Cleared at the start of each tixian and set when the withdrawal reply arrives; queren sends
	 * nothing while it is null.
	 */
	private MentionNowResponse mentionNowResponse;
	/**
	 * Fee in hundredths as returned by FeeResponse; it is written before FEE is posted so the
	 * handler reads the new value.
	 */
	private long fee;
	/**
	 * Payment password read from the popup in onClick and consumed by queren.
	 */
	private String transPwd;
	private ProgressDialog pdProgress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentLayout(R.layout.tixian_layout);
		ac = AppContext.getInstance();
		client = new Client();
		client.addOnReceiveListener(receiveListener);
		// Order matters: initViewPager fills bankaccountNo from the extras before the masking
		// below uses it, and initPopupWindow creates ppp_sub before reg sets its text.
		initViewPager();
		initPopupWindow();
		reg();

		// 设置银行卡格式
		String bankStr = bankaccountNo;
		// Keeps the first and last four characters and stars the rest, so "1234567890123456"
		// becomes "1234********3456"; numbers of 8 characters or fewer are shown in full. This
		// replaces the plain number set in initViewPager.
		if (bankStr.length() > 8) {
			String str = "";
			String isno4 = bankStr.substring(0, 4);
			String isno_4 = bankStr.substring(bankStr.length() - 4);
			int l = bankStr.length() - 8;
			for (int i = 0; i < l; i++) {
				str = str + "*";
			}
			bank_accoNo.setText(isno4 + str + isno_4);
		} else {
			bank_accoNo.setText(bankaccountNo);
		}

	}

	private void initViewPager() {
		this.setTittle("提现");
		this.settext("");
		imBank = (ImageView) findViewById(R.id.bank_image);
		bank_Name = (TextView) findViewById(R.id.bank_Name);
		bank_accoNo = (TextView) findViewById(R.id.bank_accoNo);
		zhanghu_money = (TextView) findViewById(R.id.zhanghu_money);
		ed_money = (EditText) findViewById(R.id.ed_money);
		background = findViewById(R.id.home_background);
		// Every edit requests a new fee unless the trimmed text is blank, in which case it only
		// shows a toast.
		ed_money.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if ("".equals(ed_money.getText().toString().trim())) {
					UtilToast.show(TixianActivity.this, "请输入金额");

				} else {
					sendFee();
				}
			}
		});

		// Members of type "S" read an int "ableBalance" from the private "test" preferences; all
		// others read the long "BasicAccountAbleAmount". onClick later compares the amount against
		// the same values.
		if (ac.getLoginInfo().getMemberTypeCode().equals("S")) {
			SharedPreferences sp = getSharedPreferences("test", MODE_PRIVATE);// test为自定义文件名
			int ableBalance = sp.getInt("ableBalance", 0);
			zhanghu_money.setText(UtilDouble.intToFormat(ableBalance));
		} else {
			String str = UtilDouble.intToFormat(SharePreferenceUtil
					.getLongValue("BasicAccountAbleAmount", this));
			zhanghu_money.setText(str);
		}
		tv_fee = (TextView) findViewById(R.id.tv_fee);

		sub_btn = (Button) findViewById(R.id.sub_btn);
		
		
		// The extras must be present; bankName also picks the bank image through UtilBankImage.
		Bundle bundle = getIntent().getExtras();
		 bankName = bundle.getString("bankName");
		 bankaccountNo = bundle.getString("accountNo");
		 accountId = bundle.getInt("accountId");

		bank_Name.setText(bankName);
		bank_accoNo.setText(bankaccountNo);
		imBank.setImageDrawable(getResources().getDrawable(
				UtilBankImage.getImage(this, bankName)));

		sub_btn.setOnClickListener(this);
	}

	/**
	 * Also called from onDismiss, so each dismissal re-inflates the popup, and all popup fields
	 * then refer to the new views.
	 */
	private void initPopupWindow() {
		popView = this.getLayoutInflater().inflate(R.layout.popdown, null);
		lb = (LoadingBar) popView.findViewById(R.id.lb_loadingfailed);
		lb.setVisibility(View.GONE);
		dialog_pay_psw = (EditText) popView.findViewById(R.id.dialog_pay_psw);
		Dingdan_xiangqing = (TextView) popView
				.findViewById(R.id.Dingdan_xiangqing);
		Dingdan_xinxi = (TextView) popView.findViewById(R.id.Dingdan_xinxi);
		pop_orderinformation = (TextView) popView
				.findViewById(R.id.pop_orderinformation);
		Dingdan_Paymentrequired = (TextView) popView
				.findViewById(R.id.Dingdan_Paymentrequired);
		pop_orderdetails = (TextView) popView
				.findViewById(R.id.pop_orderdetails);
		imge_deal = (ImageView) popView.findViewById(R.id.imge_deal);
		ppp_sub = (Button) popView.findViewById(R.id.pop_sub);

		DingdanpopupWindow = new PopupWindow(popView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		DingdanpopupWindow.setOnDismissListener(this);
		imge_deal.setOnClickListener(this);
		ppp_sub.setOnClickListener(this);
		// Focusable is needed for the password field to receive keyboard input;
		// INPUT_METHOD_NEEDED and ADJUST_RESIZE let the keyboard push the content up instead of
		// covering it.
		DingdanpopupWindow.setFocusable(true); // 获取焦点，键盘才会相应事件
		DingdanpopupWindow.setOutsideTouchable(true);

		// Gives the popup a fully transparent background.
		DingdanpopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		DingdanpopupWindow
				.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		DingdanpopupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	private void reg() {
		ppp_sub.setText("确定充值");

	}

	/**
	 * 控制背景是否显示
	 * 
	 * @param view
	 *            背景视图
	 * @param what
	 *            0为显示，1为隐藏
	 */
	private void setBackgroundBlack(View view, int what) {
		switch (what) {
		case 0:
			view.setVisibility(View.VISIBLE);
			break;
		case 1:
			view.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 查询可用余额
	 */
	public void keyongjine() {
		// Tagged "rich"; the reply comes back as a MyRichResponse and is answered with the RICH
		// code.
		MyRichRequest req = new MyRichRequest();
		req.setMessageCode("04001");
		req.setRequestEnd("02");
		req.setSessionCode(ac.getLoginInfo().getSessionCode());
		client.asyncSendRequest(req, "rich");
	}

	/**
	 * 提现发送请求
	 */
	public void tixian() {
		MentionNowRequest req = new MentionNowRequest();
		// Parses the same trimmed text that onClick has already parsed successfully, then sends it
		// scaled by 100, so 12.5 becomes 1250.0.
		double amount = Double.valueOf(ed_money.getText().toString().trim());
		// Cleared so that, until this reply arrives, queren cannot use the transaction number from
		// an earlier withdrawal.
		mentionNowResponse = null;
		req.setMessageCode("04004");
		req.setRequestEnd("02");
		req.setBankId(this.accountId);
		req.setAccountNo(bankaccountNo);
		req.setMacCode(AppContext.getInstance().getMacCode());
		req.setTransAmount(100 * amount);
		req.setSessionCode(AppContext.getInstance().getLoginInfo().getSessionCode());
		req.setNote("");
		client.asyncSendRequest(req);
	}

	private void sendFee() {
		FeeRequest req = new FeeRequest();
		String amonut = ed_money.getText().toString().trim();
		Double amount;
		try {
			// The trim applies only to the empty string, so the raw text is parsed; text that does
			// not parse makes the method return without sending a request.
			amount = Double.parseDouble(ed_money.getText() + "".trim());
		} catch (NumberFormatException e) {
			return;
		}
		// Fee query: it uses HC.Username, message code "04029", transaction code "0013", and an
		// amount scaled by 100, like the withdrawal.
		req.setLoginUser(HC.Username);
		req.setMessageCode("04029");
		req.setTransCode("0013");
		req.setAmount(100 * amount);
		client.asyncSendRequest(req);
	}

	/**
	 * 提现最终确认
	 */
	public void queren() {
		// With no stored withdrawal reply, it hides the loading bar that onClick just showed and
		// sends nothing.
		if (mentionNowResponse == null) {
			lb.setVisibility(View.GONE);
			return;
		}
		QueRenTiXianRequest request = new QueRenTiXianRequest();
		request.setMessageCode("04023");
		request.setRequestEnd("02");
		request.setSessionCode(ac.getLoginInfo().getSessionCode());
		request.setMacCode(ac.getMacCode());
		request.setTransNo(mentionNowResponse.getTransNo());
		String pwd =null;
		// The password is built as MD5 of the user name followed by transPwd, DES-encrypted under
		// a fixed hex key, then hex-encoded. When HC.Username is null, the "userName" preference
		// supplies the name.
		if (HC.Username != null) {
			pwd = BinaryUtil.byteArrayToHexString(DESUtil.DESEncrypt(
					MD5Util.MD5Encode(HC.Username + transPwd),
					BinaryUtil.hexStringToByteArray("DES_KEY_HEX_PLACEHOLDER")));
		} else {
			String password = SharePreferenceUtil.getStringValue("userName",
					this);
			pwd = BinaryUtil.byteArrayToHexString(DESUtil.DESEncrypt(
					MD5Util.MD5Encode(password + transPwd),
					BinaryUtil.hexStringToByteArray("DES_KEY_HEX_PLACEHOLDER")));
		}
		request.setTransPwd(pwd);
		client.asyncSendRequest(request);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		client.removeOnReceiveListener(receiveListener);
	}

	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {
		// Failed replies with return code "WYHL01" or "0000" mark the loading bar complete and
		// post FAIL; other failure codes post LINK_FAIL with the "查询失败。" prefix; a null reply
		// posts LINK_FAIL.
		public void onReceive(Response response, Object tag) {
			if (response != null) {
				if (response.isSuccess()) { // 请求服务器成功则分析响应包。
					onReceiveResponse(response, tag);
				} else { // 返回码不为0则认为是出现错误。
					if (response.getReturnCode().equals("WYHL01")||response.getReturnCode().equals("0000")) {
						lb.loadingComplete(true);
						sendMessageToHandler(FAIL, "" + response.getReturnMsg());
					} else {
						sendMessageToHandler(LINK_FAIL,
								"查询失败。" + response.getReturnMsg());
					}
				}
			} else {
				sendMessageToHandler(LINK_FAIL, "连接失败");
			}
		}
	};

	/**
	 * These are separate if checks, so each reply type is matched on its own. A withdrawal reply
	 * is stored whatever its return code, but QUEREN is posted only for "0000".
	 */
	protected void onReceiveResponse(Response resp, Object tag) {

		if (resp instanceof MyRichResponse) {
			MyRichResponse response = (MyRichResponse) resp;
			sendMessageToHandler(RICH, "");
		}
		if (resp instanceof FeeResponse) {
			FeeResponse rsp = (FeeResponse) resp;
			fee = rsp.getFee();
			sendMessageToHandler(FEE, "");
		}
		if (resp instanceof MentionNowResponse) {
			mentionNowResponse = (MentionNowResponse) resp;
			if (resp.getReturnCode().equals("0000")) {
				sendMessageToHandler(QUEREN, "");
			}
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message m) {

			// After FAIL the popup's confirm button is greyed out and disabled.
			if (m.arg1 == FAIL) {
				UtilToast.show(TixianActivity.this, m.obj.toString(),
						Toast.LENGTH_LONG);
				ppp_sub.setBackground(getResources().getDrawable(
						R.color.gray));
				ppp_sub.setEnabled(false);
			} else if (m.arg1 == LINK_FAIL) {
				lb.setVisibility(View.GONE);
				UtilToast.show(TixianActivity.this, m.obj.toString(),
						Toast.LENGTH_LONG);
				// Checks for null and for showing, because this activity never assigns pdProgress
				// in the code here.
				if (pdProgress != null && pdProgress.isShowing()) {
					pdProgress.cancel();
				}
			} else if (m.arg1 == FEE) {

				// Treats fee as hundredths and drops trailing zeros without using exponent form,
				// so 150 shows "1.5" and 1000 shows "10".
				tv_fee.setText(BigDecimal.valueOf(fee, 2).stripTrailingZeros().toPlainString());
			} else if (m.arg1 == QUEREN) {
				
			}
		}
	};

	@Override
	public void onDismiss() {
		// Dismisses the popup, hides the dark background and rebuilds the popup for the next use.
		DingdanpopupWindow.dismiss();
		setBackgroundBlack(background, 1);
		initPopupWindow();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sub_btn:
			String amonut = ed_money.getText().toString().trim();

			// Rejects only empty text or a lone "."; the balance is then compared with the amount
			// times 100, so a balance of 5000 with an amount of 60 gives 5000 < 6000 and shows the
			// insufficient-balance toast.
			if ((amonut == null || amonut.equals("") || amonut.equals("."))) {
				UtilToast.show(this, "请输入冲值金额");
			} else {
				Double d = Double.parseDouble(amonut);
				long rich = SharePreferenceUtil.getLongValue(
						"BasicAccountAbleAmount", this);
				if (ac.getLoginInfo().getMemberTypeCode().equals("S")) {
					rich = getSharedPreferences("test", MODE_PRIVATE).getInt("ableBalance", 0);
				}
				if (rich < d * 100) {
					Log.d("打印的额数据", rich + "====" + d);
					UtilToast.show(this, "账户余额不足");
				} else {
					// The withdrawal request goes out before the popup opens; confirmation depends
					// on the reply having set mentionNowResponse by the time the user presses the
					// popup button.
					tixian();
					setBackgroundBlack(background, 0);
					ppp_sub.setText("确认提现");
					Dingdan_xiangqing.setText("提现");
					Dingdan_xinxi.setText("已选银行");
					pop_orderinformation.setText(bankName);
					Dingdan_Paymentrequired.setText("提现金额");

					double tegerAmonut = Double.parseDouble(amonut);
					pop_orderdetails.setText(tegerAmonut + "元");
					DingdanpopupWindow.setAnimationStyle(R.style.animation);
					DingdanpopupWindow.showAtLocation(popView, Gravity.BOTTOM,
							0, 0);
					DingdanpopupWindow.update();
				}
			}

			break;
		case R.id.imge_deal:
			onDismiss();
			break;
		case R.id.pop_sub:
			// An empty password only shows a toast; otherwise the loading bar is shown and queren
			// runs.
			transPwd = dialog_pay_psw.getText().toString().trim();
			if (transPwd == null || transPwd.equals("")) {
				UtilToast.show(this, "请输入支付密码");
			} else {
				lb.setVisibility(View.VISIBLE);
				queren();
			}

			break;
		}
	}
}
