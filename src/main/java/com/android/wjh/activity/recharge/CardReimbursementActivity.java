/*
 * Loads the bank cards linked to the current login and shows them in a list. Tapping a card opens
 * AlsoCreditCardActivity for that card, and the button opens AddBankActivity. sendBank sends the
 * request on every onPostResume. The client callback passes a successful result to
 * onReceiveResponse, which stores it in banks and posts a BANK message. The handler then builds a
 * BankAdpter on the main thread. A progress dialog is shown while the request is pending and is
 * cancelled when a response or failure comes back.
 */
package com.android.wjh.activity.recharge;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.AlsoCreditCardActivity;
import com.android.wjh.R;
import com.android.wjh.activity.accout.AddBankActivity;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.adpter.BankAdpter;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.DelBankResponse;
import com.android.wjh.client.request.FindBankListRequest;
import com.android.wjh.client.request.FindBankListResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.Bank;
import com.android.wjh.data.Rich;
import com.android.wjh.util.UtilToast;

import java.util.List;

public class CardReimbursementActivity extends Title3Activity{

	private AppContext ac;
	private ListView listView;
	private BankAdpter adpter;
	public static final String SELECT ="SELECT";
	public static final String MODE = "MODE";
	private TextView tvBank,tvBankNo,tvtitle;
	private double amount;
	private Rich rich;
	private ProgressDialog pdProgress;
	private Client client;
	// handler消息标记  
	private final int FAIL = -1;
	private final int LINK_FAIL =0;
	private final int LOGIN_MSG	=	1234 ;
	private final int CARD = 6666;
	private final int NOW = 321231;
	private final int RICH =1237;
	private final int BANK =12343;
	private List<Bank> banks;
	private RelativeLayout reBank;
	private Button sub;
	private EditText edDoney;
	private  String transNo;
	private int cardNO;
	private String name = null;
	private ImageView imBank;
	private EditText yhk_kh;
	private TextView zuiduojine;
	private TextView shijian;
	private String tranNo; 
	private String transPwd,transpswd;
	
	/**
	 *  监听事件
	 */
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
	
	/**
	 *发送消息到Handler 
	 */
	private void sendMessageToHandler(int flag,Object obj){
		// The flag travels in arg1 and the payload in obj, and the handler switches on arg1 only.
		Message msg =new Message();
		msg.arg1 = flag;
		msg.obj =obj;
		handler.sendMessage(msg);
	}
	
	/**
	 * 处理服务器返回的结果
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case FAIL:
			case LINK_FAIL:
				// The error toast is shown only while the progress dialog is still up, and the
				// dialog is cancelled first so the screen becomes usable again.
				if(pdProgress!= null && pdProgress.isShowing()){
					pdProgress.cancel();
					UtilToast.show(CardReimbursementActivity.this, msg.obj.toString(), Toast.LENGTH_LONG);
				}
				break;
			case BANK:
				// Each BANK message builds a fresh adapter from the current banks list, so the
				// view shows the latest response rather than a stale one.
				adpter = new BankAdpter(banks,CardReimbursementActivity.this);
				listView.setAdapter(adpter);
				break;
			default:
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化控件
		this.ac = AppContext.getInstance();
		// The client and its listener are set up before the layout, so they already exist when
		// onPostResume sends the first request.
		client = new Client();
		client.addOnReceiveListener(receiveListener);
		// 加载Layout
		this.setContentLayout(R.layout.cardreimbursement_layout);
		// initViewPager must run before reg, because reg attaches its click listener to the button
		// that initViewPager looks up.
		initViewPager();
		reg();
	}
	public void initViewPager(){
		this.setTittle("信用卡还款");
		this.settext("");
		listView = (ListView) this.findViewById(R.id.listView);
		sub = (Button) this.findViewById(R.id.add_bank_button);
		listView.setOnItemClickListener(new OnItemClickListen());
	}
	protected void onPostResume() {
		// Reloading on each resume means a card added in AddBankActivity appears when the user
		// comes back to this screen.
		sendBank();
		client.addOnReceiveListener(receiveListener);
		super.onPostResume();
	};
	/**
	 * 设置事件
	 */
	public void reg(){
		sub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//点击添加新银行卡
					startActivity(new Intent(CardReimbursementActivity.this,AddBankActivity.class));
			}
		});
	}
	
	private void sendBank(){
		// The dialog is built once and reused. It is not cancelable by the user, so only the
		// response paths close it.
		if (pdProgress == null) {
			pdProgress = new ProgressDialog(this);
			pdProgress.setIndeterminate(true);
			pdProgress.setIndeterminateDrawable(getResources().getDrawable(
					R.anim.loading1));
			pdProgress.setMessage("正在处理...");
			pdProgress.setCancelable(false);
		}
		pdProgress.show();
		FindBankListRequest req = new FindBankListRequest();
		req.setMessageCode("03004");
		req.setRequestEnd("02");
		// A login must already exist, because the session code is read from AppContext's login
		// info.
		req.setSessionCode(ac.getLoginInfo().getSessionCode());
		req.setAccountType("C");
		client.asyncSendRequest(req);
	}
	
	class OnItemClickListen implements android.widget.AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The tapped Bank is taken from the adapter at the clicked position. Its name, account
			// number and id are passed on as the extras bankName, accountNo and accountId.
			Bank b = (Bank)parent.getItemAtPosition(position);
			Intent intent = new Intent(CardReimbursementActivity.this,AlsoCreditCardActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("bankName", b.getBankName());
			bundle.putString("accountNo", b.getAccountNo());
			bundle.putInt("accountId", b.getBankNameId());
			intent.putExtras(bundle);
			startActivity(intent);
			
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaching the listener stops the client from calling back into a destroyed activity.
		client.removeOnReceiveListener(receiveListener);
	}
	protected void onReceiveResponse(Response resp, Object tag) {
		// pdProgress is not null here, because sendBank creates it before the request that
		// produces this response goes out.
		pdProgress.cancel();
		if(resp instanceof FindBankListResponse){
			FindBankListResponse r = (FindBankListResponse)resp;
			// banks is written before the BANK message is posted, so the handler builds its
			// adapter from this list.
			banks = r.getList();
			sendMessageToHandler(BANK,"");
		}else if(resp instanceof DelBankResponse){
			sendMessageToHandler(123,"");
		}
	}
	
}
