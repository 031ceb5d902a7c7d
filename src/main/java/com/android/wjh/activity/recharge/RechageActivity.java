/*
 * Lets the user choose a bank card and enter an amount to recharge. On create it registers
 * receiveListener on a Client and asks for the bank list without waiting for the reply. Replies
 * pass from receiveListener through onReceiveResponse into sendMessageToHandler, and handler then
 * updates the card row and what tapping it opens. Submitting checks the amount, sends a gateway
 * request and opens RechageWebActivity with the amount text. Card screens return through
 * onActivityResult, either with a chosen Bank or with a request to reload the list.
 */
package com.android.wjh.activity.recharge;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.accout.AddBankActivity;
import com.android.wjh.activity.accout.BankListActivity;
import com.android.wjh.activity.base.Title2Activity;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.FindBankListRequest;
import com.android.wjh.client.request.FindBankListResponse;
import com.android.wjh.client.request.ZhiFuWangGuanRequest;
import com.android.wjh.client.response.ZhiFuWangGuanRespone;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.Bank;
import com.android.wjh.util.UtilBankImage;
import com.android.wjh.util.UtilToast;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class RechageActivity extends Title2Activity {

	private AppContext ac;
	private Client client;
	private Bank bank;
	/**
	 * Set by onReceiveResponse when a ZhiFuWangGuanRespone arrives.
	 */
	private ZhiFuWangGuanRespone zhiFuWangGuanRespone;

	private RelativeLayout reBank;
	private TextView tvbank;
	/**
	 * Null until the first bank-list reply. onReceiveResponse writes it before posting BANK, so
	 * handler reads the new list.
	 */
	private List<Bank> banks;
	private ImageView imBank;
	private EditText edMoney;

	private ProgressDialog pdProgress;

	private Button sub;
	/**
	 * Codes travel in Message.arg1 and handler switches on them. FAIL and LINK_FAIL share one
	 * toast branch.
	 */
	private final int BANK = 12343;
	private final int NOW = 12349;
	private final int FAIL = -1;
	private final int LINK_FAIL = 0;
	private final int LOGIN_MSG = 1234;

	/**
	 * Extra key and value passed to BankListActivity when the card row is tapped with at least one
	 * card present.
	 */
	public static final String MODE = "MODE";
	public static final String SELECT = "SELECT";

	/**
	 * Puts the code in arg1 and the payload in obj, so listener callbacks reach the views only
	 * through handler.
	 */
	private void sendMessageToHandler(int msgId, Object obj) {
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = obj;
		handler.sendMessage(m);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ac = AppContext.getInstance();
		client = new Client();
		// Registered before sendBank so the bank-list reply has a receiver. onDestroy removes it.
		client.addOnReceiveListener(receiveListener);

		setContentLayout(R.layout.rechage_layout);

		// Must run before reg, because reg attaches a listener to sub, which initViewPager
		// assigns.
		initViewPager();
		reg();

		sendBank();
	}

	private void initViewPager() {
		setTittle("充值");
		edMoney = (EditText) findViewById(R.id.ed_money);
		reBank = (RelativeLayout) findViewById(R.id.re_bank);
		tvbank = (TextView) findViewById(R.id.tv_bank);
		imBank = (ImageView) findViewById(R.id.im_bank);
		sub = (Button) findViewById(R.id.sub_btn);
	}

	/**
	 * The reply arrives at receiveListener as a FindBankListResponse. This also runs again when a
	 * card screen returns result code 2.
	 */
	private void sendBank() {
		FindBankListRequest req = new FindBankListRequest();
		req.setMessageCode("03004");
		req.setRequestEnd("02");
		// Needs login info in AppContext, or getLoginInfo() has no session to read.
		req.setSessionCode(ac.getLoginInfo().getSessionCode());

		client.asyncSendRequest(req);
	}

	private void reg() {
		sub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String getmoney = edMoney.getText().toString();
				if (getmoney.equals("")) {
					UtilToast.show(RechageActivity.this, "请输入充值金额");
				} else {
					// shengcheng parses the amount before sending. Text such as "12a" throws
					// before asyncSendRequest, so the toast shows and RechageWebActivity is not
					// opened.
					try {
						shengcheng();
					} catch (NumberFormatException e) {
						UtilToast.show(RechageActivity.this, "请输入充值金额");
						return;
					}
					Intent taskIntent = new Intent(RechageActivity.this,
							RechageWebActivity.class);
					// RechageWebActivity parses this text with Double.parseDouble, which is why it
					// is checked as a number first.
					taskIntent.putExtra("money", getmoney);
					startActivity(taskIntent);
				}

			}
		});
	}

	/**
	 * 发送支付网关请求
	 */
	public void shengcheng() {
		// The gateway reply is only stored, by onReceiveResponse.
		ZhiFuWangGuanRequest request = new ZhiFuWangGuanRequest();
		// 校验金额格式，非数字时抛出异常
		Double.valueOf(edMoney.getText().toString().trim()).doubleValue();
		request.setMessageCode("10001");
		request.setSessionCode(ac.getLoginInfo().getSessionCode());
		request.setMacCode(ac.getMacCode());
		request.setRequestEnd("02");
		request.setGatewayCode("fengfu");
		request.setNote("");

		client.asyncSendRequest(request);
	}

	/**
	 * 请求服务器并返回响应文本，失败时返回 null
	 */
	public String fasong() {
		// 存网址
		String path = "http://192.168.43.11:8080/MyTest/JsonServlet";
		// execute blocks the calling thread until the server answers.
		HttpGet httpGet = new HttpGet(path);
		HttpClient httpClient = new DefaultHttpClient();
		String text = null;
		HttpResponse httpResponse;
		try {
			httpResponse = httpClient.execute(httpGet);
			// Any status other than 200 leaves text null, so the caller gets null, the same as
			// when an exception occurs.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				text = EntityUtils.toString(httpResponse.getEntity());
				System.out.println("text:" + text);
			}
			return text;
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Stops the shared Client from calling back into this activity after it is destroyed.
		client.removeOnReceiveListener(receiveListener);
	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case FAIL:
			case LINK_FAIL:
				// msg.obj holds either the server's return message or the fixed link-failure text.
				UtilToast.show(RechageActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
				if (pdProgress != null) {
					pdProgress.cancel();
				}
				break;
			case LOGIN_MSG:
				break;
			case BANK:
				// With cards, the first one is preselected and tapping the row opens
				// BankListActivity in select mode. With none, tapping opens AddBankActivity. Both
				// use request code 1.
				if (banks != null && banks.size() > 0) {
					bank = banks.get(0);
					imBank.setImageDrawable(getResources().getDrawable(
							UtilBankImage.getImage(RechageActivity.this,
									bank.getBankName())));
					// The account number needs at least 4 characters. For "6222021234567890"
					// (length 16), substring(12) shows "7890", the last four digits.
					tvbank.setText(bank.getBankName()
							+ "（尾号"
							+ bank.getAccountNo().substring(
									bank.getAccountNo().length() - 4) + "）");

					reBank.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent taskIntent = new Intent(RechageActivity.this,
									BankListActivity.class);
							taskIntent.putExtra(RechageActivity.MODE, SELECT);
							startActivityForResult(taskIntent, 1);
						}
					});
				} else {
					tvbank.setText("无银行卡（点击添加）");
					reBank.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent taskIntent = new Intent(RechageActivity.this,
									AddBankActivity.class);
							startActivityForResult(taskIntent, 1);
						}
					});
				}
				break;
			default:
				break;
			}

		};

	};

	/**
	 * A null response becomes LINK_FAIL, an unsuccessful one becomes FAIL with the server message,
	 * and only a successful one reaches onReceiveResponse.
	 */
	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {
		public void onReceive(Response resp, Object tag) {
			Log.i("tracer", "2222");
			if (resp != null) {
				if (resp.isSuccess())
					onReceiveResponse(resp, tag);
				else
					sendMessageToHandler(FAIL, resp.getReturnMsg());
			} else {
				sendMessageToHandler(LINK_FAIL, "链接失败");
			}
		}
	};

	/**
	 * Dispatches on the response's runtime type. Any other successful response is ignored.
	 */
	protected void onReceiveResponse(Response resp, Object tag) {
		if (resp instanceof FindBankListResponse) {
			FindBankListResponse res = (FindBankListResponse) resp;
			(RechageActivity.this).banks = res.getList();
			sendMessageToHandler(BANK, "");
		}
		if (resp instanceof ZhiFuWangGuanRespone) {
			(RechageActivity.this).zhiFuWangGuanRespone = (ZhiFuWangGuanRespone) resp;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("tracer", "123456");
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("tracer", "123456");
		System.out.println("rechage:resultcode" + requestCode + "--"
				+ resultCode + "---" + data);

		// Result code 1 carries the chosen Bank under the "BANK" extra. Code 2 reloads the list.
		// Other codes change nothing.
		if (resultCode == 1) {
			if (data != null) {
				this.bank = (Bank) data.getSerializableExtra("BANK");

				// The same masking applies as in BANK, so the account number must have at least 4
				// characters.
				imBank.setImageDrawable(getResources().getDrawable(
						UtilBankImage.getImage(RechageActivity.this,
								bank.getBankName())));
				tvbank.setText(bank.getBankName()
						+ "（尾号"
						+ bank.getAccountNo().substring(
								bank.getAccountNo().length() - 4) + "）");
			}
		} else if (resultCode == 2) {
			// 重新获取银行卡列表
			sendBank();
		}
	}

}
