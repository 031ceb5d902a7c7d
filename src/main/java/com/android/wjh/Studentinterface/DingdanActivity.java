/*
 * Shows one student's payment bill and lets the parent pay it from an account balance. onCreate
 * reads the bill number, student id, school id and full-pay flag from the intent extras, builds
 * the bottom popup, and sends two asynchronous requests: the bill detail and the parent's balance.
 * Responses arrive on the client listener, are sorted by type or tag in onReceiveResponse, and are
 * posted as Messages whose arg1 picks a branch in the handler, which updates the views. Paying
 * takes two steps: the confirm button submits the entered item amounts to get a transaction
 * number, then the popup's submit sends the encrypted password with that number.
 */
package com.android.wjh.Studentinterface;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.adpter.XqingAdepte;
import com.android.wjh.bean.JiaoFei;
import com.android.wjh.bean.items;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.requests.JiaoFeiRequest;
import com.android.wjh.client.requests.JiaoFeiShengQingRequest;
import com.android.wjh.client.requests.JiaofeiBuyRequest;
import com.android.wjh.client.requests.ParentsaccountbalanceRequest;
import com.android.wjh.client.responses.JiaoFeiRespond;
import com.android.wjh.client.responses.JiaoFeiShengQingResponse;
import com.android.wjh.client.responses.JiaofeiBuyResponse;
import com.android.wjh.client.responses.ParentsaccountbalanceResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.context.SharePreferenceUtil;
import com.android.wjh.data.Rich;
import com.android.wjh.util.BinaryUtil;
import com.android.wjh.util.DESUtil;
import com.android.wjh.util.LoadingBar;
import com.android.wjh.util.MD5Util;
import com.android.wjh.util.UtilDouble;
import com.android.wjh.util.UtilToast;
import com.xw.repo.xedittext.MyListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DingdanActivity extends Title3Activity implements OnClickListener,
		OnDismissListener {
	private TextView Dingdan_xiangqing;
	private TextView Dingdan_xinxi;
	private TextView pop_orderinformation;
	private TextView Dingdan_Paymentrequired;
	private TextView pop_orderdetails;
	private TextView sflag;
	private ImageView imge_deal;
	private PopupWindow DingdanpopupWindow;
	private View popView;
	private LoadingBar lb;
	private View background;
	private EditText dialog_pay_psw;
	private Button ppp_sub;
	/**
	 * Code for a server reply marked unsuccessful; LINK_FAIL marks a null reply, and the handler
	 * treats both the same way.
	 */
	final int FAIL = -1;
	private DingdanActivity activity;
	private TextView totalRows;
	private ProgressDialog pdProgress;
	/**
	 * Paging values sent with the detail request; they are static, so every instance shares them,
	 * and this class only reads them.
	 */
	private static int RowCount = 20;
	private static int RowStartNum = 0;
	private long StudentId;
	private long SchoolId;
	/**
	 * Payment items shown in the list and summed when paying; list1 holds the bill header, of
	 * which only element 0 is read, and stays null until the first detail response.
	 */
	private List<JiaoFei> list;
	private List<JiaoFei> list1;
	private AppContext ac;
	private TextView sSchollName;
	private TextView sStudentName;
	private TextView iTotalAmount;
	private TextView sPayMemo;
	private TextView sPayMemoOne;
	private TextView sCreateTime;
	private String paymentNo;
	private String fullpay;
	private Rich rich;
	private XqingAdepte adepte;
	private TextView name;
	private TextView Amount;
	private TextView nameOne;
	private TextView amount;
	private TextView amountOne;
	private EditText curEdite;
	private TextWatcher watcher;
	private Button btn;
	private final int LINK_FAIL = 0;
	private final int JIAFEI = 1111;
	private final int SHENQING = 2222;
	private Client clientPro;
	private String basicAccountAbleAmount = "0";
	private final int BUY1 = 99;
	private final int BUY2 = 98;
	private String transNo;
	private String returnCode;
	/**
	 * Sum in cents of the amounts typed into the item rows, rebuilt on each confirm press.
	 */
	private long amountCount;
	private final int RICH = 1237;
	private MyListView listView;
	/**
	 * Available balance in cents from the balance response; the RICH branch turns it into the yuan
	 * string bleBalancee.
	 */
	private int ableBalance;
	private boolean pendingOnPause;

	/**
	 * arg1 carries the branch id and obj the text that the failure branch shows in a toast.
	 */
	private void sendMessageToHandler(int msgId, Object o) {
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		handler.sendMessage(m);
	}

	/**
	 * A null response becomes LINK_FAIL, an unsuccessful one becomes FAIL with the server message
	 * appended, and only a successful one reaches onReceiveResponse.
	 */
	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {

		@Override
		public void onReceive(Response response, Object tag) {
			if (response != null) {
				if (response.isSuccess()) {
					onReceiveResponse(response, tag);
				} else {
					sendMessageToHandler(FAIL,
							"查询失败。" + response.getReturnMsg());
				}
			} else {
				sendMessageToHandler(LINK_FAIL, "连接失败");
			}

		}
	};
	private String input = "";
	private String bleBalancee = "0";
	private String transPwd;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Failures cancel the spinner because the dialogs are not cancelable by back press and
			// would otherwise stay on screen.
			if (msg.arg1 == FAIL || msg.arg1 == LINK_FAIL) {
				if (pdProgress != null) {
					pdProgress.cancel();
				}
				UtilToast.show(activity, msg.obj.toString(), Toast.LENGTH_LONG);
			} else if (msg.arg1 == RICH) {
				// Cents to yuan with two decimals, e.g. ableBalance 12345 gives "12345", then
				// 123.45, then "123.45".
				bleBalancee = "" + ableBalance;
				DecimalFormat df = new DecimalFormat("0.00");
				bleBalancee = df.format((Double.parseDouble(bleBalancee)) / 100);
			} else if (msg.arg1 == BUY2) {
				if (pdProgress != null) {
					pdProgress.cancel();
				}
				UtilToast.show(DingdanActivity.this, "缴费成功", Toast.LENGTH_LONG);
				DingdanpopupWindow.dismiss();
				finish();
			} else if (msg.arg1 == BUY1) {
			} else if (msg.arg1 == JIAFEI) {
				// Flag "F" means the bill is settled and the pay button is hidden; "B" or "C"
				// shows the button and wires the payment flow.
				Log.d("sflg", list1.get(0).getsFlag());
				if (list1.get(0).getsFlag().equals("F")) {
					sflag.setText("已缴费");
					btn.setVisibility(View.GONE);
					if (pdProgress != null) {
						pdProgress.cancel();
					}
				} else if (list1.get(0).getsFlag().equals("B")
						|| list1.get(0).getsFlag().equals("C")) {
					btn.setVisibility(View.VISIBLE);
					pdProgress.cancel();
					sflag.setText("待缴费");
					btn.setText("确认缴费");
					btn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Cleared so the popup's submit refuses until the response to the
							// application sent next supplies a fresh transaction number.
							transNo = null;
							ShengQingRusqt();
							DecimalFormat df = new DecimalFormat("0.00");
							// Bill total in cents formatted as yuan, e.g. 5000 becomes "50.00".
							input = df
									.format((Double
											.parseDouble((list1.get(0)
													.getiTotalAmount() + "")) / 100));
							// amountCount was just recomputed by ShengQingRusqt, so the popup
							// shows the amount typed, not the bill total, e.g. 2550 cents shows
							// "25.50元".
							Double doo = Double.parseDouble((amountCount + ""));
							Double newbouble = doo / 100;
							DecimalFormat f = new DecimalFormat("0.00");
							String newboubleone = f.format(newbouble);
							// Shows the dimming overlay behind the popup; onDismiss hides it
							// again.
							setBackgroundBlack(background, 0);

							Dingdan_xiangqing.setText("付款详情");
							Dingdan_xinxi.setText("付款信息");
							pop_orderinformation.setText(list1.get(0)
									.getSchoolPaymentName());
							Dingdan_Paymentrequired.setText("缴费金额");
							pop_orderdetails.setText(newboubleone + "元");
							// 显示窗口
							DingdanpopupWindow
									.setAnimationStyle(R.style.animation);
							DingdanpopupWindow.showAtLocation(popView,
									Gravity.BOTTOM, 0, 0);
							DingdanpopupWindow.update();
						}
					});
				}
				sPayMemoOne.setText(list1.get(0).getsPayMemo());
				sStudentName.setText(list1.get(0).getsStudentName());
				sSchollName.setText(list1.get(0).getsSchollName());
				iTotalAmount.setText(UtilDouble.intToDouble(list1.get(0).getiTotalAmount()) + "元");
				sPayMemo.setText(list1.get(0).getSchoolPaymentName());
				String createTime = list1.get(0).getsCreateTime();
				// Keeps only the first 19 characters of the creation time; a shorter string would
				// throw StringIndexOutOfBoundsException.
				String startDate = createTime.substring(0, 19);
				sCreateTime.setText(startDate);
				// A new adapter is built on each detail response, so a reload replaces the rows
				// and any amounts already typed.
				adepte = new XqingAdepte(list, activity, curEdite, watcher,
						fullpay);
				listView.setAdapter(adepte);
				listView.setOnScrollListener(new OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						// When scrolling starts, the edit being typed into loses its watcher, its
						// focus and the soft keyboard.
						if (curEdite != null) {
							curEdite.removeTextChangedListener(watcher);
							curEdite.clearFocus();
							hideImm(curEdite);
						}

					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
					}
				});
				adepte.notifyDataSetChanged();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The listener is registered and the views are found before any request goes out, so no
		// response reaches the handler before its targets exist.
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_dingdan);
		ac = AppContext.getInstance();
		clientPro = new Client();
		clientPro.addOnReceiveListener(receiveListener);
		activity = this;
		Bundle bundle = getIntent().getExtras();
		// getExtras() must be non-null; the activity cannot start without the bill number and ids.
		paymentNo = bundle.getString("paymentNo");
		StudentId = bundle.getLong("StudentId");
		SchoolId = bundle.getLong("SchoolId");
		fullpay = bundle.getString("fullpay");
		reg();
		initPopupWindow();
		sendRusqt();
		// The balance is looked up by the parent's phone, not by the login name used in the detail
		// request.
		getParentAmount(ac.getDiscoverstudent().getParentPhone());
	}

	public void reg() {
		setTittle("缴费详情");
		listView = (MyListView) findViewById(R.id.Xqing_list);
		sPayMemo = (TextView) findViewById(R.id.Xqing_sPayMemo);
		iTotalAmount = (TextView) findViewById(R.id.Xqing_amount);
		sStudentName = (TextView) findViewById(R.id.Xqing_name);
		sSchollName = (TextView) findViewById(R.id.Xqing_schoolName);
		sflag = (TextView) findViewById(R.id.Xqing_flag);
		sCreateTime = (TextView) findViewById(R.id.Xqing_sCreateTime);
		sPayMemoOne = (TextView) findViewById(R.id.Xqing_yuanyin);
		background = findViewById(R.id.home_background);
		btn = (Button) findViewById(R.id.Dind_btn);
	}

	/**
	 * Also called after every dismiss, so each showing gets a fresh view with an empty password
	 * field and a hidden loading bar.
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
		pop_orderdetails = (TextView) popView.findViewById(R.id.pop_orderdetails);
		imge_deal = (ImageView) popView.findViewById(R.id.imge_deal);
		ppp_sub = (Button) popView.findViewById(R.id.pop_sub);

		DingdanpopupWindow = new PopupWindow(popView,
				WindowManager.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.WRAP_CONTENT);
		DingdanpopupWindow.setOnDismissListener(this);

		imge_deal.setOnClickListener(this);

		ppp_sub.setOnClickListener(this);

		// Focusable lets the password field take the keyboard; a background drawable together with
		// outside touch lets a tap outside dismiss the popup.
		DingdanpopupWindow.setFocusable(true);
		DingdanpopupWindow.setOutsideTouchable(true);
		DingdanpopupWindow.setBackgroundDrawable(new ColorDrawable(0));

		DingdanpopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		DingdanpopupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * 0 shows the view, 1 hides it, and any other value leaves it as it is.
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
	 * Second payment step: sends the transaction number from the "buy1" response with the
	 * password, tagged "buy2" so onReceiveResponse can match the reply.
	 */
	private void buyRequest2(String transPwd) {
		pdProgress = new ProgressDialog(this);
		pdProgress.setIndeterminate(true);
		Resources res = getResources();
		Drawable drawable = res.getDrawable(R.anim.loading1);
		pdProgress.setIndeterminateDrawable(drawable);
		pdProgress.setMessage("正在缴费...");
		pdProgress.setCancelable(false);
		// This button only closes the dialog; the request sent below still goes out and its reply
		// is still handled.
		pdProgress.setButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		pdProgress.show();
		
		String pwd = "";
		// The password is MD5-hashed together with the login name, DES-encrypted and hex-encoded;
		// the name comes from HC.Username, or from the stored "userName" preference when that is
		// null.
		if (HC.Username != null) {
			pwd = BinaryUtil
					.byteArrayToHexString(DESUtil.DESEncrypt(
							MD5Util.MD5Encode(HC.Username + transPwd),
							BinaryUtil.hexStringToByteArray("YOUR_DES_KEY_HEX")));
		} else {
			final String phone = SharePreferenceUtil.getStringValue("userName", this);
			pwd = BinaryUtil
					.byteArrayToHexString(DESUtil.DESEncrypt(
							MD5Util.MD5Encode(phone + transPwd), BinaryUtil
									.hexStringToByteArray("YOUR_DES_KEY_HEX")));
		}
		JiaofeiBuyRequest req = new JiaofeiBuyRequest();
		req.setMessageCode("13017");
		req.setRequestEnd("02");
		req.setTransNo(transNo);
		req.setSessionCode(ac.getLoginInfo().getSessionCode());
		req.setTransPwd(pwd);
		req.setLoginUser(ac.getDiscoverstudent().getParentPhone());// 获得登录帐号
		clientPro.asyncSendRequest(req, "buy2");

	}

	/*
	 * 刷新。。。
	 */
	public void sendRusqt() {
		JiaoFeiRequest req = new JiaoFeiRequest();
		req.setMessageCode("13039");
		req.setLoginUser(HC.Username);
		req.setRequestEnd("02");
		req.setPaymentNo(paymentNo); // 缴费单号
		req.setRowCount(RowCount);// 每次请求数据量
		req.setRowStartNum(RowStartNum); // 页面
		req.setSessionCode(ac.getLoginInfo().getSessionCode());
		req.setStudentId(StudentId); // 学生Id
		clientPro.asyncSendRequest(req, "");
		pdProgress = new ProgressDialog(activity);
		pdProgress.setIndeterminate(true);
		Resources res1 = activity.getResources();
		Drawable drawable = res1.getDrawable(R.anim.loading1);
		pdProgress.setIndeterminateDrawable(drawable);
		pdProgress.setMessage("加载中...");
		pdProgress.setCancelable(false);
		pdProgress.show();
	}

	/**
	 * First payment step: collects the amounts typed into each row and sends them as an
	 * application tagged "buy1", whose reply supplies the transaction number.
	 */
	public void ShengQingRusqt() {
		JiaoFeiShengQingRequest shen = new JiaoFeiShengQingRequest();
		shen.setMessageCode("13016");
		shen.setSessionCode(ac.getLoginInfo().getSessionCode());
		shen.setSchoolId(SchoolId);
		shen.setStudentId(StudentId);
		shen.setLoginUser(ac.getDiscoverstudent().getParentPhone());
		shen.setPaymentNo(paymentNo);
		shen.setIsAllPay(fullpay);
		List<items> items1 = new ArrayList<items>();
		// getChildAt returns only rows that exist as child views, so each of the first list.size()
		// rows must currently be laid out.
		int adapternum = adepte.getCount();
		for (int i = 0; i < adapternum; i++) {
			EditText jiaofei = (EditText) listView.getChildAt(i).findViewById(
					R.id.Xqing_itemsamount_The_payment);
			Log.v("===============", jiaofei.getText() + "");
		}
		// Reset first, since the loop adds to it and each press must start from zero.
		amountCount = 0;
		for (int i = 0; i < list.size(); i++) {
			items itsm = new items();
			EditText jiaofei = (EditText) listView.getChildAt(i).findViewById(
					R.id.Xqing_itemsamount_The_payment);
			Long Kumuamount;
			try {
				// Yuan to cents with rounding, e.g. "12.3" becomes 1230, where plain truncation of
				// 1229.999... would give 1229; empty or non-numeric text counts as 0.
				Kumuamount = Math.round((Double.parseDouble(jiaofei.getText()
						+ "" + "")) * 100);
			} catch (NumberFormatException e) {
				Kumuamount = 0L;
			}
			amountCount = amountCount + Kumuamount;
			itsm.setAmount(Kumuamount);
			itsm.setId(list.get(i).getPaymentProjectId());
			// Only positive amounts are sent as items, while amountCount adds every parsed value.
			if (Kumuamount > 0) {
				items1.add(itsm);
			}
		}
		shen.setItems(items1);
		shen.setAmount(amountCount);
		Log.d("luowen", amountCount + "===" + items1.toString());
		shen.setRequestEnd("02");
		clientPro.asyncSendRequest(shen, "buy1");
	}

	private void getParentAmount(String phone) {
		ParentsaccountbalanceRequest req = new ParentsaccountbalanceRequest();
		req.setMessageCode("13030");
		req.setPhone(phone);
		req.setRequestEnd("02");
		// Sent without a tag; onReceiveResponse matches the reply by type before it ever compares
		// tags.
		clientPro.asyncSendRequest(req);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-registers the listener removed in onPause.
		clientPro.addOnReceiveListener(receiveListener);
		// A detail load cut off by the pause is restarted with a new spinner in place of the old
		// one.
		if (pendingOnPause) {
			pendingOnPause = false;
			pdProgress.cancel();
			sendRusqt();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A detail still loading is dropped while paused, so onResume asks for it again.
		pendingOnPause = list1 == null && null != pdProgress && pdProgress.isShowing();
		// While paused no responses are delivered, which is why an unfinished detail load is
		// re-sent on resume.
		clientPro.removeOnReceiveListener(receiveListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clientPro.removeOnReceiveListener(receiveListener);
	}

	/**
	 * Runs on the client callback, so it only stores data and posts messages, leaving all view
	 * work to the handler; type checks come before tag checks.
	 */
	protected void onReceiveResponse(Response resp, Object tag) {
		if (resp instanceof JiaoFeiRespond) {
			JiaoFeiRespond res = (JiaoFeiRespond) resp;
			list = res.getList();
			list1 = res.getList1();
			for (int i = 0; i < list.size(); i++) {
				Log.d("dsda", list.get(i).getAmount() + "==" + list.get(i).getHasAmount());
			}
			sendMessageToHandler(JIAFEI, "");
		} else if (resp instanceof ParentsaccountbalanceResponse) {
			ParentsaccountbalanceResponse res = (ParentsaccountbalanceResponse) resp;
			ableBalance = res.getAbleBalance();
			Log.d("dwdw",ableBalance+"");
			sendMessageToHandler(RICH, "");
		} else if (tag.equals("buy1")) {
			if (resp instanceof JiaoFeiShengQingResponse) {
				JiaoFeiShengQingResponse ves = (JiaoFeiShengQingResponse) resp;
				// Saved for buyRequest2; until it is set, the popup's submit shows a wait message
				// instead of paying.
				transNo = ves.getTransNo();
				sendMessageToHandler(BUY1, "");
			}
		} else if (tag.equals("buy2")) {
			if (resp instanceof JiaofeiBuyResponse) {
				JiaofeiBuyResponse res = (JiaofeiBuyResponse) resp;
				transNo = res.getTransNo();
				returnCode = res.getReturnCode();
				// Any code other than "0000" takes the failure branch, whose toast shows the code
				// itself.
				if (!"0000".equals(returnCode)) {
					sendMessageToHandler(LINK_FAIL, returnCode);
				} else if ("0000".equals(returnCode)) {
					sendMessageToHandler(BUY2, returnCode);
				}
			}
		}
	}

	private void hideImm(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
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
		case R.id.imge_deal:
			onDismiss();
			break;
		case R.id.pop_sub:
			// transNo is null until the "buy1" reply arrives, so a fast tap does not send a
			// payment without a transaction number.
			if (transNo == null) {
				UtilToast.show(this, "正在提交，请稍候");
				break;
			}
			transPwd = dialog_pay_psw.getText().toString().trim();
			// An empty or blank password is rejected before any request is built.
			if (transPwd == null || transPwd.equals("")) {
				UtilToast.show(this, "请输入支付密码");
			} else {
				lb.setVisibility(View.VISIBLE);
				buyRequest2(transPwd);
			}
			break;
		}
	}
}
