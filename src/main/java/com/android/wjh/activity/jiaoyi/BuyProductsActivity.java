/*
 * Lets the user buy a product. It reads the product detail from the intent extra "PRO" and the
 * product code from "CODE", then shows the product's name and end time and takes an amount.
 * Tapping submit checks that amount against the product's minimum and reveals an in-page overlay
 * that asks for the payment password. Confirming builds a purchase request with message code
 * "06001" and sends it through a Client. Client callbacks pass through receiveListener, which
 * turns results into Messages for the handler, so toasts and finish() run on the thread that built
 * the activity; the listener is added in onCreate and removed in onDestroy.
 */
package com.android.wjh.activity.jiaoyi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title2Activity;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.BuyProductsRequest;
import com.android.wjh.client.request.BuyProductsResponse;
import com.android.wjh.client.request.ProductsDetailRequest;
import com.android.wjh.client.request.ProductsDetailResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.util.UtilToast;

public class BuyProductsActivity extends Title2Activity {

	private TextView proShouyiTv, tvName,tvTime,tvDiaJine;
	private ProductsDetailResponse productsDetailResponse;
	private String productCode;
	private Client client;
	/**
	 * Message id for failures, while 111 marks a completed purchase; both travel in Message.arg1.
	 */
	private static int FAIL = 54321;

	private Button sub, btnOK,btnCancel;
	private EditText edPayPsw, edJine;
	private TextView tvXieyi;
	private View bgView;
	private RelativeLayout reDialog;


	/**
	 * Splits each callback three ways: a successful response goes to onReceiveResponse, an
	 * unsuccessful one forwards its return message as FAIL, and a null response is reported as a
	 * connection failure.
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
				sendMessageToHandler(FAIL, "连接失败");
			}
		}
	};

	/**
	 * Packs the id into arg1 and the payload into obj; the handler branches on arg1 only.
	 */
	private void sendMessageToHandler(int msgId, Object o) {
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		handler.sendMessage(m);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, so the
	 * UI work below runs on the main thread. On 111 it shows a toast and closes the screen; on
	 * FAIL it shows obj as text, so obj must be non-null.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 111) {
				UtilToast.show(BuyProductsActivity.this, "购买成功", Toast.LENGTH_LONG);
				finish();
			} else if (msg.arg1 == FAIL) {
				UtilToast.show(msg.obj.toString(), Toast.LENGTH_LONG);
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("沃财富");
		setContentLayout(R.layout.buy_products_detail);
		productsDetailResponse = (ProductsDetailResponse) getIntent()
				.getSerializableExtra("PRO");

		client = new Client();
		client.addOnReceiveListener(receiveListener);
		proShouyiTv = (TextView) findViewById(R.id.product_shouyi);
		tvName = (TextView) findViewById(R.id.tv_name);
		sub = (Button) findViewById(R.id.sub_btn);
		tvTime= (TextView) findViewById(R.id.tv_time);
		tvXieyi = (TextView) findViewById(R.id.tv_xieyi);
		tvXieyi.setText(Html.fromHtml("<u>"+"产品购买协议"+"</u>"));
		btnOK = (Button) findViewById(R.id.dialog_ok);
		btnCancel = (Button) findViewById(R.id.dialog_cancel);
		tvDiaJine = (TextView) findViewById(R.id.dialog_jine);

		edPayPsw = (EditText) findViewById(R.id.dialog_pay_psw);
		edJine = (EditText) findViewById(R.id.ed_jine);
		bgView = (View) findViewById(R.id.bg_dialog);
		reDialog = (RelativeLayout) findViewById(R.id.rl_dialog_content);

		// Name and end time are filled only when a detail was passed; otherwise the views keep
		// their layout contents.
		if (productsDetailResponse != null) {
			tvTime.setText("截止时间："+productsDetailResponse.getEnd_time());
			tvName.setText(productsDetailResponse.getProductName());

		}

		// Kept in productCode because the purchase request built in btnOK needs it later.
		String itemCode = getIntent().getStringExtra("CODE");
		productCode = itemCode;
		if (itemCode != null) {
			sendReq(itemCode);
		}

		reg();

	}

	private void reg() {
		edJine.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {


			}
		});

		// The dimmed background swallows all touches while the dialog is shown
		bgView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return true;
			}
		});

		sub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String transAmount = edJine.getText().toString().trim();

				if (transAmount != null && !transAmount.equals("")) {
					// The amount is parsed as a whole number and compared with starting_point
					// divided by 100.0, so starting_point is held in hundredths. With
					// starting_point 100000 the minimum is 1000.0: an input of 500 shows the
					// minimum toast, and 1000 opens the dialog.
					if (Integer.parseInt(edJine.getText().toString().trim()) < productsDetailResponse
							.getStarting_point() / 100.0) {
						UtilToast.show(BuyProductsActivity.this,"最低购买额度为"+productsDetailResponse.getStarting_point()/100.0+"元");

					} else {
						// The background is shown before the dialog so touches behind it are
						// already consumed; the entered amount is echoed in tvDiaJine.
						bgView.setVisibility(View.VISIBLE);

						edPayPsw.requestFocus();
						tvDiaJine.setText(transAmount+"元");
						reDialog.setVisibility(View.VISIBLE);
					}
				}else {
					UtilToast.show(BuyProductsActivity.this,"请输入购买金额");
				}

			}
		});

		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BuyProductsRequest req = new BuyProductsRequest();

				String transPwd = edPayPsw.getText().toString().trim();

				// An empty password only shows a toast and leaves the dialog open.
				if (transPwd != null && !transPwd.equals("")) {
					req.setMessageCode("06001");
					req.setRequestEnd("02");
					// The balance is parsed again from edJine, the same whole number checked at
					// submit.
					req.setBalance(Integer.parseInt(edJine.getText().toString()
							.trim()));
					req.setMacCode(AppContext.getInstance()
							.getMacCode());
					req.setCompanyLoginUser(productsDetailResponse
							.getCompanyLoginUser());
					req.setCompanyName(productsDetailResponse.getCompanyName());
					req.setProduct_code(productCode);
					req.setSessionCode(AppContext.getInstance().getLoginInfo().getSessionCode());
					req.setTransPwd(transPwd);
					// The request is sent asynchronously, and the dialog is hidden right away; the
					// result arrives later through receiveListener.
					client.asyncSendRequest(req);

					bgView.setVisibility(View.GONE);
					reDialog.setVisibility(View.GONE);

				}else {
					UtilToast.show(BuyProductsActivity.this,"请输入支付密码");
				}



			}
		});
		// Cancel hides both overlay views without sending anything or clearing the password field.
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bgView.setVisibility(View.GONE);
				reDialog.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the listener so responses that arrive after destruction no longer reach this
		// activity.
		client.removeOnReceiveListener(receiveListener);
	}

	/**
	 * Requests the product detail with message code "06004" for the given code; the reply comes
	 * back through receiveListener.
	 */
	private void sendReq(String itemCode) {
		ProductsDetailRequest req = new ProductsDetailRequest();
		req.setMessageCode("06004");
		req.setRequestEnd("02");
		req.setProductCode(itemCode);
		client.asyncSendRequest(req);
	}

	/**
	 * Only a BuyProductsResponse posts the success message; other successful responses reach here
	 * and are ignored.
	 */
	protected void onReceiveResponse(Response resp, Object tag) {
		if (resp instanceof BuyProductsResponse) {
			Log.i("devlog", "resp");
			sendMessageToHandler(111, "");
		}

	}

}
