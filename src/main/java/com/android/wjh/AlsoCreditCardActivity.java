/*
 * Lets the user repay a credit card from the available balance in two server round trips. Tapping
 * submit checks the entered amount against the cached balance, sends a first request and opens a
 * bottom popup that shows the bank and the amount. The reply to that request is kept in
 * mentionNowResponse. Confirming in the popup encrypts the payment password and sends a second
 * request that carries the kept transaction number, and the replies drive the popup's LoadingBar.
 * Network replies reach the UI as Handler messages keyed by arg1, and dismissing the popup
 * rebuilds it from scratch.
 */
package com.android.wjh;

import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.MentionNowRequest;
import com.android.wjh.client.request.MentionNowResponse;
import com.android.wjh.client.request.MyRichResponse;
import com.android.wjh.client.request.QueRenTiXianRequest;
import com.android.wjh.client.response.TiXianResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.context.SharePreferenceUtil;
import com.android.wjh.util.BinaryUtil;
import com.android.wjh.util.DESUtil;
import com.android.wjh.util.LoadingBar;
import com.android.wjh.util.MD5Util;
import com.android.wjh.util.UtilBankImage;
import com.android.wjh.util.UtilDouble;
import com.android.wjh.util.UtilToast;

/**
 * Serves as the click listener for the popup's close image and confirm button, and as the popup's
 * dismiss listener.
 */
public class AlsoCreditCardActivity extends Title3Activity implements View.OnClickListener, PopupWindow.OnDismissListener {

	/**
	 * Message kinds placed in Message.arg1 by sendMessageToHandler. The handler branches only on
	 * FAIL, LINK_FAIL and QUEREN.
	 */
	private final int RICH = 1237;
	// 请求会出现异常
	private final int FAIL = -1;
	// 连接失败(网络)
	private final int LINK_FAIL = 0;
	private final int LOGIN_MSG = 1234;
	private Button sub_btn;
	private PopupWindow DingdanpopupWindow;

	private EditText dialog_pay_psw;

	private ImageView imge_deal;

	private View background;

	private AppContext ac;

	private String bankaccountNo;

	private String bankName;

	private EditText ed_money;

	private String bankIma;

	private MentionNowResponse mentionNowResponse;

	private View popView;

	private Client client;

	private TextView pop_orderinformation;

	private Button ppp_sub;

	private TextView pop_orderdetails;

	private TextView Dingdan_xiangqing;

	private TextView Dingdan_xinxi;

	private TextView Dingdan_Paymentrequired;

	private int accountId;

	private TextView zhanghu_money;

	private ImageView imBank;

	private TextView bank_Name;

	private TextView bank_accoNo;

	private String ReturnCode;

	private ProgressDialog pdProgress;

	private LoadingBar lb;

	private String transPwd;

	/**
	 * Posted after the confirmation reply, so the handler can finish the loading bar on the UI
	 * thread.
	 */
	private final int QUEREN = 10000;

