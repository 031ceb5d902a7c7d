/*
 * Shows one payment's details, identified by the "paymentNo" and "StudentId" extras, by sending a
 * single detail request on creation and filling the views from the reply. The reply carries two
 * lists: the first item of list1 fills the header fields and paid state, and list is shown through
 * XqingAdepte in the list view. A non-cancelable progress dialog covers the load. onPause detaches
 * the listener and notes whether a load was pending, and onResume reattaches it and asks again.
 * Failures reach handler and show as toasts.
 */
package com.android.wjh.Studentinterface;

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
import com.android.wjh.util.UtilToast;
import com.xw.repo.xedittext.MyListView;

import java.math.BigDecimal;
import java.util.List;

public class JiaoFeiXiangQingActivity extends Title3Activity {

	private AppContext ac;
	private Client clientPro;
	private ProgressDialog pdProgress;
	final int FAIL = -1; // 请求失败
	private final int LINK_FAIL = 0;// 链接失败
	private final int JIAFEI = 1111; // 缴费详情
	private EditText curEdite;
	private TextWatcher watcher;
	/**
	 * Holds this activity for use as the progress dialog's context in sendRusqt.
	 */
	private JiaoFeiXiangQingActivity activity;
	private TextView totalRows, amount, amountOne, name, nameOne;
	private String paymentNo; // 缴费编号
	private static int RowStartNum = 1; // 开始行
	/**
	 * RowCount is static, so all instances share it, and it is sent as the row count of each
	 * detail request.
	 */
	private static int RowCount = 4; // 每次获取行数
	private TextView sStudentName; // 缴费人姓名
	private TextView sSchollName; // 学生所在学校
	private TextView iTotalAmount; // 缴费金额
	private Button btn; // 缴费按钮
	private int StudentId; // 学生ID
	private TextView sPayMemo; // 缴费名称
	private List<JiaoFei> list; // 详情列表
	private MyListView listView;
	private List<JiaoFei> list1; // 数据
	private TextView sflag; // 是否可缴费
	private TextView sCreateTime; // 创建时间
	private TextView yuanyin ; //原因
	/**
	 * True when onPause found the progress dialog still showing; onResume clears it and resends.
	 */
	private boolean pendingOnPause;




	private void sendMessageToHandler(int msgId, Object o) {
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		handler.sendMessage(m);
	}

	/**
	 * Only binds the title and views; it must run before handler fills them, which onCreate
	 * ensures by calling it before sendRusqt.
	 */
	public void reg() {
		setTittle("缴费详情");
		listView = (MyListView) findViewById(R.id.Xqing_list);
		sPayMemo = (TextView) findViewById(R.id.Xqing_sPayMemo);
		iTotalAmount = (TextView) findViewById(R.id.Xqing_amount);
		sStudentName = (TextView) findViewById(R.id.Xqing_name);
		sSchollName = (TextView) findViewById(R.id.Xqing_schoolName);
		sflag =(TextView) findViewById(R.id.Xqing_flag);
		sCreateTime = (TextView) findViewById(R.id.Xqing_sCreateTime);
		yuanyin = (TextView) findViewById(R.id.Xqing_yuanyin);
		btn = (Button) findViewById(R.id.Dind_btn);
	}

