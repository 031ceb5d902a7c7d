/*
 * Shows the signed-in user's investment summary and three tabbed lists of investment records.
 * onCreate looks up the views, wires the tab labels, and sends one asynchronous request. The reply
 * reaches receiveListener, and onReceiveResponse stores the totals and the list in fields. It then
 * posts a PRODUCT message, so the handler fills the text views and list adapters. Failures post a
 * toast message instead, and the listener is registered only between onResume and onPause.
 */
package com.android.wjh.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title2Activity;
import com.android.wjh.adpter.InvestmentAdpter;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.InvestmentRequest;
import com.android.wjh.client.request.InvestmentResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.Investment;
import com.android.wjh.util.NewUtilViewFillper;
import com.android.wjh.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的投资
 * 
 */
public class MyInvestmentActivity extends Title2Activity {

	private AppContext ac;
	private Client clientPro;
	/**
	 * Totals from the latest investment reply, read by the handler when a PRODUCT message arrives;
	 * they stay null until a successful reply is stored.
	 */
	private Double totalIncome;
	private Double totalInvestment;
	private Double outcome;
	private Double unBalance;
	private List<Investment> list;
	
	private TextView tvtotalIncome;
	private TextView tvtotalInvestment;
	private TextView tvoutcome;
	private TextView tvunBalance;
	private TextView tvnum;
	private TextView tvIng;
	private TextView tvDapqi;
	private TextView tvOld;
	private ViewFlipper viewFlipper ;
	private ListView listView1;
	private ListView listView2;
	private ListView listView3;

	/**
	 * Message codes are carried in arg1 rather than what; FAIL and LINK_FAIL both lead to a toast
	 * of the message object's text.
	 */
	final int FAIL = -1;
	private final int LINK_FAIL = 0;
	private final int LOGIN_MSG = 1234;
	private final int PRODUCT = 1235;

	/**
	 * Routes each reply: a null reply counts as a connection failure, an unsuccessful one forwards
	 * its return message as a toast, and a successful one goes to onReceiveResponse.
	 */
	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {
		@Override
		public void onReceive(Response response, Object tag) {
			if (response != null) {
				if (response.isSuccess())
					onReceiveResponse(response, tag);
				else
					sendMessageToHandler(FAIL, response.getReturnMsg());
			} else {
				sendMessageToHandler(LINK_FAIL, "连接失败");
			}
		}
	};

