/*
 * Runs the withdrawal ("转出") flow for a fund account: the amount is checked, an apply request is
 * sent while a bottom popup shows the order, and the payment password then confirms that order.
 * Replies from the shared Client come back through onReceiveListener and onReceiveResponse and are
 * posted to the handler as result codes. After a confirmed payment the handler chains two refresh
 * requests, fund account then the rich info, and only the last reply sets RESULT_OK and finishes.
 * transNo is the state shared between the apply reply and the confirm click.
 */
package com.android.wjh.activity.accout;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.FundAccountRequest;
import com.android.wjh.client.request.FundAccountResponse;
import com.android.wjh.client.request.GongzibaoApplyRequest;
import com.android.wjh.client.request.GongzibaoApplyResponse;
import com.android.wjh.client.request.MyRichRequest;
import com.android.wjh.client.request.MyRichResponse;
import com.android.wjh.client.request.ZhiFuDingDanRequest;
import com.android.wjh.client.response.ZhiFuDingDanResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.context.SharePreferenceUtil;
import com.android.wjh.data.FundAccount;
import com.android.wjh.data.Rich;
import com.android.wjh.util.BinaryUtil;
import com.android.wjh.util.DESUtil;
import com.android.wjh.util.LoadingBar;
import com.android.wjh.util.MD5Util;
import com.android.wjh.util.SpannableTextUtil;
import com.android.wjh.util.StringUtil;
import com.android.wjh.util.UtilToast;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 功能：赎回确认界面
 */
public class GongzibaoSaleActivity extends Title3Activity implements View.OnClickListener,PopupWindow.OnDismissListener {
	/**
	 * Result codes carried in Message.arg1 and switched on by the handler; ORDER_APPLIED has no
	 * work to do because transNo is already stored when the reply arrives.
	 */
	private static final int FAIL = 0;
	private static final int ORDER_APPLIED = 2;
	private static final int ORDER_SUBMITTED = 3;
	private static final int FUND_ACCOUNT_SUCCESS = 1;
	private static final int LINK_FAIL = -1;
	private static final int GET_RICH_SUCCESS = 4;
	private Button btnDialogCancel;
	private Button btnDialogConfirm;
	private EditText edDialogPayPsw;
	private LinearLayout dialog;
	private TextView tvDialogAmount;
	private TextView tvDialogHave;

	private TextView tvArrival;
	private LoadingBar lb;
	// 基金账户余额
	private String ableBalance;
	private String fundCode;
	private String companyCode;
	// 预约申请编号
	private String transNo;
	// 赎回份额
	private double amount;
	private EditText edSaleAmount;
	// 允许转出金额
	private TextView tvHave;
	// 赎回按钮
	private Button btnSubmit;
	private Client client;
	// 连接框
	private ProgressDialog pdProgress;
	
	//付款订单弹窗
	private TextView Dingdan_xiangqing,Dingdan_xinxi,pop_orderinformation,Dingdan_Paymentrequired,pop_orderdetails;
	private ImageView imge_deal;
	private Button ppp_sub;
	private PopupWindow DingdanpopupWindow;
	private View popView,background;
	private EditText dialog_pay_psw;
	
