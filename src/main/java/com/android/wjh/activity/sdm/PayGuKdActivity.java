/*
 * Lets the user prepay a landline or broadband account through three server requests. Picking an
 * amount in a grid popup sends a price request, and the reply fills RatePric, costPrice, salePrice
 * and productName. The charge button then sends an order request and opens a confirmation popup.
 * The reply carries TransNo. Confirming sends a payment request built from TransNo and the entered
 * password. Results come back through one Client listener: failures go to a Handler that shows
 * toasts, and successes go to onReceiveResponse, which stores fields that the click handlers check
 * before going on.
 */
package com.android.wjh.activity.sdm;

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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.KuangDaiPriceRequest;
import com.android.wjh.client.request.ProductsPayRequest;
import com.android.wjh.client.response.ProductsSpanResponse;
import com.android.wjh.client.responses.ChargeTypeRespond;
import com.android.wjh.context.AppContext;
import com.android.wjh.context.SharePreferenceUtil;
import com.android.wjh.data.NewCreateLifeOrderRequestBean;
import com.android.wjh.data.OrderDetails;
import com.android.wjh.util.BinaryUtil;
import com.android.wjh.util.CircleTextImageView;
import com.android.wjh.util.DESUtil;
import com.android.wjh.util.LoadingBar;
import com.android.wjh.util.MD5Util;
import com.android.wjh.util.UtilToast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PayGuKdActivity extends Title3Activity implements View.OnClickListener, PopupWindow.OnDismissListener {
	private TextView Bill_Number;
	private TextView Bill_danwei;
	private TextView Bill_FamilyName;
	private TextView Bill_Nmae;
	private RelativeLayout Bill_amount;
	private Button Bill_charge;
	private GridView gridView;
	private CircleTextImageView Bill_pictures;
	private View background;
	private PopupWindow popupWindow;
	private PopupWindow DingdanpopupWindow;
	private View parent;
	private AppContext ac;
	private Client client;
	private TextView tv_amount;
	private LoadingBar lb;
	/**
	 * Message codes travel in Message.arg1, not what, and handleMessage switches on arg1, so both
	 * sides must keep using arg1.
	 */
	private final int GET_PRODUCTS_RATE = 1235;
	private View popview;
	private View popView;
	/**
	 * Operator code, "1" or "2", set when the amount picker opens and sent in both the price
	 * request and the order. It is static, so every instance of this activity shares one value.
	 */
	private static String count;
	private TextView Dingdan_xiangqing;
	private TextView Dingdan_xinxi;
	private TextView pop_orderinformation;
	private TextView Dingdan_Paymentrequired;
	private TextView pop_orderdetails;
	private EditText dialog_pay_psw;
	private ImageView imge_dea;
	private ImageView imge_deal;
	private Button ppp_sub;
	private String password;
	private String price;
	private String TransNo;
	private String account;
	private String faceValue;
	private String LeiXing;
	private String CityCvalue;
	private String chargeType;
	private String provinceCvalue;
	private String chargeCompanyName;
	private String RatePric;
	private String productId;
	private int costPrice;
	private int salePrice;
	private String productName;

	private final int FAIL = -1;
	private final int LINK_FAIL = 0;
	private final int LOGIN_MSG = 1234;

	/**
	 * Amount choices shown in the picker for each carrier. An item's "name" string becomes price,
	 * the request face value.
	 */
	private String[] pricesDianXin = { "10","20","30","50", "100", "300" };
	private String[] pricesLianTong = { "50", "100" };

	/**
	 * Posts the code in arg1 with its payload so the Handler can update views. The receive
	 * listener and onReceiveResponse both report through here.
	 */
	private void sendMessageToHandler(int what, Object data) {
		Message msg = new Message();
		msg.arg1 = what;
		msg.obj = data;
		handler.sendMessage(msg);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_pay_gu_kd);
		ac = AppContext.getInstance();
		client = new Client();
		client.addOnReceiveListener(receiveListener);
		// Views must be bound and both popups built before reg(), because reg() attaches listeners
		// to imge_dea and gridView, which exist only after inTakePhotoPopWin() runs.
		initViewPager();
		inTakePhotoPopWin();// 对PopupWindow进行初始化，将PopupWindow中的控件和类进行绑定
		initPopupWindow();
		reg();
	}

	private void initViewPager() {
		setTittle("固话宽带预交费");
		settext("");
		Bill_pictures = (CircleTextImageView) findViewById(R.id.Bill_pictures);
		Bill_Nmae = (TextView) findViewById(R.id.Bill_Nmae);
		Bill_FamilyName = (TextView) findViewById(R.id.Bill_FamilyName);
		Bill_danwei = (TextView) findViewById(R.id.Bill_danwei);
		Bill_Number = (TextView) findViewById(R.id.Bill_Number);
		Bill_amount = (RelativeLayout) findViewById(R.id.Bill_amount);
		tv_amount = (TextView) findViewById(R.id.tv_amount);
		background = findViewById(R.id.home_background);
		Bill_charge = (Button) findViewById(R.id.Bill_charge);
		CityCvalue = getIntent().getStringExtra("CityCvalue");
		provinceCvalue = getIntent().getStringExtra("provinceCvalue");
		chargeCompanyName = getIntent().getStringExtra("chargeCompanyName");
		account = getIntent().getStringExtra("account");
		LeiXing = getIntent().getStringExtra("LeiXing");
		// Only "固话" or "宽带" fill the header and set chargeType to "1". Any other type leaves the
		// header empty and chargeType null, and that null is then sent in the order's parameters.
		if (LeiXing.equals("固话") || LeiXing.equals("宽带")) {
			Bill_pictures.setImageDrawable(getResources().getDrawable(
					LeiXing.equals("固话") ? R.drawable.pay_sort_guhua : R.drawable.pay_sort_kuandai));
			Bill_Nmae.setText(LeiXing);
			Bill_FamilyName.setText(provinceCvalue + CityCvalue + "市");
			Bill_danwei.setText(chargeCompanyName);
			Bill_Number.setText(account);
			chargeType = "1";
		}
	}

	private void reg() {
		Bill_amount.setOnClickListener(this);
		Bill_charge.setOnClickListener(this);
		imge_dea.setOnClickListener(this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The map comes from the adapter built for the current carrier; its "name" key is
				// the one the adapter puts in.
				HashMap<String, Object> item = (HashMap<String, Object>) parent
						.getItemAtPosition(position);
				price = (String) item.get("name");
				// Clears the previous quote so the charge button waits with "请稍候" until the new
				// price reply sets RatePric.
				RatePric = null;
				tv_amount.setText(price + "元");
				inintRequest();
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * 
	 * 对PopupWindow电信的进行初始化，将PopupWindow中的控件和类进行绑定
	 */
	private void inTakePhotoPopWin() {
		popview = LayoutInflater.from(this).inflate(R.layout.ghkd_dianxin_pop,
				null);
		gridView = (GridView) popview.findViewById(R.id.gridView);
		imge_dea = (ImageView) popview.findViewById(R.id.imge_dea);
		popupWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setOnDismissListener(this);
		popupWindow.setFocusable(true);
		// A background drawable must be set so that a focusable popup can be dismissed by touching
		// outside it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.animation);
		// The anchor for the amount picker is the activity's root view; the confirmation popup is
		// anchored differently, to its own popView.
		parent = findViewById(R.id.main_activity);
	}

	private void initPopupWindow() {
		// Called again from onDismiss, so the confirmation popup and its password field, loading
		// bar and button are rebuilt from scratch after each dismissal, and the click and dismiss
		// listeners are attached again.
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
		DingdanpopupWindow.setOutsideTouchable(true);
		DingdanpopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		// INPUT_METHOD_NEEDED together with ADJUST_RESIZE lets the soft keyboard open for the
		// password field without hiding the popup's content.
		DingdanpopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		DingdanpopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	private ListAdapter getDianxinAdapter() {
		// Each row is a one-entry map under "name", which the SimpleAdapter binds to
		// R.id.textView. For example, the second entry of the first list shows "20".
		List<HashMap<String, Object>> datalist = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < pricesDianXin.length; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("name", pricesDianXin[i]);
			// datalist is assigned just above and is never null, so every item is added.
			if (datalist != null)
				datalist.add(item);
		}
		ListAdapter simpleAdapter = new SimpleAdapter(this, datalist,
				R.layout.pop_gridview, new String[] { "name" },
				new int[] { R.id.textView });
		return simpleAdapter;
	}

	private ListAdapter getLiantongAdapter() {
		List<HashMap<String, Object>> datalist = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < pricesLianTong.length; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("name", pricesLianTong[i]);
			if (datalist != null)
				datalist.add(item);
		}
		ListAdapter simpleAdapter = new SimpleAdapter(this, datalist,
				R.layout.pop_gridview, new String[] { "name" },
				new int[] { R.id.textView });
		return simpleAdapter;
	}

	/**
	 * Title: setBackgroundBlack Description:设置背景变暗
	 * 
	 * @param view
	 * @param what
	 *            0设置背景有效 1设置背景无效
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
	 * Asks the server for the product and price of the chosen amount. For example, broadband with
	 * operator "2" and a choice of "50" sends operator "2", type "2" and pervalue "50". The reply
	 * arrives as a ChargeTypeRespond.
	 */
	private void inintRequest() {
		KuangDaiPriceRequest rsq = new KuangDaiPriceRequest();
		rsq.setAccount(account);
		rsq.setOperator(count);
		rsq.setMessageCode("11053");
		rsq.setType(LeiXing.equals("宽带") ? "2" : "1");
		rsq.setPervalue(price);
		rsq.setRequestEnd("02");
		client.asyncSendRequest(rsq);
	}

	private void shengDingdan() {
		// Builds the order from the fields stored by the price reply. Both amount and salePrice
		// are salePrice, since buyNum is "1". The order parameters carry the account, the quoted
		// face value RatePric, chargeType and the operator code.
		NewCreateLifeOrderRequestBean res = new NewCreateLifeOrderRequestBean();
		String productMemo = productName + account + "android";
		res.setRequestEnd("02");
		// getLoginInfo() is dereferenced directly, so a logged-in session is a precondition for
		// ordering and paying.
		res.setSessionCode(ac.getLoginInfo().getSessionCode());
		res.setLoginUser(HC.Username);
		res.setMessageCode("11072");
		res.setAccountType("BASIC");
		res.setAmount(salePrice*1);
		res.setBuyNum("1");
		res.setMacCode(AppContext.getInstance().getMacCode());
		res.setCostPrice(costPrice);
		res.setMerchantNo("MERCHANT_NO_PLACEHOLDER");
		OrderDetails d = new OrderDetails();
		d.setPbb_acctNo(account);
		d.setPbb_cardNum(RatePric);
		d.setPbb_chargeType(chargeType);
		d.setPbb_teltype(count);
		d.setPbb_utilityAcct("Y");
		res.setOrderParas(d);
		res.setProductCode("P_BB");
		res.setProductMemo(productMemo);
		res.setRemark("固话充值");
		res.setSalePrice(salePrice);
		client.asyncSendRequest(res);

	}

	private void zhifu() {

		ProductsPayRequest rsq = new ProductsPayRequest();
		// The password is combined with the username (HC.Username, or the stored "userName"
		// preference if that is null), MD5-hashed, DES-encrypted with a fixed key given as hex,
		// and hex-encoded before it is sent.
		String pwd = null;
		if (HC.Username != null) {
			pwd = BinaryUtil.byteArrayToHexString(DESUtil
					.DESEncrypt(MD5Util.MD5Encode(HC.Username + password),
							BinaryUtil.hexStringToByteArray("0000000000000000")));
		} else {
			String userName = SharePreferenceUtil.getStringValue("userName",
					this);
			pwd = BinaryUtil.byteArrayToHexString(DESUtil
					.DESEncrypt(MD5Util.MD5Encode(userName + password),
							BinaryUtil.hexStringToByteArray("0000000000000000")));
		}
		// TransNo comes from the order reply, and pop_sub refuses to call this while it is still
		// null.
		rsq.setTransNo(TransNo);
		rsq.setTransPwd(pwd);
		rsq.setMessageCode("11070");
		rsq.setSessionCode(ac.getLoginInfo().getSessionCode());
		rsq.setRequestEnd("02");
		rsq.setMacCode(ac.getMacCode());
		client.asyncSendRequest(rsq);
	}

	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {
		@Override
		public void onReceive(Response response, Object tag) {
			// A null response is reported as a connection failure; a response that is not
			// successful passes on its server message. Only successful responses reach
			// onReceiveResponse.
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

	protected void onReceiveResponse(Response resp, Object tag) {
		// Responses are told apart by type. Other successful types are ignored. The fields are set
		// before the message is posted, so the click handlers can read them directly.
		if (resp instanceof ChargeTypeRespond) {
			Log.i("xiajun", "resp");
			 ChargeTypeRespond cresp = (ChargeTypeRespond) resp;
			 RatePric = cresp.getFaceValue();
			 productId = cresp.getProductId();
			 costPrice=cresp.getCostPrice();
			 salePrice=cresp.getSalePrice();
			 productName = cresp.getProductName();
			 sendMessageToHandler(GET_PRODUCTS_RATE, "");
		} else if (resp instanceof ProductsSpanResponse) {
			ProductsSpanResponse rsp = (ProductsSpanResponse) resp;
			TransNo = rsp.getTransNo();
			Log.d("TransNo", TransNo);
			sendMessageToHandler(LOGIN_MSG, "");
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Bill_amount:
			// Only the two carrier names checked here open the picker. For any other company
			// nothing opens and count keeps its earlier value.
			if (chargeCompanyName.equals("电信")) {
				gridView.setAdapter(getDianxinAdapter());
				popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
				setBackgroundBlack(background, 0);
				count="1";

			} else if (chargeCompanyName.equals("联通")) {
				gridView.setAdapter(getLiantongAdapter());
				popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
				setBackgroundBlack(background, 0);
				count="2";
			}
			break;
		case R.id.Bill_charge:
			if(price!=null&&!price.equals("")){
				// A non-empty price with a null RatePric means the quote for the last pick has not
				// arrived yet.
				if (RatePric == null) {
					UtilToast.show(this, "请稍候");
					break;
				}
				// Cleared before ordering so pop_sub waits for the new order's TransNo and does
				// not pay an earlier one.
				TransNo = null;
				shengDingdan();
				setBackgroundBlack(background, 0);
				ppp_sub.setText("确认缴费");
				Dingdan_xiangqing.setText("生活缴费");
				Dingdan_xinxi.setText("缴费信息");
				pop_orderinformation.setText(account);
				Dingdan_Paymentrequired.setText("缴费金额");
				// salePrice is divided by 100 and shown with two decimals. For example, 5000 is
				// shown as "50.00".
				double d = new Double(salePrice);
				DecimalFormat df = new DecimalFormat("0.00");
				pop_orderdetails.setText(df.format(d / 100) + "");
				DingdanpopupWindow.setAnimationStyle(R.style.animation);
				DingdanpopupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
				DingdanpopupWindow.update();
			}else{
				UtilToast.show(this,"请选择缴费金额");
			}
			
			break;
		case R.id.imge_dea:
			// The same path as any popup dismissal: it closes both popups, rebuilds the
			// confirmation popup and hides the dim background.
			onDismiss();
			break;
		case R.id.imge_deal:
			DingdanpopupWindow.dismiss();
			break;
		case R.id.pop_sub:
			// Order creation is asynchronous, so confirming before the order reply sets TransNo
			// only shows a wait message.
			if (TransNo == null) {
				UtilToast.show(this, "订单生成中，请稍候");
				break;
			}
			password = dialog_pay_psw.getText().toString();
			if (password == null || password.equals("")) {
				UtilToast.show(this, "运营商和价格不能为空");
				break;
			}
			// The loading bar is hidden again in the Handler on failure, or marked complete for
			// the two in-progress or success messages.
			lb.setVisibility(View.VISIBLE);

			zhifu();
			break;
		}

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case FAIL:
				// These two server messages come back through the failure path but are treated as
				// final. The loading bar is marked complete and the confirm button is greyed and
				// disabled, which stops a second payment until the popup is rebuilt.
				if (msg.obj.toString().equals("充值中")|| msg.obj.toString().equals("充值成功")) {
					
					UtilToast.show(PayGuKdActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
					lb.loadingComplete(true);
					ppp_sub.setBackground(getResources().getDrawable(R.color.gray));
					ppp_sub.setEnabled(false);
				}else{
					UtilToast.show(PayGuKdActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
					lb.setVisibility(View.GONE);
				}
				break;
			case LINK_FAIL:
				// Same handling as FAIL; for a connection failure the text is the network message,
				// so the else branch runs.
				if (msg.obj.toString().equals("充值中")|| msg.obj.toString().equals("充值成功")) {
					
					UtilToast.show(PayGuKdActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
					lb.loadingComplete(true);
					ppp_sub.setBackground(getResources().getDrawable(R.color.gray));
					ppp_sub.setEnabled(false);
				}else{
					UtilToast.show(PayGuKdActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
					lb.setVisibility(View.GONE);
				}
				break;
			// The price and order replies need no view update here; their data is already stored
			// in fields.
			case GET_PRODUCTS_RATE:

				break;
			case LOGIN_MSG:

				break;
			}
		};
	};

	@Override
	public void onDismiss() {
		popupWindow.dismiss();
		initPopupWindow();
		DingdanpopupWindow.dismiss();
		setBackgroundBlack(background, 1);
	}
}