	/**
	 * Created while the activity is constructed, so it runs the toasts and view updates on that
	 * thread even when replies arrive on another.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.arg1==FAIL || msg.arg1==LINK_FAIL){
				UtilToast.show(MyInvestmentActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
			}else if(msg.arg1==PRODUCT){
				// Amounts are shown divided by 100, so a totalIncome of 12345.0 displays as 累计收益
				// 123.45元.
				tvtotalIncome.setText("累计收益 "+totalIncome/100+"元");
				tvtotalInvestment.setText("历史投资 "+totalInvestment/100+"元");
				tvoutcome.setText("待收收益 "+outcome/100+"元");
				tvunBalance.setText("在投本金 "+unBalance/100+"元");
				// Splits the records into three lists by exact item name; records matching none of
				// the three names are shown nowhere, and a null or empty list gives three empty
				// adapters.
				List<Investment> list1=new ArrayList<Investment>();
				List<Investment> list2=new ArrayList<Investment>();
				List<Investment> list3=new ArrayList<Investment>();
				if(list!=null&&list.size()>0){
					for(int i=0;i<list.size();i++){
						if(list.get(i).getItemName().equals("01")){
							list1.add(list.get(i));
						}else if(list.get(i).getItemName().equals("03")){
							list2.add(list.get(i));
						}else if(list.get(i).getItemName().equals("04")){
							list3.add(list.get(i));
						}
					}
				}
				listView1.setAdapter(new InvestmentAdpter(MyInvestmentActivity.this, list1));
				listView2.setAdapter(new InvestmentAdpter(MyInvestmentActivity.this, list2));
				listView3.setAdapter(new InvestmentAdpter(MyInvestmentActivity.this, list3));
				// The count reflects only the first list's size, not all records.
				tvnum.setText("在投笔数："+list1.size());
			}
		}
	};
	/**
	 * Packs the code into arg1 and the payload into obj, the two fields handleMessage reads.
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
		setContentLayout(R.layout.wo_investment_layout);
		// Views must be looked up before reg attaches listeners to them, and the request is sent
		// only after both.
		initViewPager();
		reg();
		getProducts();
	}

	/**
	 * Looks up every view that the handler and click listeners touch; the handler dereferences
	 * these fields, so this must run before any reply is rendered.
	 */
	private void initViewPager() {
		setTittle("我的投资");
		tvtotalIncome = (TextView) findViewById(R.id.tv_totalIncome);
		tvtotalInvestment = (TextView) findViewById(R.id.tv_totalInvestment);
		tvoutcome = (TextView) findViewById(R.id.tv_outcome);
		tvunBalance = (TextView) findViewById(R.id.tv_unBalance);
		tvnum = (TextView) findViewById(R.id.tv_num);
		
		tvIng = (TextView) findViewById(R.id.tv_ing);
		tvDapqi = (TextView) findViewById(R.id.tv_daoqi);
		tvOld = (TextView) findViewById(R.id.tv_old);
		viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);
		listView1 = (ListView) findViewById(R.id.listview1);
		listView2 = (ListView) findViewById(R.id.listview2);
		listView3 = (ListView) findViewById(R.id.listview3);
	}
	
	private void reg() {
		// Each tab label highlights itself with base_bg and white text, greys the other two, and
		// flips viewFlipper to its own page index, 0 here, 1 and 2 for the next two labels.
		tvIng.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tvIng.setBackgroundColor(getResources().getColor(R.color.base_bg));
				tvIng.setTextColor(getResources().getColor(R.color.white));
				tvDapqi.setBackgroundColor(getResources().getColor(R.color.transparent));
				tvDapqi.setTextColor(getResources().getColor(R.color.gray));
				tvOld.setBackgroundColor(getResources().getColor(R.color.transparent));
				tvOld.setTextColor(getResources().getColor(R.color.gray));
				NewUtilViewFillper.changeViewByHorizontaln3DAnim(MyInvestmentActivity.this, viewFlipper, 0);
			}
		});
		tvDapqi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tvIng.setBackgroundColor(getResources().getColor(R.color.transparent));
				tvIng.setTextColor(getResources().getColor(R.color.gray));
				tvDapqi.setBackgroundColor(getResources().getColor(R.color.base_bg));
				tvDapqi.setTextColor(getResources().getColor(R.color.white));
				tvOld.setBackgroundColor(getResources().getColor(R.color.transparent));
				tvOld.setTextColor(getResources().getColor(R.color.gray));
				NewUtilViewFillper.changeViewByHorizontaln3DAnim(MyInvestmentActivity.this, viewFlipper, 1);
			}
		});
		tvOld.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tvIng.setBackgroundColor(getResources().getColor(R.color.transparent));
				tvIng.setTextColor(getResources().getColor(R.color.gray));
				tvDapqi.setBackgroundColor(getResources().getColor(R.color.transparent));
				tvDapqi.setTextColor(getResources().getColor(R.color.gray));
				tvOld.setBackgroundColor(getResources().getColor(R.color.base_bg));
				tvOld.setTextColor(getResources().getColor(R.color.white));
				NewUtilViewFillper.changeViewByHorizontaln3DAnim(MyInvestmentActivity.this, viewFlipper, 2);
			}
		});
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
			}
		});
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
			}
		});
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
			}
		});
		
	}

	/**
	 * 获取投资记录
	 */
	private void getProducts() {
		// Builds the request with the session code from the stored login info; the reply comes
		// back asynchronously through the client with the tag userinfo.
		InvestmentRequest req=new InvestmentRequest();
		req.setMessageCode("06009");
		req.setRequestEnd("02");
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
		// The listener is attached only while the activity is in the foreground, so replies
		// delivered while it is paused are not handled here.
		clientPro.addOnReceiveListener(receiveListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Detaching here keeps the client from calling back into a paused activity and its views.
		clientPro.removeOnReceiveListener(receiveListener);
	}

	/**
	 * Copies the reply's fields into the activity, then asks the handler to render them; responses
	 * of other types are ignored.
	 */
	protected void onReceiveResponse(Response resp, Object tag) {
		if (resp instanceof InvestmentResponse) {
			InvestmentResponse r = (InvestmentResponse) resp;
			totalIncome=r.getTotalIncome();
			totalInvestment=r.getTotalInvestment();
			outcome=r.getOutcome();
			unBalance=r.getUnBalance();
			list=r.getList();
			// The empty payload is unused, because the PRODUCT branch reads the fields set just
			// above.
			sendMessageToHandler(PRODUCT, "");
		}
	}

}