	private final int NOW = 12349;
	// 失败
	private final int FALL = 123;
	private final int SMS = 12348;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_also_credit_card);
		// Each screen gets its own Client. The listener is registered here, before any click can
		// send a request, so replies from both tixian and queren are delivered to receiveListener.
		ac = AppContext.getInstance();
		client = new Client();
		client.addOnReceiveListener(receiveListener);
		initViewPager();
		initPopupWindow();
		reg();
	}

	public void initViewPager() {

		settext("");
		setTittle("信用卡还款");
		imBank = (ImageView) findViewById(R.id.bank_image);
		bank_Name = (TextView) findViewById(R.id.bank_Name);
		bank_accoNo = (TextView) findViewById(R.id.bank_accoNo);
		zhanghu_money = (TextView) findViewById(R.id.zhanghu_money);
		ed_money = (EditText) findViewById(R.id.ed_money);
		sub_btn = (Button) findViewById(R.id.sub_btn);
		background = findViewById(R.id.home_background);

		// Expects the launching Intent to carry bankName, accountNo and accountId extras. These
		// feed both the header views and both requests.
		Bundle bundle = getIntent().getExtras();
		bankName = bundle.getString("bankName");
		bankaccountNo = bundle.getString("accountNo");
		accountId = bundle.getInt("accountId");

		bank_Name.setText(bankName);

		bank_accoNo.setText(bankaccountNo);

		imBank.setImageDrawable(this.getResources().getDrawable(
				UtilBankImage.getImage(this, bankName)));

		// 获取账户可用余额
		long amount = SharePreferenceUtil.getLongValue(
				"BasicAccountAbleAmount", this);
		// The balance comes from the value cached under BasicAccountAbleAmount. It is not fetched
		// from the server on this screen, so it can be older than the server's figure.
		String amountText = UtilDouble.intToFormat(amount);
		zhanghu_money.setText(amountText);

	}

	/**
	 * 初始化popupWindow
	 */
	private void initPopupWindow() {
		// Inflates a new popup view on every call and repoints every popup field at it. onDismiss
		// depends on this to clear the password and re-enable the confirm button.
		popView = getLayoutInflater().inflate(R.layout.popdown, null);
		lb = (LoadingBar) popView.findViewById(R.id.lb_loadingfailed);
		lb.setVisibility(View.GONE);
		Dingdan_xiangqing = (TextView) popView
				.findViewById(R.id.Dingdan_xiangqing);
		Dingdan_xinxi = (TextView) popView.findViewById(R.id.Dingdan_xinxi);
		pop_orderinformation = (TextView) popView
				.findViewById(R.id.pop_orderinformation);
		Dingdan_Paymentrequired = (TextView) popView
				.findViewById(R.id.Dingdan_Paymentrequired);
		pop_orderdetails = (TextView) popView.findViewById(R.id.pop_orderdetails);
		imge_deal = (ImageView) popView.findViewById(R.id.imge_deal);

		dialog_pay_psw = (EditText) popView.findViewById(R.id.dialog_pay_psw);
		ppp_sub = (Button) popView.findViewById(R.id.pop_sub);

		DingdanpopupWindow = new PopupWindow(popView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		DingdanpopupWindow.setBackgroundDrawable(new BitmapDrawable());// 响应点击事件，背景问题
		DingdanpopupWindow.setOutsideTouchable(false);
		DingdanpopupWindow.setFocusable(true);
		// Replaces the BitmapDrawable set above, so the popup keeps a non-null background that is
		// fully transparent.
		DingdanpopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		imge_deal.setOnClickListener(this);
		ppp_sub.setOnClickListener(this);
		DingdanpopupWindow.setOnDismissListener(this);
		// Lets the password field raise the soft keyboard, and resizes the window so the popup
		// stays above the keyboard.
		DingdanpopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		DingdanpopupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * 设置背景的颜色
	 * 
	 * @param what 0=显示 1=隐藏
	 */
	private void setBackgroundBlack(View background, int what) {
		// 0 shows the dimming overlay and 1 hides it. Any other value leaves it unchanged.
		switch (what) {
		case 0:
			background.setVisibility(View.VISIBLE);
			break;
		case 1:
			background.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	private void reg() {
		// 现在提现
		sub_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// An empty string or a lone "." is rejected before parsing, because
				// Double.parseDouble throws on both.
				String amonut = ed_money.getText().toString().trim();
				if (amonut != null && !amonut.equals("") && !amonut.equals(".")) {
					Double amountValue = Double.parseDouble(amonut);
					// 从本地获取余额值在判断
					long rich = SharePreferenceUtil.getLongValue(
							"BasicAccountAbleAmount",
							AlsoCreditCardActivity.this);

					// The stored balance is compared in hundredths of the typed amount. For
					// example, typing 12.5 gives 1250, so a stored 1000 shows the
					// insufficient-balance toast and a stored 1250 passes.
					if (rich < amountValue * 100) {
						Log.d("打印的额数据", rich + "====" + amountValue);
						UtilToast.show(AlsoCreditCardActivity.this, "账户余额不足");
					} else {

						// 出现弹出窗口 输入金额密码
						setBackgroundBlack(background, 0);
						// The first request is sent before the popup opens, and its reply arrives
						// later. A confirm tap that comes before the reply hits queren's null
						// check.
						tixian();
						Dingdan_xiangqing.setText("信用卡还款");
						Dingdan_xinxi.setText("已选银行");
						pop_orderinformation.setText(bankName);
						Dingdan_Paymentrequired.setText("还款金额");
						ppp_sub.setText("确认还款");
						Double tegerAmonut = Double.parseDouble(amonut);
						// Shows the amount scaled by 100, the same scaling sent as transAmount,
						// and passes it to intToDou for formatting.
						pop_orderdetails
								.setText(UtilDouble.intToDou(Double.valueOf(tegerAmonut*100))
										+ "元");
						// 显示窗口设置动画
						DingdanpopupWindow.setAnimationStyle(R.style.animation);
						DingdanpopupWindow.showAtLocation(popView,
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

					}
				} else {
					UtilToast.show(AlsoCreditCardActivity.this, "请输入冲值金额");
				}
			}
		});

	}

	/**
	 * 现在提现,弹出框出现
	 */

	public void tixian() {
		// Clears any earlier reply so that queren cannot confirm with a transaction number left
		// over from a previous attempt.
		mentionNowResponse = null;
		MentionNowRequest req = new MentionNowRequest();
		double amount = Double.valueOf(ed_money.getText()
				.toString().trim());
		req.setMessageCode("04004");
		req.setRequestEnd("02");
		req.setBankId(accountId);
		req.setAccountNo(bankaccountNo);
		req.setMacCode(ac.getMacCode());
		// Sends the amount in hundredths. For example, 12.5 becomes 1250.0.
		req.setTransAmount(amount*100);
		req.setSessionCode(AppContext.getInstance().getLoginInfo()
				.getSessionCode());
		req.setNote("");

		client.asyncSendRequest(req);
	}

	public void queren() {
		// Without a reply to the first request there is no transaction number to confirm, so the
		// loading bar shown by onClick is hidden again and nothing is sent.
		if (mentionNowResponse == null) {
			lb.setVisibility(View.GONE);
			return;
		}
		QueRenTiXianRequest request = new QueRenTiXianRequest();
		request.setMessageCode("04023");
		request.setRequestEnd("02");
		request.setSessionCode(ac.getLoginInfo().getSessionCode());
		request.setMacCode(ac.getMacCode());
		// Ties this confirmation to the transaction returned by the first request.
		request.setTransNo(mentionNowResponse.getTransNo());

		// 3 数据加密传输
		String pwd = "";
		// Takes the username from HC.Username when it is set, or otherwise from the cached
		// userName preference. Both branches then hex-encode DES(MD5(username + password)) with
		// the same key.
		if (HC.Username != null) {
			// 3.1 用户名与交易密码拼串，后MD5加密
			String spell = HC.Username + transPwd;
			// 3.2 获取到密文。存放于byte数组中
			byte[] b = DESUtil.DESEncrypt(MD5Util.MD5Encode(spell), BinaryUtil
					.hexStringToByteArray("DES_KEY_HEX_PLACEHOLDER"));
			// 3.3 将byte数组转换为16进制字符串
			pwd = BinaryUtil.byteArrayToHexString(b);
		} else {
			String username = SharePreferenceUtil.getStringValue("userName",
					this);
			// 3.1 用户名与交易密码拼串，后MD5加密
			String spell = username + transPwd;
			// 3.2 获取到密文。存放于byte数组中
			byte[] b = DESUtil.DESEncrypt(MD5Util.MD5Encode(spell), BinaryUtil
					.hexStringToByteArray("DES_KEY_HEX_PLACEHOLDER"));
			// 3.3 将byte数组转换为16进制字符串
			pwd = BinaryUtil.byteArrayToHexString(b);
		}

		// Only the encrypted hex string is sent. The plain transPwd stays in the field.
		request.setTransPwd(pwd);
		client.asyncSendRequest(request);
	}

	@SuppressWarnings("unused")
	protected void onReceiveResponse(Response resp, Object tag) {

		if (resp instanceof MyRichResponse) {
			MyRichResponse response;

			response = (MyRichResponse) resp;

			sendMessageToHandler(RICH, "");
		}

		/**
		 * 现在提现
		 */

		else if (resp instanceof MentionNowResponse) {

			// This is the only place mentionNowResponse becomes non-null, which enables queren.
			mentionNowResponse = (MentionNowResponse) resp;
			Log.d("d", mentionNowResponse.getReturnCode());

		}
		/**
		 * 确认提现(持久化)
		 */

		else if (resp instanceof TiXianResponse) {
			TiXianResponse response;
			response = (TiXianResponse) resp;
			// Success is judged from HC.recode, not from the response object. A value of "0000"
			// completes the loading bar as successful.
			if (HC.recode.equals("0000")) {
				lb.loadingComplete(true);
			} else {
				lb.loadingComplete(false);
			}
			Log.d("response", response.getReturnCode());
			// The handler then calls loadingComplete again on the UI thread, this time judging
			// success by whether HC.recode equals "WYHL01".
			sendMessageToHandler(QUEREN, "");
		}

	}

	// 关闭提现弹出窗口
	@Override
	public void onDismiss() {

		// Runs both from the popup's own dismiss callback and from the close image's click.
		DingdanpopupWindow.dismiss();
		setBackgroundBlack(background, 1);
		// Rebuilds the popup so that the next opening starts with an empty password and an enabled
		// confirm button.
		initPopupWindow();

	}

	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {

		@Override
		public void onReceive(Response response, Object tag) {
			// A null response means the connection failed. A non-success response with code
			// "WYHL01" or "0000" completes the loading bar and is reported with the server
			// message, and any other failure is reported as a failed query.
			if (response != null) {
				if (response.isSuccess()) {
					onReceiveResponse(response, tag);
				} else {
					if (response.getReturnCode().equals("WYHL01")
							|| response.getReturnCode().equals("0000")) {
						lb.loadingComplete(true);
						sendMessageToHandler(FAIL, response.getReturnMsg() + "");
					} else {
						sendMessageToHandler(LINK_FAIL, "查询失败。"
								+ response.getReturnMsg());
					}

				}
			} else {
				sendMessageToHandler(LINK_FAIL, "连接失败");
			}
		}
	};

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Shows the server's message and greys out and disables the confirm button. The button
			// stays disabled until onDismiss rebuilds the popup.
			if (msg.arg1 == FAIL) {
				// 请求出现异常
				UtilToast.show(AlsoCreditCardActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
				ppp_sub
						.setBackground(AlsoCreditCardActivity.this
								.getResources().getDrawable(R.color.gray));
				ppp_sub.setEnabled(false);

			} else if (msg.arg1 == LINK_FAIL) {
				UtilToast.show(AlsoCreditCardActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);

				// Closes the progress dialog only when one exists and is showing.
				if (AlsoCreditCardActivity.this.pdProgress != null
						&& AlsoCreditCardActivity.this.pdProgress.isShowing()) {
					AlsoCreditCardActivity.this.pdProgress.cancel();
				}
			} else if (msg.arg1 == QUEREN) {
				if (HC.recode.equals("WYHL01")) {
					lb.loadingComplete(true);
				} else {
					lb.loadingComplete(false);
				}
			}

		}

	};

	/**
	 * The handler is created as a field initializer, so it is bound to the main thread's Looper.
	 * Posting through it keeps view updates on the UI thread whichever thread delivers the reply.
	 */
	private void sendMessageToHandler(int msgType, Object obj) {
		Message msg = new Message();
		msg.arg1 = msgType;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imge_deal:
			onDismiss();
			break;
		case R.id.pop_sub:
			// An empty password only shows a toast. A non-empty one shows the loading bar and then
			// calls queren, which hides the bar again if the first reply has not arrived yet.
			transPwd = dialog_pay_psw.getText().toString().trim();
			if (transPwd == null || transPwd.equals("")) {
				UtilToast.show(AlsoCreditCardActivity.this,
						"请输入支付密码");
			} else {
				// 点击确认之后出现loadingbar
				lb.setVisibility(View.VISIBLE);
				queren();
			}
			break;
		}
	}

}
