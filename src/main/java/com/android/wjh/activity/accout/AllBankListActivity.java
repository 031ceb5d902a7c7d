/*
 * Lists the banks a user can pick from and returns the chosen one. onCreate registers a listener
 * on a Client created here, then requests the bank list and shows a non-cancelable progress
 * dialog. A successful reply stores the list in banks and posts BANK to the Handler, which binds
 * it to the ListView through AllBankAdpter. Tapping a row returns that Bank in the "BANK" extra
 * with result code 1. Failures appear as a toast, and every handler message closes the dialog.
 */
package com.android.wjh.activity.accout;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.adpter.AllBankAdpter;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.AllBankListRequest;
import com.android.wjh.client.request.AllBankListResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.Bank;
import com.android.wjh.util.UtilToast;

import java.io.Serializable;
import java.util.List;

public class AllBankListActivity extends Title3Activity {
	
	private static final String TAG = "AllBankListActivity";
	private AppContext ac;
	private ListView proListView;
	private String mode;
	private Client clientPro;
	private ProgressDialog pdProgress;
	/**
	 * Status codes in Message.arg1 for the handler; the handler also treats 123 as a request to
	 * send the bank list request again.
	 */
	final int FAIL = -1;
	private final int LINK_FAIL = 0;
	private final int BANK = 1235;
	
	private List<Bank> banks;
	
	
	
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
		clientPro = new Client();
	    clientPro.addOnReceiveListener(receiveListener);
		setContentLayout(R.layout.all_bank_list_layout);
		mode = this.getIntent().getStringExtra("MODE");
		initViewPager();
		// Must be created before sendBank runs, because sendBank shows it.
		pdProgress = new ProgressDialog(this);
		pdProgress.setIndeterminate(true);
		pdProgress.setIndeterminateDrawable(this.getResources().getDrawable(R.anim.loading1));
		pdProgress.setMessage("正在读取...");
		pdProgress.setCancelable(false);
		sendBank();
		reg();
	}

	private void initViewPager() {
		setTittle("选择银行");
		settext("");
		proListView = (ListView) findViewById(R.id.listView);
	}
	private void reg() {
		proListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// position is used as an index into banks, the same list handed to the adapter.
				// The cast requires Bank to be Serializable, and AddBankActivity reads it back
				// with getSerializableExtra.
				intent.putExtra("BANK", (Serializable) banks.get(position));
				setResult(1, intent);
				finish();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("devtag", "123456");
		super.onActivityResult(requestCode, resultCode, data);
		// A child activity returning result code 2 triggers a fresh bank list request.
		if(resultCode == 2){
			sendBank();
		}
	}
	private void sendBank() {
		AllBankListRequest req = new AllBankListRequest();
		req.setMessageCode("08001");
		req.setRequestEnd("02");
		req.setItem_code("outBank");
		clientPro.asyncSendRequest(req);
		pdProgress.show();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clientPro.removeOnReceiveListener(receiveListener);
	}

	/**
	 * Only AllBankListResponse is handled. banks is written here, before BANK is posted, so the
	 * handler sees the new list.
	 */
	protected void onReceiveResponse(Response resp, Object tag) {
		if(resp instanceof AllBankListResponse){
			AllBankListResponse r = (AllBankListResponse) resp;
			banks = r.getList();
			sendMessageToHandler(BANK, "");
		}
	
	}

	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {

		@Override
		public void onReceive(Response response, Object tag) {
			if (response != null) {
				if (response.isSuccess()) {
					onReceiveResponse(response, tag);
				} else {
					sendMessageToHandler(FAIL,
							response.getReturnMsg());
				}
			} else {
				sendMessageToHandler(LINK_FAIL, "连接失败");
			}
		}
	};
	

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			pdProgress.cancel();
			if (msg.arg1 == FAIL || msg.arg1 == LINK_FAIL) {
				UtilToast.show(AllBankListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
			} else if (msg.arg1 == BANK) {
			    // Only the log line is guarded against a null or empty list; the adapter still
			    // receives banks as it is.
			    if (banks != null && !banks.isEmpty()) {
			        Log.i(TAG, "======"+banks.get(0).getBankName());
			    }
				AllBankAdpter adpter = new AllBankAdpter(banks, AllBankListActivity.this);
				proListView.setAdapter(adpter);
			} else if(msg.arg1 == 123){
				sendBank();
			}
		}
	};
}
