/*
 * Shows a utility-bill payment screen filled from intent extras, then runs a two-step payment
 * through the network client. The submit button sends a create-order request and opens a bottom
 * popup for the pay password. The receive listener turns each response into a Message whose arg1
 * carries an outcome code. A ProductsSpanResponse stores the transaction number in TransNo, and
 * the popup's confirm button needs that number before zhifu sends the payment request with the
 * hashed, DES-encrypted password. A ProductsPayResponse, or a failure whose message reads as
 * already charging or charged, greys out and disables the confirm button so the same order cannot
 * be paid twice.
 */
package com.android.wjh.activity.sdm;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.ProductsPayRequest;
import com.android.wjh.client.response.ProductsPayResponse;
import com.android.wjh.client.response.ProductsSpanResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.context.SharePreferenceUtil;
import com.android.wjh.data.NewCreateLifeOrderRequestBean;
import com.android.wjh.data.OrderDetails;
import com.android.wjh.util.BinaryUtil;
import com.android.wjh.util.DESUtil;
import com.android.wjh.util.FloatCalc;
import com.android.wjh.util.LoadingBar;
import com.android.wjh.util.MD5Util;
import com.android.wjh.util.UtilToast;

import java.text.DecimalFormat;

public class PayShuiDianMeiActivity extends Title3Activity implements
		View.OnClickListener, PopupWindow.OnDismissListener {
	private View popView;
	private PopupWindow DingdanpopupWindow;
	private TextView Dingdan_xiangqing, Dingdan_xinxi,
			pop_orderinformation, Dingdan_Paymentrequired, pop_orderdetails,PayAmount;
	private ImageView imge_deal;
	private Button ppp_sub, sub_btn;
	private View background;
	private EditText dialog_pay_psw;
	private String password; // 支付密码
	private String TransNo;
	private AppContext ac;
	private String CityCvalue;
	private String provinceCvalue;
	private String Clable;
	private String lable;
	private String family;
	private String type;
	private String productId;
	private String contractNo;
	private String chargeCompanyCode;
	private String chargeCompanyName;
	private double balance;
	private String payMentDay;
	private String account;
	private LoadingBar lb;
	private String LeiXingrqf;
	private ImageView im_user_url;
	private TextView date;
	private TextView ShuiFei;
	private TextView DanWei;
	private TextView HuHao;
	private final int FAIL = -1;
	private final int LINK_FAIL = 0;
	private final int LOGIN_MSG = 1234;
	private final int DELIVERED = 12345;

	/**
	 * Puts the outcome code in arg1 and the payload in obj; handleMessage branches on arg1 and
	 * calls toString on obj, so callers must never pass a null payload.
	 */
	private void sendMessageToHandler(int msgId, Object o) {
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		handler.sendMessage(m);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_pay_shui_dian_mei);
		ac = AppContext.getInstance();
		// The listener stays registered for the activity's whole lifetime and is removed only in
		// onDestroy.
		Client.getInstance().addOnReceiveListener(receiveListener);
		initViewPager();
		initPopupWindow();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Client.getInstance().removeOnReceiveListener(receiveListener);
	}

	private void initViewPager() {
		settext("");
		setTittle("缴费账单详情");
		date = (TextView) findViewById(R.id.tv_user_data);
		PayAmount= (TextView) findViewById(R.id.PayAmount);
		ShuiFei = (TextView) findViewById(R.id.tv_leiXing);
		DanWei = (TextView) findViewById(R.id.tv_DanWei);
		HuHao = (TextView) findViewById(R.id.tv_Huhao);
		im_user_url = (ImageView) findViewById(R.id.im_user_url);
		background = findViewById(R.id.home_background);
		sub_btn = ((Button) findViewById(R.id.sub_btn));
		sub_btn.setOnClickListener(this);
		// Every key is read without checks: getDouble yields 0.0 for a missing balance, and
		// LeiXingrqf is dereferenced below, so callers must supply JiaofeiLeiXing.
		Bundle b = getIntent().getExtras();
		balance = b.getDouble("balance");
		payMentDay = b.getString("payMentDay");
		account = b.getString("account");
		chargeCompanyName = b.getString("chargeCompanyName");
		LeiXingrqf = b.getString("JiaofeiLeiXing");
		CityCvalue = b.getString("CityCvalue");
		provinceCvalue = b.getString("provinceCvalue");
		Clable = b.getString("Clable");
		lable = b.getString("lable");
		family = b.getString("family");
		contractNo = b.getString("contractNo");
		type = b.getString("type");
		productId = b.getString("productId");
		chargeCompanyCode = b.getString("chargeCompanyCode");
		
		DanWei.setText(chargeCompanyName);
		ShuiFei.setText(LeiXingrqf);
		// The raw double is concatenated, so a balance of 12.5 shows "-12.5元" rather than two
		// decimals.
		PayAmount.setText("-"+balance+"元");
		DanWei.setText(chargeCompanyName);
		HuHao.setText(account);
		date.setText(payMentDay);
		
		// Only the gas and electricity types swap the icon; any other type keeps the layout's
		// default image.
		if(LeiXingrqf.equals("燃气费")){
			im_user_url.setImageDrawable( getResources().getDrawable(R.drawable.pay_sort_ranqifei));
		}else if(LeiXingrqf.equals("电费")){
			im_user_url.setImageDrawable( getResources().getDrawable(R.drawable.pay_sort_dianfei));
		}
	}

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
		pop_orderdetails = (TextView) popView.findViewById(R.id.pop_orderdetails);
		imge_deal = (ImageView) popView.findViewById(R.id.imge_deal);
		ppp_sub = (Button) popView.findViewById(R.id.pop_sub);

		// Each call builds a new popup and re-binds all popup fields; onDismiss calls this again,
		// so the password box starts empty every time the popup reopens.
		DingdanpopupWindow = new PopupWindow(popView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		DingdanpopupWindow.setOnDismissListener(this);
		imge_deal.setOnClickListener(this);
		ppp_sub.setOnClickListener(this);
		// 设置PopupWindow以外可取消
		DingdanpopupWindow.setFocusable(true);
		DingdanpopupWindow.setOutsideTouchable(true);
		// 需要设置一下此参数，点击外边可消失
		DingdanpopupWindow.setBackgroundDrawable(new ColorDrawable(0));

		// The popup holds the password EditText, so it asks for the soft keyboard and resizes to
		// stay visible above it.
		DingdanpopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		DingdanpopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * 设置灰色背景
	 */
	private void setBackgroundBlack(View view, int what) {
		// 0 shows the dimming overlay, 1 hides it, and any other value does nothing.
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

	// 生成生活缴费订单
	private void shengDingdan() {
		NewCreateLifeOrderRequestBean res = new NewCreateLifeOrderRequestBean();
		// The pattern always gives two decimals, so 12.5 becomes "12.50" and 0 becomes "0.00".
		DecimalFormat df = new DecimalFormat("######0.00");
		// Scales the yuan balance by 100 into an integer amount; the int cast drops any fraction,
		// so 12.5 gives 1250.
		int chargePrice = (int) FloatCalc.mul(balance, 100.0);
		String productMemo = provinceCvalue + CityCvalue + balance + "元（"
				+ account + "）";
		res.setRequestEnd("02");
		res.setSessionCode(ac.getLoginInfo().getSessionCode());
		res.setLoginUser(HC.Username);
		res.setMessageCode("11072");
		res.setAccountType("BASIC");
		res.setAmount(chargePrice);
		res.setBuyNum("1");
		res.setMacCode(AppContext.getInstance().getMacCode());
		res.setCostPrice(chargePrice);
		res.setMerchantNo("LP20150707001");
		OrderDetails d = new OrderDetails();
		d.setPppu_account(account);
		d.setPppu_accountName(family);
		d.setPppu_actPrice(df.format(balance));
		d.setPppu_cardId(productId);
		d.setPppu_chargeCompanyCode(chargeCompanyCode);
		d.setPppu_chargeCompanyName(chargeCompanyName);
		d.setPppu_cityId(lable);
		d.setPppu_cityName(CityCvalue);
		d.setPppu_contractNo(contractNo);
		d.setPppu_payMentDay(payMentDay);
		d.setPppu_payModeId("2");
		d.setPppu_provId(Clable);
		d.setPppu_provName(provinceCvalue);
		d.setPppu_regularBill("Y");
		d.setPppu_type(type);
		res.setOrderParas(d);
		res.setProductCode("P_PPU");
		res.setProductMemo(productMemo);
		res.setRemark(LeiXingrqf);
		res.setSalePrice(chargePrice);
		// The reply comes back through receiveListener; a ProductsSpanResponse fills TransNo,
		// which unlocks the popup's confirm button.
		Client.getInstance().asyncSendRequest(res);
	}

	/**
	 * Runs only after onClick has checked that TransNo is set and has copied the typed password
	 * into the password field.
	 */
	private void zhifu() {
		ProductsPayRequest rsq = new ProductsPayRequest();
		String pwd;
		rsq.setTransNo(TransNo);
		// Both branches hash a username joined to the typed password, DES-encrypt the hex digest
		// and send it as hex. When HC.Username is null, the local variable named password holds
		// the userName saved in shared preferences, and this.password is still the typed password.
		if (HC.Username != null) {
			pwd = BinaryUtil.byteArrayToHexString(DESUtil.DESEncrypt(
					MD5Util.MD5Encode(HC.Username + password),
					BinaryUtil.hexStringToByteArray("YOUR_DES_KEY_HEX")));
		} else {
			String password = SharePreferenceUtil.getStringValue("userName",
					this);
			pwd = BinaryUtil.byteArrayToHexString(DESUtil.DESEncrypt(
					MD5Util.MD5Encode(password + this.password),
					BinaryUtil.hexStringToByteArray("YOUR_DES_KEY_HEX")));
		}
		rsq.setTransPwd(pwd);
		rsq.setMessageCode("11070");
		rsq.setSessionCode(ac.getLoginInfo().getSessionCode());
		rsq.setRequestEnd("02");
		rsq.setMacCode(ac.getMacCode());

		Client.getInstance().asyncSendRequest(rsq);
	}

	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {
		@Override
		public void onReceive(Response response, Object tag) {
			// A null response counts as a connection failure; an unsuccessful one forwards the
			// server's return message for display.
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
	 * Response types other than these two are ignored.
	 */
	protected void onReceiveResponse(Response resp, Object tag) {
		if (resp instanceof ProductsSpanResponse) {
			ProductsSpanResponse rsp = (ProductsSpanResponse) resp;
			TransNo = rsp.getTransNo();
			sendMessageToHandler(LOGIN_MSG, "");
		} else if (resp instanceof ProductsPayResponse) {
			ProductsPayResponse response = (ProductsPayResponse) resp;
			sendMessageToHandler(DELIVERED, "");
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A failure whose text says charging is in progress or done is treated as finished,
			// and the button is locked. Any other failure only hides the loading bar so the user
			// can retry.
			if (msg.arg1 == FAIL || msg.arg1 == LINK_FAIL) {
				UtilToast.show(PayShuiDianMeiActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG);
				if(msg.obj.toString().equals("充值中")||msg.obj.toString().equals("充值成功")){
					lb.loadingComplete(true);
					ppp_sub.setBackground(getResources().getDrawable(
							R.color.gray));
					ppp_sub.setEnabled(false);
				}else{
					lb.setVisibility(View.GONE);
				}

			} else if (msg.arg1 == DELIVERED) {
				UtilToast.show(PayShuiDianMeiActivity.this, "充值成功", Toast.LENGTH_LONG);
				// Marks the loading bar complete and disables the confirm button so the paid order
				// cannot be submitted again.
				lb.loadingComplete(true);
				ppp_sub.setBackground(getResources().getDrawable(
						R.color.gray));
				ppp_sub.setEnabled(false);
			}
		}
	};

	@Override
	public void onDismiss() {
		// Runs both from the popup's dismiss listener and from the close icon. Rebuilding the
		// popup discards any typed password.
		DingdanpopupWindow.dismiss();
		setBackgroundBlack(background, 1);
		initPopupWindow();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sub_btn:
			// Clearing TransNo first stops the confirm button from paying against a previous
			// order's transaction until the new ProductsSpanResponse arrives.
			TransNo = null;
			shengDingdan();
			setBackgroundBlack(background, 0);
			Dingdan_xiangqing.setText("生活缴费");
			Dingdan_xinxi.setText("缴费信息");
			pop_orderinformation.setText(account);

			Dingdan_Paymentrequired.setText("缴费金额");
			pop_orderdetails.setText(balance + "元");

			ppp_sub.setText("确认付款");
			DingdanpopupWindow.setAnimationStyle(R.style.animation);
			// popView serves as the anchor for showAtLocation, placing the popup at the bottom of
			// the window.
			DingdanpopupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
			DingdanpopupWindow.update();
			break;
		case R.id.imge_deal:
			onDismiss();
			break;
		case R.id.pop_sub:

			// The order reply has not arrived yet, so there is no transaction number to pay
			// against.
			if (TransNo == null) {
				UtilToast.show(this, "订单生成中，请稍候");
				break;
			}
			password = dialog_pay_psw.getText().toString();
			if (password != null && !password.equals("")) {
				lb.setVisibility(View.VISIBLE);
				zhifu();

			} else {
				UtilToast.show(this, "请输入支付密码");
			}
			break;
		default:
			break;

		}
	}
}
