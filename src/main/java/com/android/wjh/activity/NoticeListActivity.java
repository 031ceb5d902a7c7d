/*
 * Shows the logged-in user's notice messages in a ListView. onCreate creates its own Client,
 * registers a listener and requests all messages. The filter button opens DialogActivity for a
 * result, and result code 1, 2 or 3 resends the same request with read flag all, unread or read.
 * Each successful XiaoxiTiShiRespones replaces Ylist and, through a handler message, puts a new
 * NoticeAdpter on the list; tapping an item opens NoticeXiangqingActivity with that message's
 * data, user id and id. Null or failed responses show a toast. The login user is the student's
 * parent phone for member type S, and HC.Username otherwise.
 */
package com.android.wjh.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.wjh.DialogActivity;
import com.android.wjh.NoticeXiangqingActivity;
import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.adpter.NoticeAdpter;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.XiaoxiTiShiRequest;
import com.android.wjh.client.response.XiaoxiTiShiRespones;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.XiaoXi;
import com.android.wjh.util.TabButtonLayout;
import com.android.wjh.util.UtilToast;

import java.util.List;

public class NoticeListActivity extends Title3Activity {
	
	/**
	 * Sent in Message.arg1 both for a null response and for an unsuccessful one.
	 */
	private static int FAIL = 54321; // 程序返回标识
	private final int XIAOXITiSHI = 12345;
	/**
	 * Message id for a successful list response.
	 */
	private final int JIAFEIN = 1111;
	// 全部
	public static final String ACCOUNT_TYPE_ALL = "";
	// 已读
	public static final String ACCOUNT_TYPE_Y = "1";
	// 未读
	public static final String ACCOUNT_TYPE_N = "0";
	// 从相册中选取
	private static final int PHOTO_REQUEST_GALLERY = 1;
	// 从相机中获取
	private static final int PHOTO_REQUEST_CAMERA = 2;
	// 截切图片
	private static final int PHOTO_REQUEST_CROP = 3;
	public String sflg;
	private TabButtonLayout tabBtnLayout;

	private LinearLayout rela_noread;
	private ProgressDialog pdProgress;
	private AppContext ac;
	private Client client;
	private ListView noticeListView;

