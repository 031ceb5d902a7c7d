/*
 * Shows the details of one payment, identified by the paymentNo and StudentId taken from the
 * starting intent. sendRusqt sends one 13019 request behind a blocking dialog. A successful reply
 * stores two lists: list1 supplies the header fields and list fills the item list in handler. The
 * listener is removed in onPause; if a load was still running, onResume asks again.
 */
package com.android.wjh.Parentsaccountsbasis;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.adpter.XqingAdepte;
import com.android.wjh.bean.JiaoFei;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.requests.JiaoFeiRequest;
import com.android.wjh.client.responses.JiaoFeiRespond;
import com.android.wjh.context.AppContext;
import com.android.wjh.util.UtilDouble;
import com.android.wjh.util.UtilToast;
import com.xw.repo.xedittext.MyListView;

import java.util.List;

public class ParenOrderxingqingActivity extends Title3Activity {

	private AppContext ac;
	private Client clientPro;
	private ParenOrderxingqingActivity activity;
	private ProgressDialog pdProgress;
	private MyListView listView;
	private Button btn;
	private TextView iTotalAmount;
	private TextView sPayMemo;
	private TextView sStudentName;
	private TextView sSchollName;
	private TextView sflag;
	private TextView sCreateTime;
	private TextView yuanyin;
	private TextView nameOne, name, amountOne, amount;
	private EditText curEdite;
	private String paymentNo;
	private List<JiaoFei> list;
	private List<JiaoFei> list1;
	private long StudentId;
	/**
	 * Set in onPause when the dialog was still showing, meaning a reply may have been missed;
	 * onResume clears it and resends.
	 */
	private boolean pendingOnPause;
	/**
	 * This class never changes these, so every request asks for the first 20 rows.
	 */
	private static int RowCount = 20;
	private static int RowStartNum = 0;
	private TextView zongji;
	private TextView totalRows;
	private TextWatcher watcher;
	/**
	 * Binds the views that handler fills; it must run after setContentLayout and before any JIAFEI
	 * message arrives.
	 */
	public void reg() {
		setTittle("缴费详情");
		listView = (MyListView) findViewById(R.id.Xqing_list);
		sPayMemo = (TextView) findViewById(R.id.Xqing_sPayMemo);
		iTotalAmount = (TextView) findViewById(R.id.Xqing_amount);
		sStudentName = (TextView) findViewById(R.id.Xqing_name);
		sSchollName = (TextView) findViewById(R.id.Xqing_schoolName);
		sflag = (TextView) findViewById(R.id.Xqing_flag);
		sCreateTime = (TextView) findViewById(R.id.Xqing_sCreateTime);
		yuanyin = (TextView) findViewById(R.id.Xqing_yuanyin);
		btn = (Button) findViewById(R.id.Dind_btn);

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_paren_orderxingqing);
		ac = AppContext.getInstance();
		clientPro = new Client();
		clientPro.addOnReceiveListener(receiveListener);
		activity = this;
		Bundle bundle = getIntent().getExtras();
		settext("");
		setTittle("缴费详情");
		// The starting intent must carry extras; if a key is missing, Bundle returns null for
		// paymentNo and 0 for StudentId.
		paymentNo = bundle.getString("paymentNo");
		StudentId = bundle.getLong("StudentId");
		reg();
		sendRusqt();
	}
	/**
	 * Sends the request with tag "" and then shows a new non-cancelable dialog, which stays open
	 * until handler gets a reply or a failure.
	 */
	public void sendRusqt() {
		JiaoFeiRequest req = new JiaoFeiRequest();
		req.setMessageCode("13019");
		req.setLoginUser(HC.Username);
		req.setRequestEnd("02");
		req.setPaymentNo(paymentNo);
		req.setRowCount(RowCount);
		req.setRowStartNum(RowStartNum);
		req.setSessionCode(ac.getLoginInfo().getSessionCode());
		req.setStudentId(StudentId);
		clientPro.asyncSendRequest(req, "");

		pdProgress = new ProgressDialog(activity);
		pdProgress.setIndeterminate(true);
		pdProgress.setIndeterminateDrawable(activity.getResources()
				.getDrawable(R.anim.loading1));
		pdProgress.setMessage("加载中...");
		pdProgress.setCancelable(false);
		pdProgress.show();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onResume() {
		super.onResume();
		clientPro.addOnReceiveListener(receiveListener);
		// A request still loading at pause time may have replied while the listener was removed,
		// so the old dialog is closed and the request is sent again.
		if (pendingOnPause) {
			pendingOnPause = false;
			if (null != pdProgress) {
				pdProgress.cancel();
			}
			sendRusqt();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Detached on pause, so replies that arrive while paused do not reach this screen; a
		// detail still loading is asked for again in onResume.
		pendingOnPause = null != pdProgress && pdProgress.isShowing();
		clientPro.removeOnReceiveListener(receiveListener);
	}
	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {
		@Override
		public void onReceive(Response response, Object tag) {
			if (response != null) {
				if (response.isSuccess()) {
					onReceiveResponse(response, tag);
				} else {
					sendMessageToHandler(FAIL, "查询失败。"+response.getReturnMsg());
				}
			} else {
				sendMessageToHandler(LINK_FAIL, "连接失败");
			}
		}
	};
	/**
	 * Only stores the two lists; all view updates wait for the JIAFEI message in handler.
	 */
	protected void onReceiveResponse(Response resp, Object tag) {
		if (resp instanceof JiaoFeiRespond) {
			JiaoFeiRespond res = (JiaoFeiRespond) resp;
			list = res.getList();
			list1 = res.getList1();
			sendMessageToHandler(JIAFEI, "");

		}
	}
	final int FAIL = -1;
	private final int LINK_FAIL = 0;
	private final int JIAFEI = 1111;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
				case FAIL:
				case LINK_FAIL:
					if (null != pdProgress) {
						pdProgress.cancel();
					}
					UtilToast.show(ParenOrderxingqingActivity.this, msg.obj.toString(),
							Toast.LENGTH_LONG);
					break;
				case JIAFEI:
					if (null != pdProgress) {
						pdProgress.cancel();
					}

					// Reads only the first element of list1, so the reply must hold at least one.
					// "F" hides the pay button, "B" or "C" shows it, and any other flag leaves the
					// button and the status text unchanged.
					if (list1.get(0).getsFlag().equals("F")) {
						btn.setVisibility(View.GONE);
						sflag.setText("已缴费");
					} else {
						if (list1.get(0).getsFlag().equals("B")
								|| list1.get(0).getsFlag().equals("C")) {
							btn.setVisibility(View.VISIBLE);
							sflag.setText("未缴费");
						}
					}
					sStudentName.setText(list1.get(0).getsStudentName());
					sSchollName.setText(list1.get(0).getsSchollName());
					// The amount is in fen, shown in yuan with "元" added: 5050 displays as 50.50元.
					iTotalAmount.setText(UtilDouble.intToDouble(list1.get(0).getiTotalAmount())
							+ "元");
					sPayMemo.setText(list1.get(0).getSchoolPaymentName());
					yuanyin.setText(list1.get(0).getsPayMemo());
					// Keeps the first 19 characters of the creation time, so that value must be at
					// least 19 characters long; the same trimmed string is also passed to the
					// adapter.
					String s = list1.get(0).getsCreateTime().substring(0, 19);
					sCreateTime.setText(s);

					XqingAdepte XqingAdepte = new XqingAdepte(list, activity, curEdite, watcher, s);
					listView.setAdapter(XqingAdepte);
					break;
				default:
					break;
			}
		}
	};
	/**
	 * 数据回传
	 *
	 * @param msgId
	 * @param o
	 */
	private void sendMessageToHandler(int msgId, Object o) {
		// Puts the id in arg1 and the text in obj, the two fields handleMessage reads.
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		handler.sendMessage(m);
	}
}
