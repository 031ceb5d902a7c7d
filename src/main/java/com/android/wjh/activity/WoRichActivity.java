/*
 * Shows the user's wealth page. It sets up the title bar, then asks the server for the first 5
 * product rows using the session code and fills the list view with the reply. Replies pass through
 * a Handler keyed by arg1; failures show a toast with the server's message or a fixed connection
 * text. The header button opens the investments page, and tapping a row opens that product's
 * details. The reply listener is attached only between onResume and onPause.
 */
package com.android.wjh.activity;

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
import com.android.wjh.activity.base.Title2Activity;
import com.android.wjh.activity.jiaoyi.ProductsDetailActivity;
import com.android.wjh.adpter.ProductsAdpter;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.ProductsRequest;
import com.android.wjh.client.request.ProductsResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.Products;
import com.android.wjh.util.UtilToast;

import java.util.List;

public class WoRichActivity extends Title2Activity {
	private AppContext ac;
	private Client clientPro;
	private ListView proListView;

	/**
	 * Posts at once, with no delay; arg1 holds the code and obj the toast text.
	 */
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
		setContentLayout(R.layout.wo_rich_layout);
		initViewPager();
		reg();
		getProducts();

	}

	private void initViewPager() {
		// The header's right-hand text view is reused as the button to the investments page.
		getCutUser().setText("我的投资");
		getCutUser().setVisibility(View.VISIBLE);
		setTittle("我的财富");
		proListView = (ListView)findViewById(R.id.listView);

	}

	private void reg() {
		getCutUser().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent taskIntent = new Intent(WoRichActivity.this,
						MyInvestmentActivity.class);
				// Both launches from this page use request code 123.
				WoRichActivity.this.startActivityForResult(taskIntent, 123);
			}
		});		
		proListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent taskIntent = new Intent(WoRichActivity.this,
						ProductsDetailActivity.class);
				// position indexes products, the same list the current adapter was built from.
				Log.i("debugtag", "" +products.get(position).productCode);
				// The code is always passed as a String, built by concatenation, under the extra
				// key "CODE".
				taskIntent.putExtra("CODE",  "" + products.get(position).productCode);
				WoRichActivity.this.startActivityForResult(taskIntent, 123);
			}

		});
	}
	

	
	/**
	 * Asks for rows 0 to 4 (row count 5, start 0); the "userinfo" tag is not read by
	 * onReceiveResponse.
	 */
	private void getProducts(){
		ProductsRequest req = new ProductsRequest();
		req.setMessageCode("06002");
		req.setRequestEnd("02");
		req.setRowCount(5);
		req.setRowStartNum(0);
		req.setSessionCode(ac.getLoginInfo().getSessionCode());
		clientPro.asyncSendRequest(req, "userinfo");
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the removal in onPause, so replies that arrive while the page is paused do
		// not reach this listener.
		clientPro.addOnReceiveListener(receiveListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		clientPro.removeOnReceiveListener(receiveListener);
	}

	/**
	 * FAIL (-1) carries the server's return message and LINK_FAIL (0) a fixed text; PRODUCT works
	 * out to 1235.
	 */
	final int FAIL = -1;

	private final int LINK_FAIL = 0;
	private final int LOGIN_MSG = 1234;	
	private final int PRODUCT = LOGIN_MSG + 1;
	/**
	 * Written by the reply callback and read by the handler and by row clicks; it stays null until
	 * the first product reply.
	 */
	private List<Products> products;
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
	protected void onReceiveResponse(Response resp, Object tag) {

		if (resp instanceof ProductsResponse) {
			ProductsResponse r = (ProductsResponse)resp;
			// Each reply replaces the whole list instead of adding to it.
			products = r.getList();
			sendMessageToHandler(PRODUCT, "");
		}

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case LINK_FAIL:
			case FAIL:
				UtilToast.show(WoRichActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
				break;		
			case PRODUCT:
                // A new adapter is built on every reply, so the list always shows the latest
                // products.
                ProductsAdpter adpter = new ProductsAdpter(
                		products, WoRichActivity.this);
                proListView.setAdapter(adpter);

				break;
			// Any other code is ignored.
			default:
				break;
			}
		}
	};
}
