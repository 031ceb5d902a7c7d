/*
 * Runs a money-transfer screen to one receiving account, whose name and account number arrive as
 * intent extras. Each edit of the amount asks the server for a fee, and the fee is shown when it
 * comes back. The submit button checks the stored balance, sends the transfer request and opens a
 * bottom popup that asks for the payment password. The popup's confirm button sends the encrypted
 * password together with the transaction number from the transfer response. Client callbacks go
 * through onReceiveResponse into a Handler, which changes the views.
 */
package com.android.wjh;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.FeeRequest;
import com.android.wjh.client.request.QueRenTiXianRequest;
import com.android.wjh.client.request.TransferAccountsRequest;
import com.android.wjh.client.request.TransferAccountsResponse;
import com.android.wjh.client.response.FeeResponse;
import com.android.wjh.client.response.TiXianResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.context.SharePreferenceUtil;
import com.android.wjh.data.Rich;
import com.android.wjh.util.BinaryUtil;
import com.android.wjh.util.CircleTextImageView;
import com.android.wjh.util.DESUtil;
import com.android.wjh.util.LoadingBar;
import com.android.wjh.util.MD5Util;
import com.android.wjh.util.UtilDouble;
import com.android.wjh.util.UtilToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.math.BigDecimal;

/**
 * @Description 转账记录
 */
