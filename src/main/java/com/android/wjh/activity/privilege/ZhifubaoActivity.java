/*
 * Lets the user buy coupons: choose a denomination from a grid popup, set a quantity and a phone
 * number, then pay with a payment password in a second popup. Clicking the card row sends request
 * 11051, and the returned list fills the grid. Submitting sends an order request (11072) and opens
 * the payment popup. The pay button sends request 11070, which uses the transaction number that
 * the order response stored in HC.TransNo. Responses arrive through the Client listener, are
 * sorted in onReceiveResponse, and are passed to a Handler by an arg1 code, where the views are
 * updated.
 */
package com.android.wjh.activity.privilege;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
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
import com.android.wjh.adpter.YouHuiJuanAdepte;
import com.android.wjh.client.Client;
import com.android.wjh.client.Client.OnReceiveListener;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.ProductsPayRequest;
import com.android.wjh.client.request.QQRequest;
import com.android.wjh.client.response.ProductsPayResponse;
import com.android.wjh.client.response.ProductsSpanResponse;
import com.android.wjh.client.response.QbiResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.context.SharePreferenceUtil;
import com.android.wjh.data.NewCreateLifeOrderRequestBean;
import com.android.wjh.data.OfeiInfo;
import com.android.wjh.data.OrderDetails;
import com.android.wjh.data.ProductsOrder;
import com.android.wjh.util.BinaryUtil;
import com.android.wjh.util.CicleAddAndSubView;
import com.android.wjh.util.CicleAddAndSubView.OnNumChangeListener;
import com.android.wjh.util.DESUtil;
import com.android.wjh.util.LoadingBar;
import com.android.wjh.util.MD5Util;
import com.android.wjh.util.UtilDouble;
import com.android.wjh.util.UtilPhone;
import com.android.wjh.util.UtilToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class ZhifubaoActivity extends Title3Activity implements OnClickListener, OnDismissListener {
	/**
	 * Codes placed in Message.arg1 by sendMessageToHandler and matched in handler; FAIL means the
	 * server rejected the request, LINK_FAIL means no response object came back.
	 */
	private final  int FAIL = -1;
	private final  int LINK_FAIL = 0;
	private final int PRODUCTS_CARD = 6523;
	private final  int M = 332;
	private final int NOW = 12349;
	private final int LOGIN_MSG = 1234; // 充值
	private ImageView image;
	private TextView  tvNmae, costPrice,edAmount, tvEara, tvMoeny, tvMoeny1;
	private EditText edPhone;
	private ImageView imContact;
	private View background;
	private View popView;
	private Button sub;
	private Button ppp_sub;
	private RelativeLayout CardLinear;
	private PopupWindow popupWindow;
	private PopupWindow EdtextpopupWindow;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	 private UtilPhone utilPhone;
	 private TextView Dingdan_xiangqing,Dingdan_xinxi,pop_orderinformation,Dingdan_Paymentrequired,pop_orderdetails;
	 private ImageView imge_deal;
	 private CicleAddAndSubView SubView;
	 private String phone;
	 private int Clickable=1;
	 private GridView gridView;
	 private String productId,detailImageUrl,productCardName;
	 private ProductsOrder order;
	 /**
	  * Intnum is the quantity from the stepper; salePricee and costPricee are the integer prices
	  * of the chosen grid item, turned into display text only through UtilDouble.intToDouble;
	  * amonut is salePricee times the quantity.
	  */
	 private int Intnum,salePricee,costPricee,amonut,amount;
	 private PopupWindow DingdanpopupWindow;
	 private String mobilenum,memo,productname,card,faceValue,faceValuee,cardnum,producCardName;
	 private AppContext ac ;                     //全局单例
	 private List<OfeiInfo> list;
	 private EditText dialog_pay_psw;
	 /**
	  * Read from the payment popup's field when the pay button is pressed, then folded into the
	  * encrypted value in zhifu.
	  */
	 String password;                             //支付密码
	 private String transPwd;
	 private  LoadingBar lb,bar;
	 private ProgressDialog pdProgress;
	 private boolean isClickable = false;
	 private View parent;
	 private YouHuiJuanAdepte adepte;
	 /**
	  * Return code of the last payment response; handler compares it against the known result
	  * codes.
	  */
	 private String flag;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Global singleton that supplies the session code, MAC code and user info for every
		// request built here.
		ac = AppContext.getInstance();

		setContentLayout( R.layout.zhifubao_layout);



		// Views and popups must exist before reg attaches the submit handler that fills and shows
		// them.
		initViewPager();
		initPopupWindow();
		reg();



		// Registered for the activity's lifetime and removed in onDestroy, so every Client
		// response reaches receiveListener in the meantime.
		Client.getInstance().addOnReceiveListener(receiveListener);

	}
	/**
	 * Asks for the denominations of productId; the reply is a QbiResponse whose list becomes the
	 * grid adapter when NOW is handled.
	 */
	private void request() {

		QQRequest req = new QQRequest();
		req.setMessageCode("11051");
		req.setRequestEnd("02");
		req.setProductId(productId);

		Client.getInstance().asyncSendRequest(req);
	}

	/**
	 * Inflates a new payment popup each time it is called, and onDismiss calls it again, so every
	 * showing starts with an empty password field, a hidden loading bar and an enabled pay button.
	 */
	private void initPopupWindow() {
		popView = getLayoutInflater().inflate(R.layout.popdown, null);
		lb = (LoadingBar) popView.findViewById(R.id.lb_loadingfailed);
		lb.setVisibility(View.GONE);
		dialog_pay_psw   = (EditText) popView.findViewById(R.id.dialog_pay_psw);
		Dingdan_xiangqing = (TextView) popView.findViewById(R.id.Dingdan_xiangqing);
		Dingdan_xinxi     = (TextView) popView.findViewById(R.id.Dingdan_xinxi);
		pop_orderinformation=(TextView) popView.findViewById(R.id.pop_orderinformation);
		Dingdan_Paymentrequired=(TextView) popView.findViewById(R.id.Dingdan_Paymentrequired);
		pop_orderdetails=(TextView) popView.findViewById(R.id.pop_orderdetails);
		imge_deal=(ImageView) popView.findViewById(R.id.imge_deal);

		DingdanpopupWindow = new PopupWindow(popView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		DingdanpopupWindow.setFocusable(true);
		DingdanpopupWindow.setBackgroundDrawable(new BitmapDrawable());
		DingdanpopupWindow.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable( 0x00000000);
		// Replaces the BitmapDrawable set above with a fully transparent background; a non-null
		// background is what lets outside touches dismiss the popup.
		DingdanpopupWindow.setBackgroundDrawable(dw);
		ppp_sub=(Button) popView.findViewById(R.id.pop_sub);
		imge_deal.setOnClickListener(this);
		ppp_sub.setOnClickListener(this);
		DingdanpopupWindow.setOnDismissListener(this);

	}

	private void initViewPager() {
		setTittle("优惠卷充值");
		settext("");
		imageLoader = ImageLoader.getInstance();
		// A missing URL or a failed download shows the logo instead; images are cached on disc and
		// faded in over 300 ms.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.logo)
				.showImageOnFail(R.drawable.logo).resetViewBeforeLoading(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
		edPhone = (EditText) findViewById(R.id.ed_phone);
		imContact = (ImageView) findViewById(R.id.im_contact);
		tvEara = (TextView) findViewById(R.id.tv_phone_eara);
		tvMoeny = (TextView) findViewById(R.id.tv_moeny);
		tvMoeny1 = (TextView) findViewById(R.id.tv_moeny1);
		background = findViewById(R.id.home_background);
		sub = (Button) findViewById(R.id.sub_btn);
		costPrice = (TextView) findViewById(R.id.costPrice);
		image = (ImageView) findViewById(R.id.Lipin_card_imge);
		tvNmae = (TextView) findViewById(R.id.Lipin_card_tv);
		CardLinear = (RelativeLayout) findViewById(R.id.linera_crad);
		SubView = (CicleAddAndSubView) findViewById(R.id.btn);
		// The stepper changes the number itself, and the listener below copies each new count into
		// Intnum.
		SubView.setAutoChangeNumber(true);// 是否设置为自动加减
		SubView.setNum(0);
		SubView.setOnNumChangeListener(new OnNumChangeListener() {
			public void onNumChange(View view, int stype, int num) {
				Intnum=num;
				// Example: salePricee 4800 and num 3 give amonut 14400, shown as the intToDouble
				// text followed by 元.
				amonut=salePricee*num;
				edAmount.setText(UtilDouble.intToDouble(amonut)+"元");
				Log.d("dddd", amonut + "");
			}
		});

		edAmount = (TextView) findViewById(R.id.Lipin_card_amount);


		View contentView = getLayoutInflater().inflate(R.layout.popupwindow, null);
		gridView = (GridView) contentView.findViewById(R.id.YouhuaJuan_girdview);
		gridView.setOnItemClickListener(new ItemClickListener1());
		popupWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.animation);
		parent = findViewById(R.id.main_activity);
		// Each tap opens the grid popup and requests the list again; the adapter is replaced when
		// the reply arrives.
		CardLinear.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
				request();


			}
		});
		// The launching intent must provide productId, productCardName and detailImageUrl;
		// productId drives the list request.
		Bundle bundle = getIntent().getExtras();

		productId = bundle.getString("productId");
		productCardName = bundle.getString("productCardName");
		detailImageUrl = bundle.getString("detailImageUrl");
		tvNmae.setText(productCardName);
		imageLoader.displayImage(detailImageUrl, image, options, new SimpleImageLoadingListener() {
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				switch (failReason.getType()) {
					default:
						break;
				}

			}

			@Override
			public void onLoadingComplete(String s, View view, Bitmap bitmap) {

			}
		});
	}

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
	 * Copies the tapped item's prices, face value, memo, name and product id into fields that
	 * SendZhifu later reads; setting card is what lets the submit check pass.
	 */
	private final class ItemClickListener1 implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			OfeiInfo o = (OfeiInfo) parent.getItemAtPosition(position);
			Clickable = 2;
			costPricee = o.getCostPrice();
			salePricee = o.getSalePrice();
			faceValue = o.getFaceValue();

			// Example: faceValue "50" and salePricee 4800 give "50元/售价:" plus intToDouble(4800)
			// plus "元".
			costPrice.setText(faceValue + "元" + "/" + "售价:" + UtilDouble.intToDouble(salePricee)+"元");
			memo = o.getMemo();
			productname = o.getProductName();
			card = o.getProductId();
			// Marks the tapped cell as selected in the adapter and redraws the grid, then closes
			// the popup.
			adepte.setSeclection(position);
			adepte.notifyDataSetChanged();
			popupWindow.dismiss();

		}

	}

	/**
	 * Checks run in order: the amount text is not empty, the phone is a valid mobile number, then
	 * a positive quantity and a chosen denomination; the first failure shows a toast and stops.
	 */
	private void reg() {
		sub.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String edamounut = edAmount.getText().toString();
				// edAmount stays empty until the stepper has changed at least once.
				if (edamounut.isEmpty()) {
					UtilToast.show(ZhifubaoActivity.this, "请输入价格", Toast.LENGTH_LONG);
					return;
				}
				String ed_phone = edPhone.getText().toString().trim();
				if (!UtilPhone.isMobileNum(ed_phone)) {
					UtilToast.show(ZhifubaoActivity.this, "请输入手机号", Toast.LENGTH_LONG);
					return;
				}
				if (Intnum <= 0 || card == null) {
					UtilToast.show(ZhifubaoActivity.this, "请选择充值金额", Toast.LENGTH_LONG);
					return;
				}
				mobilenum=  edPhone.getText().toString().trim();
				// The order request goes out and the payment popup opens right away, without
				// waiting for the order response that supplies HC.TransNo.
				SendZhifu();
				setBackgroundBlack(background, 0);//显示蒙版
				Dingdan_xiangqing.setText("付款详情");
				Dingdan_xinxi.setText("订单信息");
				pop_orderinformation.setText(productCardName);
				Dingdan_Paymentrequired.setText("需付款");
				// Shows amonut, the sale price times quantity from the last stepper change.
				pop_orderdetails.setText(UtilDouble.intToDouble(amonut)+"元");
				DingdanpopupWindow.setAnimationStyle(R.style.animation);
				DingdanpopupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);

			}
		});
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		Client.getInstance().removeOnReceiveListener(receiveListener);
		super.onDestroy();
	}

	/**
	 * Builds the order-creation request; amount is salePricee times Intnum, e.g. 4800 × 3 = 14400,
	 * and costPrice and salePrice are sent per unit.
	 */
	private void SendZhifu() {
		NewCreateLifeOrderRequestBean res=new NewCreateLifeOrderRequestBean();
		// Example: product name "A", phone "13800000000" give memo "A13800000000android".
		String productMemo = productname+mobilenum+"android";
		res.setRequestEnd("02");
		res.setSessionCode(ac.getLoginInfo().getSessionCode());
		res.setLoginUser(HC.Username);
		res.setMessageCode("11072");
		res.setAccountType("BASIC");
		res.setAmount(salePricee*Intnum);
		res.setBuyNum(Intnum+"");
		res.setMacCode(AppContext.getInstance().getMacCode());
		res.setCostPrice(costPricee);
		res.setMerchantNo("LP20150707001");
		OrderDetails d =new  OrderDetails();
		d.setPcoupon_cardid(card);
		d.setPcoupon_cardnum(Intnum+"");
		// Order details carry the email and phone from the stored user info; the number typed into
		// edPhone appears only in productMemo.
		d.setPcoupon_email(ac.getUserInfo().getEmail());
		d.setPcoupon_phone(ac.getUserInfo().getPhone());
		d.setPcoupon_preval(faceValue);
		d.setPcoupon_productname(productname);
		res.setOrderParas(d);
		res.setProductCode("P_COUPON");
		res.setProductMemo(productMemo);
		res.setRemark("");
		res.setSalePrice(salePricee);
		Client.getInstance().asyncSendRequest(res);

	}
	//支付
	private void zhifu() {
		ProductsPayRequest rsq = new ProductsPayRequest();
		rsq.setTransNo(HC.TransNo);
		rsq.setSessionCode(ac.getLoginInfo().getSessionCode());
		rsq.setMacCode(ac.getMacCode());
		if (HC.Username!=null) {
			// Concatenates the user name and password, MD5-hashes the result, DES-encrypts that
			// with the fixed hex-decoded bytes, and hex-encodes the output.
			String pwd = BinaryUtil.byteArrayToHexString(DESUtil.DESEncrypt(MD5Util.MD5Encode(HC.Username +password), BinaryUtil.hexStringToByteArray("E34D7A1161C1B7F1")));
			rsq.setTransPwd(pwd);
		}else{
			// When HC.Username is null, the user name saved in shared preferences under "userName"
			// is used in its place.
			String phone= SharePreferenceUtil.getStringValue("userName",ZhifubaoActivity.this);
			String pwd = BinaryUtil.byteArrayToHexString(DESUtil.DESEncrypt(MD5Util.MD5Encode(phone +password), BinaryUtil.hexStringToByteArray("E34D7A1161C1B7F1")));
			rsq.setTransPwd(pwd);
		}
		rsq.setMessageCode("11070");
		rsq.setRequestEnd("02");
		Client.getInstance().asyncSendRequest(rsq);
	}
	/**
	 * A null response becomes LINK_FAIL with a fixed message, an unsuccessful one becomes FAIL
	 * with the server's message, and a successful one is sorted by type.
	 */
	private OnReceiveListener receiveListener = new OnReceiveListener() {

		@Override
		public void onReceive(Response response, Object tag) {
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
	 * 处理请求返回
	 *
	 * @param resp
	 */
	protected void onReceiveResponse(Response resp, Object tag) {
		// Sorts replies by class: the denomination list, the order reply carrying the transaction
		// number, or the payment result; other successful types are ignored.
		if (resp instanceof QbiResponse) {
			QbiResponse res=(QbiResponse)resp;
			list=res.getList();
			Log.d("dasd",list+"");
			sendMessageToHandler(NOW, "list");
		}else if(resp instanceof ProductsSpanResponse){
			HC.TransNo=((ProductsSpanResponse)resp).getTransNo();
		}else if(resp instanceof ProductsPayResponse){
			ProductsPayResponse rsp=(ProductsPayResponse)resp;
			flag = rsp.getReturnCode();
			sendMessageToHandler(LOGIN_MSG, "");
		}
	}
	/**
	 * Created with the no-argument constructor while the activity is built, so messages are
	 * handled on the main looper, where views may be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == FAIL || msg.arg1 == LINK_FAIL) {
				UtilToast.show(ZhifubaoActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
				if (pdProgress != null) {
					pdProgress.cancel();
				}
			} else if (msg.arg1 == NOW) {
				adepte = new YouHuiJuanAdepte(list, ZhifubaoActivity.this);
				Log.d("qwewq",adepte.toString());
				gridView.setAdapter(adepte);
			}else if (msg.arg1 == LOGIN_MSG) {
				// "0000" finishes the loading bar as success and greys out and disables the pay
				// button; "80003" and "00041" finish it as failure; any other code leaves it as
				// is.
				if (flag.equals("0000")) {
					lb.loadingComplete(true);
					ppp_sub.setBackground(getResources().getDrawable(R.color.gray));
					ppp_sub.setEnabled(false);
				} else if (flag.equals("80003")) {
					lb.loadingComplete(false);
				} else if (flag.equals("00041")) {
					lb.loadingComplete(false);
				}
			}
		}
	};
	/**
	 * Uses a new Message with the code in arg1 and the payload in obj, which handler reads back.
	 */
	private void sendMessageToHandler(int i, Object object) {

		Message m = new Message();
		m.arg1 = i;
		m.obj = object;
		handler.sendMessage(m);
	}
	@Override
	public void onDismiss() {
		DingdanpopupWindow.dismiss();
		setBackgroundBlack(background, 1);//隐藏蒙版
		initPopupWindow();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imge_deal:
				onDismiss();
				break;

			case R.id.pop_sub:
				// An empty password shows a toast and sends nothing; otherwise the loading bar
				// appears and the payment request goes out.
				password = dialog_pay_psw.getText().toString().trim();
				if(password==null||password.equals("")){
					UtilToast.show(ZhifubaoActivity.this, "请输入支付密码");
					return;
				}
				lb.setVisibility(View.VISIBLE);
				zhifu();
				break;
			default:
				break;
		}
	}
}
