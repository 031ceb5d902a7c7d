/*
 * Drives a gift-card top-up screen through a chain of asynchronous requests. On create it fetches
 * the card face values. Choosing a value fetches its rate price. Submitting a phone number and
 * payment password places an order; its response triggers a payment call, and the payment response
 * triggers an order query. Each step is started from the shared receive listener when the previous
 * response arrives. Field state (the chosen rate info, transaction number and password) carries
 * data between steps, and a Handler brings results back to the UI.
 */
package com.android.wjh.activity.privilege;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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

public class YihaodianActivity extends Title2Activity {
	private Client client;
	private AppContext ac;

	/**
	 * Transaction number from the order response, set in zhifu and reused by chaxun, so the query
	 * must follow the payment call.
	 */
	private String tranNo;
	private ProgressDialog pdProgress;

	private RelativeLayout reMoeny;
	private List<OfeiInfo> list;
	private String cardID;
	/**
	 * Display labels for the face-value picker, one per card in list, built when the card list
	 * response arrives.
	 */
	private String[] ss;
	private OfeiInfo cardMoney;
	/**
	 * Maps a picker position to an index in list; it is filled with the identity mapping, so
	 * position 2 selects list.get(2).
	 */
	private int[] countArr;
	/**
	 * Payment password read in the OK handler and consumed later by zhifu, once the order response
	 * arrives.
	 */
	private String transPwd;
	private ImageView imContact;
	/**
	 * Index of the last chosen face value, passed back to the picker so it reopens with that item
	 * checked; starts at 0.
	 */
	private int selectMoeny;

	private TextView tvEara;
	private TextView tvMoeny;
	private TextView tvMoeny1;
	private EditText edPhone;
	private RelativeLayout reDialog;
	private EditText dialog_psw;
	private Button btnOK;
	private Button btnCancel;
	private View bgView;
	/**
	 * Stays null until a rate-price response arrives, and the submit button refuses to open the
	 * password dialog while it is null.
	 */
	private ProductRateInfo productRateInfo;
	private int count;

	private Button sub;
	private ProductsSpanResponse productsSpanResponse;

	/**
	 * Values placed in Message.arg1 to tell the handler which case it is handling; FAIL and
	 * LINK_FAIL both lead to the error toast.
	 */
	private final int FAIL = -1;
	private final int LINK_FAIL = 0;
	private final int PRODUCTS_CARD = 6503;
	private final int M = 332;
	private final int NOW = 12349;

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with the removal in onPause so responses are only routed here while the screen is
		// in front.
		client.addOnReceiveListener(receiveListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		client.removeOnReceiveListener(receiveListener);
	}

	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {
		@Override
		public void onReceive(Response response, Object tag) {
			Log.i("dev_user", "2222");
			// A null response is treated as a connection failure, and a non-success response
			// forwards the server's message, so both reach the handler's error branch.
			if (response != null) {
				if (response.isSuccess()) {
					onReceiveResponse(response, tag);
				} else {
					sendMessageToHandler(FAIL, response.getReturnMsg());
				}
			} else {
				sendMessageToHandler(LINK_FAIL, "链接失败");
			}
		}
	};

