/*
 * Shows the account balance and offers two buttons. The balance is read from shared preferences
 * under "BasicAccountAbleAmount" and formatted by UtilDouble. One button opens ChongzhiActivity
 * for a result; the other opens BankListActivity. The shared Client from Client.getInstance()
 * feeds receiveListener for the whole life of the activity: the listener is registered in onCreate
 * and removed in onDestroy. A successful MyRichResponse is kept in rich and a RICH code is posted
 * to the handler, while a failed or null response is posted as FAIL or LINK_FAIL.
 */
package com.android.wjh.activity.set;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.accout.BankListActivity;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.activity.tixian.ChongzhiActivity;
import com.android.wjh.client.Client;
import com.android.wjh.client.Client.OnReceiveListener;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.MyRichResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.context.SharePreferenceUtil;
import com.android.wjh.data.Rich;
import com.android.wjh.util.UtilDouble;
import com.android.wjh.util.UtilToast;

public class AccountBalanceActivity extends Title3Activity implements
		OnClickListener {

	final int FAIL = -1;
	private final int LINK_FAIL = 0;
	private final int RICH = 1237;
	private AppContext ac;
	private TextView Account_amount;
	private Rich rich;
	private Button Account_chongzhi, Account_tixian;

	private OnReceiveListener receiveListener = new OnReceiveListener() {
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
	 * Only LINK_FAIL produces a toast here; any other code, FAIL and RICH included, reaches this
	 * switch and leaves no visible effect.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case LINK_FAIL:
				UtilToast.show(AccountBalanceActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG);
				break;
			}
		};
	};

	private void sendMessageToHandler(int fail, Object obj) {
		Message msg = new Message();
		msg.arg1 = fail;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_account_balance);
		ac = AppContext.getInstance();
		initViewPager();
		Client.getInstance().addOnReceiveListener(receiveListener);
	}

	@Override
	protected void onDestroy() {
		// Removes the listener added to the shared client in onCreate, so responses stop reaching
		// this activity once it is destroyed.
		Client.getInstance().removeOnReceiveListener(receiveListener);
		super.onDestroy();
	}

	private void initViewPager() {
		setTittle("账户余额");
		settext("");
		Account_amount = (TextView) findViewById(R.id.Account_amount);
		Account_amount.setText("44444");
		// The stored value is read as a long and turned into display text by
		// UtilDouble.intToFormat; that text replaces the text set just above.
		String str = UtilDouble.intToFormat(SharePreferenceUtil.getLongValue(
				"BasicAccountAbleAmount", this));
		Account_amount.setText(str);
		Account_chongzhi = (Button) findViewById(R.id.Account_chongzhi);
		Account_tixian = (Button) findViewById(R.id.Account_tixian);
		Account_chongzhi.setOnClickListener(this);
		Account_tixian.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Account_chongzhi:
			Intent taskIntent = new Intent(
					AccountBalanceActivity.this, ChongzhiActivity.class);
			// Request code 123 marks this launch so that a result returned from ChongzhiActivity
			// can be matched to it.
			startActivityForResult(taskIntent, 123);
			;
			break;
		case R.id.Account_tixian:
			Intent taskInten = new Intent(AccountBalanceActivity.this,
					BankListActivity.class);
			startActivity(taskInten);
			break;

		}
	}

	/**
	 * Runs directly on the thread that calls the listener, not through the handler. Only a
	 * MyRichResponse is acted on; other successful responses are ignored.
	 */
	protected void onReceiveResponse(Response resp, Object tag) {
		Log.i("lihua", "r222222esp");
		if (resp instanceof MyRichResponse) {
			MyRichResponse r = (MyRichResponse) resp;
			rich = r.getRich();
			Log.d("dasd", "dddddddddd");
			sendMessageToHandler(RICH, "");
		}
	}

}