	//交易密码
	private String transPwd;
	
	
	/**
	 * The fund code, company code and maximum balance come from intent extras; the balance string
	 * is shown as given, and the popup is built once here before any click.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.gongzibao_sale_layout);
		setTittle("转出");
		settext("");

		client = new Client();
		client.addOnReceiveListener(onReceiveListener);
		fundCode = getIntent().getStringExtra("fundCode");
		companyCode = getIntent().getStringExtra("companyCode");
		// 最大可转出金额
		ableBalance = getIntent().getStringExtra("fundAccountBalance");

		edSaleAmount = (EditText) findViewById(R.id.ed_gongzibao_sale);
		tvHave = (TextView) findViewById(R.id.tv_gongzibao_sale_have);
		btnSubmit = (Button) findViewById(R.id.btn_gongzibao_sale_submit);
		background = findViewById(R.id.home_background);
		
		
		tvHave.setText(getHaveString());
		
		initPopupWindow();
		btnSubmit.setOnClickListener(this);
	}
	
	//函数弹窗初始化
	private void initPopupWindow(){
		// A fresh popup view is inflated on every call, and onDismiss calls this again, so closing
		// the popup discards the typed password and re-binds every popup field and listener.
		popView = getLayoutInflater().inflate(R.layout.popdown,null);
		//加入转圈的动画
		lb = (LoadingBar)popView.findViewById(R.id.lb_loadingfailed);
		lb.setVisibility(View.GONE);
		//密码
		dialog_pay_psw=(EditText)popView.findViewById(R.id.dialog_pay_psw);
		Dingdan_xiangqing=(TextView)popView.findViewById(R.id.Dingdan_xiangqing);//交易详情
		Dingdan_xinxi=(TextView)popView.findViewById(R.id.Dingdan_xinxi);//订单信息
		pop_orderinformation=(TextView)popView.findViewById(R.id.pop_orderinformation);//活期宝
		Dingdan_Paymentrequired=(TextView)popView.findViewById(R.id.Dingdan_Paymentrequired);//实付款信息
		pop_orderdetails=(TextView)popView.findViewById(R.id.pop_orderdetails);//订单详情
		//取消支付弹窗
		imge_deal=(ImageView)popView.findViewById(R.id.imge_deal);
		//确认支付按钮
		ppp_sub=(Button)popView.findViewById(R.id.pop_sub);
		//弹窗大小尺寸
		DingdanpopupWindow = new PopupWindow(popView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);	
		//Popupwindow消失监听
		DingdanpopupWindow.setOnDismissListener(this);
		
		//点击事件的监听
		imge_deal.setOnClickListener(this);
		// Both popup controls share this activity's onClick, which tells them apart by view id.
		ppp_sub.setOnClickListener(this);
		//获得焦点
		DingdanpopupWindow.setFocusable(true);
		//设置可以点击外面区域关闭弹窗
		DingdanpopupWindow.setOutsideTouchable(true);
		//设置背景颜色透明化
		DingdanpopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		//设置软键盘
		DingdanpopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		//设置遮盖
		DingdanpopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	private Client.OnReceiveListener onReceiveListener = new Client.OnReceiveListener() {
		@Override
		public void onReceive(Response response, Object tag) {
			// A null response is treated as a connection failure; a non-null unsuccessful one
			// passes the server's return message on for display.
			if (response != null) {
				if (response.isSuccess()) {
					onReceiveResponse(response, tag);
				} else {
					sendMessageToHandler(FAIL, response.getReturnMsg());
				}
			} else {
				sendMessageToHandler(LINK_FAIL, "连接失败");
			}
		}
	};

	/**
	 * Dispatches on the response's class; transNo is written here on the callback path before
	 * posting, so a pop_sub click can see it as soon as the apply reply has arrived.
	 */
	private void onReceiveResponse(Response response, Object tag) {
		if (response instanceof GongzibaoApplyResponse) {
			transNo = ((GongzibaoApplyResponse) response).getTransNo();
			sendMessageToHandler(ORDER_APPLIED, tag);
		}
		if (response instanceof ZhiFuDingDanResponse) {
			sendMessageToHandler(ORDER_SUBMITTED, tag);
		}
		if (response instanceof FundAccountResponse) {
			sendMessageToHandler(FUND_ACCOUNT_SUCCESS, ((FundAccountResponse) response).getFundAccount());
		}
		if (response instanceof MyRichResponse) {
			sendMessageToHandler(GET_RICH_SUCCESS,((MyRichResponse) response).getRich());
		}
	}

	/**
	 * obj carries either a message to show or the payload object for the matching case.
	 */
	private void sendMessageToHandler(int resultCode, Object tag) {
		Message msg = new Message();
		msg.arg1 = resultCode;
		msg.obj = tag;
		handler.sendMessage(msg);
	}

