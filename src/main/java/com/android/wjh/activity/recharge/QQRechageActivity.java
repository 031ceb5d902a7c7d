/*
 * Runs a QQ-coin top-up screen. On creation it requests the product list from the server and shows
 * it in a grid. Picking an item and tapping recharge sends an order-creation request and opens a
 * bottom popup. The order reply stores a transaction number in TransNo, which the popup's pay
 * button needs before it sends the encrypted trade password. All server replies come through one
 * Client listener and reach the widgets through a Handler keyed on msg.arg1. Shared fields (list,
 * cardId, salePrice, TransNo, flag) carry state from one step to the next.
 */
package com.android.wjh.activity.recharge;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.adpter.QbAdepte;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.ProductsCardRequest;
import com.android.wjh.client.request.ProductsPayRequest;
import com.android.wjh.client.request.ProductsSpanRequest;
import com.android.wjh.client.response.ProductsCardResponse;
import com.android.wjh.client.response.ProductsPayResponse;
import com.android.wjh.client.response.ProductsSpanResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.context.SharePreferenceUtil;
import com.android.wjh.data.NewCreateLifeOrderRequestBean;
import com.android.wjh.data.OfeiInfo;
import com.android.wjh.data.OrderDetails;
import com.android.wjh.util.BinaryUtil;
import com.android.wjh.util.DESUtil;
import com.android.wjh.util.LoadingBar;
import com.android.wjh.util.MD5Util;
import com.android.wjh.util.UtilPhone;
import com.android.wjh.util.UtilToast;

import java.util.List;
import java.util.Timer;

