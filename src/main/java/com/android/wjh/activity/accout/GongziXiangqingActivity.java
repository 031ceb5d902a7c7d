/*
 * Shows the detail of one salary record. It reads the record id from the launching intent, sends
 * an asynchronous query through the shared Client, and shows a blocking progress dialog until a
 * reply arrives. The registered listener turns each reply into a message for the Handler. The
 * Handler then either shows an error toast or fills an expandable list with the returned groups,
 * all of them expanded. The list view has to be bound before the query is sent, and the listener
 * stays registered from onCreate until onDestroy.
 */
package com.android.wjh.activity.accout;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.adpter.PutieAdepter;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.requests.GingziXiangqingRequest;
import com.android.wjh.client.responses.GongziXiangqingResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class GongziXiangqingActivity extends Title3Activity {
	private AppContext ac;
	private ProgressDialog pdProgress;
	/**
	 * Codes carried in Message.arg1 to the handler: FAIL and LINK_FAIL share one toast branch, and
	 * GSD fills the list.
	 */
	private final int FAIL = -1;
    private final int LINK_FAIL = 0;
	private final int TRADING = 1235;
	private final int GSD=1234;
	private ExpandableListView butielistview;
	private PutieAdepter butieadpter;
	private int salaryId;//工资单ID
	private  TextView tv_note;
	/**
	 * Grouped rows from the detail reply. They are written on the receive path before GSD is
	 * posted, so the handler reads them only after they are stored.
	 */
	private List<ArrayList<String[]>> map;
	private String  note;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_gongzi_xiangqing);
		// The listener is registered before ChaxunGongzi sends the request, so the reply has a
		// receiver. It is removed again in onDestroy.
		Client.getInstance().addOnReceiveListener(receiveListener);
		ac = AppContext.getInstance();
		Bundle bundle = getIntent().getExtras(); // 得到传过来的bundle
		initViewPager();
		// 控件操作
		salaryId = bundle.getInt("salaryId");
		ChaxunGongzi();
	}

	@Override
	protected void onDestroy() {
		Client.getInstance().removeOnReceiveListener(receiveListener);
		super.onDestroy();
	}

	private void initViewPager() {
		setTittle("工资单详情");
		settext("");

		butielistview=(ExpandableListView) findViewById(R.id.butielist);
	  
	}
	/**
	 * 异步请求_从服务器端获取数据
	 */
	public void ChaxunGongzi() {
		// Message code 04025 with request end "02" and the current login session. The reply comes
		// back through receiveListener, not as a return value.
		GingziXiangqingRequest  req = new GingziXiangqingRequest ();
		req.setMessageCode("04025");
		req.setRequestEnd("02");
		req.setSessionCode(ac.getLoginInfo().getSessionCode());
		req.setSalaryId(salaryId);
		Client.getInstance().asyncSendRequest(req);

		pdProgress = new ProgressDialog(GongziXiangqingActivity.this);
		pdProgress.setIndeterminate(true);
		Drawable drawable = getResources().getDrawable(R.anim.loading1);
		pdProgress.setIndeterminateDrawable(drawable);
		pdProgress.setMessage("正在查询...");
		// The dialog is not cancelable, so it stays until onReceiveResponse or the handler's
		// failure branch cancels it.
		pdProgress.setCancelable(false);
		pdProgress.show();
	}

	private void sendMessageToHandler(int msgId, Object o) {
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		handler.sendMessage(m);
	}

	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {
		public void onReceive(Response response, Object tag) {
			// A null response means no reply was obtained and becomes LINK_FAIL. A reply that is
			// not successful becomes FAIL, with the server message appended to the prefix.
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

	protected void onReceiveResponse(Response resp, Object tag) {

		// The dialog is cancelled for any successful reply, including one of another response
		// type; in that case nothing else is shown.
		pdProgress.cancel();
		if (resp instanceof GongziXiangqingResponse) {
			GongziXiangqingResponse  r = (GongziXiangqingResponse ) resp;

			this.map =r.getMap();

			sendMessageToHandler(GSD, "");

		}



	}

	/**
	 * 异步处理_将服务器端的响应数据处理
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
				case FAIL:
				case LINK_FAIL:{
					UtilToast.show(GongziXiangqingActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
					if (pdProgress != null)
						pdProgress.cancel();
				}

				break;

				case GSD:
					butieadpter = new PutieAdepter(GongziXiangqingActivity.this);
					butielistview.setGroupIndicator(null); // 这样做可以使你的widget上面的小箭头取消
					butielistview.setAdapter(butieadpter);

					butieadpter.setMap(map);
					// Expands every group the adapter reports after setMap, so all rows are
					// visible without tapping. The group arrows were hidden above.
					for (int i = 0; i < butieadpter.getGroupCount(); i++) {
						butielistview.expandGroup(i);
					}


				break;
				default:
					break;
			}

		}
	};

}
