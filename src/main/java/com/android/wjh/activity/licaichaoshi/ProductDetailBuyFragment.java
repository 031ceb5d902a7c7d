/*
 * Runs the purchase screen for one financial product. On creation it requests the account balances
 * (tag "rich") and the fund account, fills the labels from the fragment arguments, and shows an
 * estimated return while the amount is typed. A buy click checks the amount and payment type
 * against the matching balance, sends a first order request (tag "buy1") and opens a bottom popup.
 * Entering a payment password there sends a second request (tag "buy2") that carries the transNo
 * saved from the first reply. Replies only store fields and post a Message whose arg1 picks the
 * branch in handler, and handler updates the views.
 */
package com.android.wjh.activity.licaichaoshi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.accout.GongzibaoProtocolActivity;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.FundAccountRequest;
import com.android.wjh.client.request.FundAccountResponse;
import com.android.wjh.client.request.MyRichRequest;
import com.android.wjh.client.request.MyRichResponse;
import com.android.wjh.client.request.ProductsFinancialBuyRequest;
import com.android.wjh.client.request.ProductsFinancialRequest;
import com.android.wjh.client.response.ProductsFinancialBuyResponse;
import com.android.wjh.client.response.ProductsFinancialResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.context.SharePreferenceUtil;
import com.android.wjh.data.FundAccount;
import com.android.wjh.data.Rich;
import com.android.wjh.util.BinaryUtil;
import com.android.wjh.util.DESUtil;
import com.android.wjh.util.LoadingBar;
import com.android.wjh.util.MD5Util;
import com.android.wjh.util.SpannableTextUtil;
import com.android.wjh.util.UtilToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ProductDetailBuyFragment extends BackHandledFragment implements View.OnClickListener, PopupWindow.OnDismissListener
{
	
	/**
	 * FAIL and LINK_FAIL lead to the same error branch in handler. FAIL is used when the server
	 * reports failure. LINK_FAIL is used for a null response or a buy reply whose message is not
	 * the success text.
	 */
	private final int FAIL = -1;
	/** 出错 */
	private final int LINK_FAIL = 0;
	/**
	 * These values only serve as Message.arg1 codes for handler, and each must stay distinct from
	 * the others. BUY1 has an empty branch.
	 */
	private final int BUY1 = 0x63;
	private final int BUY2 = 0x62;
	private final int RICH = 1237;// 获取账户余额和现金宝收益
	private final int CODE = 100;
	private final int SEND_INCOME_RATE_REQUEST = 123;

	private Client client;
	private EditText product_buy_et_input;
	private CheckBox product_buy_cb_tongyi;
	private TextView product_buy_tv_xieyi;
	private TextView product_buy_title;
	private TextView product_buy_description;
	private TextView product_buy_tv_goumaijine;
	private TextView product_buy_tv_shouyi1;
	private TextView product_buy_tv_shouyi2;
	private TextView product_buy_tv_shouyi3;
	private TextView product_buy_tv_zhuijia;
	private TextView product_buy_tv_yue1;
	private TextView product_buy_tv_yue2;
	private TextView product_buy_tv_yue3;
	private ImageView product_buy_pic;
	private Rich rich;
	private String productName;
	private String companyName;
	private String rate;
	private String start_point;
	private View popView;
	private PopupWindow DingdanpopupWindow;
	private View background;
	private AppContext ac;
	private TextView pop_orderinformation;
	private TextView pop_orderdetails;
	private String transPwd;
	private RadioGroup rg_pay_type;
	private String pay_type;
	private RadioButton rb;
	private String cycle;
	/**
	 * Both balances are held as yuan strings once handler has divided the raw values by 100. Until
	 * the replies arrive they stay "0", so a purchase attempted early fails the balance check.
	 */
	private String basicAccountAbleAmount = "0";
	private String fundAccountAmount = "0";
	private String proimg;
	private TextView Dingdan_Paymentrequired;
	private TextView Dingdan_xiangqing;
	private TextView Dingdan_xinxi;
	private String productCode;
	private ImageView imge_deal;
	private ProductDetailActivity activity;
	private ProgressDialog pdProgress;
	private Button product_buy_bt, ppp_sub;
	/**
	 * First holds the raw fund-account balance from the reply, then the two-decimal yuan text
	 * written by the SEND_INCOME_RATE_REQUEST branch. The 活期宝 purchase check compares against it.
	 */
	private String ableBalance = "0";
	private EditText dialog_pay_psw;
	private FundAccount fundAccount;
	private String company_code;
	private LoadingBar lb;

	/**
	 * arg1 carries the branch code and obj carries the text. The error branch calls
	 * obj.toString(), so those messages need a non-null obj.
	 */
	private void sendMessageToHandler(int msgId, Object content)
	{
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = content;
		handler.sendMessage(m);
	}

	/**
	 * A null response becomes LINK_FAIL and an unsuccessful one becomes FAIL with the server
	 * message. A successful one goes to onReceiveResponse with the tag given when the request was
	 * sent.
	 */
	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {

		@Override
		public void onReceive(Response response, Object tag)
		{
			if (response != null)
			{
				if (response.isSuccess())
				{
					onReceiveResponse(response, tag);
				}
				else
				{
					sendMessageToHandler(FAIL, response.getReturnMsg());
				}
			}
			else
			{
				sendMessageToHandler(LINK_FAIL, "登录失败");
			}
		}

	};

	/**
	 * The client and listener are set up before getView, because initData sends requests at once.
	 * The cast requires the host activity to be a ProductDetailActivity.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		ac = AppContext.getInstance();
		client = new Client();// 新建网络连接
		client.addOnReceiveListener(receiveListener);
		activity = (ProductDetailActivity) getActivity();
		return getView(inflater);
	}

	/**
	 * The popup is built before initData and initListener, because the buy click listener fills
	 * and shows the popup views.
	 */
	protected View getView(LayoutInflater inflater)
	{
		View view = inflater.inflate(R.layout.product_buy_layout, null);
		activity.setTitle("产品购买");
		activity.setCutUser("");
		product_buy_bt = (Button) view.findViewById(R.id.product_buy_bt);
		product_buy_title = (TextView) view.findViewById(R.id.product_buy_title);
		product_buy_description = (TextView) view.findViewById(R.id.product_buy_description);
		product_buy_tv_goumaijine = (TextView) view.findViewById(R.id.product_buy_tv_goumaijine);
		product_buy_et_input = (EditText) view.findViewById(R.id.product_buy_et_input);
		product_buy_tv_shouyi1 = (TextView) view.findViewById(R.id.product_buy_tv_shouyi1);
		product_buy_tv_shouyi2 = (TextView) view.findViewById(R.id.product_buy_tv_shouyi2);
		product_buy_tv_shouyi3 = (TextView) view.findViewById(R.id.product_buy_tv_shouyi3);
		product_buy_tv_zhuijia = (TextView) view.findViewById(R.id.product_buy_tv_zhuijia);
		product_buy_tv_yue1 = (TextView) view.findViewById(R.id.product_buy_tv_yue1);
		product_buy_tv_yue2 = (TextView) view.findViewById(R.id.product_buy_tv_yue2);
		product_buy_tv_yue3 = (TextView) view.findViewById(R.id.product_buy_tv_yue3);
		product_buy_cb_tongyi = (CheckBox) view.findViewById(R.id.cb_protocol);
		product_buy_pic = (ImageView) view.findViewById(R.id.product_buy_pic);
		rg_pay_type = (RadioGroup) view.findViewById(R.id.rg_pay_type);
		background = view.findViewById(R.id.home_background);
		initPopupWindow();
		rg_pay_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// pay_type takes the checked button's label text. The buy click compares it with
				// two exact label strings, so the layout text must match them.
				rb = (RadioButton) view.findViewById(rg_pay_type.getCheckedRadioButtonId());
				pay_type = rb.getText().toString();
			}
		});
		product_buy_cb_tongyi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// The buy button follows the protocol checkbox; it is enabled only while the box
				// is checked.
				product_buy_bt.setEnabled(isChecked);
			}
		});

		product_buy_tv_xieyi = (TextView) view.findViewById(R.id.tv_protocol);
		product_buy_tv_xieyi.setText(getProtocolString());
		product_buy_tv_xieyi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{

				startActivity(new Intent(activity, GongzibaoProtocolActivity.class));
			}
		});

		initData();

		initListener();

		loadPic();
		return view;
	}

	private void initData()
	{

		// Both balance requests are sent before the arguments are read, since they need only the
		// login session. The arguments bundle must be present, and rate, cycle and start_point
		// must be numeric strings for the later parsing.
		dataRequest();
		getFundAccount();
		Bundle bundle = getArguments();
		company_code = bundle.getString("company_code");
		productCode = bundle.getString("productCode");
		productName = bundle.getString("productName");
		companyName = bundle.getString("companyName");
		rate = bundle.getString("rate");
		start_point = bundle.getString("start_point");
		cycle = bundle.getString("cycle");
		proimg = bundle.getString("proimg");

		product_buy_title.setText(productName);
		product_buy_description.setText(companyName);
		product_buy_et_input.setHint("至少投入" + start_point + "元");
	}

	/**
	 * Inflates a new popup view and rebinds every popup field to it. onDismiss calls this again,
	 * so each reopening starts with an empty password field, a hidden loading bar and an enabled
	 * submit button.
	 */
	private void initPopupWindow()
	{
		popView = activity.getLayoutInflater().inflate(R.layout.popdown, null);
		lb = (LoadingBar) popView.findViewById(R.id.lb_loadingfailed);
		lb.setVisibility(View.GONE);
		dialog_pay_psw = (EditText) popView.findViewById(R.id.dialog_pay_psw);
		Dingdan_xiangqing = (TextView) popView.findViewById(R.id.Dingdan_xiangqing);
		Dingdan_xinxi = (TextView) popView.findViewById(R.id.Dingdan_xinxi);
		pop_orderinformation = (TextView) popView.findViewById(R.id.pop_orderinformation);
		Dingdan_Paymentrequired = (TextView) popView.findViewById(R.id.Dingdan_Paymentrequired);
		pop_orderdetails = (TextView) popView.findViewById(R.id.pop_orderdetails);
		imge_deal = (ImageView) popView.findViewById(R.id.imge_deal);
		ppp_sub = (Button) popView.findViewById(R.id.pop_sub);
		// The popup must be focusable so its password EditText can receive typing, and the soft
		// input settings let the keyboard resize it.
		DingdanpopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		DingdanpopupWindow.setOnDismissListener(this);
		imge_deal.setOnClickListener(this);

		ppp_sub.setOnClickListener(this);

		DingdanpopupWindow.setFocusable(true);
		DingdanpopupWindow.setOutsideTouchable(true);
		// The leading zeros make this an octal literal of value 0, which is a fully transparent
		// colour.
		DingdanpopupWindow.setBackgroundDrawable(new ColorDrawable(000000000));
		DingdanpopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		DingdanpopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	private void initListener()
	{
		product_buy_et_input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Estimated return = amount × rate / 360 × cycle / 100, formatted to two decimals.
				// For example, 10000 at rate 4.5 for cycle 90 gives 45000 / 360 = 125, × 90 =
				// 11250, / 100 = 112.50. An empty field counts as 0 and shows 0.00.
				String input = product_buy_et_input.getText().toString();
				if ("".equals(input))
				{
					input = "0";
				}
				DecimalFormat df = new DecimalFormat("0.00");
				String shouyi_string = df.format(Double.parseDouble(input) * Double.parseDouble(rate) / 360 * Integer.parseInt(cycle) / 100);
				product_buy_tv_shouyi2.setText(shouyi_string);
			}
		});

		product_buy_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// The trimmed amount is kept in the input field, and the chain below checks it in
				// order: empty, zero, below start_point, no pay type, then the balance for the
				// chosen type.
				input = product_buy_et_input.getText().toString().trim();
				if (input.length() == 0)
				{
					Toast.makeText(activity, "请输入购买金额", Toast.LENGTH_SHORT).show();
				}

				else if (input.equals("0"))
				{
					Toast.makeText(activity, "购买金额不能为0", Toast.LENGTH_SHORT).show();
				}
				else if (Long.parseLong(input) < Double.parseDouble(start_point))
				{
					Toast.makeText(activity, "追加金额为" + start_point + "的整数倍", Toast.LENGTH_SHORT).show();
				}
				else if (TextUtils.isEmpty(pay_type))
				{
					Toast.makeText(activity, "请选择支付方式", Toast.LENGTH_SHORT).show();
				}
				else if (pay_type.equals("账户余额"))
				{
					// isbyfund is stored in the field as well as passed on, because buyRequest2
					// reads it later. "N" marks the account-balance path and "Y" the 活期宝 path.
					isbyfund = "N";
					if (Long.parseLong(input) > Double.parseDouble(basicAccountAbleAmount))
					{
						Toast.makeText(activity, "您的现金账户余额为不足", Toast.LENGTH_SHORT).show();
					}
					else
					{
						// The amount is sent ×100 to match the units the balances arrive in, so
						// 500 yuan is sent as 50000. The popup opens at once, while the reply that
						// sets transNo is still pending.
						buyRequest(Double.parseDouble(input) * 100, isbyfund);
						// Shows the dim background behind the popup. onDismiss hides it again with
						// code 1.
						setBackgroundBlack(background, 0);
						Dingdan_xiangqing.setText("定期理财");
						Dingdan_xinxi.setText("产品名称");
						pop_orderinformation.setText(productName);
						Dingdan_Paymentrequired.setText("购买金额");
						double tegerAmonut = Double.parseDouble(input);
						pop_orderdetails.setText(tegerAmonut + "元");
						DingdanpopupWindow.setAnimationStyle(R.style.animation);
						DingdanpopupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
						DingdanpopupWindow.update();
					}
				}
				else if (pay_type.equals("活期宝"))
				{
					// Same flow as the account-balance path, but the amount is checked against
					// ableBalance and the order is flagged "Y".
					isbyfund = "Y";
					if ((Long.parseLong(input) > Double.parseDouble(ableBalance)))
					{
						Toast.makeText(activity, "您的活期宝余额为不足", Toast.LENGTH_SHORT).show();
					}
					else
					{
						buyRequest(Double.parseDouble(input) * 100, isbyfund);
						setBackgroundBlack(background, 0);
						Dingdan_xiangqing.setText("活期宝购买");
						Dingdan_xinxi.setText("产品名称");
						pop_orderinformation.setText(productName);
						Dingdan_Paymentrequired.setText("购买金额");
						double tegerAmonut = Double.parseDouble(input);
						pop_orderdetails.setText(tegerAmonut + "元");
						DingdanpopupWindow.setAnimationStyle(R.style.animation);
						DingdanpopupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
						DingdanpopupWindow.update();
					}
				}
			}
		});
	}

	/**
	 * 0 shows the view and 1 hides it. Any other value leaves it unchanged.
	 */
	private void setBackgroundBlack(View view, int what)
	{
		switch (what)
		{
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
	 * Builds the image URL from Client.ImageUrl, proimg and a type suffix. The logo drawable is
	 * shown for an empty URI or a failed load, and each failure case does nothing further.
	 */
	private void loadPic()
	{

		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.logo).showImageOnFail(R.drawable.logo)
			.resetViewBeforeLoading(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
			.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
		String url = Client.ImageUrl + proimg + "&type=proimge";
		imageLoader.displayImage(url, product_buy_pic, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view)
			{

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason)
			{
				switch (failReason.getType())
				{
				case IO_ERROR:

					break;
				case DECODING_ERROR:

					break;
				case NETWORK_DENIED:

					break;
				case OUT_OF_MEMORY:

					break;
				case UNKNOWN:

					break;
				}
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
			{

			}
		});
	}

	/**
	 * The reply's tag is matched by none of the string checks in onReceiveResponse. It is picked
	 * up there only by its FundAccountResponse type.
	 */
	private void getFundAccount()
	{

		FundAccountRequest request = new FundAccountRequest();
		request.setMessageCode("12001");// 报文
		request.setRequestEnd("02");// Android 用02
		request.setSessionCode(ac.getLoginInfo().getSessionCode());
		client.asyncSendRequest(request, "基金账户");
	}

	/**
	 * Dispatches first on the "rich" tag, then on the FundAccountResponse type, then on the buy1
	 * and buy2 tags with their response types. A response that fits none of these is dropped
	 * without a message.
	 */
	protected void onReceiveResponse(Response resp, Object tag)
	{
		if (tag.equals("rich"))// 获取现金宝收益及账户余额
		{
			if (resp instanceof MyRichResponse)
			{
				MyRichResponse r = (MyRichResponse) resp;
				rich = r.getRich();
				sendMessageToHandler(RICH, "");
			}
		}
		else
		{
			if (resp instanceof FundAccountResponse)
			{

				fundAccount = ((FundAccountResponse) resp).getFundAccount();
				// The company code is saved under the key "fundCode" in the "test" preferences.
				// The SEND_INCOME_RATE_REQUEST branch reads it back into the fundCode field that
				// buyRequest2 sends.
				SharedPreferences sp_write = activity.getSharedPreferences("test", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp_write.edit();
				editor.putString("fundCode", fundAccount.getCompanyCode());
				editor.commit();
				Log.d("ddd", fundAccount.getFundCode() + "==" + fundAccount.getAbleBalance());
				ableBalance = fundAccount.getAbleBalance();

				sendMessageToHandler(SEND_INCOME_RATE_REQUEST, "");

			}
			else
			{
				if (tag.equals("buy1"))
				{
					if (resp instanceof ProductsFinancialResponse)
					{
						// buyRequest2 sends whatever transNo holds, so the password submit depends
						// on this reply having already arrived.
						transNo = ((ProductsFinancialResponse) resp).getTransNo();
						transParty = ((ProductsFinancialResponse) resp).getTransParty();
						transTime = ((ProductsFinancialResponse) resp).getTransTime();

						sendMessageToHandler(BUY1, "");
					}
				}
				else if (tag.equals("buy2"))// 购买
				{
					if (resp instanceof ProductsFinancialBuyResponse)
					{
						transParty = ((ProductsFinancialBuyResponse) resp).getTransParty();
						Log.d("ddddd", resp.getReturnCode());
						String message = resp.getReturnMsg();

						// Success is decided by the exact return message text. Any other text is
						// posted as LINK_FAIL and shown to the user as a toast.
						if (!"交易成功".equals(message))
						{
							sendMessageToHandler(LINK_FAIL, message);
						}
						else if ("交易成功".equals(message))
						{
							sendMessageToHandler(BUY2, message);
						}
					}
				}
			}
		}
	}

	/** 返回值 */
	private String transNo;

	private String transParty;

	private String transTime;

	/** 账户余额和现金宝收益请求 */
	private void dataRequest()
	{
		MyRichRequest req = new MyRichRequest();
		req.setMessageCode("04001");
		req.setRequestEnd("02");
		req.setSessionCode(ac.getLoginInfo().getSessionCode());
		client.asyncSendRequest(req, "rich");

	}

	private String isbyfund = "";

	/** 提交购买订单 */
	private void buyRequest(Double price, String isbyfund)
	{
		ProductsFinancialRequest reqSpan = new ProductsFinancialRequest();
		reqSpan.setMessageCode("06001");

		reqSpan.setRequestEnd("02");
		reqSpan.setIsbyfund(isbyfund);
		reqSpan.setSessionCode(ac.getLoginInfo().getSessionCode());
		reqSpan.setMacCode(AppContext.getInstance().getMacCode());
		reqSpan.setCompany_code(company_code);// 公司代码
		reqSpan.setProduct_code(productCode);// 产品代码
		reqSpan.setProductName(productName);
		long amount = Math.round(price);
		reqSpan.setAmount(amount + "");
		client.asyncSendRequest(reqSpan, "buy1");
	}

	/**
	 * The password sent is MD5 of the user name joined with transPwd, DES-encrypted through
	 * DESUtil and hex-encoded. The user name comes from HC.Username if it is set, otherwise from
	 * the stored "userName" preference.
	 */
	private void buyRequest2()
	{
		byte[] pwb = null;
		String pwd = null;

		if (HC.Username != null)
		{

			pwb = DESUtil.DESEncrypt(MD5Util.MD5Encode(HC.Username + transPwd), BinaryUtil.hexStringToByteArray("0000000000000000"));
			pwd = BinaryUtil.byteArrayToHexString(pwb);
		}
		else
		{
			String phone = SharePreferenceUtil.getStringValue("userName", getActivity());
			pwb = DESUtil.DESEncrypt(MD5Util.MD5Encode(phone + transPwd), BinaryUtil.hexStringToByteArray("0000000000000000"));
			pwd = BinaryUtil.byteArrayToHexString(pwb);
		}

		ProductsFinancialBuyRequest reqSpan = new ProductsFinancialBuyRequest();
		reqSpan.setMessageCode("04023");
		reqSpan.setRequestEnd("02");
		reqSpan.setSessionCode(ac.getLoginInfo().getSessionCode());
		reqSpan.setMacCode(AppContext.getInstance().getMacCode());
		reqSpan.setTransNo(transNo);
		reqSpan.setIsbyfund(isbyfund);
		// fundCode stays null until the SEND_INCOME_RATE_REQUEST branch has run after the fund
		// account reply.
		reqSpan.setFundCompanyCode(fundCode);
		reqSpan.setTransPwd(pwd);
		client.asyncSendRequest(reqSpan, "buy2");
	}

	private String fundCode;
	private String input = "";
	/**
	 * Every network result reaches the views through this handler. Each branch is chosen by
	 * msg.arg1 and reads the fields that onReceiveResponse filled.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg)
		{
			// Cancels the progress dialog if one exists, shows the message, and hides the popup's
			// loading bar so the user can submit again.
			if (msg.arg1 == FAIL || msg.arg1 == LINK_FAIL)

			{

				if (pdProgress != null)
				{
					pdProgress.cancel();
				}

				UtilToast.show(activity, msg.obj.toString(), Toast.LENGTH_LONG);
				lb.setVisibility(View.GONE);
			}
			else if (msg.arg1 == SEND_INCOME_RATE_REQUEST)
			{
				SharedPreferences sp = activity.getSharedPreferences("test", Context.MODE_PRIVATE);

				String fundCode = sp.getString("fundCode", "");
				DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
				// Converts the raw amount to yuan, so "123456" becomes "1234.56". Locale.US keeps
				// '.' as the decimal separator, which the later Double.parseDouble checks need.
				ableBalance = df.format(Double.parseDouble(ableBalance) / 100);

				// The RICH branch also writes product_buy_tv_zhuijia, so whichever of the two
				// replies is handled last decides what it shows.
				product_buy_tv_zhuijia.setText(ableBalance);
				ProductDetailBuyFragment.this.fundCode = fundCode;
				Log.d("dddddd", ProductDetailBuyFragment.this.fundCode);
			}

			else if (msg.arg1 == RICH)
			{
				// Both raw amounts are divided by 100 and formatted to two decimals.
				// basicAccountAbleAmount then becomes the limit for the account-balance purchase
				// check.
				basicAccountAbleAmount = rich.getBasicAccountAbleAmount() + "";
				DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
				basicAccountAbleAmount = df.format(Double.parseDouble(basicAccountAbleAmount) / 100);
				fundAccountAmount = rich.getFundAccountAmount() + "";
				fundAccountAmount = df.format(Double.parseDouble(fundAccountAmount) / 100);
				product_buy_tv_yue2.setText(basicAccountAbleAmount + "");
				product_buy_tv_zhuijia.setText(fundAccountAmount + "");
			}

			else if (msg.arg1 == BUY1)
			{

			}

			else if (msg.arg1 == BUY2)
			{
				// Marks loading as complete and greys out and disables submit, so this popup
				// cannot send the same order twice. The popup built after dismissal has a fresh,
				// enabled button.
				lb.loadingComplete(true);
				ppp_sub.setBackground(getResources().getDrawable(R.color.gray));
				ppp_sub.setEnabled(false);

			}
		};
	};

	@Override
	public boolean onBackPressed()
	{
		return false;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Unregisters the listener that onCreateView added to this fragment's Client.
		client.removeOnReceiveListener(receiveListener);
	}

	/**
	 * Runs both as the popup's dismiss listener and from the close icon. It hides the dim
	 * background and rebuilds the popup so the next purchase starts clean.
	 */
	@Override
	public void onDismiss()
	{
		DingdanpopupWindow.dismiss();
		setBackgroundBlack(background, 1);
		initPopupWindow();
	}

	/**
	 * Returns the agreement text in two parts: the leading word in white and the protocol name in
	 * the btn_true colour.
	 */
	private SpannableStringBuilder getProtocolString()
	{
		String before = "同意";
		String protocol = "《购买协议》";
		return SpannableTextUtil.getColorfulText(new String[] { before, protocol }, new int[] { Color.WHITE, this.getResources().getColor(R.color.btn_true) });
	}

	@Override
	public void onClick(View v)
	{
		// Handles the popup's close icon and submit button. Submit needs a non-empty trimmed
		// password, then shows the loading bar and sends the second request.
		switch (v.getId())
		{
		case R.id.imge_deal:
			onDismiss();
			break;
		case R.id.pop_sub:

			transPwd = dialog_pay_psw.getText().toString().trim();
			if (transPwd == null || transPwd.equals(""))
			{
				UtilToast.show(activity, "请输入支付密码");
			}
			else
			{
				lb.setVisibility(View.VISIBLE);
				buyRequest2();
			}
			break;
		default:
			break;
		}
	}
}