public class TransrecordActivity extends Title3Activity implements
		OnClickListener, OnDismissListener {
	private TextView Transfer_phonenumber, Transfer_rich;// 用户名，余额
	private EditText Transfer_amount;
	/**
	 * Cleared by fasong and set when the transfer response arrives; queren cannot confirm anything
	 * until it is non-null, because it supplies the transaction number.
	 */
	private TransferAccountsResponse accountsResponse;
	private Client client;
	private Button Transfer_sub, ppp_sub;// 提交,订单确认界面提交
	private View popView;
	private AppContext ac;
	private ProgressDialog pdProgress;
	private EditText dialog_pay_psw;
	private View background;// 弹出框弹出后的背景色
	private TextView Dingdan_xiangqing, Dingdan_xinxi,
			Dingdan_Paymentrequired, pop_orderinformation, pop_orderdetails;
	private TextView Transfer_Fullname, Transfer_Fee;// 账户名，手续费
	private LoadingBar lb;
	private CircleTextImageView image;
	/**
	 * Codes placed in Message.arg1 by sendMessageToHandler; handleMessage has branches only for
	 * FAIL, LINK_FAIL, FEE and QUEREN.
	 */
	private final int FAIL = -1;// 请求失败
	private final int LINK_FAIL = 0;// 链接错误
	private final int LOGIN_MSG = 1234;// 判断是否登录
	private final int FEE = 111;// 手续费
	private final int BANK = 12343;
	private final int SMS = 12348;
	private final int NOW = 12349;
	private final int RICH = 1237;
	private PopupWindow DingdanpopupWindow;
	private ImageView imge_deal;
	private final int QUEREN = 10000;
	private Rich rich;
	/**
	 * Fee in hundredths as returned by FeeResponse; it is written on the Client callback and read
	 * later in handleMessage when FEE is posted.
	 */
	private long fee;
	/**
	 * transPwd is read from the popup on confirm; fullname and str_jine come from the intent
	 * extras, and str_jine is sent as the receiving account number.
	 */
	private String transPwd, fullname, str_jine;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	/**
	 * The code travels in arg1 rather than what, which is why every branch of the handler compares
	 * arg1; obj carries the text for error toasts.
	 */
	private void sendMessageToHandler(int msgId, Object o) {
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		handler.sendMessage(m);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_transrecord);
		ac = AppContext.getInstance();
		client = new Client();
		rich = ac.getRich();
		client.addOnReceiveListener(receiveListener);
		initViewPager();
		initPopupWindow();
		reg();
		loadHeadPhoto();
		// Members whose type code is "S" read their balance from the "test" preferences under
		// ableBalance, defaulting to 0; all others read BasicAccountAbleAmount, which is also the
		// value the submit check in reg compares against.
		if (ac.getLoginInfo().getMemberTypeCode().equals("S")) {
			SharedPreferences sp = getSharedPreferences("test",
					Context.MODE_PRIVATE);
			int ableBalance = sp.getInt("ableBalance", 0);
			Transfer_rich.setText(UtilDouble.intToFormat(ableBalance));
		} else {
			String str = UtilDouble.intToFormat(SharePreferenceUtil
					.getLongValue("BasicAccountAbleAmount", this));
			Transfer_rich.setText(str);
		}

	}

	/**
	 * 初始化元素
	 */
	private void initViewPager() {
		settext("");
		setTittle("转账");
		Transfer_phonenumber = (TextView) findViewById(R.id.Transfer_phonenumber);
		Transfer_Fullname = (TextView) findViewById(R.id.Transfer_Fullname);
		Transfer_rich = (TextView) findViewById(R.id.Transfer_rich);
		Transfer_amount = (EditText) findViewById(R.id.Transfer_amount);
		background = (View) findViewById(R.id.home_background);
		image = (CircleTextImageView) findViewById(R.id.Headportrait);
		// Empty or failed avatar URIs fall back to head_photo_rect; images are not cached on disc,
		// are decoded as RGB_565 to use less memory per pixel and fade in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.head_photo_rect)
				.showImageOnFail(R.drawable.head_photo_rect)
				.resetViewBeforeLoading(false).cacheOnDisc(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		Transfer_amount.addTextChangedListener(new TextWatcher() {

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
				// Runs after every keystroke, so each non-empty edit sends its own fee request;
				// clearing the field shows a prompt instead.
				if ("".equals(Transfer_amount.getText().toString().trim())) {
					UtilToast.show(TransrecordActivity.this, "请输入金额");
				} else {
					sendFee();
				}
			}
		});
		Transfer_sub = (Button) findViewById(R.id.Transfer_sub);
		Transfer_Fee = (TextView) findViewById(R.id.Transfer_Fee);
		Transfer_sub.setOnClickListener(this);
		// The activity must be started with extras holding fullname and str_jine; without extras,
		// bundle is null and getString throws.
		Bundle bundle = this.getIntent().getExtras();
		fullname = bundle.getString("fullname");
		str_jine = bundle.getString("str_jine");
		Transfer_phonenumber.setText(str_jine);
		Transfer_Fullname.setText(fullname);

	}

	/**
	 * 账单弹出框
	 */
	private void initPopupWindow() {
		// Called again from onDismiss, so every opening gets freshly inflated views: an empty
		// password field, a hidden loading bar and an enabled confirm button.
		popView = getLayoutInflater().inflate(R.layout.popdown, null);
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
		DingdanpopupWindow.setFocusable(true);
		DingdanpopupWindow.setBackgroundDrawable(new BitmapDrawable());
		DingdanpopupWindow.setOutsideTouchable(true);
		DingdanpopupWindow.setFocusable(true);
		DingdanpopupWindow.setOutsideTouchable(true);
		ppp_sub.setOnClickListener(this);
		imge_deal.setOnClickListener(this);
		DingdanpopupWindow.setOnDismissListener(this);
		// A non-null background lets touches outside the popup dismiss it; 0x000 has zero alpha,
		// so it draws nothing.
		ColorDrawable dw = new ColorDrawable(0x000);
		DingdanpopupWindow.setBackgroundDrawable(dw);
		// Lets the soft keyboard appear for the password field and resizes the window around it.
		DingdanpopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		DingdanpopupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

	}

	/**
	 * 转账按钮
	 */
	private void reg() {
		// setOnClickListener replaces the listener set in initViewPager, so taps on Transfer_sub
		// end up here, not in onClick.
		Transfer_sub.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String amonut = Transfer_amount.getText().toString().trim();
				if (amonut == null || amonut.equals("")) {
					UtilToast.show(TransrecordActivity.this, "请输入冲值金额");
				} else {
					Double d = Double.parseDouble(amonut);
					long rich = SharePreferenceUtil.getLongValue(
							"BasicAccountAbleAmount", TransrecordActivity.this);
					// The balance is stored in hundredths, so the typed amount is scaled by 100:
					// with a balance of 5000, "60" gives 6000 and is refused, while "50" gives
					// 5000 and passes.
					if (rich < d * 100) {
						Log.d("打印的额数据", rich + "====" + d);
						UtilToast.show(TransrecordActivity.this, "账户余额不足");
					} else {
						ppp_sub.setText("确认转账");
						// The transfer request is sent before the popup opens, so the transaction
						// number can come back while the user types the password.
						fasong();
						setBackgroundBlack(background, 0);
						Dingdan_xiangqing.setText("转账");
						Dingdan_xinxi.setText("对方账号");
						pop_orderinformation.setText(fullname + str_jine);
						Dingdan_Paymentrequired.setText("转账金额");
						Double tegerAmonut = Double.parseDouble(amonut);
						// Concatenating a Double prints at least one decimal, so an input of 50
						// shows "50.0元".
						pop_orderdetails.setText(tegerAmonut + "元");
						DingdanpopupWindow.setAnimationStyle(R.style.animation);
						DingdanpopupWindow.showAtLocation(popView,
								Gravity.BOTTOM, 0, 0);
					}
				}

			}
		});
	}

	/**
	 * @Description 获取填写界面数据, 通过网络传输到后台
	 */
	public void fasong() {
		// Clearing first stops queren from reusing the transaction number of an earlier attempt
		// before the new response arrives.
		accountsResponse = null;
		TransferAccountsRequest req = new TransferAccountsRequest();
		double amount = Double.valueOf(Transfer_amount.getText().toString()
				.trim());
		req.setMessageCode("04005");
		req.setRequestEnd("02");
		req.setMacCode(AppContext.getInstance().getMacCode());
		// Sent in hundredths: an input of 12.5 becomes 1250.0.
		req.setTransAmount(amount * 100);// 定单金额
		req.setSessionCode(AppContext.getInstance().getLoginInfo()
				.getSessionCode());
		req.setNote("");
		req.setReceiveAccountName(fullname);
		req.setReceiveAccountNo(str_jine);
		client.asyncSendRequest(req);
	}

	/***
	 * 确认转账
	 */
	public void queren() {
		if (accountsResponse == null) {
			lb.setVisibility(View.GONE);
			return;
		}
		String pwd;
		QueRenTiXianRequest request = new QueRenTiXianRequest();
		// The password is sent as a hex string of the DES-encrypted MD5 of username plus password;
		// the username comes from HC.Username, or from the stored "userName" when that is null.
		if (HC.Username != null) {
			pwd = BinaryUtil.byteArrayToHexString(DESUtil.DESEncrypt(
					MD5Util.MD5Encode(HC.Username + this.transPwd),
					BinaryUtil.hexStringToByteArray("E32D5C234E1A5A3D")));
		} else {
			String phone = SharePreferenceUtil.getStringValue("userName", this);
			pwd = BinaryUtil.byteArrayToHexString(DESUtil.DESEncrypt(
					MD5Util.MD5Encode(phone + this.transPwd),
					BinaryUtil.hexStringToByteArray("E32D5C234E1A5A3D")));
		}
		request.setMessageCode("04023");
		request.setRequestEnd("02");
		request.setSessionCode(ac.getLoginInfo().getSessionCode());
		request.setMacCode(ac.getMacCode());
		// Ties this confirmation to the pending transfer created by fasong.
		request.setTransNo(accountsResponse.getTransNo());
		request.setTransPwd(pwd);
		client.asyncSendRequest(request);
	}

	/**
	 * 请求手续费
	 */
	private void sendFee() {
		FeeRequest req = new FeeRequest();
		String milliText = Transfer_amount.getText().toString().trim();// 金额
		Double amount;
		try {
			// Text that does not parse, such as "." or "1.2", returns without a request and leaves
			// the previous fee on screen.
			amount = Double.parseDouble(Transfer_amount.getText() + "");
		} catch (NumberFormatException e) {
			return;
		}
		req.setLoginUser(HC.Username);
		req.setMessageCode("04029");
		req.setTransCode("0013");
		req.setAmount(amount * 100);
		client.asyncSendRequest(req);

	}

	/**
	 * Created during field initialization on the main thread, so handleMessage runs there and may
	 * touch views that the Client callback must not touch directly.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.arg1 == FAIL || msg.arg1 == LINK_FAIL) {
				UtilToast.show(TransrecordActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG);
				lb.setVisibility(View.GONE);
			} else if (msg.arg1 == FEE) {
				// The fee is scaled back from hundredths: 1250 becomes 12.50, then 12.5; 10000
				// becomes 100.00, which strips to 1E+2, and toPlainString prints "100".
				Transfer_Fee.setText(BigDecimal.valueOf(fee, 2).stripTrailingZeros().toPlainString());
			} else if (msg.arg1 == QUEREN) {
				// After success the confirm button is greyed and disabled, so the same transaction
				// cannot be confirmed again until the popup is rebuilt.
				lb.loadingComplete(true);
				ppp_sub.setBackground(getResources().getDrawable(R.color.gray));
				ppp_sub.setEnabled(false);
			}
		}
	};
	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {

		@Override
		public void onReceive(Response response, Object tag) {
			Log.i("devtag", "2222");
			if (response != null) {

				if (response.isSuccess()) {
					onReceiveResponse(response, tag);
				} else {
					if (tag == null) {
						sendMessageToHandler(FAIL, (Object) response
								.getReturnMsg());
					} else {
						if (tag.toString().equals("sms")) {
							sendMessageToHandler(SMS,
									(Object) response.getReturnMsg());
						} else {
							sendMessageToHandler(FAIL,
									(Object) response.getReturnMsg());
						}
					}
				}

			} else {
				sendMessageToHandler(LINK_FAIL, (Object) "链接失败");
			}
		}
	};

	protected void onReceiveResponse(Response resp, Object tag) {
		// The three type checks are independent; the fee is stored before FEE is posted so the
		// handler reads the new value, and the transfer response is stored whatever its return
		// code.
		if (resp instanceof FeeResponse) {
			FeeResponse rsp = (FeeResponse) resp;
			fee = rsp.getFee();
			sendMessageToHandler(FEE, (Object) "");
		}
		if (resp instanceof TransferAccountsResponse) {
			accountsResponse = (TransferAccountsResponse) resp;
			if (resp.getReturnCode().equals("0000")) {
			}
		}
		if (resp instanceof TiXianResponse) {
			TiXianResponse response = (TiXianResponse) resp;
			if (resp.getReturnCode().equals("0000")) {
				sendMessageToHandler(QUEREN, (Object) "");
			} else {
				sendMessageToHandler(NOW, "");
			}
		}
	}

	/***
	 * 加载头像
	 */
	public void loadHeadPhoto() {
		// Loads the avatar of the receiving account; it depends on str_jine, which initViewPager
		// sets before onCreate calls this.
		imageLoader.displayImage(
				ac.getInfoImageReadUrl() + "?loginUser=" + str_jine, image,
				options, null);
	}

	/**
	 * 0 shows the dimming overlay and 1 hides it; any other value leaves it unchanged.
	 */
	private void setBackgroundBlack(View view, int what) {
		switch (what) {
		case 0:
			view.setVisibility(View.VISIBLE);
			break;
		case 1:
			view.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Reached both from the popup's own dismiss callback and from the close icon; it hides the
	 * overlay and rebuilds the popup for the next opening.
	 */
	public void onDismiss() {
		DingdanpopupWindow.dismiss();
		setBackgroundBlack(background, 1);
		initPopupWindow();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pop_sub:

			// An empty password only shows a prompt; otherwise the loading bar appears and queren
			// sends the confirmation.
			transPwd = dialog_pay_psw.getText().toString().trim();
			if (transPwd == null || transPwd.equals("")) {
				UtilToast.show(TransrecordActivity.this, "请输入支付密码");
			} else {
				lb.setVisibility(View.VISIBLE);
				queren();
			}

			break;

		case R.id.imge_deal:
			onDismiss();
			break;

		default:
			break;
		}

	}
}