	/**
	 * Client replies are funnelled through this Handler so toasts, the loading bar and finish()
	 * run on the thread that created the activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			// Step two of the refresh chain: the new fund account is stored on this activity's own
			// intent, which is later returned as the result.
			case FUND_ACCOUNT_SUCCESS:
				Toast.makeText(GongzibaoSaleActivity.this, "提交订单成功", Toast.LENGTH_LONG).show();
				getIntent().putExtra("fundAccount",(FundAccount) msg.obj);
				// 更新烨米富
				getRich();
				break;
			// Final step: the caller receives RESULT_OK together with the intent carrying the
			// fundAccount extra.
			case GET_RICH_SUCCESS:
				AppContext.getInstance().setRich((Rich)msg.obj);
				setResult(RESULT_OK, getIntent());
				finish();
				break;
			// Failures only hide the loading bar; the popup stays open, so the user can retry with
			// the same transNo.
			case FAIL:
			case LINK_FAIL:
				Toast.makeText(GongzibaoSaleActivity.this, msg.obj.toString(),Toast.LENGTH_LONG).show();
				lb.setVisibility(View.GONE);
				break;
			// Disabling the pay button stops the same order being confirmed again from this popup,
			// then the refresh chain starts.
			case ORDER_SUBMITTED:
				lb.loadingComplete(true);
				ppp_sub.setBackground( getResources().getDrawable(R.color.gray));
				ppp_sub.setEnabled(false);
				getFundAccount();
				break;
			case ORDER_APPLIED:
				break;
			}
		}
	};

	/**
	 * 请求烨米富信息
	 */
	public void getRich() {
		// Tagged "rich"; the handler does not use the tag for this reply.
		MyRichRequest req = new MyRichRequest();
		req.setMessageCode("04001");
		req.setRequestEnd("02");
		req.setSessionCode(AppContext.getInstance().getLoginInfo().getSessionCode());
		client.asyncSendRequest(
				req,
				"rich");
	}

	private void getFundAccount() {
		// Its success reply drives FUND_ACCOUNT_SUCCESS, which in turn calls getRich.
		FundAccountRequest request = new FundAccountRequest();
		request.setMessageCode("12001");
		request.setRequestEnd("02");
		request.setSessionCode(AppContext.getInstance().getLoginInfo().getSessionCode());
		client.asyncSendRequest(request, "基金账户");
	}

	/**
	 * 点击提交按钮的事件，预约申购接口
	 */
	private void submit() {
		// Empty input and text that Double.valueOf rejects each stop here with a toast; inputs
		// such as "1e3" parse and pass.
		String amountStr = edSaleAmount.getText().toString();
		if (StringUtil.isEmpty(amountStr)) {
			Toast.makeText(this, "数量不能为空", Toast.LENGTH_SHORT).show();
		} else {
			try {
				amount = Double.valueOf(amountStr);
			} catch (NumberFormatException e) {
				Toast.makeText(this, "输入有误，请确认后再提交", Toast.LENGTH_SHORT).show();
				return;
			}

		
			
			
			
			
			// Zero and negative amounts are refused; the amount is not compared with ableBalance
			// here.
			if (amount <= 0.0) {
				Toast.makeText(this, "取出金额必须为正数", Toast.LENGTH_SHORT).show();
			}else {
				//弹窗
				getPayDingdan();
				// The apply request has already gone out, so its reply may arrive while the popup
				// is open and transNo stays null until then.
				setBackgroundBlack(background, 0);
				Dingdan_xiangqing.setText("付款详情");
				Dingdan_xinxi.setText("订单信息");
				pop_orderinformation.setText("活期宝");
				Dingdan_Paymentrequired.setText("转出金额");
				double tegerAmonut=Double.parseDouble(amountStr);
				// Shows the parsed double, so an input of "5" is displayed as "5.0元".
				pop_orderdetails.setText(tegerAmonut+"元");
				DingdanpopupWindow.setAnimationStyle(R.style.animation);
				DingdanpopupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
				DingdanpopupWindow.update();
			
			}
		}
	}
	
	/**
	 * 提交转出申请
	 */
	
	private void getPayDingdan() {
		GongzibaoApplyRequest request = new GongzibaoApplyRequest();
		request.setMessageCode("12005");
		request.setRequestEnd("02");
		request.setMacCode(AppContext.getInstance().getMacCode());
		request.setSessionCode(AppContext.getInstance().getLoginInfo()
				.getSessionCode());
		request.setFundCode(fundCode);
		request.setCompanyCode(companyCode);
		// The amount is sent multiplied by 100, e.g. 12.5 becomes 1250.0.
		request.setAmount(amount * 100);
		// Clearing transNo means a number from an earlier apply cannot be confirmed before this
		// request's reply arrives.
		transNo = null;
		client.asyncSendRequest(request);
	}
	
