/*
 * Shows a list of banks fetched from the server and returns the bank the user taps to the calling
 * screen. onCreate builds a Client, registers receiveListener, sets up the list and progress
 * dialog, then calls sendBank to start the query. A successful ChaXunbankResponse is stored in
 * Tlist by onReceiveResponse, which then posts BANK to the handler. The handler closes the dialog
 * and binds a TonglianAddbank adapter over Tlist. Failures reach the handler as FAIL or LINK_FAIL
 * and are shown as a toast.
 */
package com.android.wjh.activity.tixian;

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
import com.android.wjh.adpter.TonglianAddbank;
import com.android.wjh.bean.TongLianBank;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.requests.ChaXunbankResquese;
import com.android.wjh.client.responses.ChaXunbankResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.util.UtilToast;

import java.io.Serializable;
import java.util.List;

public class BankIDCardActivity extends Title3Activity {
	private Client clientPro;
	private AppContext ac;
	private ListView proListView;
	private TonglianAddbank addbank;
	private static final String TAG = "AllBankListActivity";
	final int FAIL = -1;
	private final int LINK_FAIL = 0;
	private final int BANK = 1235;
	private List<TongLianBank> Tlist;
	private ProgressDialog pdProgress;
	private String mode;

	/**
	 * Splits each reply three ways: a null response becomes LINK_FAIL, an unsuccessful one becomes
	 * FAIL carrying the server's return message, and a successful one goes to onReceiveResponse.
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
				sendMessageToHandler(LINK_FAIL, "连接失败");
			}

		}
	};
	/**
	 * This handler is created with the activity, so its messages run on the activity's main
	 * thread. UI changes are routed here for that reason. Every message cancels pdProgress first,
	 * so the dialog closes on both success and failure.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			pdProgress.cancel();
			// Message ids travel in arg1, not what. Both failure ids expect msg.obj to hold the
			// text to show.
			if (msg.arg1 == FAIL || msg.arg1 == LINK_FAIL) {
				UtilToast.show(BankIDCardActivity.this,
						msg.obj.toString(), Toast.LENGTH_LONG);
			} // 成功
			else if (msg.arg1 == BANK) {
				// The adapter is rebuilt from Tlist each time, so a reload through sendBank
				// replaces the shown list.
				addbank = new TonglianAddbank(Tlist,
						BankIDCardActivity.this);
				proListView.setAdapter(addbank);
			}else if (msg.arg1 == 123) {
              sendBank();
			}
		};
	};

	/**
	 * Packs the id into arg1 and the payload into obj, matching what handleMessage reads.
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
		setContentLayout(R.layout.activity_bank_idcard);
       ac =AppContext.getInstance();
		//初始化网络
		clientPro = new Client();
		//添加监听
				clientPro.addOnReceiveListener(receiveListener);
		this.setContentLayout(R.layout.all_bank_list_layout);
		mode = this.getIntent().getStringExtra("MODE");
		initViewPager();
		 // The dialog must exist before sendBank on the next lines, because sendBank calls
		 // pdProgress.show().
		 pdProgress = new ProgressDialog(this);
		 pdProgress.setIndeterminate(true);
		 pdProgress.setIndeterminateDrawable(this.getResources().getDrawable(R.anim.loading1));
		 pdProgress.setMessage("正在读取...");
		 pdProgress.setCancelable(false);
		sendBank();
	}

	private void initViewPager() {
		setTittle("选择银行");
		settext("");
		proListView = (ListView) this.findViewById(R.id.listView);
		reg();
	}

	private void reg() {
		proListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				 Intent intent = new Intent();
                  // The position indexes Tlist, the same list the adapter was built from, so the
                  // row and the bank match. Result code 1 carries the chosen bank under the extra
                  // key BANK.
                  intent.putExtra("BANK", (Serializable)Tlist.get(position));
                  setResult(1, intent);
                  finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("xiajun", "123456");
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 2 from a screen launched here reloads the bank list.
		if(resultCode==2) {
			sendBank();
		}
	}

	/**
	 * Sends the bank query asynchronously with a fixed message code, request end "02" and item
	 * code "inBank", then shows the dialog. The handler closes it when any reply arrives.
	 */
	private void sendBank(){
		ChaXunbankResquese req = new ChaXunbankResquese();
		req.setMessageCode("08001");
		req.setRequestEnd("02");
		req.setItem_code("inBank");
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

		// Unregistering stops the Client from calling back into this activity after it is
		// destroyed.
		clientPro.removeOnReceiveListener(receiveListener);
	}

	

	protected void onReceiveResponse(Response resp, Object tag) {
		
		if (resp instanceof ChaXunbankResponse) {
			ChaXunbankResponse r = (ChaXunbankResponse) resp;
			// Tlist is assigned before BANK is posted, so the handler always finds the new list.
			Tlist = r.getTlist();
			sendMessageToHandler(BANK, "");

		}
	}
}
