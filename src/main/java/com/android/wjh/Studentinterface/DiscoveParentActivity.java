/*
 * Looks up a parent by the ID number typed in, sends it as an asynchronous request, and moves on
 * to one of two follow-up screens depending on the reply. Client callbacks post a Message to
 * handler whose arg1 names the outcome. On return code "0000" the returned ID, login name and real
 * name are kept in fields and passed to ParentsverificationActivity. A reply reported as
 * unsuccessful with a null tag opens GenerationparentsActivity with the typed ID instead, and a
 * null reply shows a connection-failure toast.
 */
package com.android.wjh.Studentinterface;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.requests.DiscoveParentRequest;
import com.android.wjh.client.responses.DiscoveParentResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.util.UtilToast;

/**
 * 家长实名认证-按证件号查询
 *
 */
public class DiscoveParentActivity extends Title3Activity{
	private String realName, idCode;
	private EditText ed_IDNumber;
	private Button sub_btn;
	private Client client;
	private AppContext ac;
	/**
	 * These codes are matched against Message.arg1 in handler, so each must stay distinct from the
	 * others.
	 */
	final private int FAIL = -1; // 失败
	final private int LINK_FAIL = 0;// 链接失败
	final private int DIS =1238;// 成功
	final private int WDIS =12;
	private ProgressDialog pdProgress;
	private String Code;//身份证号码
	private String loginName;
	/**
	 * Packs the outcome into arg1 and the payload into obj; the failure branch of handler calls
	 * obj.toString(), so callers pass a non-null object, an empty string when nothing is needed.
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
		setContentLayout(R.layout.activity_discove_parent);
		ac = AppContext.getInstance();
		client = new Client();
		// The listener is registered before reg() wires the button, so no request can go out
		// before replies have a receiver.
		client.addOnReceiveListener(receiveListener);
		initViewPager();
		reg();
	}

	private void initViewPager() {
		setTittle("家长实名认证");
		settext("");
		ed_IDNumber = (EditText) findViewById(R.id.ed_idNumber);
		sub_btn = (Button) findViewById(R.id.sub_btn);
	}

	private void reg() {
		sub_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming makes whitespace-only input count as empty, which blocks the request.
				idCode = ed_IDNumber.getText().toString().trim();
				if(idCode==null || idCode.equals("")){
					UtilToast.show(DiscoveParentActivity.this, "请输入证件号");
				}else{
				GetDiscoveParent();
				}
			}
		});
	}

	/**
	 * 按证件号查询
	 */
	private void GetDiscoveParent() {
		DiscoveParentRequest req = new DiscoveParentRequest();
		req.setIdCode(idCode);
		req.setMessageCode("13029");
		req.setRequestEnd("02");
		client.asyncSendRequest(req);
	}

	protected void onReceiveResponse(Response resp, Object tag) {
		if (resp instanceof DiscoveParentResponse) {
			DiscoveParentResponse Response = (DiscoveParentResponse) resp;
			// Fields are assigned before DIS is posted, so handler reads this reply's values when
			// it builds the next screen.
			if (Response.getReturnCode().equals("0000")) {
				Code  =Response.getIdCode();
				loginName = Response.getLoginName();
				realName = Response.getRealName();
				sendMessageToHandler(DIS, "");
			}
			// Return code 0007 posts WDIS; any other code posts nothing and the screen stays as it
			// is.
			if (Response.getReturnCode().equals("0007")) {
				sendMessageToHandler(WDIS, "");
			}
		}
	}

	// 网络连接结果

	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {
		@Override
		public void onReceive(Response response, Object tag) {
			Log.i("trace", "2222");
			if (response != null) {
				if (response.isSuccess()) {
					onReceiveResponse(response, tag);
				}else if(tag ==null){
					Intent intent = new Intent(DiscoveParentActivity.this,GenerationparentsActivity.class);
					Bundle bundle = new Bundle();
					// The ID is read again from the field at reply time, so an edit made after the
					// click is what gets forwarded.
					String idCode = ed_IDNumber.getText().toString().trim();
					bundle.putString("Code",idCode);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();

					}
			} else {
				sendMessageToHandler(LINK_FAIL, "链接失败");
			}
		}
	};

	// 接收到消息后处理
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 失败时弹出toast
			if (msg.arg1 == FAIL || msg.arg1 == LINK_FAIL) {
				UtilToast.show(DiscoveParentActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
				if (pdProgress != null && pdProgress.isShowing()) {
					pdProgress.cancel();
				}
			} else if (msg.arg1 == DIS) {
				Intent intent = new Intent(DiscoveParentActivity.this,ParentsverificationActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("Code",Code);
				bundle.putString("loginName",loginName);
				bundle.putString("realName",realName);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();

			}else if (msg.arg1 == WDIS) {
			}
		}
	};
}
