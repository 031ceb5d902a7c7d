/*
 * Water-fee version of the same add-account flow: choosing a company in DanWeiAcitivity (request
 * code 1) stores it and sends the charge-type request. That reply sets the pay mode and, via
 * LOGIN, triggers the product request that sets productId. The submit button validates the family
 * name and account number and sends the arrears query built from those fields. The reply stores
 * the first entry's balance and due date and opens BillActivity for two entries or
 * PayShuiDianMeiActivity otherwise, both with the same extras. Client callbacks reach the UI
 * through sendMessageToHandler and the arg1 id.
 */
package com.android.wjh.activity.sdm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.ChaXunQianFeiRequest;
import com.android.wjh.client.request.ChaXunQianFeiRespond;
import com.android.wjh.client.request.SdmChargeTypeRespond;
import com.android.wjh.client.request.SdmChargeTypeRuquest;
import com.android.wjh.client.request.SdmPrductInfoRequest;
import com.android.wjh.client.request.SdmPrductInfoRespond;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.Balances;
import com.android.wjh.data.LabelValue;
import com.android.wjh.util.UtilToast;

import java.io.Serializable;
import java.util.List;

public class activitysf extends Title3Activity implements View.OnClickListener {
	
	private AppContext ac;
	private Client client;
	/**
	 * Message ids carried in Message.arg1; handleMessage only needs them to be distinct.
	 */
	private final int FAIL = -1;
	private final int LINK_FAIL = 0;
	private final int LOGIN_MSG = 1234;
	private final int LOGIN = 123;
	private final int DELIVERED = 12345;
	private final int CHAXUNZHANGDAN = 123456;
	private final int ZHANGDAN = 12;
	
	private Button sub_btn;
	private RelativeLayout rela_sf_chargetype;
	private TextView tv_chargetype;
	private EditText ed_sf;
	private EditText ed_sf_FamilyName;//录入客户姓名
	
	

	/**
	 * Set from the charge-type entry whose value is 户号: discoverLable goes into the product
	 * request, and discoverType is the pay mode of the arrears query.
	 */
	private String discoverLable;
	private String discoverType;//缴费方式
	
	/**
	 * Last label in the product reply; sent with the arrears query.
	 */
	private String productId;
		
	private String df_count;//户号
	private String chargeCompanyName;// 单位name
	private String chargeCompanyCode;//单位代码
	
