/*
 * Runs a mobile top-up screen: it loads the products for the entered number, lets the user pick
 * one, sends an order request, then shows a bottom popup where a payment password is hashed,
 * encrypted and sent with the order's transaction number. Every network call goes through the
 * shared Client asynchronously. Replies arrive on receiveListener, are sorted by response type in
 * onReceiveResponse, and are posted to handler as arg1 codes so the widgets are changed there. The
 * fields productId, faceValue, costPrice, salePrice, props and TransNo are shared state: loading a
 * list or tapping an item fills them, and an order reply sets TransNo, which the pay step needs.
 */
package com.android.wjh.activity.recharge;

import android.app.ProgressDialog;
import android.graphics.Color;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.adpter.ChongzhiAdepter;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.GetPhoneHomeRequest;
import com.android.wjh.client.request.ProductsPayRequest;
import com.android.wjh.client.response.GetPhoneHomeResponse;
import com.android.wjh.client.response.ProductsPayResponse;
import com.android.wjh.client.response.ProductsSpanResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.context.SharePreferenceUtil;
import com.android.wjh.data.Chongzhi;
import com.android.wjh.data.NewCreateLifeOrderRequestBean;
import com.android.wjh.data.OrderDetails;
import com.android.wjh.data.Rich;
import com.android.wjh.util.BinaryUtil;
import com.android.wjh.util.DESUtil;
import com.android.wjh.util.LoadingBar;
import com.android.wjh.util.MD5Util;
import com.android.wjh.util.UtilDouble;
import com.android.wjh.util.UtilPhone;
import com.android.wjh.util.UtilToast;

import java.util.List;