	/**
	 * 连接回调
	 */
	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {
		@Override
		public void onReceive(Response response, Object tag) {
			if (response != null) {
				if (response.isSuccess()) {
					onReceiveResponse(response, tag);
				} else {
					sendMessageToHandler(FAIL, "查询失败。" + response.getReturnMsg());
				}
			} else {
				sendMessageToHandler(LINK_FAIL, "连接失败");
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_jiao_fei_xiang_qing);
		ac = AppContext.getInstance();
		clientPro = new Client();
		clientPro.addOnReceiveListener(receiveListener);
		activity = this;
		Bundle bundle = getIntent().getExtras();
		paymentNo = bundle.getString("paymentNo");
		// The id arrives as a long and is narrowed to int; values outside the int range wrap
		// around.
		StudentId = (int) bundle.getLong("StudentId");
		reg();
		sendRusqt();

	}

	/**
	 * 详情请求
	 */
	public void sendRusqt() {
		JiaoFeiRequest req = new JiaoFeiRequest();
		req.setMessageCode("13039");
		req.setLoginUser(HC.Username);
		req.setRequestEnd("02");
		req.setPaymentNo(paymentNo);
		req.setRowCount(RowCount);
		req.setSessionCode(ac.getLoginInfo().getSessionCode());
		req.setStudentId(StudentId);
		// The non-null tag "" travels with the reply; unsuccessful replies are reported whatever
		// the tag.
		clientPro.asyncSendRequest(req, "");
		pdProgress = new ProgressDialog(activity);
		pdProgress.setIndeterminate(true);
		pdProgress.setIndeterminateDrawable(activity.getResources().getDrawable(
				R.anim.loading1));
		pdProgress.setMessage("加载中...");
		// The user cannot dismiss the dialog; it stays until handler cancels it on a reply or
		// failure, or onResume replaces it.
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
		if (pendingOnPause) {
			pendingOnPause = false;
			// The old dialog is cancelled first because sendRusqt creates and shows a new one and
			// overwrites the reference.
			pdProgress.cancel();
			sendRusqt();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A detail still loading is dropped while paused, so onResume asks for it again.
		pendingOnPause = pdProgress != null && pdProgress.isShowing();
		clientPro.removeOnReceiveListener(receiveListener);
	}


	protected void onReceiveResponse(Response resp, Object tag) {
		if (resp instanceof JiaoFeiRespond) {
			JiaoFeiRespond res = (JiaoFeiRespond) resp;
			list = res.getList();
			// Both lists are stored before JIAFEI is posted, so handler reads this reply's data.
			list1 = res.getList1();
			sendMessageToHandler(JIAFEI, "");

		}

	}

	// 接收到消息后处理
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 失败时弹出toast
			if (msg.arg1 == FAIL || msg.arg1 == LINK_FAIL) {
				if (pdProgress != null) {
					pdProgress.cancel();
				}
				UtilToast.show(JiaoFeiXiangQingActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
			} else if (msg.arg1 == JIAFEI) {
				if (pdProgress != null) {
					pdProgress.cancel();
				}

				// list1 must hold at least one item. Flag F marks the payment as paid and hides
				// the pay button, while B or C mark it unpaid and show the button; any other flag
				// leaves the button and label as laid out.
				if(list1.get(0).getsFlag().equals("F")){
					btn.setVisibility(View.GONE);
					sflag.setText("已缴费");
				}else if(list1.get(0).getsFlag().equals("B") || list1.get(0).getsFlag().equals("C")){
					btn.setVisibility(View.VISIBLE);
					sflag.setText("未缴费");
				}
				sStudentName.setText(list1.get(0).getsStudentName());
				sSchollName.setText(list1.get(0).getsSchollName());
				// The amount is read as hundredths: 12050 becomes 120.50, is stripped to 120.5 and
				// shows as 120.5元; 10000 becomes 100.00, is stripped to 1E+2, and toPlainString
				// prints 100.
				iTotalAmount.setText(BigDecimal.valueOf(list1.get(0).getiTotalAmount(), 2).stripTrailingZeros().toPlainString() + "元");
				sPayMemo.setText(list1.get(0).getSchoolPaymentName());
				yuanyin.setText(list1.get(0).getsPayMemo());
				// The creation time must be at least 19 characters; only its first 19 are shown
				// and handed to the adapter.
				String startDate = list1.get(0).getsCreateTime().substring(0,19);
				sCreateTime.setText(startDate);
				XqingAdepte adepte = new XqingAdepte(list, JiaoFeiXiangQingActivity.this, curEdite, watcher,startDate);
				listView.setAdapter(adepte);
			}
		}
	};
}
