/*
 * Lists the user's bound bank cards for a top-up and routes a tap on a card by its authorisation
 * status. A separate row opens TianjiabankActivity to add a card. Each onResume registers
 * receiveListener and calls Tonglianzhifu, so the list is requested again whenever the screen
 * becomes visible, including after returning from the add-card or payment screens. A successful
 * TongLianResponse is stored in clist by onReceiveResponse, which posts TONG. The handler then
 * binds a TongLianBack adapter to the list. Failures are posted as FAIL, LINK_FAIL or SMS,
 * depending on the response and its tag.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.adpter.TongLianBack;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.TongLianRequest;
import com.android.wjh.client.request.TongLianResponse;
import com.android.wjh.client.response.ZhiFuWangGuanRespone;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.Carddetails;
import com.android.wjh.data.Rich;
import com.android.wjh.data.Zhifu;
import com.android.wjh.util.UtilToast;

import java.util.List;

public class ChongzhiActivity extends Title3Activity {

	private AppContext ac;
	private TextView shijian;
    private TextView tvBank;
    private TextView tvBankNo;
    private TextView tvtitle;
    private TextView zuiduojine;
	private Button sub;
	private TongLianBack Adpteback;
	private ImageView imBank;
	private RelativeLayout reBank;
	private Rich rich;
	public static final String MODE = "MODE";
	public static final String SELECT = "SELECT";
	private Zhifu zhifu;
	private LinearLayout LinCrad;
	private EditText yhk_kh;
	private ListView Tonglianlist;
	private  ZhiFuWangGuanRespone fuWangGuanRespone;
	private List<Carddetails> clist;
	private final int FAIL = -1;
	private final int LINK_FAIL = 0;
	private final int LOGIN_MSG = 1234;
	private final int BANK = 12343;
	private final int SMS = 12348;
	private final int NOW = 12349;
	private static Number number;
	private final int RICH =1237;
	private final int QUEREN = 10000;
	private final int TONG=125;
	private ProgressDialog pdProgress;
	private Client client;

	private static EditText edDoney;
	
	/**
	 * A null response is treated as a connection failure. For an unsuccessful response, the tag
	 * picks the message id: the tag "sms" gives SMS, and a null or any other tag gives FAIL.
	 */
	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {

		@Override
		public void onReceive(Response response, Object tag) {
			Log.i("xiajun", "2222");
			if (response != null) {
				if (response.isSuccess()) {
					onReceiveResponse(response, tag);
				} else {
					// The null test comes first so that tag.toString() is never called on null.
					if (tag == null) {
						sendMessageToHandler(FAIL, response.getReturnMsg());
					}else if(tag.toString().equals("sms")){
						sendMessageToHandler(SMS, response.getReturnMsg());
					}else{
						sendMessageToHandler(FAIL, response.getReturnMsg());
					}
				}

			} else {

				sendMessageToHandler(LINK_FAIL, "链接失败");
			}

		}
	};

	/**
	 * Message ids are read from arg1. The failure ids show msg.obj as a toast, and RICH only
	 * closes the dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.arg1 == FAIL || msg.arg1 == LINK_FAIL) {
				UtilToast.show(ChongzhiActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG);
				// pdProgress is only created inside Tonglianzhifu, so it is null-checked before
				// cancelling.
				if (pdProgress != null && pdProgress.isShowing()) {
					pdProgress.cancel();
				}
			} else if (msg.arg1 == RICH) {

				if (pdProgress != null && pdProgress.isShowing()) {
					pdProgress.cancel();
				}

			}else if (msg.arg1 == TONG) {
				// A new adapter is built for each TONG message. setClist then hands it the card
				// list that onReceiveResponse stored.
				Adpteback =new TongLianBack(ChongzhiActivity.this);;
				Tonglianlist.setAdapter(Adpteback);
				Adpteback.setClist(clist);
			}else if (msg.arg1 == BANK) {

			}
		};
	};

	/**
	 * Packs the id into arg1 and the payload into obj, matching handleMessage.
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
		setContentLayout(R.layout.activity_chongzhi);
		client = new Client();
		initViewPager();

	}

	@Override
	protected void onResume() {
		client.addOnReceiveListener(receiveListener);
		// ac is assigned before Tonglianzhifu runs, because that method reads the login info and
		// member type from it.
		ac = AppContext.getInstance();
		 Tonglianzhifu();
		super.onResume();
	}


	private void initViewPager() {
		setTittle("账户充值");
		settext("");
		Tonglianlist = (ListView)findViewById(R.id.Tonglian_listview);
		LinCrad = (LinearLayout)findViewById(R.id.Lin_Tianjia);
		LinCrad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent taskIntent = new Intent(ChongzhiActivity.this,
						TianjiabankActivity.class);
				// Opens the add-card screen with request code 1. The new card appears because
				// onResume requests the list again when this screen returns.
				startActivityForResult(taskIntent, 1);
			}
		});
		Tonglianlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				 // A card with status "N" opens KaiTongChongzhiActivity, passing its bank id under
				 // the key cardId, the holder name under accoountName and the full account number.
				 // A card with status "Y" opens TongLianZhifuActivity with the logo URL, bank
				 // name, account number, bank id and card id. Any other status does nothing.
				 Carddetails o = (Carddetails)parent.getItemAtPosition(position);
				if(o.getAuthStatus().equals("N")) {

					Intent intent = new Intent(ChongzhiActivity.this, KaiTongChongzhiActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("cardId", o.getBankId());
					bundle.putString("accoountName", o.getAccountName());
					bundle.putString("accountNo", o.getAccountNo());
					intent.putExtras(bundle);
					startActivity(intent);

		                 }else if(o.getAuthStatus().equals("Y")) {
							 Intent intent = new Intent(ChongzhiActivity.this, TongLianZhifuActivity.class);
							 Bundle bundle = new Bundle();
							  bundle.putString("bankIma",o.getBankLogoImageUrl());
							  bundle.putString("bankName",o.getBankName());
							  bundle.putString("bankaccountNo",o.getAccountNo());
							 bundle.putString("bankId",o.getBankId());
							 bundle.putString("cardId",o.getCardId());
							 intent.putExtras(bundle);
							 startActivity(intent);
                }

			}
		});
	}
   /**
    * Builds the card-list request with the session code from the login info. The member user
    * depends on the member type: for type "S" it is the parent phone from ac.getDiscoverstudent(),
    * otherwise it is HC.Username.
    */
   private  void Tonglianzhifu() {
	   TongLianRequest req = new TongLianRequest();
	   req.setMessageCode("10004");
	   req.setSessionCode(ac.getLoginInfo().getSessionCode());
	   req.setRequestEnd("02");
	   if(ac.getLoginInfo().getMemberTypeCode().equals("S"))
	      req.setMemberUser(ac.getDiscoverstudent().getParentPhone());
	   else
	   req.setMemberUser(HC.Username);
	   client.asyncSendRequest(req);
	   // The request is already queued when the dialog is created. Each call dismisses any earlier
	   // dialog and makes a new one.
	   if (pdProgress != null && pdProgress.isShowing()) {
		   pdProgress.dismiss();
	   }
	   pdProgress = new ProgressDialog(this);
	   pdProgress.setIndeterminate(true);
	   pdProgress.setIndeterminateDrawable(this.getResources().getDrawable(R.anim.loading1));
	   pdProgress.setMessage("加载中...");
	   pdProgress.setCancelable(false);
	   pdProgress.show();
   }
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops further callbacks into the destroyed activity.
		client.removeOnReceiveListener(receiveListener);
	}

	protected void onReceiveResponse(Response resp, Object tag) {
		// The dialog is closed for every successful reply, before the type check. Only a
		// TongLianResponse updates clist and posts TONG.
		pdProgress.cancel();
		if (resp instanceof TongLianResponse) {
			TongLianResponse lianResponse = (TongLianResponse) resp;
			 clist = lianResponse.getClist();
			sendMessageToHandler(TONG, "");

		}

	}
}