	private String lable;//省份label
	private String Clable;//城市label
	private String SfId;//缴费项目ID
	private String Stype;//水费类型
	/**
	 * Province and city names, sent in the arrears query and passed on to the next screen; the
	 * labels above are the ids used by the lookup requests.
	 */
	private String provinceCvalue, CityCvalue;
	private List<LabelValue> discoverlist;
	//商品号码
	private List<LabelValue> tablelist;
	private List<Balances> Chaxunlist;// 查询欠费信息
	private double balance;// 余额
	private String payMentDay;// 应缴日期
	private String family;
	private String account;
	private String contractNo;
	/**
	 * Splits every Client reply three ways: null becomes LINK_FAIL, an unsuccessful reply becomes
	 * FAIL with its return message, and a success goes to onReceiveResponse.
	 */
	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {

		@Override
		public void onReceive(Response response, Object tag) {
			Log.i("xiajun", "2222");
			if (null != response) {
				if (response.isSuccess()) {
					onReceiveResponse(response, tag);
				} else {
					sendMessageToHandler(FAIL, response.getReturnMsg());
				}
			} else {
				sendMessageToHandler(LINK_FAIL, "链接失败");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.sdm_sf);
		// Single Client for this screen; requests go out through it and replies return to
		// receiveListener.
		client = new Client();
		client.addOnReceiveListener(receiveListener);
		initViewPager();
	}

	private void initViewPager() {
		settext("");
		setTittle("新增缴费账户");
		rela_sf_chargetype = (RelativeLayout) findViewById(R.id.rela_sf_chargetype);
		ed_sf_FamilyName = (EditText)findViewById(R.id.ed_sf_FamilyName);
		ed_sf = (EditText)findViewById(R.id.ed_sf);
		sub_btn = (Button) findViewById(R.id.sub_btn);
		tv_chargetype = (TextView) findViewById(R.id.tv_chargetype);
		sub_btn.setOnClickListener(this);
		rela_sf_chargetype.setOnClickListener(this);
		// Needs extras on the starting Intent, since getExtras returns null without them and these
		// reads would throw. SfId and Stype are this screen's pay-project id and water type.
		Bundle b = getIntent().getExtras();
		lable = b.getString("lable");
		Clable = b.getString("Clable");
		SfId = b.getString("SfId");
		Stype = b.getString("Stype");
		CityCvalue = b.getString("CityCvalue");
		provinceCvalue = b.getString("provinceCvalue");
	}
	

	
	/*
	 * 获取缴费方式
	 */
	public void getDiscovermethod() {
		// Sent after a company is picked; the reply is parsed in onReceiveResponse, and LOGIN then
		// triggers Discovertable.
		SdmChargeTypeRuquest rsq = new SdmChargeTypeRuquest();
		rsq.setCityId(Clable);
		rsq.setMessageCode("11059");
		rsq.setPayProjectId(SfId);
		rsq.setProvinceId(lable);
		rsq.setChargeCompanyCode(chargeCompanyCode);
		rsq.setRequestEnd("02");
		client.asyncSendRequest(rsq);
	}
	/*
	 * 获取商品号码
	 */
	public void Discovertable() {
		// Uses discoverLable from the charge-type reply as the pay-mode id; the reply sets
		// productId.
		SdmPrductInfoRequest rsq = new SdmPrductInfoRequest();
		rsq.setCityId(Clable);
		rsq.setMessageCode("11060");
		rsq.setPayModeId(discoverLable);
		rsq.setPayProjectId(SfId);
		rsq.setProvinceId(lable);
		rsq.setChargeCompanyCode(chargeCompanyCode);
		rsq.setRequestEnd("02");
		client.asyncSendRequest(rsq);
	}
	/*
	 * 查询欠费信息
	 */
	public void Discovernumbers() {
		// No progress dialog here; the request carries df_count from onClick and whatever the
		// company, pay-mode and product steps last stored, which is null for a step that has not
		// run.
		ChaXunQianFeiRequest rsq = new ChaXunQianFeiRequest();
		rsq.setMessageCode("11061");
		rsq.setRequestEnd("02");
		rsq.setPayType(Stype);
		rsq.setProvinceName(provinceCvalue);
		rsq.setCityName(CityCvalue);
		rsq.setChargeCompanyName(chargeCompanyName);
		rsq.setChargeCompanyCode(chargeCompanyCode);
		rsq.setPayMode(discoverType);
		rsq.setRequestEnd("02");
		rsq.setProductId(productId);
		rsq.setAccountNo(df_count);
		client.asyncSendRequest(rsq);
	}
	/*
	 * 获取缴费方式
	 */
	public void getJiaofeiFangshi() {
		SdmChargeTypeRuquest rsq = new SdmChargeTypeRuquest();
		rsq.setCityId(WC.cityId);
		rsq.setMessageCode("11059");
		rsq.setPayProjectId(WC.payProjectId);
		rsq.setProvinceId(WC.provinceId);
		rsq.setChargeCompanyCode(WC.chargeCompanyCode);
		rsq.setRequestEnd("02");
		client.asyncSendRequest(rsq);
	}
	

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 from the company picker, with result code 1 and non-null data, is
		// handled; the picked company is stored, shown and used to start the charge-type lookup.
		if (requestCode == 1 && resultCode == 1 && data != null) {
			Bundle bundle = data.getExtras();
			chargeCompanyName = bundle.getString("chargeCompanyName");
			chargeCompanyCode=bundle.getString("chargeCompanyCode");
			tv_chargetype.setText(chargeCompanyName);
			getDiscovermethod();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.sub_btn:
			// The family name is checked before the account number; each is trimmed, and a blank
			// value shows a toast and breaks out of the switch, so the query runs only when both
			// are filled.
			family = ed_sf_FamilyName.getText().toString().trim();
			if (family == null || family.equals("")) {
				UtilToast.show(activitysf.this, "请输入家庭名称");
				break;
			}
			df_count = ed_sf.getText().toString().trim();
			if (df_count == null || df_count.equals("")) {
				UtilToast.show(activitysf.this, "请输入户号");
				break;
			}
			Discovernumbers();
			break;
		case R.id.rela_sf_chargetype:
			// Starts the company picker with request code 1, which onActivityResult matches; SfId
			// goes under the key provinceId with both labels and the fee kind.
			Intent in = new Intent(this, DanWeiAcitivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("provinceId", SfId);
			bundle.putString("lable", lable);
			bundle.putString("Clable", Clable);
			bundle.putString("LeiXing", "水费");
			in.putExtras(bundle);
			startActivityForResult(in, 1);
			break;
		default:	
			break;
		}
	}
	
	/**
	 * Each branch stores its data in fields and posts a message, so follow-up requests and screen
	 * changes happen in handleMessage.
	 */
	protected void onReceiveResponse(Response resp, Object tag) {
		if (resp instanceof SdmChargeTypeRespond) {
			Log.i("xiajun", "resp");
			SdmChargeTypeRespond cresp = (SdmChargeTypeRespond) resp;
			discoverlist = cresp.getList();
			// The last entry valued 户号 wins; with none, the pay-mode fields keep their earlier
			// values, yet LOGIN is still posted.
			for (int i = 0 ; i< discoverlist.size(); i++) {
				if (discoverlist.get(i).getValue().equals("户号")) {
					discoverLable=discoverlist.get(i).getLabel();
					discoverType=discoverlist.get(i).getType();
					Log.d("水费", discoverType+"=="+discoverLable);
				}
			}
			sendMessageToHandler(LOGIN, "");
		} else if (resp instanceof SdmPrductInfoRespond) {
			SdmPrductInfoRespond cresp = (SdmPrductInfoRespond) resp;
			tablelist = cresp.getList();
			// Keeps only the last label, e.g. labels A then B leave B; an empty list keeps the
			// previous productId.
			for (int i = 0; i < tablelist.size(); i++) {
				productId = tablelist.get(i).getLabel();
			}	
			sendMessageToHandler(DELIVERED, "");
		}else if (resp instanceof ChaXunQianFeiRespond) {
			ChaXunQianFeiRespond respond = (ChaXunQianFeiRespond) resp;
			Chaxunlist = respond.getList();
			// Two months owed open the bill list; otherwise the payment screen opens for the first.
			if (Chaxunlist.size() > 0) {
				balance = Chaxunlist.get(0).getBalance();
				payMentDay = Chaxunlist.get(0).getPayMentDay();
			}
			// account and contractNo are set before the message is posted, so the handler reads
			// the current reply's values.
			account = respond.getAccount();
			contractNo = respond.getUserCode();
			sendMessageToHandler(Chaxunlist.size() == 2 ? ZHANGDAN : CHAXUNZHANGDAN, "");
		}
	}
	
	/**
	 * Built as a field on the main thread, so posted messages run on the UI thread where toasts
	 * and startActivity belong.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int msgw = msg.arg1;
			// No dialog to close here; both failures just show msg.obj as a long toast.
			if (msgw == FAIL || msgw == LINK_FAIL) {
				UtilToast.show(activitysf.this, msg.obj.toString(),
						Toast.LENGTH_LONG);
			} else if (msgw == LOGIN) {
				Discovertable();
			} else if (msgw == ZHANGDAN || msgw == CHAXUNZHANGDAN) {
				// One intent serves both targets and only the class differs, so each screen
				// receives the list and the first entry's balance and due date alike.
				Intent intent = new Intent(activitysf.this, msgw == ZHANGDAN ? BillActivity.class : PayShuiDianMeiActivity.class);
				intent.putExtra("Chaxunlist", (Serializable) Chaxunlist);
				intent.putExtra("balance", balance);
				intent.putExtra("payMentDay", payMentDay);
				intent.putExtra("account", account);
				intent.putExtra("contractNo", contractNo);
				intent.putExtra("chargeCompanyName", chargeCompanyName);
				intent.putExtra("chargeCompanyCode", chargeCompanyCode);
				intent.putExtra("JiaofeiLeiXing", "水费");
				intent.putExtra("CityCvalue", CityCvalue);
				intent.putExtra("provinceCvalue", provinceCvalue);
				intent.putExtra("Clable", Clable);
				intent.putExtra("lable", lable);
				intent.putExtra("family", family);
				intent.putExtra("type", Stype);
				intent.putExtra("productId", productId);
				startActivity(intent);
			}
		}

	};

	/**
	 * arg1 holds the id that handleMessage switches on; obj holds the toast text for failures and
	 * an empty string otherwise.
	 */
	private void sendMessageToHandler(int msgId, Object o) {
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		handler.sendMessage(m);
	}

	
}