public class PhoneRechageActivity extends Title3Activity implements View.OnClickListener,
		 PopupWindow.OnDismissListener {

	/**
	 * Codes carried in Message.arg1 by sendMessageToHandler and switched on in handler; FAIL and
	 * LINK_FAIL fall into one branch that toasts msg.obj.
	 */
	private final int FAIL = -1;
	private final int LINK_FAIL = 0;
	public static final String SELECT = "SELECT";
	private final int LOGIN_MSG = 1234;
	private final int NOW = 12;
	private final int M = 12346;

	private View bgView;
	private RelativeLayout reDialog;
	private GridView mListView;
	private View background;
	private TextView tvtitle;
	private EditText dialog_psw;	
	private EditText ed_phone;
	private EditText dialog_pay_psw;
	private View popView;
	private PopupWindow DingdanpopupWindow;
	private TextView Dingdan_xiangqing;
	private TextView Dingdan_xinxi;
	private TextView pop_orderinformation;
	private TextView Dingdan_Paymentrequired;
	private TextView pop_orderdetails;
	private ImageView imge_deal;
	private LoadingBar lb;
	private ProgressDialog pdProgress;
	/**
	 * Starts as HC.Username and then follows the phone field through the watcher in reg; it is
	 * both the query key for product lists and the number written into orders.
	 */
	private String mobilenum=HC.Username;
	// 解析List
	private List<Chongzhi> Huafeilist;
	private Button sub;
	private int Clickable = 1;
	private UtilPhone utilPhone;
	private Rich rich;
	private TextView guishudi;
	private Button ppp_sub;
	private int costPrice;
	private int salePrice;
	private String memo;
	private String faceValue;
	private String productId;
	private ChongzhiAdepter adepter;
	public TextView purchase, sale;
	public View purchase_, sale_;
	/**
	 * Null until a ProductsSpanResponse arrives; each Send* method sets it back to null, and zhifu
	 * refuses to pay while it is null.
	 */
	String TransNo;
	private String password;
	private AppContext ac;
	private String flag;
	private String productName;
	private String props;
	private String Pflow_perValue;
	private int amount;
	
	/**
	 * Wraps the type in arg1 and the payload in obj so that network callbacks can pass results to
	 * handler instead of touching views themselves.
	 */
	private void sendMessageToHandler(int type, Object obj) {
		Message m = new Message();
		m.arg1 = type;
		m.obj = obj;
		handler.sendMessage(m);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ac=AppContext.getInstance();
		setContentLayout(R.layout.phone_rechage_layout);
		// Views must be found before reg and dingdan run, because both attach listeners to
		// ed_phone and sub.
		initViewPager();
		initPopupWindow();
		Client.getInstance().addOnReceiveListener(receiveListener);
		reg();
		dingdan();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-queries the phone-credit list for the current mobilenum each time the screen comes
		// back to the front.
		this.getphoneHome();
		Client.getInstance().addOnReceiveListener(receiveListener);  

	}
	

	private void initViewPager()  {
		setTittle("手机充值");
		settext("");
		guishudi = (TextView) findViewById(R.id.guishudi);
		sale = (TextView) findViewById(R.id.sale_title);
		sale_ = findViewById(R.id.sale_line);

		sale.setOnClickListener(this);
		purchase = (TextView) findViewById(R.id.all_purchase_title);
		purchase_ = findViewById(R.id.all_purchase_line);
		ed_phone = (EditText) findViewById(R.id.ed_phone);
		ed_phone.setText(mobilenum);
		mListView = (GridView) findViewById(R.id.sarvedsetrict_listview);
		background = findViewById(R.id.home_background);
		sub = (Button) findViewById(R.id.sub_btn);
		tvtitle = (TextView) findViewById(R.id.dialog_title);
		 bgView = findViewById(R.id.bg_dialog);
		 reDialog = (RelativeLayout) findViewById(R.id.rl_dialog_content);
		purchase.setOnClickListener(this);
		// A tap copies the chosen product into the shared fields, replacing the defaults taken
		// from the first list item, and marks the position in the adapter so the grid redraws its
		// selection.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,  int position, long id) {
				Chongzhi c = (Chongzhi) parent.getItemAtPosition(position);// 通过点击事件的item拿到对应的值
				Clickable = 2;
				// 拿到特定内容并赋值
				costPrice = c.getCostPrice();
				salePrice = c.getSalePrice();
				memo = c.getMemo();
				productId = c.getProductId();
				faceValue = c.getFaceValue();
				adepter.setSeclection(position);
				adepter.notifyDataSetChanged();
				productName = c.getProductName();  
				props = c.getProps();// 档次
				Pflow_perValue = c.getFaceValue();// 面值／月
				Log.d("dsdad", costPrice + "==" + salePrice + "===" + amount + "==" + productId
								+ "==" + productName + "==" + props);
			}
		});
		

	}

	/**
	 * Builds a fresh popup and its views on every call; onDismiss calls it again, so each new
	 * order starts with an empty password field and a hidden loading bar. Focusable mode with
	 * INPUT_METHOD_NEEDED lets the password field raise the keyboard, and the background drawable
	 * lets outside touches dismiss the popup.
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
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		DingdanpopupWindow.setOnDismissListener(this);
		imge_deal.setOnClickListener(this);
		ppp_sub.setOnClickListener(this);
		DingdanpopupWindow.setFocusable(true);
		DingdanpopupWindow.setOutsideTouchable(true);
		DingdanpopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		DingdanpopupWindow
				.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		DingdanpopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		DingdanpopupWindow.setOnDismissListener(this);
		ppp_sub.setOnClickListener(this);
		imge_deal.setOnClickListener(this);

	}
	/**
	 * A null response is treated as a lost connection and an unsuccessful one forwards the
	 * server's return message; only successful responses reach onReceiveResponse.
	 */
	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {
		@Override
		public void onReceive(Response r, Object tag) {
			Log.i("xiajun", "2222");
			if (r != null) {
				if (r.isSuccess()) {
					onReceiveResponse(r, tag);
				} else {
					sendMessageToHandler(FAIL, r.getReturnMsg());
				}
			} else { 
				sendMessageToHandler(LINK_FAIL, "链接失败");
			}
		}
	};
	/**
	 * Builds the phone-credit order from the shared fields and sends it without waiting; clearing
	 * TransNo first keeps an earlier order's number from being paid before this order's reply
	 * arrives. Example: memo "Mobile" and faceValue "50" give a productMemo of "Mobile50元"
	 * followed by the number and "android".
	 */
	private void SendZhifuHuafei() {
		TransNo = null;
		NewCreateLifeOrderRequestBean res = new NewCreateLifeOrderRequestBean();
		String productMemo  = memo+faceValue+"元"+mobilenum+"android";
		res.setRequestEnd("02");
		res.setSessionCode(ac.getLoginInfo().getSessionCode());
		res.setLoginUser(HC.Username);
		res.setMessageCode("11072");
		res.setAccountType("BASIC");
		res.setAmount(salePrice*1);
		res.setBuyNum("1");
		res.setMacCode(AppContext.getInstance().getMacCode());
		// 成本价格
		res.setCostPrice(costPrice);
		res.setMerchantNo("LP20150707001");

		OrderDetails d=new OrderDetails();
		d.setPmobile_cardid(productId);
		d.setPmobile_phoneNum(mobilenum);
		d.setPmobile_cardnum(faceValue);
		res.setOrderParas(d);
		res.setProductCode("P_MOBILE");
		res.setProductMemo(productMemo);
		res.setRemark("话费充值");
		// 销售价格
		res.setSalePrice(salePrice);
		Client.getInstance().asyncSendRequest(res);
	}
	/**
	 * Sorts successful replies by type. A product list fills the defaults and posts NOW, an order
	 * reply stores TransNo, and a pay reply stores its return code in flag and posts LOGIN_MSG.
	 */
	protected void onReceiveResponse(Response resp, Object tag) {
		if (resp instanceof GetPhoneHomeResponse) {  
			GetPhoneHomeResponse Response = (GetPhoneHomeResponse) resp;
			Huafeilist = Response.getHuafeilist();
					Log.d("chuangdu",Huafeilist.size()+"");
				// Each pass reads element 0, so after the loop the shared fields hold the first
				// product's values, the default choice before any tap. An empty list leaves them
				// as they were, but NOW is still posted.
				for (int i = 0; i < Huafeilist.size(); i++) {
				productId=Huafeilist.get(0).getProductId();
				faceValue=Huafeilist.get(0).getFaceValue();
				Pflow_perValue=Huafeilist.get(0).getFaceValue();
				costPrice=Huafeilist.get(0).getCostPrice();
				salePrice=Huafeilist.get(0).getSalePrice();
				memo = Huafeilist.get(0).getMemo();
				props=Huafeilist.get(0).getProps();
				productName = Huafeilist.get(0).getProductName();

			}
				sendMessageToHandler(NOW, "Huafeilist");
		}
		else if (resp instanceof ProductsSpanResponse) {
			
			ProductsSpanResponse Response = (ProductsSpanResponse) resp;
			// Stores the transaction number of the order just created; zhifu needs it before it
			// can send a pay request.
			TransNo = Response.getTransNo();
			

		
		}
		 else if (resp instanceof ProductsPayResponse) {
			 
				
				ProductsPayResponse rsp = (ProductsPayResponse) resp;
				flag = rsp.getReturnCode();
				rsp.getTransNo();
				sendMessageToHandler(LOGIN_MSG, "");
		}
	
	}

	/**
	 * Data-plan counterpart of SendZhifuHuafei. Its order details carry props as the flow value
	 * and Pflow_perValue instead of the card id, and productMemo is productName, the number and
	 * "android".
	 */
	private void SendZhifuLiuliang() {
		TransNo = null;
		NewCreateLifeOrderRequestBean res = new NewCreateLifeOrderRequestBean();
		String productMemo  = productName+mobilenum+"android";
		res.setRequestEnd("02");
		res.setSessionCode(ac.getLoginInfo().getSessionCode());
		res.setLoginUser(HC.Username);
		res.setMessageCode("11072");
		res.setAccountType("BASIC");
		res.setAmount(salePrice*1);
		res.setBuyNum("1");
		res.setMacCode(AppContext.getInstance().getMacCode());
		// 成本价格
		res.setCostPrice(costPrice);
		res.setMerchantNo("LP20150707001");
	
		OrderDetails d=new OrderDetails();
		d.setPflow_flowValue(props);
		d.setPflow_perValue(Pflow_perValue);
		d.setPflow_phoneno(mobilenum);
		res.setOrderParas(d);
		res.setProductCode("P_FLOW");
		res.setProductMemo(productMemo);
		res.setRemark("流量充值");
		// 销售价格
		res.setSalePrice(salePrice);
		Client.getInstance().asyncSendRequest(res);
	}
	/**
	 * Precondition: an order reply has set TransNo. Otherwise it hides the loading bar that
	 * pop_sub showed and asks the user to wait. The password sent is the MD5 of user name plus
	 * password, DES-encrypted with the key parsed from the hex constant, then hex-encoded.
	 */
	private void zhifu() {
		 
		if (TransNo == null) {
			lb.setVisibility(View.GONE);
			UtilToast.show(this, "订单生成中，请稍候");
			return;
		}
		ProductsPayRequest rsq = new ProductsPayRequest();
		rsq.setTransNo(TransNo);
		rsq.setSessionCode(ac.getLoginInfo().getSessionCode());
		rsq.setMacCode(ac.getMacCode());
		String pwd = "";
		if(HC.Username!= null){
			pwd = BinaryUtil
					.byteArrayToHexString(DESUtil.DESEncrypt(
							MD5Util.MD5Encode(HC.Username
									+ password),
							BinaryUtil.hexStringToByteArray("0000000000000000")));
		}
		else{
			// With no HC.Username, the user name saved in shared preferences under "userName" is
			// used in the hash instead.
			String phone = SharePreferenceUtil.getStringValue(
					"userName", PhoneRechageActivity.this);
			
			pwd = BinaryUtil
					.byteArrayToHexString(DESUtil.DESEncrypt(
							MD5Util.MD5Encode(phone
									+ password),
							BinaryUtil.hexStringToByteArray("0000000000000000")));
		}
		rsq.setTransPwd(pwd);
		rsq.setMessageCode("11070");  
		rsq.setRequestEnd("02");
		Client.getInstance().asyncSendRequest(rsq);
	
	}


	/**
	 * Keeps mobilenum in step with the field on every edit, and once the text is exactly 11
	 * characters and passes UtilPhone.isMobileNum it reloads the product list for the new number.
	 */
	private void reg() {

		ed_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				mobilenum = ed_phone.getText().toString().trim();
				Log.d("ddd", mobilenum);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				mobilenum = ed_phone.getText().toString().trim();
				Log.d("eee", mobilenum);
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (ed_phone.getText().length() == 11) {
					mobilenum = ed_phone.getText().toString().trim();   //手机号
					if (UtilPhone.isMobileNum(mobilenum)) {
						// Empty props on the first product marks a phone-credit list, so the same
						// kind of list is fetched again. Example: before any reply Huafeilist is
						// null and 11052 is sent; after the data tab loaded items with props,
						// 11063 is sent.
						if(Huafeilist == null || Huafeilist.isEmpty() || Huafeilist.get(0).getProps().equals("")){
							getNetphoneHome(mobilenum);
						}else if(!Huafeilist.get(0).getProps().equals("")){
							getNetLiuliang(mobilenum);
						}
						
					}
				}
			}
		});

	}

	/**
	 * 0 shows the view, 1 hides it, and any other value leaves it unchanged.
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
	 * The submit button returns silently until a list has loaded. It compares the balance stored
	 * under "BasicAccountAbleAmount" with costPrice, then sends the order and opens the popup at
	 * once, so TransNo may still be null when the user presses pay; the guard in zhifu covers
	 * that.
	 */
	private void dingdan() {
		sub.setOnClickListener(new View.OnClickListener() {
			@Override 
			public void onClick(View v) {
				long richSalsePrice=SharePreferenceUtil.getLongValue("BasicAccountAbleAmount", PhoneRechageActivity.this);
				if(Huafeilist == null || Huafeilist.isEmpty()){
					return;
				}
				
				// The first product's props chooses the order type, the same test reg uses.
				if(Huafeilist.get(0).getProps().equals("")){
					if(richSalsePrice<costPrice){
						UtilToast.show(PhoneRechageActivity.this,"账户余额不足");
					}else{
						SendZhifuHuafei();
						setBackgroundBlack(background, 0);
						Dingdan_xiangqing.setText("付款详情");
						Dingdan_xinxi.setText("订单信息");
						pop_orderinformation.setText(ed_phone.getText()
								.toString().trim());
						Dingdan_Paymentrequired.setText("冲值金额");
						pop_orderdetails.setText(UtilDouble.intToDouble(salePrice*1)+ "元");
						DingdanpopupWindow.setAnimationStyle(R.style.animation);
						DingdanpopupWindow.showAtLocation(popView,
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				}else{
						if(richSalsePrice<costPrice){
						UtilToast.show(PhoneRechageActivity.this,"账户余额不足");
					}else{
						SendZhifuLiuliang();
						setBackgroundBlack(background, 0);
						Dingdan_xiangqing.setText("付款详情");
						Dingdan_xinxi.setText("订单信息");
						pop_orderinformation.setText(ed_phone.getText()
								.toString().trim());
						Dingdan_Paymentrequired.setText("冲值金额");
						// faceValue is parsed as a decimal and multiplied by 100 before display;
						// for example "30" becomes 3000.0 passed to UtilDouble.intToDou. A
						// faceValue that is not numeric throws NumberFormatException here.
						Double tegerAmonut =Double.parseDouble(faceValue); 
					    pop_orderdetails.setText(UtilDouble.intToDou(tegerAmonut*100)+ "元");
						DingdanpopupWindow.setAnimationStyle(R.style.animation);
						DingdanpopupWindow.showAtLocation(popView,
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				}
				
			}

		});

	}
	

	/**
	 * Same request as getNetphoneHome, but it reads the number from the field rather than a
	 * parameter.
	 */
	public void getphoneHome() {
		GetPhoneHomeRequest  request =new GetPhoneHomeRequest ();
		request.setMessageCode("11052");
		request.setRequestEnd("02");
		request.setMobilenum(mobilenum);
		Client.getInstance().asyncSendRequest(request);

	}
	//查询话费档次
public void getNetphoneHome(String mobilenum) {
		GetPhoneHomeRequest request =new GetPhoneHomeRequest ();
		request.setMessageCode("11052");
		request.setRequestEnd("02");
		request.setMobilenum(mobilenum);
		Client.getInstance().asyncSendRequest(request);
		
	}
/**
 * Same request class as the phone-credit query but with message code 11063; the reply comes back
 * through onReceiveResponse as a product list.
 */
public void getNetLiuliang(String mobilenum) {
	GetPhoneHomeRequest request =new GetPhoneHomeRequest ();
	request.setMessageCode("11063");
	request.setRequestEnd("02");
	request.setMobilenum(mobilenum);
	Client.getInstance().asyncSendRequest(request);
	
}

	/**
	 * Resets both tabs to black and hides their underlines so that onClick can highlight just the
	 * chosen one.
	 */
	public void initallview_line() {

		purchase.setTextColor(Color.parseColor("#000000"));
		purchase_.setVisibility(View.GONE);

		sale.setTextColor(Color.parseColor("#000000"));
		sale_.setVisibility(View.GONE);
	}

	

	@Override
	public void onDismiss() {
		DingdanpopupWindow.dismiss();
		setBackgroundBlack(background, 1);
		initPopupWindow();
	}

	  @Override
	  public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_purchase_title:
			initallview_line();
			purchase.setTextColor(Color.parseColor("#6699ff"));
			purchase_.setVisibility(View.VISIBLE);
			this.getphoneHome();
			break;
		case R.id.sale_title:
			initallview_line(); 
			sale.setTextColor(Color.parseColor("#6699ff"));
			sale_.setVisibility(View.VISIBLE);
			getNetLiuliang(mobilenum);
			break;
		case R.id.imge_deal:
			onDismiss();
			break;
		case R.id.pop_sub:
			// trim never returns null, so the empty check is what decides; a non-empty password
			// shows the loading bar before zhifu runs.
			password = dialog_pay_psw.getText().toString().trim();
			if (password != null && !password.equals("")) {
				lb.setVisibility(View.VISIBLE);
				zhifu();
			} else {
				UtilToast.show(PhoneRechageActivity.this, "请输入支付密码");
			}
			break;
		
		}
	}


	public final static String MODE = "MODE";
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Client.getInstance().removeOnReceiveListener(receiveListener);
	}

	/**
	 * Built as a field on the activity, so messages are handled on the thread that creates the
	 * screen, where the widgets may be changed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.arg1) {

			case FAIL:
			case LINK_FAIL:
				UtilToast.show(PhoneRechageActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG);
				// The two return messages checked here count as an accepted top-up: the loading
				// bar completes and the pay button is greyed and disabled so the same order can't
				// be paid again. Any other failure hides the bar so the user can retry.
				if(msg.obj.toString().equals("充值中")  || msg.obj.toString().equals("充值成功")){
					lb.loadingComplete(true);
					ppp_sub.setBackground(getResources().getDrawable(R.color.gray));
					ppp_sub.setEnabled(false);
				}else{
					lb.setVisibility(View.GONE);
				}
				break;
			case LOGIN_MSG:
				break;
			// Shows the first product's memo as the number's region text and replaces the grid
			// adapter with the new list, which also drops any earlier selection.
			case NOW:
				Log.i("luowen", "2222");
				
					if(Huafeilist != null && !Huafeilist.isEmpty()){
						guishudi.setText(Huafeilist.get(0).getMemo());
					}
					adepter = new ChongzhiAdepter(Huafeilist,
							PhoneRechageActivity.this);
					mListView.setAdapter(adepter); 
				break; 
				
			}
		};
	};
}
