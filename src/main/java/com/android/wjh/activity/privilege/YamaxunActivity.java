/*
 * Runs the same purchase flow for a second card type, with its own product label and layout: load
 * the card list, price the chosen face value, confirm with a payment password, then order, pay and
 * query in turn. Replies to every request arrive through receiveListener. Successes go to
 * onReceiveResponse, which sends the next request, and failures become toasts in handler. Fields
 * hold the state passed between steps: the card list and labels, productRateInfo, the transaction
 * number and the typed password. A contact picker can fill the phone field.
 */
package com.android.wjh.activity.privilege;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title2Activity;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.ChaXunDingDanRequest;
import com.android.wjh.client.request.ProductsCardRequest;
import com.android.wjh.client.request.ProductsRatePriceRequest;
import com.android.wjh.client.request.ProductsSpanRequest;
import com.android.wjh.client.request.ZhiFuDingDanRequest;
import com.android.wjh.client.response.ChaXunDingDanResponse;
import com.android.wjh.client.response.ProductsCardResponse;
import com.android.wjh.client.response.ProductsRatePriceResponse;
import com.android.wjh.client.response.ProductsSpanResponse;
import com.android.wjh.client.response.ZhiFuDingDanResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.ProductRateInfo;
import com.android.wjh.data.OfeiInfo;
import com.android.wjh.util.Constants;
import com.android.wjh.util.MD5Util;
import com.android.wjh.util.UtilPhone;
import com.android.wjh.util.UtilToast;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 亚马逊卡
 */
public class YamaxunActivity extends Title2Activity {
	/**
	 * Single client for every request in the flow, so receiveListener sees all their replies.
	 */
	private Client client;
	private EditText edPhone;
	private ImageView imContact;
	private TextView tvEara;
	private TextView tvMoeny1;
	private ProgressDialog pdProgress;
	private RelativeLayout reMoeny;
	private TextView tvMoeny;
	private Button sub;
	private String cardID;
	private OfeiInfo cardMoney;
	/**
	 * Set in zhifu from the order reply and read by chaxun.
	 */
	private String tranNo;
	private String transPwd;
	private EditText dialog_psw;
	private Button btnOK;
	private List<OfeiInfo> list;
	private Button btnCancel;
	private View bgView;
	private RelativeLayout reDialog;
	/**
	 * Dialog preselection; 0 until the user picks a row, then the last picked index.
	 */
	private int selectMoeny;
	/**
	 * Row-to-list index map, built as an identity mapping.
	 */
	private int[] countArr;
	private int count;
	private AppContext ac;
	private String[] ss;
	/**
	 * Message.arg1 codes read by handleMessage; only their being distinct matters.
	 */
	private final int FAIL = -1;
	private final int LINK_FAIL = 0;
	private final int PRODUCTS_CARD = 6517;
	private final int M=332;
	private final int NOW = 12349;
	/**
	 * Null until a rate reply arrives; the submit check treats null as no face value chosen yet.
	 */
	private ProductRateInfo productRateInfo;
	private ProductsSpanResponse productsSpanResponse;
	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with the removal in onPause; the first attach happens in onCreate.
		client.addOnReceiveListener(receiveListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		client.removeOnReceiveListener(receiveListener);
	}

	/**
	 * Moves results out of the listener callback into handleMessage, where the views are updated.
	 */
	private void sendMessageToHandler(int msgId, Object o) {
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		handler.sendMessage(m);
	}
	public YamaxunActivity() {
		super();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ac=AppContext.getInstance();
		client=new Client();
		selectMoeny=0;
		// The layout must supply every id looked up in initViewPager; a missing one leaves its
		// field null, and reg() then throws when it sets a listener on it.
		setContentLayout(R.layout.yamaxun_layout);
		initViewPager();

		ProductsCardRequest req=new ProductsCardRequest();
		req.setMessageCode("11002");
		req.setRequestEnd("02");
		req.setProductId("亚马逊卡");
		// Attached before the request goes out so the card-list reply is handled.
		client.addOnReceiveListener(receiveListener);
		client.asyncSendRequest(req);
		reg();
	}

	private void initViewPager() {
		setTittle("亚马逊卡");
		edPhone=(EditText) findViewById(R.id.ed_phone);
		imContact=(ImageView) findViewById(R.id.im_contact);
		reMoeny=(RelativeLayout) findViewById(R.id.re_moeny);
		tvEara=(TextView) findViewById(R.id.tv_phone_eara);
		tvMoeny=(TextView) findViewById(R.id.tv_moeny);
		tvMoeny1=(TextView) findViewById(R.id.tv_moeny1);
		sub=(Button) findViewById(R.id.sub_btn);
		dialog_psw=(EditText) findViewById(R.id.dialog_pay_psw);
		btnOK=(Button) findViewById(R.id.dialog_ok);
		btnCancel=(Button) findViewById(R.id.dialog_cancel);
		bgView=findViewById(R.id.bg_dialog);
		reDialog=(RelativeLayout) findViewById(R.id.rl_dialog_content);
	}

