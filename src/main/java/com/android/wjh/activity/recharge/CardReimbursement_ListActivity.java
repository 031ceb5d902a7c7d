/*
 * Fetches a list of repayment bank entries and shows them through a CardReimAdpter.
 * getCardrimbursement sends the request at creation, and again when a launched screen returns
 * result code 2. The client callback stores the list in Cardlist and posts CARD, so the adapter is
 * built on the main thread. When the screen is started with MODE set to SELECT, tapping an entry
 * returns it to the caller under the CARD extra with result code 1 and closes the screen. The
 * response listener is attached in onCreate and onResume and removed in onPause.
 */
package com.android.wjh.activity.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title2Activity;
import com.android.wjh.adpter.CardReimAdpter;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.CardReimbursementRequest;
import com.android.wjh.client.request.CardReimbursementResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.CardReimbursement;
import com.android.wjh.data.ProductRateInfo;
import com.android.wjh.util.UtilToast;

import java.io.Serializable;
import java.util.List;

public class CardReimbursement_ListActivity extends Title2Activity{

	private AppContext ac;
	private ListView listView;
	private String mode;
	private ProductRateInfo	productRateInfo;
	private List<CardReimbursement> Cardlist ;
	private Client client;
	private CardReimbursement CardReim;
	final int FAIL=-1;
	private final int LINK_FAIL =0;
	private final int CARD=6665;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化控件
		this.ac = AppContext.getInstance();
		client = new Client();
		client.addOnReceiveListener(receiveListener);
		// 加载Layout
		this.setContentLayout(R.layout.cardreimbursement_listview);
		// mode is null when the caller set no MODE extra, and then taps on the list do nothing.
		mode = getIntent().getStringExtra(CardReimbursementActivity.MODE);
		initViewPager();
		getCardrimbursement();
	}
	/**
	 * This handler is created during construction on the main thread, so adapter and toast work
	 * posted from the client callback runs there.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case FAIL:
			case LINK_FAIL:
				// FAIL carries the server's message and LINK_FAIL carries a fixed
				// connection-failed text, and both only show a toast.
				UtilToast.show(CardReimbursement_ListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
				break;
			case CARD:
				// Cardlist is assigned before CARD is posted, so the adapter receives the list
				// from the latest response.
				CardReimAdpter cardReimAdpter = new CardReimAdpter(Cardlist, CardReimbursement_ListActivity.this);
				listView.setAdapter(cardReimAdpter);
				break;
			default:
				break;
			}
		};
	};
	
	private void sendMessageToHandler(int flag,Object obj){
		Message msg =new Message();
		msg.arg1 = flag;
		msg.obj =obj;
		handler.sendMessage(msg);
	}
	public void initViewPager(){
		this.setTittle("还款银行");
		listView	=	(ListView)findViewById(R.id.cardreim_listView);
	}
	public void reg(){
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Outside SELECT mode the list is view-only and a tap has no effect.
				if(mode !=null && mode.equals(CardReimbursementActivity.SELECT)){
					Intent intent = new Intent();
					// Cardlist.get(position) matches the tapped row because the adapter was built
					// from this same list.
					intent.putExtra("CARD", (Serializable) Cardlist.get(position));
					setResult(1, intent);
					finish();
				}
			}
		});
	}
	public void getCardrimbursement(){
		CardReimbursementRequest request = new CardReimbursementRequest();
		request.setMessageCode("11009");
		request.setRequestEnd("02");
		client.asyncSendRequest(request);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2 triggers a reload, and any other result leaves the current list in
		// place.
		if(resultCode==2){
			getCardrimbursement();
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Calling reg on each start replaces the item listener rather than adding another, since a
		// ListView holds a single OnItemClickListener.
		reg();
	}
	@Override
	protected void onResume() {
		super.onResume();
		client.addOnReceiveListener(receiveListener);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// This removal pairs with the add in onResume, so the listener is detached whenever the
		// screen is paused.
		client.removeOnReceiveListener(receiveListener);
	}
	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {
		@Override
		public void onReceive(Response response, Object obj) {
			if (response != null) {
				if (response.isSuccess()) {
					onReceiveResponse(response, obj);
				} else {
					sendMessageToHandler(FAIL, response.getReturnMsg());
				}
			} else {
				sendMessageToHandler(LINK_FAIL, "连接失败");
			}
		}
	};
	
	protected void onReceiveResponse(Response resp, Object tag) {
		// Response types other than CardReimbursementResponse are ignored.
		if (resp instanceof CardReimbursementResponse) {
			CardReimbursementResponse c = (CardReimbursementResponse) resp;
			this.Cardlist = c.getList();
			sendMessageToHandler(CARD,"");
		}
	}
}