	/**
	 * 设置Popupwindow是否屏蔽背景
	 * @param view
	 * @param visit
	 */
	private void setBackgroundBlack(View view,int visit){
		// 0 shows the dimming background and 1 hides it; any other value leaves it unchanged.
		switch(visit){
		case 0:
			view.setVisibility(view.VISIBLE);
			break;
		case 1:
			view.setVisibility(view.GONE);
			break;
		}
	}
	
	/**
	 * 点击对话框确定的事件，申购接口
	 */
	private void dialogConfirm() {
		ZhiFuDingDanRequest request = new ZhiFuDingDanRequest();
		// The user name for the password comes from HC.Username when set, otherwise from the
		// "userName" preference.
		String tPassword = HC.Username;
		String pwd;
		if(tPassword !=null){
			// The server password is the MD5 of user name plus typed password, DES-encrypted with
			// the key parsed from the hex literal, then hex-encoded.
			pwd = BinaryUtil.byteArrayToHexString( DESUtil.DESEncrypt(MD5Util.MD5Encode(HC.Username+transPwd), BinaryUtil.hexStringToByteArray("E32D5C234E1A5A3D")));
		}else{
			String userName = SharePreferenceUtil.getStringValue("userName", this);
			pwd = BinaryUtil.byteArrayToHexString( DESUtil.DESEncrypt(MD5Util.MD5Encode(userName+transPwd), BinaryUtil.hexStringToByteArray("E32D5C234E1A5A3D")));
		}
		request.setMessageCode("04023");
		request.setRequestEnd("02");
		request.setMacCode(AppContext.getInstance().getMacCode());
		request.setSessionCode(AppContext.getInstance().getLoginInfo().getSessionCode());
		// transNo is the number from the apply reply; onClick only calls this method once it is
		// non-null.
		request.setTransNo(transNo);
		request.setTransPwd(pwd);
		client.asyncSendRequest(request);
	}

	private SpannableStringBuilder getArrivalDateString() {
		String before = "预计到账时间";
		// The date is today plus two days in GMT+08:00, formatted as month and day, so January 30
		// gives "2 - 1" because Calendar rolls the month over.
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
		c.add(Calendar.DATE, 2);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DATE);
		String date = month + " - " + day;
		return SpannableTextUtil.getColorfulText(
				new String[] { before, date },
				new int[] { Color.WHITE, getResources().getColor(R.color.orange) });
	}

	private SpannableStringBuilder getHaveString() {
		String before = "最多可转出金额";
		// ableBalance is the intent extra read in onCreate, placed between the white label and the
		// white currency suffix.
		String balance = ableBalance;
		String after = "元";
		return SpannableTextUtil.getColorfulText(
				new String[] { before, balance, after },
				new int[] { Color.WHITE, getResources().getColor(R.color.orange), Color.WHITE });
	}

	/**
	 * Same balance colouring as getHaveString but without the leading label.
	 */
	private SpannableStringBuilder getDialogHaveString() {
		String balance = ableBalance;
		String after = "元";
		return SpannableTextUtil.getColorfulText(
				new String[] { balance, after }, new int[] {
						getResources().getColor(R.color.orange), Color.WHITE });
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_gongzibao_sale_submit:
			submit();
			break;

		case R.id.imge_deal:
			// The close icon runs the same path as a dismissal, so the popup is rebuilt as well.
			onDismiss();
			break;
		case R.id.pop_sub:
			transPwd = dialog_pay_psw.getText().toString().trim();
			// The order check comes first, so a click before the apply reply only asks the user to
			// wait, whatever the password field holds.
			if (transNo == null) {
				UtilToast.show(this, "订单尚未生成，请稍候");
			} else if(transPwd == null || transPwd.equals("")){
				UtilToast.show(this, "请输入支付密码");
				return;
			}else{
				lb.setVisibility(View.VISIBLE);
				dialogConfirm();
				
			}
			break;
		
		}
	}

	@Override
	public void onDismiss() {
		// Dismissing first and then rebuilding leaves a new, hidden popup ready for the next
		// submit.
		DingdanpopupWindow.dismiss();
		setBackgroundBlack(background, 1);
		// 重新初始化弹窗
		initPopupWindow();
	}
}