	private void reg() {
		reMoeny.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
						new AlertDialog.Builder(YamaxunActivity.this).setTitle("请选择充值面额")
								.setIcon(android.R.drawable.ic_dialog_info)
								.setSingleChoiceItems(ss, selectMoeny,
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
																int which) {//得到所点击的面额的信息
												// Picking a row stores it and sends a rate request
												// for that card's product id; the price label
												// updates once the reply reaches the handler.
												selectMoeny = which;
												cardMoney = list.get(countArr[which]);
												cardID = cardMoney.getProductId();
												ProductsRatePriceRequest requestBean=new ProductsRatePriceRequest();
												ProductRateInfo rateInfo=new ProductRateInfo();
												requestBean.setMessageCode("11019");//不同面值
												requestBean.setRequestEnd("02");
												rateInfo.setMerchantCode("LP20150707001");
												rateInfo.setProductCode("P_COUPON");
												rateInfo.setCardId(cardID);
												requestBean.setProductRateInfo(rateInfo);
												client.asyncSendRequest(requestBean);
												dialog.dismiss();
											}
										}).show();
			}
		});
		imContact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_PICK);
				// Phone-number picker; its result comes back under request code 0.
				i.setType("vnd.android.cursor.dir/phone");
				startActivityForResult(i, 0);
			}
		});
		bgView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true swallows touches on the backdrop, so the form cannot be used
				// while the overlay is up.
				return true;
			}
		});
		sub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = edPhone.getText().toString().trim();
				phone = phone.replace(" ", "");
				if (!UtilPhone.getRe(phone)) {
					UtilToast.show(YamaxunActivity.this, "请输入正确的手机号码");
				} else if (phone.length() < 11) {
					UtilToast.show(YamaxunActivity.this, "请输入正确的手机号码");
				}else if (productRateInfo==null) {
					UtilToast.show(YamaxunActivity.this, "请选择面额");
				}  else {
					bgView.setVisibility(View.VISIBLE);
					dialog_psw.requestFocus();
					reDialog.setVisibility(View.VISIBLE);
				}
			}
		});
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				transPwd = dialog_psw.getText().toString().trim();
				if (transPwd == null || transPwd.equals("")) {
					UtilToast.show(YamaxunActivity.this, "请输入支付密码");
				} else {
					ProductsSpanRequest productsSpanRequest=new ProductsSpanRequest();
					String phone=edPhone.getText().toString().trim();
					phone = phone.replace(" ","");
					// Unboxed to primitives first; the cent amounts and the memo below come from
					// these three values.
					double totalPrice=productRateInfo.getCostPrice();
					double payPrice=productRateInfo.getRatePrice();
					double discountPrice=productRateInfo.getShowPrice();
					productsSpanRequest.setMessageCode("11072");
					productsSpanRequest.setRequestEnd("02");
					productsSpanRequest.setSessionCode(ac.getLoginInfo().getSessionCode());
					productsSpanRequest.setMerchantNo("LP20150707001");
					productsSpanRequest.setProductCode("P_COUPON");
					productsSpanRequest.setBuyNum(1);
					// Cents with rounding: a pay price of 45.6 multiplies to just under 4560, and
					// Math.round brings it to 4560.
					productsSpanRequest.setAmount((int) Math.round(payPrice * 100));
					productsSpanRequest.setSalePrice((int) Math.round(payPrice * 100));
					productsSpanRequest.setCostPrice((int) Math.round(totalPrice * 100));
					productsSpanRequest.setAccountType("BASIC");
					// The (int) cast truncates, so a show price of 50.9 appears as 50 in the memo.
					productsSpanRequest.setProductMemo("亚马逊卡" + (int) discountPrice + "元" + phone + "android");
					productsSpanRequest.setRemark("亚马逊卡");
					// The overlay is hidden right after sending; the order reply drives zhifu from
					// onReceiveResponse.
					client.asyncSendRequest(productsSpanRequest);
					bgView.setVisibility(View.GONE);
					reDialog.setVisibility(View.GONE);
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {//取消处理
				bgView.setVisibility(View.GONE);
				reDialog.setVisibility(View.GONE);
			}
		});
	}



	/**
	 * Pays the order: takes the transaction number from the stored order reply, MD5-hashes the
	 * stored phone joined with the typed password, encodes that through Constants.getDesPassword,
	 * and sends it with the mac and session codes.
	 */
	@SuppressWarnings("deprecation")
	public void zhifu() {
		ZhiFuDingDanRequest request=new ZhiFuDingDanRequest();
		tranNo=productsSpanResponse.getTransNo();
		request.setMessageCode("11011");//支付订单
		request.setMacCode(ac.getInstance().getMacCode());
		request.setSessionCode(ac.getInstance().getLoginInfo().getSessionCode());
		request.setRequestEnd("02");
		request.setTransNo(tranNo);
		String pwd=Constants.getDesPassword(MD5Util.MD5EncodeToHex(ac.getInstance().getUserInfo().getPhone()+transPwd));
		request.setTransPwd(pwd);
		client.asyncSendRequest(request);
	}

	/**
	 * Queries the paid order by tranNo; a successful reply ends the chain with the success dialog.
	 */
	public void chaxun() {
		ChaXunDingDanRequest request=new ChaXunDingDanRequest();
		request.setMessageCode("11013");
		request.setMacCOde(ac.getInstance().getMacCode());
		request.setSessionCode(ac.getInstance().getLoginInfo().getSessionCode());
		request.setRequestEnd("02");
		request.setTransNO(tranNo);
		client.asyncSendRequest(request);
	}
	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {

		@Override
		public void onReceive(Response response, Object tag) {
			Log.i("zhoulan", "2222");
			// A reply that is not a success takes the server's message to a toast; a null reply
			// means no connection.
			if (response != null) {
				if (response.isSuccess())
					onReceiveResponse(response, tag);
				else
					sendMessageToHandler(FAIL, response.getReturnMsg());// 和service获取数据时出现，服务器返回的异常
			} else
				sendMessageToHandler(LINK_FAIL, "链接失败");
		}
	};
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == FAIL){
				UtilToast.show(YamaxunActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
				if (pdProgress != null) {
					pdProgress.cancel();
				}
			}
			else if (msg.arg1 == LINK_FAIL){
				UtilToast.show(YamaxunActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
				if (pdProgress != null) {
					pdProgress.cancel();
				}
			}
			else if (msg.arg1==PRODUCTS_CARD){

			}else if (msg.arg1 ==M){
				// Price text with two decimals, for example 45.6 shown as 45.60元.
				DecimalFormat df = new DecimalFormat("0.00");
				Double d = Double.valueOf(productRateInfo.getRatePrice().doubleValue()) / 1;
				String s = df.format(d);
				tvMoeny1.setText(s+"元");
			}
			else  if(msg.arg1==NOW){
				// Success confirmation; pressing its button finishes the activity.
				new AlertDialog.Builder(YamaxunActivity.this)
								.setTitle("提示").setMessage("充值成功")
								.setPositiveButton("确认",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog,
																int which) {
												finish();
											}

										}).create().show();
			}
		}
	};


	@Override
	protected void onDestroy() {
		super.onDestroy();
		client.removeOnReceiveListener(receiveListener);
	}
	@SuppressWarnings("static-access")
	protected void onReceiveResponse(Response resp, Object tag) {
		if (resp instanceof ProductsCardResponse) {
			list = ((ProductsCardResponse) resp).getList();
			ss = new String[list.size()];
			countArr = new int[list.size()];
			// Labels are the face value plus 元, in the list's own order.
			for (count = 0; count < list.size(); count++) {
				ss[count] = list.get(count).getFaceValue() + "元";
				countArr[count] = count;
			}
		} else if (resp instanceof ProductsRatePriceResponse) {
			productRateInfo = ((ProductsRatePriceResponse) resp).getProductRateInfo();
			sendMessageToHandler(M, "");
		} else if (resp instanceof ProductsSpanResponse) {
			productsSpanResponse = (ProductsSpanResponse) resp;
			zhifu();
		} else if (resp instanceof ZhiFuDingDanResponse) {
			chaxun();
		} else if (resp instanceof ChaXunDingDanResponse) {
			sendMessageToHandler(NOW, "");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 得到选中联系人的号码
		switch (requestCode) {

			case 0:
				if (data != null) {
					// Declared outside the try so that finally can close it whether the query or
					// the read fails.
					Cursor cursor = null;
					try {
						// 得到ContentResolver对象
						Uri uri = data.getData();
						ContentResolver cr = getContentResolver();
						cursor = cr.query(uri, null, null, null, null);
						// Takes the data1 value of the first row as the number; any exception
						// leaves the phone field unchanged.
						cursor.moveToFirst();
						String number = cursor.getString(cursor
								.getColumnIndex("data1"));
						Log.d("zhoulan", "number" + number);
						edPhone.setText(number);
					} catch (Exception e) {
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}

				}
				break;

			default:
				break;
		}
	}

}