	/**
	 * Dispatches on the response's runtime type. The payment chain advances by calling zhifu and
	 * chaxun directly from here, while UI changes go through the handler.
	 */
	protected void onReceiveResponse(Response resp, Object tag) {
		if (resp instanceof ProductsCardResponse) {
			list = ((ProductsCardResponse) resp).getList();
			ss = new String[list.size()];
			countArr = new int[list.size()];
			// count is a field, so after the loop it holds list.size().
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

	/**
	 * Wraps an id and payload in a Message so that view work runs on the handler's thread rather
	 * than the caller's.
	 */
	private void sendMessageToHandler(int msgId, Object o) {
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		handler.sendMessage(m);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ac = AppContext.getInstance();
		client = new Client();
		selectMoeny = 0;

		setContentLayout(R.layout.yihaodian_layout);
		initViewPager();
		// First request of the flow. Its response fills list and ss, which the face-value picker
		// needs.
		ProductsCardRequest req = new ProductsCardRequest();
		req.setMessageCode("11002");
		req.setRequestEnd("02");
		req.setProductId("一号店礼品卡");
		// Registered here as well as in onResume, so the card-list response sent next can be
		// delivered.
		client.addOnReceiveListener(receiveListener);
		client.asyncSendRequest(req);
		reg();
	}

	private void initViewPager() {
		setTittle("一号店礼品卡");
		edPhone = (EditText) findViewById(R.id.ed_phone);
		imContact = (ImageView) findViewById(R.id.im_contact);
		reMoeny = (RelativeLayout) findViewById(R.id.re_moeny);
		tvEara = (TextView) findViewById(R.id.tv_phone_eara);
		tvMoeny = (TextView) findViewById(R.id.tv_moeny);
		tvMoeny1 = (TextView) findViewById(R.id.tv_moeny1);
		sub = (Button) findViewById(R.id.sub_btn);
		dialog_psw = (EditText) findViewById(R.id.dialog_pay_psw);
		btnOK = (Button) findViewById(R.id.dialog_ok);
		btnCancel = (Button) findViewById(R.id.dialog_cancel);
		bgView = findViewById(R.id.bg_dialog);
		reDialog = (RelativeLayout) findViewById(R.id.rl_dialog_content);
	}

	private void reg() {
		reMoeny.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(YihaodianActivity.this).setTitle("请选择充值面额").setIcon(android.R.drawable.ic_dialog_info)
						.setSingleChoiceItems(ss, selectMoeny, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								selectMoeny = which;
								// countArr translates the picked row back to the card in list,
								// whose product id becomes the cardId of the rate request.
								cardMoney = list.get(countArr[which]);
								cardID = cardMoney.getProductId();
								ProductsRatePriceRequest requestBean = new ProductsRatePriceRequest();
								ProductRateInfo info = new ProductRateInfo();
								requestBean.setMessageCode("11019");
								requestBean.setRequestEnd("02");

								info.setMerchantCode("LP20150707001");
								info.setProductCode("P_COUPON");
								info.setCardId(cardID);
								requestBean.setProductRateInfo(info);
								// The rate-price response stores productRateInfo and posts M,
								// which shows the price under the picker.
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
				// Picks a phone contact; the result comes back to onActivityResult with request
				// code 0.
				i.setType("vnd.android.cursor.dir/phone");
				startActivityForResult(i, 0);
			}
		});

		// swallow touches behind the password dialog
		bgView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		sub.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = edPhone.getText().toString().trim();
				// Removes inner spaces as well as trimming, so a number typed in spaced groups is
				// checked as one digit string.
				phone = phone.replace(" ", "");
				if (!UtilPhone.getRe(phone)) {
					UtilToast.show(YihaodianActivity.this, "请输入正确的手机号码");
				} else if (phone.length() < 11) {
					UtilToast.show(YihaodianActivity.this, "请输入正确的手机号码");
				} else {
					if (productRateInfo == null) {
						UtilToast.show(YihaodianActivity.this, "请选择面额");
					} else {
						// Shows the in-layout password overlay; bgView covers the screen behind
						// it.
						bgView.setVisibility(View.VISIBLE);
						dialog_psw.requestFocus();
						reDialog.setVisibility(View.VISIBLE);
					}
				}

			}
		});

		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				transPwd = dialog_psw.getText().toString().trim();
				// trim never returns null, so in practice only the empty check matters.
				if (transPwd == null || transPwd.equals("")) {
					UtilToast.show(YihaodianActivity.this, "请输入支付密码");
				} else {
					ProductsSpanRequest productsSpanRequest = new ProductsSpanRequest();
					String phone = edPhone.getText().toString().trim().replace(" ", "");
					productsSpanRequest.setMessageCode("11072");
					productsSpanRequest.setRequestEnd("02");
					// Requires a logged-in session; the login info is read straight from
					// AppContext.
					productsSpanRequest.setSessionCode(ac.getLoginInfo().getSessionCode());
					productsSpanRequest.setMerchantNo("LP20150707001");
					productsSpanRequest.setProductCode("P_COUPON");
					productsSpanRequest.setBuyNum(1);
					// Prices are sent in cents rounded to the nearest one, e.g. a rate price of
					// 98.5 becomes 9850. Amount and sale price both use the rate price because
					// buyNum is 1.
					productsSpanRequest.setAmount((int) Math.round(productRateInfo.getRatePrice().doubleValue() * 100));
					productsSpanRequest.setSalePrice((int) Math.round(productRateInfo.getRatePrice().doubleValue() * 100));
					productsSpanRequest.setCostPrice((int) Math.round(productRateInfo.getCostPrice().doubleValue() * 100));
					productsSpanRequest.setAccountType("BASIC");
					// The show price is truncated to an int, so 100.0 appears as "100" in the
					// memo, followed by the phone number.
					productsSpanRequest.setProductMemo("一号店礼品卡" + (int) productRateInfo.getShowPrice().doubleValue() + "元" + phone + "android");
					productsSpanRequest.setRemark("一号店礼品卡");
					client.asyncSendRequest(productsSpanRequest);
					// The overlay closes as soon as the order is sent; the rest of the chain runs
					// without further input.
					bgView.setVisibility(View.GONE);
					reDialog.setVisibility(View.GONE);
				}
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bgView.setVisibility(View.GONE);
				reDialog.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Second step, called when the order response arrives: it pays for that order using its
	 * transaction number.
	 */
	public void zhifu() {
		ZhiFuDingDanRequest request = new ZhiFuDingDanRequest();
		tranNo = productsSpanResponse.getTransNo();
		request.setMessageCode("11011");
		request.setMacCode(AppContext.getInstance().getMacCode());
		request.setSessionCode(AppContext.getInstance().getLoginInfo().getSessionCode());
		request.setRequestEnd("02");
		request.setTransNo(tranNo);
		// The password is sent as the DES form of the MD5 hex digest of the user's phone
		// concatenated with the typed password; this needs transPwd to be set first.
		String pwd = Constants.getDesPassword(MD5Util.MD5EncodeToHex(AppContext.getInstance().getUserInfo().getPhone() + transPwd));
		request.setTransPwd(pwd);
		client.asyncSendRequest(request);
	}

	/**
	 * Last step, called when the payment response arrives. A successful answer posts NOW, which
	 * reports success.
	 */
	public void chaxun() {
		ChaXunDingDanRequest request = new ChaXunDingDanRequest();
		request.setMessageCode("11013");
		request.setMacCOde(AppContext.getInstance().getMacCode());
		request.setSessionCode(AppContext.getInstance().getLoginInfo().getSessionCode());
		request.setRequestEnd("02");
		request.setTransNO(tranNo);
		client.asyncSendRequest(request);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		client.removeOnReceiveListener(receiveListener);
	}

	/**
	 * Created during field initialisation, so it binds to the thread that constructs the activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 != FAIL && msg.arg1 != LINK_FAIL) {
				if (msg.arg1 == PRODUCTS_CARD) {
					// card list messages need no handling here
				} else if (msg.arg1 == M) {
					DecimalFormat df = new DecimalFormat("0.00");
					// Dividing by 1.00 leaves the value unchanged; the format forces two decimals,
					// e.g. 98.5 is shown as "98.50元".
					Double d = productRateInfo.getRatePrice().doubleValue() / 1.00;
					String result = df.format(d);
					tvMoeny1.setText(result + "元");

				} else if (msg.arg1 == NOW) {
					new AlertDialog.Builder(YihaodianActivity.this).setTitle("提示").setMessage("充值成功")
							.setPositiveButton("确认", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Confirming the success dialog closes the screen.
									finish();
								}
							}).create().show();
				}
			} else {
				// obj holds the server's return message or the link-failure text, both set in
				// receiveListener.
				UtilToast.show(YihaodianActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
				if (pdProgress != null)
					pdProgress.cancel();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 如果是直接从通讯录选择联系人
		switch (requestCode) {
		case 0:
			// Backing out of the picker gives null data, which leaves the phone field as it was.
			if (data != null) {
				Cursor cursor = null;
				try {
					Uri uri = data.getData();
					cursor = getContentResolver().query(uri, null, null, null, null); // 获得用户手机的通讯录,需要读取权限
					cursor.moveToFirst();
					// Reads the first row's "data1" column. Any failure, such as a null cursor or
					// a missing column, is caught and ignored, and the field is left unchanged.
					String number = cursor.getString(cursor.getColumnIndex("data1"));
					Log.d("dev_user", "number" + number);
					edPhone.setText(number);// 设置EditText的内容

				} catch (Exception e) {
				} finally {
					// The cursor is closed in every case, including after the exception was
					// swallowed.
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