public class QQRechageActivity extends Title3Activity implements OnClickListener,
		OnDismissListener {
	/**
	 * Codes placed in Message.arg1 and switched on by handler; FAIL and LINK_FAIL fall into the
	 * same branch, and CHANGEPRINCE is handled with no action.
	 */
	private final int FAIL = -1;
	private final int LINK_FAIL = 0;
	private final int LOGIN_MSG = 1234;
	private final int CHANGEPRINCE = 12345;
	private final int NOW = 123456;

	Double price;
	Double count;
	// 输入密码
	EditText et_paypassword;
	private PopupWindow DingdanpopupWindow;

	private AppContext ac;
	private Client client;
	Button btn_recharge;
	TextView tv_qb, tv_erea;
	RelativeLayout rela_eara;
	private View popView;
	private QbAdepte adepte;
	String password;
	List<OfeiInfo> list;
	private String productId;

	private String cardId;
	private String faceValue;
	/**
	 * costPrice and salePrice are in hundredths of a yuan, as shown by the division by 100.0 when
	 * the order amount is displayed.
	 */
	private int costPrice, amount;
	private int salePrice;
	private GridView gridView;
	private ProgressDialog pdProgress;
	Dialog pswd;
	private TextView pop_orderdetails, pop_orderinformation,
			Dingdan_Paymentrequired, Dingdan_xiangqing, Dingdan_xinxi;
	private RelativeLayout reDialog;
	private EditText dialog_pay_psw;
	private EditText dialog_psw;
	Button ok, cancel;
	private String QQ;
	private String flag;
	EditText et_qqnum;
	private ImageView imge_deal;
	private Button ppp_sub;
	private View bgView;
	private Timer mTimer;
	private View background;
	private String memo;
	private LoadingBar lb;

	/**
	 * Puts the code in arg1 rather than what, so handler must switch on arg1; obj carries the
	 * payload, such as the text for a toast.
	 */
	private void sendMessageToHandler(int msgId, Object o) {
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		handler.sendMessage(m);
	}

	/**
	 * The listener is registered before sendRquest so the product-list reply is received; reg must
	 * run after inint and initPopupWindow because its click code uses widgets both create.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.qq_rechage_layout);
		setTittle("Q币充值");
		settext("");
		ac = AppContext.getInstance();
		client = new Client();
		client.addOnReceiveListener(receiveListener);
		inint();
		initPopupWindow();
		sendRquest();
		reg();
	}

	/** 实例化控件，事件 */
	private void inint() {
		btn_recharge = (Button) findViewById(R.id.btn_recharge);
		et_qqnum = (EditText) findViewById(R.id.et_qqnum);
		// This only captures the field's text at creation; the recharge click reads the number
		// again before using it.
		QQ = et_qqnum.getText().toString();
		mTimer = new Timer(true);
		background = findViewById(R.id.home_background);
		gridView = (GridView) findViewById(R.id.QQ_girdview);
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Copies the tapped product's prices, id, face value and memo into the fields that
				// shengDingdan later sends, and marks the item as selected in the adapter.
				OfeiInfo o = (OfeiInfo) parent.getItemAtPosition(position);
				Clickable = 2;
				costPrice = o.getCostPrice();
				salePrice = o.getSalePrice();
				memo = o.getMemo();
				cardId = o.getProductId();
				faceValue = o.getFaceValue();
				Log.d("dsdad", memo + "==" + salePrice + "===" + amount + "=="
						+ cardId);

				adepte.setSeclection(position);
				adepte.notifyDataSetChanged();

			}
		});

	}

	/** 初始化充值弹出框 */
	private void initPopupWindow() {
		// Builds a fresh popup from a newly inflated layout; onDismiss calls this again, so each
		// opening starts with an empty password field, a hidden loading bar and an enabled pay
		// button.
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
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		DingdanpopupWindow.setOnDismissListener(this);
		DingdanpopupWindow.setFocusable(true);
		DingdanpopupWindow.setOutsideTouchable(true);
		// A non-null background, here fully transparent, is what lets PopupWindow close on touches
		// outside it.
		DingdanpopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		imge_deal.setOnClickListener(this);
		DingdanpopupWindow.setOnDismissListener(this);
		ppp_sub.setOnClickListener(this);
		// These two settings let the soft keyboard open for the password field and resize the
		// popup so the field stays visible.
		DingdanpopupWindow
				.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		DingdanpopupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

	}

	/** 点击充值 */
	public void reg() {
		btn_recharge.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The order request is sent before the popup opens; its reply fills TransNo later,
				// on its own schedule.
				QQ = et_qqnum.getText().toString().trim();
				if (UtilPhone.isQQNum(et_qqnum.getText().toString().trim())) {
					shengDingdan();
					setBackgroundBlack(background, 0);
					Dingdan_xiangqing.setText("付款详情");
					Dingdan_xinxi.setText("订单信息");
					pop_orderinformation.setText(QQ);
					Dingdan_Paymentrequired.setText("订单金额");
					// For example, a salePrice of 1000 is shown as "10.0元".
					pop_orderdetails.setText(salePrice / 100.0 + "元");
					DingdanpopupWindow.setAnimationStyle(R.style.animation);
					DingdanpopupWindow.showAtLocation(popView, Gravity.BOTTOM,
							0, 0);
					DingdanpopupWindow.update();
				} else {
					UtilToast.show(QQRechageActivity.this, "请输入QQ账号");
				}
			}
		});
	}

	/** 生成订单 */
	private void shengDingdan() {
		// Clearing TransNo first makes zhufu refuse payment until the reply for this new order
		// arrives, so a number from an earlier order is not paid against.
		TransNo = null;
		NewCreateLifeOrderRequestBean res = new NewCreateLifeOrderRequestBean();
		// With faceValue "10" and QQ "12345" this gives "Q币直冲10元12345android".
		String productMemo = "Q币直冲" + faceValue + "元" + QQ + "android";
		res.setRequestEnd("02");
		res.setSessionCode(ac.getLoginInfo().getSessionCode());
		res.setLoginUser(HC.Username);
		res.setMessageCode("11072");
		res.setAccountType("BASIC");
		// The amount equals the sale price because the buy count is fixed at one card.
		res.setAmount(salePrice * 1);
		res.setBuyNum("1");
		res.setMacCode(AppContext.getInstance().getMacCode());
		res.setCostPrice(costPrice);
		res.setMerchantNo("LP20150707001");
		OrderDetails d = new OrderDetails();
		d.setPqq_acctNo(QQ);
		d.setPqq_cardid(cardId);
		d.setPqq_cardnum("1");
		res.setOrderParas(d);
		res.setProductCode("P_QQ");
		res.setProductMemo(productMemo);
		res.setRemark("QQ充值");
		res.setSalePrice(salePrice);
		client.asyncSendRequest(res);
	}

	/** 提交支付 */
	private void zhufu() {
		// The order reply has not arrived yet, so the loading bar that onClick just showed is
		// hidden again.
		if (TransNo == null) {
			lb.setVisibility(View.GONE);
			UtilToast.show(this, "订单生成中，请稍候");
			return;
		}
		ProductsPayRequest rsq = new ProductsPayRequest();
		// check pay
		String pwd;
		// The sent password is the hex form of the DES-encrypted MD5 of the user name joined to
		// the trade password; the name comes from HC.Username or, if that is null, from the saved
		// "userName" preference.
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

		rsq.setTransNo(TransNo);
		rsq.setTransPwd(pwd);
		System.out.println(HC.Username + password);
		rsq.setMessageCode("11070");
		rsq.setSessionCode(ac.getLoginInfo().getSessionCode());
		rsq.setRequestEnd("02");
		rsq.setMacCode(ac.getMacCode());
		client.asyncSendRequest(rsq);
	}

	/** 获取Q币值 */
	private void sendRquest() {
		// Product-list request; unlike the order and pay requests it sets no session code.
		ProductsCardRequest req = new ProductsCardRequest();
		req.setMessageCode("11054");
		req.setRequestEnd("02");
		client.asyncSendRequest(req);
	}

	/**
	 * Runs each server result on the thread that created the handler, where grid and popup widgets
	 * may be changed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case CHANGEPRINCE:
				break;
			case NOW:
				// A new adapter is built from the list that onReceiveResponse stored just before
				// sending NOW.
				adepte = new QbAdepte(list, QQRechageActivity.this);
				gridView.setAdapter(adepte);

				break;
			case 444:

				break;
			case LOGIN_MSG:
				Log.d("dddd", flag);
				// flag was set in onReceiveResponse before LOGIN_MSG was sent; "0000" and "80003"
				// disable the pay button, "00041" hides the loading bar so the password can be
				// retyped, and any other flag changes nothing here.
				if (flag.equals("0000")) {
					UtilToast.show(QQRechageActivity.this, "冲值成功");
					ppp_sub.setBackground(getResources().getDrawable(
							R.color.gray));
					ppp_sub.setEnabled(false);
				} else if (flag.equals("80003")) {
					UtilToast.show(QQRechageActivity.this, "正在充值");
					ppp_sub.setBackground(getResources().getDrawable(
							R.color.gray));
					ppp_sub.setEnabled(false);
				} else if (flag.equals("00041")) {
					UtilToast.show(QQRechageActivity.this, "密码错误");
					lb.setVisibility(View.GONE);
				}
				break;
			case LINK_FAIL:
			// obj is the server's return message for FAIL or "登录失败" for LINK_FAIL; when it reads
			// "充值中" or "充值成功" the payment is treated as accepted and the button disabled,
			// otherwise the loading bar is hidden so the user can try again.
			case FAIL:
				UtilToast.show(QQRechageActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG);
				if (msg.obj.toString().equals("充值中") || msg.obj.toString().equals("充值成功")) {
					 lb.loadingComplete(true);
					ppp_sub.setBackground(getResources().getDrawable(R.color.gray));
					ppp_sub.setEnabled(false);
				} else {
					lb.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};
	private int Clickable = 1;

	@Override
	protected void onResume() {

		super.onResume();
		// Removing before adding keeps the listener from being registered twice, since onCreate
		// already added it and the first onResume follows.
		client.removeOnReceiveListener(receiveListener);
		client.addOnReceiveListener(receiveListener);
	}

	@Override
	protected void onDestroy() {
		mTimer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Replies that arrive while paused reach no listener here.
		client.removeOnReceiveListener(receiveListener);
	}

	ProductsSpanRequest req = new ProductsSpanRequest();
	private String transPwd;
	String TransNo, createTime;
	/**
	 * A null response is reported as LINK_FAIL, a failed one as FAIL with its return message, and
	 * only a successful one goes to onReceiveResponse.
	 */
	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {
		public void onReceive(final Response response, final Object tag) {
			if (response != null) {
				if (response.isSuccess()) {
					onReceiveResponse(response, tag);
				} else {
					sendMessageToHandler(FAIL, response.getReturnMsg());
				}
			} else {
				sendMessageToHandler(LINK_FAIL, "登录失败");
			}
		}
	};

	/**
	 * Dispatches on the response type: product list, order creation, or payment result.
	 */
	protected void onReceiveResponse(Response resp, Object tag) {
		if (resp instanceof ProductsCardResponse) {
			list = ((ProductsCardResponse) resp).getList();
			// Each pass copies the first product, so the screen has a default selection before any
			// grid tap; an empty list leaves the previous values unchanged.
			for (int i = 0; i < list.size(); i++) {
				cardId = list.get(0).getProductId();
				faceValue = list.get(0).getFaceValue();
				costPrice = list.get(0).getCostPrice();
				salePrice = list.get(0).getSalePrice();
			}
			Log.d("有数据吗", "" + list.size());
			sendMessageToHandler(NOW, "list");

		} else if (resp instanceof ProductsSpanResponse) {
			ProductsSpanResponse rsp = (ProductsSpanResponse) resp;
			// Setting TransNo here is what lets zhufu proceed.
			TransNo = rsp.getTransNo();
			createTime = rsp.getCreateTime();
			Log.d("dwqqwe", TransNo);
		} else if (resp instanceof ProductsPayResponse) {
			ProductsPayResponse rsp = (ProductsPayResponse) resp;
			flag = rsp.getReturnFlag();
			rsp.getTransNo();

			sendMessageToHandler(LOGIN_MSG, "");
		}

	}

	/** 显示或隐藏背景遮罩 */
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
	 * Scales a yuan amount to hundredths and drops any remaining fraction: 12.5 becomes 1250 and
	 * is returned as 1250.0.
	 */
	public Double getint(double price) {
		int newprice = (int) (price * 100);
		String told = String.valueOf(newprice);
		Double bugname = Double.valueOf(told);
		return bugname;

	}

	/**
	 * Called both by the popup's dismiss listener and by the close icon; it hides the mask and
	 * rebuilds the popup for the next order.
	 */
	@Override
	public void onDismiss() {
		DingdanpopupWindow.dismiss();
		setBackgroundBlack(background, 1);
		initPopupWindow();
	}

	@Override
	public void onClick(View v) {
		// Handles only the popup's close icon and pay button; the recharge button has its own
		// listener.
		switch (v.getId()) {
		case R.id.imge_deal:
			onDismiss();
			break;
		case R.id.pop_sub:
			transPwd = dialog_pay_psw.getText().toString().trim();// 交易密码：

			// The loading bar is shown before zhufu so the user sees progress while the pay
			// request is pending.
			if (transPwd != null && !transPwd.equals("")) {// 非空验证

				lb.setVisibility(View.VISIBLE);
				zhufu();
			} else {
				UtilToast.show(this, "请输入支付密码");

			}
			break;
		}
	}
}
