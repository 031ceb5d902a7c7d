/*
 * Drives a broadband top-up screen through three server round trips. The user types an account,
 * picks one of two operators in a dialog and then a face value in a bottom grid popup. Each
 * face-value pick sends a price query, and its reply fills the product, cost and sale price
 * fields. The charge button validates the input, sends an order request and shows an order popup;
 * the reply to that request supplies the transaction number. The popup's submit button then sends
 * a payment request with a hashed, DES-encrypted password, and every reply comes back through one
 * client listener whose failures are shown through a handler.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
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

/**
 * 
 * 功能才描述: 宽带充值
 * 
 */
public class KdActivity extends Title3Activity implements OnClickListener,
		OnDismissListener {
	/**
	 * Message ids carried in Message.arg1; handleMessage switches on them, and LOGIN_MSG and
	 * GET_PRODUCTS_RATE, sent after successful replies, have no visible effect there.
	 */
	private final int FAIL = -1;
	private final int LINK_FAIL = 0;
	private final int LOGIN_MSG = 1234;
	private final int GET_PRODUCTS_RATE = 1235;
	private String productId;
	/**
	 * Transaction number from the order reply; it is reset to null before each order request, so
	 * zhifu refuses to pay until the new reply arrives.
	 */
	private String TransNo;
	private String cardId;
	private String productName;
	/**
	 * Sale and cost prices from the price reply, held as ints; salePrice is shown through
	 * UtilDouble.intToDouble and sent as both the amount and the sale price of the order.
	 */
	private int salePrice;
	private int costPrice;
	/**
	 * The same array instance is passed to showDialog, which relies on that identity to record the
	 * choice.
	 */
	private String[] Operators = new String[] { "电信", "联通" };
	/**
	 * The grid shows one cell per entry, so 电信 gets six cells and 联通 gets two.
	 */
	private String[] pricesDianXin = new String[] { "10", "20", "30", "50",
			"100", "300" };
	private String[] pricesLianTong = new String[] { "50", "100" };
	private int operatorsChoosed = 0;
	private int priceDianXinChoosed = 0;
	private int priceLianTongChoosed = 0;
	private HashMap<String, List<String>> data = new HashMap<String, List<String>>();
	private RelativeLayout rela_company;
	private RelativeLayout rela_oprators;
	private RelativeLayout ed_Prepaid;
	private TextView tv_Operators;
	private EditText dialog_pay_psw;
	private RelativeLayout rela_chooseprice;
	private View popview;
	private ListView lv_shengfen;
	private Button btn_charge;
	private RelativeLayout reDialog;
	private EditText dialog_psw;
	private String password;
	private String price;
	private ProgressDialog pdProgress;
	private EditText ed_FamilyName;
	private EditText ed_PaymentNumber;
	/**
	 * Face value from the price reply; it is cleared on each new price pick, and the charge button
	 * requires it to be non-null.
	 */
	private String RatePric;
	private AppContext ac;
	private Client client;
	private GridView gridView;
	private TextView tv_price;
	private View bgView;
	private List<LabelValue> list;
	private int amount;
	private PopupWindow popupWindow;
	private View parent;
	private ImageView imge_dea ;
	private LoadingBar lb;
	private View background;
	private PopupWindow DingdanpopupWindow;
	private View popView;
	private ImageView imge_deal;
	private TextView Dingdan_xiangqing,Dingdan_xinxi,pop_orderinformation,Dingdan_Paymentrequired;
	private TextView pop_orderdetails;
	private Button ppp_sub;
	private Button btnOK;
	private Button btnCancel;
	/**
	 * Operator code sent in requests, "1" for 电信 and "2" for 联通, set when the price grid opens;
	 * being static, one value is shared by every instance of this screen.
	 */
	private static String count;
	private String memo;
	private String faceValue;
	Double RatePrice;

	/**
	 * Single entry point for client replies: a null reply counts as a link failure, an
	 * unsuccessful one forwards its return message as FAIL, and only successful replies reach
	 * onReceiveResponse.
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

	private
	void sendMessageToHandler(int msgId,Object o){
		// Only arg1 and obj are set; what and arg2 stay zero.
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		handler.sendMessage(m);
	}
	/**
	 * Created without a looper argument, so it runs on the looper of the thread that constructs
	 * the activity, and the toasts and view changes happen there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
				
			
			
				switch (msg.arg1) {
				case FAIL:
					// A failure whose message is 充值中 or 充值成功 is treated as a finished charge: the
					// loading bar completes and the submit button is greyed out and disabled; any
					// other message only hides the loading bar, so the user can submit again.
					if (msg.obj.toString().equals("充值中")||msg.obj.toString().equals("充值成功")) {
						UtilToast.show(KdActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
						lb.loadingComplete(true);
						ppp_sub.setBackground(getResources().getDrawable(R.color.gray));
						ppp_sub.setEnabled(false);
					}else {
						UtilToast.show(KdActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
						lb.setVisibility(View.GONE);
					}
					break;
				case LINK_FAIL:
					// Same handling as FAIL, so a link failure carrying either status text also
					// locks the submit button.
					if (msg.obj.toString().equals("充值中")||msg.obj.toString().equals("充值成功")) {
						UtilToast.show(KdActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
						lb.loadingComplete(true);
						ppp_sub.setBackground(getResources().getDrawable(R.color.gray));
						ppp_sub.setEnabled(false);
					}else {
						UtilToast.show(KdActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
						lb.setVisibility(View.GONE);
					}
					break;
				case GET_PRODUCTS_RATE:
					break;
					
				case 444:
					
					break;
				}
			}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the views and both popups must exist before reg attaches listeners to
		// them, and the listener is registered before any request can be sent.
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_ghkd_kdd);
		ac = AppContext.getInstance();
		client = new Client();
		client.addOnReceiveListener(receiveListener);
		inintViewPager();
		inTakePhotoPopWin();
		initPopupWindow();
		reg();
	}

	private void inintViewPager() {
		setTittle("宽带");
		settext("");
		reDialog = (RelativeLayout) findViewById(R.id.rl_dialog_content);
		ed_FamilyName = (EditText) findViewById(R.id.ed_FamilyName);
		ed_PaymentNumber = (EditText) findViewById(R.id.ed_PaymentNumber);
		ed_Prepaid = (RelativeLayout) findViewById(R.id.ed_Prepaid);
		rela_company = (RelativeLayout) findViewById(R.id.rela_company); // 请选择运营商
		tv_Operators = (TextView) findViewById(R.id.tv_danwei); // 运营商单位
		tv_price = (TextView) findViewById(R.id.tv_amount); // 价格选择
		// Overlay shown while a popup is open and hidden again in onDismiss.
		background = findViewById(R.id.home_background); // 透明背景
		background = findViewById(R.id.home_background); // 透明背景
		btn_charge = (Button) findViewById(R.id.btn_charge); // 充值按钮
	}

	private void inintRequest() {
		// Price query for the chosen face value; count and price are set by the time it is called,
		// because the grid only opens after an operator is chosen. Its ChargeTypeRespond reply
		// fills RatePric and the price fields.
		KuangDaiPriceRequest rsq = new KuangDaiPriceRequest();
		rsq.setAccount(ed_PaymentNumber.getText().toString());
		rsq.setOperator(count);
		rsq.setMessageCode("11053");
		rsq.setType("2");
		rsq.setPervalue(price);
		rsq.setRequestEnd("02");
		client.asyncSendRequest(rsq);
	}
	// 生成订单

		private void shengDingdan() {
			// Cleared first, so a payment started before this order's reply arrives is refused in
			// zhifu instead of using the previous order's number.
			TransNo = null;
			NewCreateLifeOrderRequestBean res = new NewCreateLifeOrderRequestBean();
			// Example: an account of 12345 gives the product name followed by 12345android.
			String productMemo = productName+ed_PaymentNumber.getText().toString()+"android";
			res.setRequestEnd("02");
			res.setSessionCode(ac.getLoginInfo().getSessionCode());
			res.setLoginUser(HC.Username);
			res.setMessageCode("11072");
			res.setAccountType("BASIC");
			res.setAmount(salePrice*1);
			res.setBuyNum("1");
			res.setMacCode(AppContext.getInstance().getMacCode());
			res.setCostPrice(costPrice);
			res.setMerchantNo("LP20150707001");
			OrderDetails d = new OrderDetails();
			d.setPbb_acctNo(ed_PaymentNumber.getText().toString());
			// Carries the face value from the price reply, which the charge button has checked is
			// non-null.
			d.setPbb_cardNum(RatePric);
			d.setPbb_chargeType("1");
			d.setPbb_teltype(count);
			d.setPbb_utilityAcct("Y");
			res.setOrderParas(d);
			res.setProductCode("P_BB");
			res.setProductMemo(productMemo);
			res.setRemark("宽带充值");
			res.setSalePrice(salePrice);
			client.asyncSendRequest(res);
		}

	// 支付充
	private void zhifu(){
		// The order reply is asynchronous, so tapping submit before it lands hides the loading bar
		// and asks the user to wait.
		if (TransNo == null) {
			lb.setVisibility(View.GONE);
			UtilToast.show(this, "订单生成中，请稍候");
			return;
		}
		ProductsPayRequest rsq = new ProductsPayRequest();
		// Builds the password as the MD5 of user name plus entered password, DES-encrypted with
		// the key parsed from the hex constant and hex-encoded; the user name comes from shared
		// preferences when the first source is null.
		String pwd = null;
		if(HC.Username!=null){
			 pwd = BinaryUtil.byteArrayToHexString(DESUtil.DESEncrypt(
					MD5Util.MD5Encode(HC.Username + password),
					BinaryUtil.hexStringToByteArray("0000000000000000")));
		}else {
			String userName = SharePreferenceUtil.getStringValue(
			"userName", this);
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
	 * Must run after inTakePhotoPopWin, which creates imge_dea and gridView; called earlier, both
	 * would be null.
	 */
	private void reg() {

		rela_company.setOnClickListener(this);
		ed_Prepaid.setOnClickListener(this);
		btn_charge.setOnClickListener(this);
		imge_dea.setOnClickListener(this);
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each cell's item is the map built by the adapter, so its name entry is the face
				// value string, for example 100, shown as 100元.
				HashMap<String, Object> item=(HashMap<String, Object>) parent.getItemAtPosition(position);
                price=(String) item.get("name");
                tv_price.setText(price+"元");
                // Clearing RatePric makes the charge button wait for the price reply to this pick.
                RatePric = null;
                inintRequest();
                popupWindow.dismiss();
		}
		});
	}
	
	private void inTakePhotoPopWin() {
		// Built once; the grid adapter is swapped for the chosen operator each time the popup
		// opens.
		popview = LayoutInflater.from(this).inflate(
				R.layout.ghkd_dianxin_pop, null);
		gridView = (GridView) popview.findViewById(R.id.gridView);
		imge_dea = (ImageView) popview.findViewById(R.id.imge_dea);

		popupWindow = new PopupWindow(popview,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setOnDismissListener(this);// 设置当pop消失时，背景变回透明色
		popupWindow.setFocusable(true);
		// A background drawable lets the focusable popup close on outside touches and the back
		// key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupWindow.setAnimationStyle(R.style.animation); // 设置动画
		// Anchor used to show the face-value popup at the bottom of the screen.
		parent = findViewById(R.id.main_activity);

	}
	/**
	 * 创建下拉PopupWindow
	 */
	private void initPopupWindow() {

		// 创建内部视图
		popView = getLayoutInflater().inflate(R.layout.popdown, null);
		// Also called from onDismiss, so each dismissal inflates fresh views, clearing the
		// password field and resetting the loading bar and the submit button state.
		lb = (LoadingBar) popView.findViewById(R.id.lb_loadingfailed);
		lb.setVisibility(View.GONE);
		// 支付密码输入框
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
		// 创建PopupWindow实例
		DingdanpopupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		DingdanpopupWindow.setOnDismissListener(this);
		// 点击事件
		imge_deal.setOnClickListener(this);
		ppp_sub.setOnClickListener(this);
		DingdanpopupWindow.setFocusable(true);
		DingdanpopupWindow.setOutsideTouchable(true);
		// A transparent background plus outside-touchable lets a tap outside close the popup,
		// which also fires onDismiss.
		DingdanpopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		DingdanpopupWindow
				.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		DingdanpopupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 设置可以使PW里面的EdiText显示出来。
	}

	/**
	 * Wraps each face value in a map under the key name, bound to R.id.textView in each grid cell.
	 */
	private ListAdapter getDianxinAdapter() {
		List<HashMap<String, Object>> datalist = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < pricesDianXin.length; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("name", pricesDianXin[i]);
			if (datalist != null) {
				datalist.add(item);
			}
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, datalist,
				R.layout.pop_gridview, new String[] { "name" },
				new int[] { R.id.textView });
		return simpleAdapter;
	}

	/**
	 * Same as getDianxinAdapter but over the 联通 values, giving two cells.
	 */
	private ListAdapter getLiantongAdapter() {
		List<HashMap<String, Object>> datalist = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < pricesLianTong.length; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("name", pricesLianTong[i]);
			if (datalist != null) {
				datalist.add(item);
			}
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, datalist,
				R.layout.pop_gridview, new String[] { "name" },
				new int[] { R.id.textView });
		return simpleAdapter;
	}


	/**
	 * Dispatches by reply type: ChargeTypeRespond stores the pricing for the current pick,
	 * ProductsSpanResponse stores the transaction number zhifu needs, and FailResponse goes to the
	 * failure branch of the handler.
	 */
	protected void onReceiveResponse(Response resp, Object tag) {
		if (resp instanceof ChargeTypeRespond) {
			Log.i("xiajun", "resp");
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
			final ProductsSpanResponse rsp = (ProductsSpanResponse) resp;
			TransNo =rsp.getTransNo();
			sendMessageToHandler(LOGIN_MSG, "");
		}
	}

	// 弹出虚框
	private void showDialog(String[] ss) {
		// The current operator index starts checked, and the dialog closes on the first tap.
		new AlertDialog.Builder(this)
				.setTitle("请选择运营商")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(ss, operatorsChoosed,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Arrays compare by identity here, so the choice is recorded only
								// when ss is the Operators array itself, as in the one call in
								// onClick.
								if (ss.equals(Operators)) {
									operatorsChoosed = which;
									tv_Operators.setText(ss[which]);
								}
								dialog.dismiss();
							}
						}).show();

	}

	/**
	 * 设置添加屏幕的背景透明度
	 */
	private void setBackgroundBlack(View view, int what) {
		// 0 shows the overlay and 1 hides it; any other value leaves it unchanged.
		switch (what) {
		case 0:
			view.setVisibility(View.VISIBLE);
			break;
		case 1:
			view.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rela_company:
			// 请选择运营商
			showDialog(Operators);
			break;
		case R.id.ed_Prepaid:
			// 选择价格
			 String PaymentNumber = ed_PaymentNumber.getText().toString()
					.trim();
			if (PaymentNumber == null || PaymentNumber.equals("")) {
				UtilToast.show(KdActivity.this, "请输入缴费账号");
			} else {
				// The operator is read back from the label text, so until one is chosen neither
				// branch matches and the user is asked to pick one.
				if (tv_Operators.getText().equals("电信")) {
					gridView.setAdapter(getDianxinAdapter());
					popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
					setBackgroundBlack(background, 0);	
					// Set when the grid opens, not when a price is picked, so count follows the
					// operator whose grid was opened last.
					count = "1";
				} else if (tv_Operators.getText().equals("联通")) {
					gridView.setAdapter(getLiantongAdapter());
					popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
					setBackgroundBlack(background, 0);
					count = "2";
				} else {
					UtilToast.show(KdActivity.this, "请选择运营商");
				}
			}

			break;
			
		case R.id.btn_charge:
			// 确认交费  生成订单

			 String FamilyName = ed_FamilyName.getText().toString()
					.trim();
			 
			 
			// Checks run in the order name, account, then price and face value; the first failure
			// shows a toast and nothing is sent.
			if (FamilyName == null || FamilyName.equals("")) {
				UtilToast.show(KdActivity.this, "请输入家庭名字");
			} else {
				 String PaymentNum = ed_PaymentNumber.getText().toString()
							.trim();
				 if(PaymentNum == null || PaymentNum.equals("")){
					 UtilToast.show(KdActivity.this, "请输入缴费账号");
				 }else if (price == null || RatePric == null) {
					 UtilToast.show(KdActivity.this, "请选择运营商和价格");
				 }else{
				// The order request goes out before the popup shows, and the popup amount is
				// salePrice from the latest price reply.
				shengDingdan();
				setBackgroundBlack(background, 0);
				Dingdan_xiangqing.setText("生活缴费");
				Dingdan_xinxi.setText("缴费信息");
				pop_orderinformation.setText(FamilyName);
				Dingdan_Paymentrequired.setText("缴费金额");
				pop_orderdetails.setText(UtilDouble.intToDouble(salePrice));

				DingdanpopupWindow.setAnimationStyle(R.style.animation);
				DingdanpopupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
				DingdanpopupWindow.update();
				 }
			}
	
			break;
		case R.id.imge_dea:
			// Both close icons reuse onDismiss, which closes both popups and rebuilds the order
			// popup.
			onDismiss();
			break;
		case R.id.imge_deal:
			onDismiss();
			break;
		case R.id.pop_sub:
			 // An empty password stops here with a toast; otherwise the loading bar stays visible
			 // until the handler hides or completes it.
			 password = dialog_pay_psw.getText().toString();
			if (password == null || password.equals("")) {
				UtilToast.show(KdActivity.this, "运营商和价格不能为空");
				break;
			}
			lb.setVisibility(View.VISIBLE);
			zhifu();
			break;
	
		}
	}
	/**
	 * 恢复屏幕背景
	 */
	@Override
	public void onDismiss() {
		// Since this method is the dismiss listener of both popups, these calls fire it again;
		// PopupWindow.dismiss returns at once when the window is not showing, so the nesting ends.
		popupWindow.dismiss();
		DingdanpopupWindow.dismiss();
		// Rebuilds the order popup, discarding the typed password and the loading state.
		initPopupWindow();
		setBackgroundBlack(background, 1);
	}
}
