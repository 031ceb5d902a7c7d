/*
 * Gas-fee screen for adding a payment account: the user picks a charge company, enters a family
 * name and an account number, and the code queries what is owed. Picking a company returns through
 * onActivityResult, which sends a charge-type request. Its reply sets the pay-mode fields and
 * posts LOGIN, whose handler sends a product request that sets productId. The submit button sends
 * the arrears query built from those stored fields, and its reply opens either BillActivity or
 * PayShuiDianMeiActivity. Client callbacks reach the UI through sendMessageToHandler, keyed by the
 * int constants.
 */
package com.android.wjh.activity.sdm;

import android.app.ProgressDialog;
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

public class activityrqf extends Title3Activity implements View.OnClickListener {
	private AppContext ac;
	private Client client;
	/**
	 * Message ids carried in Message.arg1; handleMessage only needs them to be distinct from one
	 * another.
	 */
	private final int FAIL = -1;
	private final int LINK_FAIL = 0;
	private final int LOGIN_MSG = 1234;
	private final int LOGIN = 123;
	private final int DELIVERED = 12345;
	private final int CHAXUNZHANGDAN = 123456;
	private final int ZHANGDAN=12;
	private ProgressDialog pdProgress;
	private Button sub_btn;
	private RelativeLayout rela_rqf_company;
	private TextView tv_danwei;
	private EditText ed_rqf;
	private EditText ed_rqf_FamilyName;// 录入客户姓名
	/**
	 * discoverLable and discoverType come from the charge-type entry whose value is 户号;
	 * discoverLable feeds the product request and discoverType is the pay mode of the arrears
	 * query.
	 */
	private String discoverLable;
	private String discoverType;// 缴费方式
	/**
	 * Label of the last entry in the product reply, sent as the product id of the arrears query.
	 */
	private String productId;

	private String df_count;// 户号
	private String chargeCompanyName;// 单位名称
	/**
	 * Company code chosen in DanWeiAcitivity; all three requests send it.
	 */
	private String chargeCompanyCode;

	private String lable;// 省份label
	private String Clable;// 城市label
	private String RfId;// 缴费项目ID
	private String Rtype;// 燃气类型
	private String CityCvalue;// 城市值
	private String provinceCvalue;// 省份值
	private List<LabelValue> discoverlist;
	// 商品号码
	private List<LabelValue> tablelist;
	/**
	 * A size of exactly 2 routes to BillActivity; any other size routes to PayShuiDianMeiActivity
	 * with the first entry's balance and due date.
	 */
	private List<Balances> Chaxunlist;// 查询欠费信息
	private double balance;// 余额
	private String payMentDay;// 应缴日期
	private String family;
	private String account;
	private String contractNo;
	/**
	 * Entry point for every Client reply: a null response becomes LINK_FAIL, a response whose
	 * isSuccess is false becomes FAIL carrying its return message, and a success is parsed by
	 * onReceiveResponse.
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
		setContentLayout(R.layout.sdm_rqf);
		// One Client per screen; every request in this class goes out through it and every reply
		// comes back through receiveListener.
		client = new Client();
		client.addOnReceiveListener(receiveListener);
		initViewPager();
	}

	private void initViewPager() {
		settext("");
		setTittle("新增缴费账户");
		ed_rqf_FamilyName = (EditText) findViewById(R.id.ed_rqf_FamilyName);
		rela_rqf_company = (RelativeLayout) findViewById(R.id.rela_rqf_company);
		ed_rqf = (EditText) findViewById(R.id.ed_rqf);
		sub_btn = (Button) findViewById(R.id.sub_btn);
		tv_danwei = (TextView) findViewById(R.id.tv_danwei);
		sub_btn.setOnClickListener(this);
		rela_rqf_company.setOnClickListener(this);
		// The starting Intent must carry extras, since getExtras returns null otherwise and these
		// reads would throw. The six values are the province and city labels and names, the
		// pay-project id and the gas type, reused by the requests below.
		Bundle b = getIntent().getExtras();
		lable = b.getString("lable");
		Clable = b.getString("Clable");
		RfId = b.getString("RqfId");
		Rtype = b.getString("Rtype");
		CityCvalue = b.getString("CityCvalue");
		provinceCvalue = b.getString("provinceCvalue");
	}

	

	@Override
	protected void onResume() {
		// Registers receiveListener with the client again on every resume, before super.onResume
		// runs.
		client.addOnReceiveListener(receiveListener);
		super.onResume();
	}

	/*
	 * 获取缴费方式
	 */
	public void getDiscovermethod() {
		// First step of the lookup, sent right after a company is chosen: province, city, pay
		// project and company code select the pay modes, and the reply is parsed in
		// onReceiveResponse.
		SdmChargeTypeRuquest rsq = new SdmChargeTypeRuquest();
		rsq.setCityId(Clable);
		rsq.setMessageCode("11059");
		rsq.setPayProjectId(RfId);
		rsq.setProvinceId(lable);
		rsq.setChargeCompanyCode(chargeCompanyCode);
		rsq.setRequestEnd("02");
		client.asyncSendRequest(rsq);
	}

