/*
 * Shows the user's bank cards in a list and lets them switch between debit ("D") and credit ("C")
 * cards with two tabs, add a card, or long-press a row to delete it after confirming. Each list
 * fetch or delete is sent through a Client, whose listener passes a successful response to
 * onReceiveResponse and a failure to sendMessageToHandler. The Handler then rebuilds the list,
 * re-fetches it after a delete, or shows the error. The activity shares debitCards, the most
 * recently fetched list, and pdProgress, one loading dialog, across these methods. The listener is
 * removed in onPause and added again in onResume.
 */
package com.android.wjh.activity.MyMessage;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.accout.AddBankActivity;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.adpter.BankAdpter;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.DelBankRequest;
import com.android.wjh.client.request.DelBankResponse;
import com.android.wjh.client.request.FindBankListRequest;
import com.android.wjh.client.request.FindBankListResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.Bank;
import com.android.wjh.util.UtilToast;

import java.util.List;

public class MyCardbankActivity extends Title3Activity implements View.OnClickListener {
	private TextView CreditcardNum, DebitCardNum;
	public TextView sale, purchase;
	private ListView listView;
	public View sale_, purchase_;
	final int FAIL = -1;
	private Button add_bank_button;
	private Client clientPro;
	private AppContext ac;
	private final int LINK_FAIL = 0;
	private final int BANK = 1235;

	/**
	 * The handler branches only on arg1, so the code goes there and what stays 0; obj carries the
	 * error text or an unused empty string.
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
		setContentLayout(R.layout.activity_my_cardbank);
		ac = AppContext.getInstance();
		clientPro = new Client();
		clientPro.addOnReceiveListener(receiveListener);
		initViewPager();
		// The screen opens on the debit list; no tab is highlighted until the user taps one.
		senddebitBank();
	}

	private BankAdpter debitAdapter;

	private void initViewPager() {
		setTittle("银行卡");
		settext("");
		sale = (TextView) findViewById(R.id.Creditcard);
		purchase = (TextView) findViewById(R.id.DebitCard);
		listView = (ListView) findViewById(R.id.banklistView);
		sale_ = findViewById(R.id.sale_line);
		purchase_ = findViewById(R.id.all_purchase_line);
		add_bank_button = (Button) findViewById(R.id.add_bank_button);
		add_bank_button.setOnClickListener(this);
		sale.setOnClickListener(this);
		purchase.setOnClickListener(this);

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes debitCards, the same list the current adapter was built
				// from, so the pressed row maps to its Bank. Returning false leaves the event
				// unconsumed.
				dia(debitCards.get(position).getAccountNo(), debitCards.get(position).getBankNameId());
				return false;
			}
		});
	}

	/**
	 * Resets both tabs to black with hidden underlines; onClick calls this before highlighting the
	 * chosen tab, so only one tab is ever marked.
	 */
	public void initallview_line() {
		purchase.setTextColor(Color.parseColor("#000000"));
		purchase_.setVisibility(View.GONE);
		sale.setTextColor(Color.parseColor("#000000"));
		sale_.setVisibility(View.GONE);
	}

	/**
	 * Sends the delete request without showing the loading dialog; the result returns through
	 * receiveListener as a DelBankResponse.
	 */
	private void delBank(String acc, int bank) {
		DelBankRequest req = new DelBankRequest();
		req.setMessageCode("03016");
		req.setRequestEnd("02");
		req.setSessionCode(ac.getLoginInfo().getSessionCode());
		req.setBankNameId(bank);
		req.setAccountNo(acc);
		req.setMacCode(ac.getMacCode());
		clientPro.asyncSendRequest(req);
	}

