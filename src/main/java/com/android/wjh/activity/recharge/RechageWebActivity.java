/*
 * Shows a confirmation text for the recharge amount that RechageActivity passes in the "money"
 * extra, formatted to two decimal places. It registers a Client listener in the same way as
 * RechageActivity, but it sends no request, and its handler and onReceiveResponse take no action
 * on any message.
 */
package com.android.wjh.activity.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title2Activity;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.FindBankListResponse;
import com.android.wjh.context.AppContext;

import java.text.DecimalFormat;

public class RechageWebActivity extends Title2Activity {

	private AppContext ac;
	private Client client;

	private TextView textView;

	private final int FAIL = -1;
	private final int LINK_FAIL = 0;

	private void sendMessageToHandler(int msgId, Object obj) {
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = obj;
		handler.sendMessage(m);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ac = AppContext.getInstance();
		client = new Client();
		// Registered here and removed in onDestroy, so callbacks stop once the screen is gone.
		client.addOnReceiveListener(receiveListener);

		setContentLayout(R.layout.rechage_web_layout);

		initViewPager();
		reg();
	}

	private void initViewPager() {
		setTittle("充值");

		textView = (TextView) findViewById(R.id.chongzhi_jine);

		// Always two decimals, and the integer part is optional: 1234.5 shows "1234.50", and 0.5
		// shows ".50".
		DecimalFormat df = new DecimalFormat("###.00");

		Intent intent = getIntent();
		// getExtras() is null unless the starting intent carried extras. RechageActivity always
		// sets "money" after checking it parses.
		String str = intent.getExtras().getString("money");
		double czmoney = Double.parseDouble(str);
		textView.setText("您已请求从招商银行向您的示例钱包账户充值，金额为" + df.format(czmoney)
				+ "元");

	}

	private void reg() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		client.removeOnReceiveListener(receiveListener);
	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case FAIL:
			case LINK_FAIL:
				break;
			default:
				break;
			}

		};

	};

	/**
	 * Same branching as RechageActivity: a null response gives LINK_FAIL, a failed one gives FAIL,
	 * and only a success reaches onReceiveResponse.
	 */
	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {
		public void onReceive(Response resp, Object tag) {
			Log.i("tracer", "2222");
			if (resp != null) {
				if (resp.isSuccess())
					onReceiveResponse(resp, tag);
				else
					sendMessageToHandler(FAIL, resp.getReturnMsg());
			} else {
				sendMessageToHandler(LINK_FAIL, "链接失败");
			}
		}
	};

	protected void onReceiveResponse(Response resp, Object tag) {
		if (resp instanceof FindBankListResponse) {
		}

	}

}