	/**
	 * Replaced by each response rather than added to, so the list shows only the latest query.
	 */
	private List<XiaoXi> Ylist;
	private NoticeAdpter Yadpter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.notice_list_view);
		ac = AppContext.getInstance();
		// 初始化网络模块
		client = new Client();
		// Registered before XiaoxiTishi sends the first request; removed again in onDestroy.
		client.addOnReceiveListener(receiveListener);
	
		init();
		XiaoxiTishi();

	}

	public void init() {
		settext("筛选");
		setTittle("消息");
		noticeListView = (ListView) findViewById(R.id.listview_notice);
		// Opens DialogActivity with request code 1; the chosen filter comes back as the result
		// code, not as data.
		base_btn().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent taskIntent = new Intent(NoticeListActivity.this,
						DialogActivity.class);
				startActivityForResult(taskIntent, 1);
			}
		});
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 asks for all messages, 2 for unread ("0") and 3 for read ("1"); any other
		// code, such as a cancelled result of 0, sends nothing.
		if (resultCode == 1) {
			XiaoxiTiShiRequest req = new XiaoxiTiShiRequest();
			req.setMessageCode("13022");
			req.setRequestEnd("02");
			// For member type S the messages are fetched under the parent phone of
			// ac.getDiscoverstudent(); login info must be set here.
			if (ac.getLoginInfo().getMemberTypeCode().equals("S")) {
				req.setLoginUser(ac.getDiscoverstudent().getParentPhone());
			} else {
				req.setLoginUser(HC.Username);
			}
			req.setDevice("3");
			req.setReadFlg(ACCOUNT_TYPE_ALL);
			client.asyncSendRequest(req);
			// Each filter request creates a new dialog and stores it in pdProgress, replacing the
			// earlier reference.
			pdProgress = new ProgressDialog(this);
			pdProgress.setIndeterminate(true);
			pdProgress.setIndeterminateDrawable(getResources().getDrawable(
					R.anim.loading1));
			pdProgress.setMessage("加载中...");
			pdProgress.setCancelable(false);
			pdProgress.show();

		} else if (resultCode == 2) {
			XiaoxiTiShiRequest req = new XiaoxiTiShiRequest();
			req.setMessageCode("13022");
			req.setRequestEnd("02");
			if (ac.getLoginInfo().getMemberTypeCode().equals("S")) {
				req.setLoginUser(ac.getDiscoverstudent().getParentPhone());
			} else {
				req.setLoginUser(HC.Username);
			}
			req.setDevice("3");
			req.setReadFlg(ACCOUNT_TYPE_N);
			client.asyncSendRequest(req);
			pdProgress = new ProgressDialog(this);
			pdProgress.setIndeterminate(true);
			pdProgress.setIndeterminateDrawable(getResources().getDrawable(
					R.anim.loading1));
			pdProgress.setMessage("加载中...");
			pdProgress.setCancelable(false);
			pdProgress.show();

		} else if (resultCode == 3) {
			XiaoxiTiShiRequest req = new XiaoxiTiShiRequest();
			req.setMessageCode("13022");
			req.setRequestEnd("02");
			if (ac.getLoginInfo().getMemberTypeCode().equals("S")) {
				req.setLoginUser(ac.getDiscoverstudent().getParentPhone());
			} else {
				req.setLoginUser(HC.Username);
			}
			req.setDevice("3");
			req.setReadFlg(ACCOUNT_TYPE_Y);
			client.asyncSendRequest(req);
			pdProgress = new ProgressDialog(this);
			pdProgress.setIndeterminate(true);
			pdProgress.setIndeterminateDrawable(getResources().getDrawable(
					R.anim.loading1));
			pdProgress.setMessage("加载中...");
			pdProgress.setCancelable(false);
			pdProgress.show();

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops this activity's client from calling back after destruction.
		client.removeOnReceiveListener(receiveListener);
	}

	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {
		@Override
		public void onReceive(Response response, Object tag) {
			if (response != null) {
				if (response.isSuccess()) {
					onReceiveResponse(response, tag);// 这个方法可以对服务器的返回接进行判断
				} else {
					sendMessageToHandler(FAIL, response.getReturnMsg());
				}
			} else {
				sendMessageToHandler(FAIL, "连接失败");
			}
		}
	};

	/**
	 * Initial load with the all flag; it builds the same request as the filter branches in
	 * onActivityResult.
	 */
	private void XiaoxiTishi() {
		XiaoxiTiShiRequest req = new XiaoxiTiShiRequest();
		req.setMessageCode("13022");
		req.setRequestEnd("02");
		if (ac.getLoginInfo().getMemberTypeCode().equals("S")) {
			req.setLoginUser(ac.getDiscoverstudent().getParentPhone());
		} else {
			req.setLoginUser(HC.Username);
		}
		req.setDevice("3");
		req.setReadFlg(ACCOUNT_TYPE_ALL);
		client.asyncSendRequest(req);
		pdProgress = new ProgressDialog(this);
		pdProgress.setIndeterminate(true);
		pdProgress
				.setIndeterminateDrawable(getResources().getDrawable(
						R.anim.loading1));
		pdProgress.setMessage("加载中...");
		pdProgress.setCancelable(false);
		pdProgress.show();
	}

	/**
	 * Cancels the dialog before checking the type, so any successful response closes it.
	 */
	protected void onReceiveResponse(Response resp, Object tag) {
		pdProgress.cancel();

		if (resp instanceof XiaoxiTiShiRespones) {
			Log.i("xiajun", "resp");

			XiaoxiTiShiRespones res = (XiaoxiTiShiRespones) resp;
			// Whatever list the response carries is kept as is and handed to the adapter when the
			// handler runs.
			Ylist = res.getList();
			sendMessageToHandler(JIAFEIN, "");
		}
	}

	private void sendMessageToHandler(int msgId, Object o) {
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		handler.sendMessage(m);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Closes the dialog if one exists and shows the message text as a long toast.
			if (msg.arg1 == FAIL) {
				if (pdProgress != null)
					pdProgress.cancel();
				UtilToast.show(NoticeListActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG);
			} else if (msg.arg1 == JIAFEIN) {
				// A new adapter is built for each response instead of updating the old one.
				Yadpter = new NoticeAdpter(NoticeListActivity.this, Ylist);
				noticeListView.setAdapter(Yadpter);
				noticeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The item comes from the adapter; its data, user id and id go out under
						// the keys msgdate, loginuseid and id.
						XiaoXi x = (XiaoXi) parent.getItemAtPosition(position);
						Intent intent = new Intent(NoticeListActivity.this,
								NoticeXiangqingActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("msgdate", x.getMsgData());
						bundle.putString("loginuseid", x.getUserId());
						bundle.putInt("id", x.getId());
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
			}

		}

	};

}