	/**
	 * The dialog cannot be dismissed with Back, so the user must choose, and only the positive
	 * button sends the delete.
	 */
	private void dia(final String accountNo, final int bankId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定删除").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						delBank(accountNo, bankId);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private ProgressDialog pdProgress;

	@SuppressWarnings("deprecation")
	private void senddebitBank() {
		// The dialog is built once and reused by both list fetches. onReceiveResponse or the
		// handler's failure branch hides it.
		if (pdProgress == null) {
			pdProgress = new ProgressDialog(this);
			pdProgress.setIndeterminate(true);
			pdProgress.setIndeterminateDrawable(getResources().getDrawable(
					R.anim.loading1));
			pdProgress.setMessage("正在读取...");
			pdProgress.setCancelable(false);
		}
		pdProgress.show();
		FindBankListRequest req = new FindBankListRequest();
		req.setMessageCode("03004");
		req.setRequestEnd("02");
		req.setSessionCode(ac.getLoginInfo().getSessionCode());
		// sendcreditBank is the same request with "C" here in place of "D".
		req.setAccountType("D");
		clientPro.asyncSendRequest(req);
	}

	@SuppressWarnings("deprecation")
	private void sendcreditBank() {
		if (pdProgress == null) {
			pdProgress = new ProgressDialog(this);
			pdProgress.setIndeterminate(true);
			pdProgress.setIndeterminateDrawable(getResources().getDrawable(
					R.anim.loading1));
			pdProgress.setMessage("正在读取...");
			pdProgress.setCancelable(false);
		}
		pdProgress.show();
		FindBankListRequest req = new FindBankListRequest();
		req.setMessageCode("03004");
		req.setRequestEnd("02");
		req.setSessionCode(ac.getLoginInfo().getSessionCode());
		req.setAccountType("C");
		clientPro.asyncSendRequest(req);
	}

	@Override
	public void onClick(View v) {
		// A tab tap highlights that tab in #6699ff, shows its underline, then fetches that tab's
		// list.
		switch (v.getId()) {
		case R.id.DebitCard:
			initallview_line();
			purchase.setTextColor(Color.parseColor("#6699ff"));
			purchase_.setVisibility(View.VISIBLE);
			senddebitBank();
			break;
		case R.id.Creditcard:
			initallview_line();
			sale.setTextColor(Color.parseColor("#6699ff"));
			sale_.setVisibility(View.VISIBLE);
			sendcreditBank();
			break;
		case R.id.add_bank_button:
			startActivity(new Intent(this, AddBankActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		clientPro.addOnReceiveListener(receiveListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		clientPro.removeOnReceiveListener(receiveListener);
	}

	private List<Bank> debitCards;
	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {

		@Override
		public void onReceive(Response response, Object tag) {
			// A null response counts as a connection failure; a non-success response passes the
			// server's message on to the user.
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
	@SuppressWarnings("deprecation")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The toast appears only while the loading dialog is showing, which in this activity
			// means a list fetch is pending.
			if (msg.arg1 == FAIL || msg.arg1 == LINK_FAIL) {
				if (pdProgress != null && pdProgress.isShowing()) {
					pdProgress.cancel();
					UtilToast.show(MyCardbankActivity.this, msg.obj.toString(),
							Toast.LENGTH_LONG);
				}
			} else if (msg.arg1 == BANK) {
				// A new adapter is built for each fetched list instead of updating the old one.
				debitAdapter = new BankAdpter(debitCards, MyCardbankActivity.this);
				listView.setAdapter(debitAdapter);
			} else if (msg.arg1 == 123) {
				pdProgress.cancel();
				for (int i = 0; i < debitCards.size(); i++) {
					if(debitCards.get(i).getAccountType().equals("C"))
						sendcreditBank();
					else{
						senddebitBank();
					}
				}
			}
		}
	};

	/**
	 * The dialog is cancelled first, so any successful response ends the loading state.
	 */
	protected void onReceiveResponse(Response resp, Object tag) {
		pdProgress.cancel();
		if (resp instanceof FindBankListResponse) {
			FindBankListResponse r = (FindBankListResponse) resp;
			// Replaces the shared list that the long-press listener and the handler read.
			debitCards = r.getList();
			Log.d("debitCards", debitCards.size() + "");
			sendMessageToHandler(BANK, "");
		} else if (resp instanceof DelBankResponse) {
			sendMessageToHandler(123, "");
		}
	};
}