	/*
	 * 获取商品号码
	 */
	public void Discovertable() {
		// Second step, sent from the LOGIN handler once discoverLable is set; the reply sets
		// productId.
		SdmPrductInfoRequest rsq = new SdmPrductInfoRequest();
		rsq.setCityId(Clable);
		rsq.setMessageCode("11060");
		rsq.setPayModeId(discoverLable);
		rsq.setPayProjectId(RfId);
		rsq.setProvinceId(lable);
		rsq.setChargeCompanyCode(chargeCompanyCode);
		rsq.setRequestEnd("02");
		client.asyncSendRequest(rsq);
	}

	/*
	 * 查询欠费信息
	 */
	public void Discovernumbers() {
		// The dialog is built once and reused on later queries; the user cannot cancel it, and it
		// is closed when the arrears reply arrives or a FAIL or LINK_FAIL message is handled.
		if (pdProgress == null) {
			pdProgress = new ProgressDialog(this);
			pdProgress.setIndeterminate(true);
			pdProgress.setIndeterminateDrawable(getResources().getDrawable(
					R.anim.loading1));
			pdProgress.setMessage("正在查询...");
			pdProgress.setCancelable(false);
		}
		pdProgress.show();
		// Reads fields set by earlier steps (company from onActivityResult, discoverType,
		// productId) plus df_count from onClick; a step that has not run leaves its field null in
		// the request.
		ChaXunQianFeiRequest rsq = new ChaXunQianFeiRequest();
		rsq.setMessageCode("11061");
		rsq.setRequestEnd("02");
		rsq.setPayType(Rtype);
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

	/**
	 * Dispatches on the concrete reply type; each branch stores its results in fields and posts a
	 * message, so the next request or screen change happens in handleMessage.
	 */
	protected void onReceiveResponse(Response resp, Object tag) {
		if (resp instanceof SdmChargeTypeRespond) {
			Log.i("xiajun", "resp");
			SdmChargeTypeRespond cresp = (SdmChargeTypeRespond) resp;
			discoverlist = cresp.getList();
			// If several entries have value 户号, the last one wins; if none does, discoverLable and
			// discoverType keep their previous values, and LOGIN is posted either way.
			for (int i = 0; i < discoverlist.size(); i++) {
				if (discoverlist.get(i).getValue().equals("户号")) {
					discoverLable = discoverlist.get(i).getLabel();
					discoverType = discoverlist.get(i).getType();
					Log.d("水费", discoverType + "==" + discoverLable);
				}
			}
			sendMessageToHandler(LOGIN, "");
		} else if (resp instanceof SdmPrductInfoRespond) {
			SdmPrductInfoRespond cresp = (SdmPrductInfoRespond) resp;
			tablelist = cresp.getList();
			// Only the last label survives, e.g. labels A, B, C leave productId as C; an empty
			// list keeps the previous value.
			for (int i = 0; i < tablelist.size(); i++) {
				productId = tablelist.get(i).getLabel();
			}
			sendMessageToHandler(DELIVERED, "");
		}else if (resp instanceof ChaXunQianFeiRespond) {
			// Closes the dialog shown by Discovernumbers before branching on the list size.
			pdProgress.cancel();
			ChaXunQianFeiRespond respond = (ChaXunQianFeiRespond) resp;
			Chaxunlist = respond.getList();
			// Exactly two entries go to the bill screen with the whole list; any other size goes
			// to the payment screen.
			if(Chaxunlist.size()==2){
				account = respond.getAccount();
				contractNo=respond.getUserCode();
				sendMessageToHandler(ZHANGDAN, "");
			}else{
			// Each pass reads entry 0, so balance and payMentDay are those of the first entry; an
			// empty list leaves both unchanged.
			for (int j = 0 ; j< Chaxunlist.size(); j++) {
				balance = Chaxunlist.get(0).getBalance();
				payMentDay = Chaxunlist.get(0).getPayMentDay();
				
			}
			contractNo=respond.getUserCode();
			account = respond.getAccount();
				sendMessageToHandler(CHAXUNZHANGDAN, "");
			}
		}
	}

	/**
	 * Created as a field while the activity is constructed on the main thread, so messages posted
	 * from the Client callback are handled on the UI thread, where dialogs, toasts and
	 * startActivity run.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int msgw = msg.arg1;
			// Either failure closes the dialog if it has been created and shows the text carried
			// in msg.obj.
			if (msgw == FAIL || msgw == LINK_FAIL) {
				if (pdProgress != null) {
					pdProgress.cancel();
				}
				UtilToast.show(activityrqf.this, msg.obj.toString(),
						Toast.LENGTH_LONG);
			} else if (msgw == LOGIN) {
				Discovertable();

			} else if (msgw == ZHANGDAN) {
				// Passes the arrears list as a Serializable extra, plus company, account, contract
				// number, location and product data for BillActivity.
				Intent intent = new Intent();
				intent.putExtra("Chaxunlist",
						(Serializable) Chaxunlist);
				intent.putExtra("chargeCompanyName",chargeCompanyName);
				intent.putExtra("chargeCompanyCode", chargeCompanyCode);
				intent.putExtra("account",account);
				intent.putExtra("contractNo", contractNo);
				intent.putExtra("JiaofeiLeiXing","燃气费");
				intent.putExtra("CityCvalue",CityCvalue);
				intent.putExtra("provinceCvalue",provinceCvalue);
				intent.putExtra("Clable",Clable);
				intent.putExtra("lable",lable);
				intent.putExtra("family",family);
				intent.putExtra("contractNo",contractNo);
				intent.putExtra("type",Rtype);
				intent.putExtra("productId",productId);
				intent.setClass(activityrqf.this, BillActivity.class);
				startActivity(intent);
			} else if (msgw == CHAXUNZHANGDAN) {
				// Unlike the bill branch, this sends the first entry's balance and payMentDay
				// instead of the list.
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putDouble("balance",balance);
				bundle.putString("payMentDay", payMentDay);
				bundle.putString("account", account);
				bundle.putString("chargeCompanyName",chargeCompanyName);
				bundle.putString("JiaofeiLeiXing","燃气费");
				bundle.putString("CityCvalue",CityCvalue);
				bundle.putString("provinceCvalue",provinceCvalue);
				bundle.putString("Clable",Clable);
				bundle.putString("lable",lable);
				bundle.putString("family",family);
				bundle.putString("contractNo",contractNo);
				bundle.putString("type",Rtype);
				bundle.putString("productId",productId);
				bundle.putString("chargeCompanyCode", chargeCompanyCode);
				intent.putExtras(bundle);
				intent.setClass(activityrqf.this, PayShuiDianMeiActivity.class);
				startActivity(intent);
			}
		}

	};

	/**
	 * Puts the id in arg1 and the payload in obj; handleMessage switches on arg1 and reads obj
	 * only for failures.
	 */
	private void sendMessageToHandler(int msgId, Object o) {
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		handler.sendMessage(m);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 3 (the company picker started in onClick) with result code 1 and
		// non-null data is handled; the company is then stored and shown, and the charge-type
		// lookup starts the chain.
		if (requestCode == 3 && resultCode == 1 && data != null) {
			Bundle bundle = data.getExtras();
			chargeCompanyName = bundle.getString("chargeCompanyName");
			chargeCompanyCode=bundle.getString("chargeCompanyCode");
			tv_danwei.setText(chargeCompanyName);
			getDiscovermethod();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.sub_btn:
			// The family name is checked first, then the account number; both are trimmed, so
			// whitespace-only input is rejected, and the arrears query goes out only when both are
			// present.
			family = ed_rqf_FamilyName.getText().toString().trim();
			if (family == null || family.equals("")) {
				UtilToast.show(activityrqf.this, "请输入家庭名称");
			}else{
				df_count = ed_rqf.getText().toString().trim();
				if (df_count == null || df_count.equals("")) {
					UtilToast.show(activityrqf.this, "请输入户号");
				}else{
					Discovernumbers();
				}
			}
			break;
		case R.id.rela_rqf_company:
			// Opens the company picker with request code 3, which onActivityResult matches; RfId
			// is sent under the key provinceId along with both labels and the fee kind.
			Intent in = new Intent(this, DanWeiAcitivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("provinceId", RfId);
			bundle.putString("lable", lable);
			bundle.putString("Clable", Clable);
			bundle.putString("LeiXing", "燃气费");
			in.putExtras(bundle);
			startActivityForResult(in, 3);
			break;
		default:
			break;
		}
	}
	

}
