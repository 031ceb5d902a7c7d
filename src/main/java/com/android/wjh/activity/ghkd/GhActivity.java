/*
 * Drives a landline top-up: the user picks an operator and an amount, the screen asks the server
 * for the matching product rate, creates an order from that rate, then pays the order with an
 * encrypted password. All three requests go through one Client. Its listener sends successful
 * responses to onReceiveResponse, which stores the rate fields or the order number in instance
 * fields, and sends failures through the Handler as toasts. The steps must run in order: an amount
 * pick must fill RatePric before the charge button works, and order creation must fill TransNo
 * before payment proceeds. The amount popup and the order popup both use this activity as their
 * click and dismiss listener.
 */
package com.android.wjh.activity.ghkd;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.FailResponse;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.KuangDaiPriceRequest;
import com.android.wjh.client.request.ProductsPayRequest;
import com.android.wjh.client.response.ProductsSpanResponse;
import com.android.wjh.client.responses.ChargeTypeRespond;
import com.android.wjh.context.AppContext;
import com.android.wjh.context.SharePreferenceUtil;
import com.android.wjh.data.LabelValue;
import com.android.wjh.data.NewCreateLifeOrderRequestBean;
import com.android.wjh.data.OrderDetails;
import com.android.wjh.util.BinaryUtil;
import com.android.wjh.util.DESUtil;
import com.android.wjh.util.LoadingBar;
import com.android.wjh.util.MD5Util;
import com.android.wjh.util.UtilToast;
import com.android.wjh.util.UtilDouble;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GhActivity extends Title3Activity implements
		View.OnClickListener, PopupWindow.OnDismissListener {
	private ProgressDialog pdProgress;
	private PopupWindow popupWindow;
	private View popview;
	private GridView gridView;
	private ImageView imge_dea, imge_deal;
	private ListView lv_shengfen;
	private List<LabelValue> list;
	private AppContext ac;
	private Client client;

	private View parent;
	/**
	 * Order number from the last ProductsSpanResponse. shengDingdan resets it to null, so zhifu
	 * refuses to pay until the new order's number arrives.
	 */
	private String TransNo;
	private String  returnCode;
	private RelativeLayout rela_chooseprice, ed_Prepaid, rela_oprators,
			reDialog, rela_company;
	private TextView Dingdan_xiangqing, Dingdan_Paymentrequired,
			Dingdan_xinxi, pop_orderdetails, pop_orderinformation;
	private Button btn_charge, ppp_sub;
	private EditText ed_PaymentNumber, ed_FamilyName, dialog_pay_psw;
	private View background;
	RelativeLayout rela;
	/**
	 * Operator code sent with rate and order requests: "1" for Operators[0] and "2" for
	 * Operators[1], set when the amount grid opens. Because it is static, every instance of this
	 * activity sees the same value.
	 */
	private static String count;
	private String cardId, price;
	/**
	 * The order of this array fixes the pairings: index 0 goes with pricesDianXin and code "1",
	 * index 1 with pricesLianTong and code "2".
	 */
	private String[] Operators = { "电信", "联通" };
	private String[] pricesDianXin = { "10", "20", "30", "50", "100", "300" };
	private String[] pricesLianTong = { "50", "100" };
	/**
	 * Null until a ChargeTypeRespond arrives, and cleared on each new amount pick, so the charge
	 * button waits for the rate that matches the current pick.
	 */
	private String RatePric;// 套餐面值
	private int operatorsChoosed = 0;
	private int priceDianXinChoosed = 1;
	private int priceLianTongChoosed = 0;
	private TextView tv_Operators, tv_price;
	private String password;
	private LoadingBar lb;
	private String productName; // 产品名称

	private String faceValue; // 产品面值
	private Double showPrice; // 显示价格
	/**
	 * Integer prices taken from the rate response. salePrice is both the order amount and the
	 * figure shown in the order popup.
	 */
	private int costPrice; // 成本价格
	private int salePrice; // 价格
	private String memo;
	private int amount;
	private String productId;

	/**
	 * Codes read from Message.arg1 in the handler; FAIL and LINK_FAIL share one branch.
	 */
	private final int FAIL = -1;
	private final int LINK_FAIL = 0;
	private final int LOGIN_MSG = 1234;
	private final int GET_PRODUCTS_RATE = 1235;

	/**
	 * Posting through handler moves UI work onto the thread that owns handler, whichever thread
	 * the Client listener is called on.
	 */
	private void sendMessageToHandler(int msgId, Object o) {
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		handler.sendMessage(m);
	}

	private PopupWindow DingdanpopupWindow;
	private View popView;

	/**
	 * The listener is registered before any request can be sent. Both popups are built before
	 * reg(), because reg() attaches listeners to their grid and close icon.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_ghkd_gh);
		ac = AppContext.getInstance();
		client = new Client();
		client.addOnReceiveListener(receiveListener);
		inintViewPager();
		inTakePhotoPopWin();
		initPopupWindow();
		reg();

	}

	/**
	 * tv_Operators also holds the chosen operator: onClick reads that choice back from its text.
	 */
	private void inintViewPager() {
		setTittle("固话");
		settext("");

		reDialog = (RelativeLayout) findViewById(R.id.rl_dialog_content);
		ed_FamilyName = (EditText) findViewById(R.id.ed_FamilyName);
		ed_PaymentNumber = (EditText) findViewById(R.id.ed_PaymentNumber);
		ed_Prepaid = (RelativeLayout) findViewById(R.id.ed_Prepaid);
		rela_company = (RelativeLayout) findViewById(R.id.rela_company);
		tv_Operators = (TextView) findViewById(R.id.tv_danwei);
		tv_price = (TextView) findViewById(R.id.ed_amount);
		background = findViewById(R.id.home_background);
		btn_charge = (Button) findViewById(R.id.btn_charge);

	}

	/**
	 * Builds a one-column adapter that puts each amount under the key "name" and binds it to
	 * R.id.textView. The grid click handler reads the same key back, so for the first entry it
	 * reads "10".
	 */
	private ListAdapter getDianxinAdapter() {
		// データリスト
		List<HashMap<String, Object>> datalist = new ArrayList<HashMap<String, Object>>();

		for (int i = 0; i < pricesDianXin.length; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("name", pricesDianXin[i]);
			if (datalist != null) {

				datalist.add(item);
			}
		}

		// Adapter用意
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, datalist,
				R.layout.pop_gridview, new String[] { "name" },
				new int[] { R.id.textView });

		return simpleAdapter;
	}

	/**
	 * Same construction as getDianxinAdapter, but for the two amounts offered for Operators[1].
	 */
	private ListAdapter getLiantongAdapter() {
		// データリスト
		List<HashMap<String, Object>> datalist = new ArrayList<HashMap<String, Object>>();

		for (int i = 0; i < pricesLianTong.length; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("name", pricesLianTong[i]);
			if (datalist != null) {

				datalist.add(item);
			}
		}

		// Adapter用意
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, datalist,
				R.layout.pop_gridview, new String[] { "name" },
				new int[] { R.id.textView });

		return simpleAdapter;
	}

	private HashMap<String, List<String>> data = new HashMap<String, List<String>>();

	/**
	 * Builds the amount popup once; onClick swaps in the grid adapter for the chosen operator each
	 * time it opens. parent is the anchor view used to show the popup at the bottom of the screen.
	 */
	private void inTakePhotoPopWin() {
		popview = LayoutInflater.from(this).inflate(R.layout.ghkd_dianxin_pop,
				null);
		gridView = (GridView) popview.findViewById(R.id.gridView);
		imge_dea = (ImageView) popview.findViewById(R.id.imge_dea);
		popupWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setOnDismissListener(this);
		imge_dea.setOnClickListener(this);
		popupWindow.setFocusable(true);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.animation);
		parent = findViewById(R.id.main_activity);
	}

	/**
	 * Inflates a fresh order popup and rebinds every field to the new views. onDismiss calls it
	 * again, so each opening starts from a newly inflated password field, loading bar and submit
	 * button.
	 */
	private void initPopupWindow() {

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
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		DingdanpopupWindow.setOnDismissListener(this);
		imge_deal.setOnClickListener(this);
		ppp_sub.setOnClickListener(this);
		DingdanpopupWindow.setFocusable(true);
		DingdanpopupWindow.setOutsideTouchable(true);// 设置允许在外点击消失
		DingdanpopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		// Lets the soft keyboard open for the password field and resizes the popup to fit instead
		// of covering it.
		DingdanpopupWindow
				.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		DingdanpopupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	private void reg() {

		rela_company.setOnClickListener(this);
		ed_Prepaid.setOnClickListener(this);
		btn_charge.setOnClickListener(this);
		imge_deal.setOnClickListener(this);

		// Picking an amount stores it, clears the old rate and requests a new one. The charge
		// button stays blocked until onReceiveResponse fills RatePric again.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> item = (HashMap<String, Object>) parent
						.getItemAtPosition(position);
				price = (String) item.get("name");

				tv_price.setText(price + "元");
				RatePric = null;
				inintRequest();
				popupWindow.dismiss();
			}

		});

	}

	/**
	 * Rate query (message code 11053) built from the typed account, the operator code and the
	 * chosen amount. The result reaches onReceiveResponse through receiveListener.
	 */
	private void inintRequest() {
		KuangDaiPriceRequest rsq = new KuangDaiPriceRequest();
		rsq.setAccount(ed_PaymentNumber.getText().toString());
		rsq.setOperator(count);
		rsq.setMessageCode("11053");
		rsq.setType("1");
		rsq.setPervalue(price);
		rsq.setRequestEnd("02");
		client.asyncSendRequest(rsq);
	}

	/**
	 * Creates the order (message code 11072) from the fields filled by the last rate response.
	 * Both amount and sale price are salePrice, and the buy count is 1.
	 */
	private void shengDingdan() {
		// Clearing the number first stops zhifu from paying an earlier order while this one is
		// pending.
		TransNo = null;
		NewCreateLifeOrderRequestBean res = new NewCreateLifeOrderRequestBean();

		// For example, product name X and account 12345 give the memo "X12345android".
		String productMemo = productName + ed_PaymentNumber.getText().toString()
				+ "android";
		res.setRequestEnd("02");
		res.setSessionCode(ac.getLoginInfo().getSessionCode());
		res.setLoginUser(HC.Username);
		res.setMessageCode("11072");
		res.setAccountType("BASIC");
		res.setAmount(salePrice * 1);
		res.setBuyNum("1");
		res.setMacCode(AppContext.getInstance().getMacCode());
		res.setCostPrice(costPrice);
		res.setMerchantNo("MERCHANT_NO_PLACEHOLDER");
		OrderDetails d = new OrderDetails();
		d.setPbb_acctNo(ed_PaymentNumber.getText().toString());
		d.setPbb_cardNum(RatePric);
		d.setPbb_chargeType("1");
		d.setPbb_teltype(count);
		d.setPbb_utilityAcct("Y");
		res.setOrderParas(d);
		res.setProductCode("P_BB");
		res.setProductMemo(productMemo);
		res.setRemark("固话充值");
		res.setSalePrice(salePrice);

		client.asyncSendRequest(res);
	}

	/**
	 * Pays the order in TransNo (message code 11070). The password sent is the MD5 of the username
	 * followed by the typed password, then DES-encrypted and hex-encoded.
	 */
	private void zhifu() {

		// The order is not confirmed yet, so hide the loading bar the caller just showed and ask
		// the user to wait.
		if (TransNo == null) {
			lb.setVisibility(View.GONE);
			UtilToast.show(this, "订单生成中，请稍候");
			return;
		}
		ProductsPayRequest rsq = new ProductsPayRequest();
		String pwd;
		// The static HC.Username is used first; the stored "userName" preference is used only when
		// it is null.
		if (HC.Username != null) {
			pwd = BinaryUtil.byteArrayToHexString(DESUtil.DESEncrypt(
					MD5Util.MD5Encode(HC.Username + password),
					BinaryUtil.hexStringToByteArray("0000000000000000")));
		} else {
			String userName = SharePreferenceUtil.getStringValue("userName",
					this);
			pwd = BinaryUtil.byteArrayToHexString(DESUtil.DESEncrypt(
					MD5Util.MD5Encode(userName + password),
					BinaryUtil.hexStringToByteArray("0000000000000000")));
		}
		rsq.setTransNo(TransNo);
		rsq.setTransPwd(pwd);
		rsq.setMessageCode("11070");

		rsq.setSessionCode(ac.getLoginInfo().getSessionCode());
		rsq.setRequestEnd("02");
		rsq.setMacCode(ac.getMacCode());
		client.asyncSendRequest(rsq);
	}

	/**
	 * A null response becomes a network-failure message, an unsuccessful one passes the server's
	 * return message as FAIL, and a successful one is dispatched by type.
	 */
	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {
		@Override
		public void onReceive(Response response, Object tag) {
			if (response != null) {
				if (response.isSuccess()) {
					onReceiveResponse(response, tag);
				} else {
					sendMessageToHandler(FAIL, response.getReturnMsg());
				}
			} else {
				sendMessageToHandler(LINK_FAIL, "连接失败，请检查网络");
			}
		}
	};
	/**
	 * Only the failure codes change the UI here, since onReceiveResponse stores success data
	 * before posting its message.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.arg1) {
			case LOGIN_MSG:

				break;
			case GET_PRODUCTS_RATE:

				break;

			case FAIL:
			case LINK_FAIL:
				// Some failure messages report a top-up that is in progress or already done. Those
				// complete the loading bar and grey out and disable submit, which blocks further
				// submits until onDismiss rebuilds the popup.
				if (msg.obj.toString().equals("充值中")
						|| msg.obj.toString().equals("充值成功")) {
					UtilToast.show(GhActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
					lb.loadingComplete(true);
					ppp_sub.setBackground(getResources().getDrawable(
							R.color.gray));
					ppp_sub.setEnabled(false);
				} else {
					UtilToast.show(GhActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
					lb.setVisibility(View.GONE);
				}

				break;
			case 444:
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 响应信息
	 * 
	 * @param resp
	 */
	protected void onReceiveResponse(Response resp, Object tag) {

		// Rate answer: overwrites the product fields that shengDingdan and the order popup read.
		if (resp instanceof ChargeTypeRespond) {
			Log.i("wangming", "resp");
			ChargeTypeRespond cresp = (ChargeTypeRespond) resp;
			RatePric = cresp.getFaceValue();
			productId = cresp.getProductId();
			costPrice = cresp.getCostPrice();
			salePrice = cresp.getSalePrice();
			productName = cresp.getProductName();

			sendMessageToHandler(GET_PRODUCTS_RATE, "");

		} else if (resp instanceof FailResponse) {
			sendMessageToHandler(LINK_FAIL, "链接失败");
			System.out.println("======>连接失败");
		} else if (resp instanceof ProductsSpanResponse) {
			ProductsSpanResponse rsp = (ProductsSpanResponse) resp;

			TransNo = rsp.getTransNo();

			sendMessageToHandler(LOGIN_MSG, "");

		}
	}

	/**
	 * Single-choice picker that preselects operatorsChoosed. The equals check compares array
	 * references, so it passes only when Operators itself is passed in, as onClick does.
	 */
	private void showDialog(final String[] ss) {
		new AlertDialog.Builder(this)
				.setTitle("请选择运营商")
				// 设置标题
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(
						ss,
						operatorsChoosed,
						new DialogInterface.OnClickListener() {
							// 点击选项后执行
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (ss.equals(Operators)) {
									operatorsChoosed = which;
									tv_Operators.setText(ss[which]);// 输出选择的项
								}
								dialog.dismiss();// 关闭
							}
						}).show();
	}

	/**
	 * A value of 0 shows the dimming view, 1 hides it, and any other value changes nothing.
	 */
	private void setBackgroundBlack(View view, int what) {
		switch (what) {
		case 0:
			view.setVisibility(View.VISIBLE);
			break;
		case 1:
			view.setVisibility(View.GONE);
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rela_company:
			showDialog(Operators);
			break;

		case R.id.ed_Prepaid:// 充值金额

			String PaymentNumber = ed_PaymentNumber.getText().toString().trim();
			// The account is required before amounts are offered, because inintRequest sends it
			// with the rate query.
			if (PaymentNumber != null && !PaymentNumber.equals("")) {
				// The operator is read from the label that showDialog sets. If neither name
				// matches, no grid opens.
				if (tv_Operators.getText().equals("电信")) {
					gridView.setAdapter(getDianxinAdapter());
					popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
					setBackgroundBlack(background, 0);
					count = "1";
				} else if (tv_Operators.getText().equals("联通")) {
					gridView.setAdapter(getLiantongAdapter());
					popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
					setBackgroundBlack(background, 0);
					count = "2";
				} else {
					UtilToast.show(GhActivity.this, "请选择运营商");
				}
			} else {
				UtilToast.show(GhActivity.this, "请输入缴费账号");
			}
			break;
		case R.id.btn_charge:
			String FamilyName = ed_FamilyName.getText().toString().trim();
			if (FamilyName != null && !FamilyName.equals("")) {
				String PaymentNum = ed_PaymentNumber.getText().toString()
						.trim();
				if (PaymentNum != null && !PaymentNum.equals("")) {
					// Stops here when no rate exists yet: either no amount was picked or its
					// response has not arrived.
					if (RatePric == null) {
						UtilToast.show(this, "运营商和价格不能为空");
						break;
					}
					// The order request goes out before the popup opens. The popup shows salePrice
					// from the last rate response, and TransNo is filled later, when the order
					// response arrives.
					shengDingdan();
					setBackgroundBlack(background, 0);
					Dingdan_xiangqing.setText("生活缴费");
					Dingdan_xinxi.setText("缴费信息");
					pop_orderinformation.setText(FamilyName);
					Dingdan_Paymentrequired.setText("缴费金额");
					pop_orderdetails.setText(UtilDouble.intToDouble(salePrice));
					DingdanpopupWindow.setAnimationStyle(R.style.animation);
					DingdanpopupWindow.showAtLocation(popView, Gravity.BOTTOM,
							0, 0);
					DingdanpopupWindow.update();
				} else {
					UtilToast.show(this, "请输入缴费账号");
				}
			} else {
				UtilToast.show(this, "请输入家庭名字");
			}
			break;
		case R.id.imge_dea:
			onDismiss();
			break;
		case R.id.imge_deal:
			onDismiss();
			break;
		// An empty password blocks payment. Otherwise the loading bar is shown, and zhifu may hide
		// it again if the order number is still missing.
		case R.id.pop_sub:
			password = dialog_pay_psw.getText().toString();
			if (password == null || password.equals("")) {
				UtilToast.show(this, "运营商和价格不能为空");
				break;
			}
			lb.setVisibility(View.VISIBLE);
			zhifu();
			break;
		default:
			break;
		}
	}

	/**
	 * Serves as the dismiss listener of both popups and as the handler for their close icons.
	 * Rebuilding the order popup throws away the typed password and any disabled-submit state.
	 */
	@Override
	public void onDismiss() {
		popupWindow.dismiss();
		DingdanpopupWindow.dismiss();
		initPopupWindow();
		setBackgroundBlack(background, 1);
	}

}
