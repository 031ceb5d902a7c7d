/*
 * Shows the utility-payment menu for one province and city, and decides where each of its five
 * tiles leads. onCreate reads the province and city ids from the launching intent. It then sends
 * two asynchronous requests through a Client: code 11057 lists the fee kinds the city supports,
 * and code 11066 fetches the member's past bills. Both replies arrive through receiveListener, and
 * onReceiveResponse stores the supported-fee ids and sorts the history bills into per-kind lists
 * held in fields. onClick reads those fields: a fee kind with history opens CommonbillActivity
 * with its bills and closes this screen, and otherwise the kind's own entry screen opens.
 */
package com.android.wjh.activity.sdm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.activity.ghkd.GhActivity;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.activity.ghkd.KdActivity;
import com.android.wjh.bean.Commonbill;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.FailResponse;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.ChaXunLeiXingRespond;
import com.android.wjh.client.request.ChaXunLeiXingResquest;
import com.android.wjh.client.requests.DiscoverlistRequest;
import com.android.wjh.client.response.DiscoverlistResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.LabelValue;
import com.android.wjh.util.UtilToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements OnClickListener itself, so all five tiles share the single onClick switch keyed on
 * view id.
 */
public class SDMActivity extends  Title3Activity implements View.OnClickListener {
	private LinearLayout Lin_df;
	private LinearLayout Lin_sf;
	private LinearLayout Lin_rqf;
	private LinearLayout Lin_guhua;
	private LinearLayout Lin_kuangdai;
	private AppContext ac;
	/**
	 * Supported-fee entries from the last 11057 reply; each entry gives a label used as the fee's
	 * id, a value naming the fee kind, and a type.
	 */
	private List<LabelValue> list;
	/**
	 * Province id from the launching intent's "lable" extra; it is sent as ProvinceId and
	 * forwarded to every fee screen that receives extras.
	 */
	private String lable;
	/**
	 * City id from the "Clable" extra; while it is null, the water, electricity and gas tiles do
	 * nothing unless history bills of that kind exist.
	 */
	private String Clable;
	private String value;
	/**
	 * DfId, RqfId and SfId are the labels of the electricity, gas and water entries in the 11057
	 * reply; a null id means the city did not list that kind, so its fallback shows a toast.
	 */
	private String DfId;
	private String RqfId;
	private String SfId;
	/**
	 * Read from the "value" extra, not from a key of its own name, then forwarded under
	 * "provinceCvalue".
	 */
	private String provinceCvalue;
	private String CityCvalue;
	private String Cvalue;
	/**
	 * SType, DType, RType, Gtype and Ktype hold the history codes 001 to 005 once a bill of that
	 * kind arrives in the 11066 reply, and they gate the jump to CommonbillActivity; the similar
	 * Dtype, Stype and Rtype instead hold the type field of supported-fee entries from the 11057
	 * reply.
	 */
	private String SType;
	private String DType;
	private String Dtype;
	private String Stype;
	private String Rtype;
	private String Gtype;
	private String Ktype;
	private String RType;
	private TextView tv_Eara;
	private Client client;
	/**
	 * Message ids placed in arg1 by sendMessageToHandler: FAIL for an unsuccessful reply,
	 * LINK_FAIL for no reply or a FailResponse, LOGIN_MSG after the supported-fee list is parsed,
	 * and LOGIN after the history bills are sorted.
	 */
	private final int FAIL = -1;
	private final int LINK_FAIL = 0;
	private final int LOGIN_MSG = 1234;
	private final int LOGIN = 123;
	/**
	 * Parallel label and value lists from the 11057 reply, kept under the keys "label" and
	 * "value"; each reply replaces both lists.
	 */
	private HashMap<String, List<String>> data = new HashMap<String, List<String>>();


	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ac = AppContext.getInstance();
		client = new Client();
		setContentLayout(R.layout.sdm_layout);
		client.addOnReceiveListener(receiveListener);
		// Must run first: it finds the tile views that reg attaches listeners to, and reads the
		// province and city ids that SendRequsest sends.
		initViewPager();
		SendRequsest();
		Discoverlist();
		reg();
		
	}
	//切换城市发的请求
	private void SendRequsest(){
		ChaXunLeiXingResquest rsq = new ChaXunLeiXingResquest();
		// Clable and lable are already set by initViewPager; 11057 is the message code, and "02"
		// is the request-end value that the other requests here also use.
		rsq.setCityId(Clable);
		rsq.setProvinceId(lable);
		rsq.setMessageCode("11057");
		rsq.setRequestEnd("02");
		client.asyncSendRequest(rsq);
	}
	private void initViewPager(){
		setTittle("生活缴费");
		settext("");
		Lin_sf = (LinearLayout) findViewById(R.id.Lin_shuifei);
		Lin_df = (LinearLayout) findViewById(R.id.Lin_dianfei);
		Lin_rqf = (LinearLayout) findViewById(R.id.Lin_ranqifei);
		Lin_guhua = (LinearLayout) findViewById(R.id.Lin_guhua);
		Lin_kuangdai = (LinearLayout) findViewById(R.id.Lin_kuandai);
		// Requires the launching intent to carry an extras bundle holding lable, Clable,
		// CityCvalue and value; a missing key leaves its field null.
		Bundle b = getIntent().getExtras();
		lable = b.getString("lable");
		Clable = b.getString("Clable");
		CityCvalue = b.getString("CityCvalue");
		provinceCvalue = b.getString("value");
	}
	//注册点击事件
	private void reg(){
		Lin_sf.setOnClickListener(this);
		Lin_df.setOnClickListener(this);
		Lin_rqf.setOnClickListener(this);
		Lin_guhua.setOnClickListener(this);
		Lin_kuangdai.setOnClickListener(this);
	}
	    
	//发起请求判断，是否在缴费历史里面存在其中月份
	private void Discoverlist(){
		// Asks for the bill history of HC.Username; onReceiveResponse splits the reply by type
		// code.
		DiscoverlistRequest request=new DiscoverlistRequest();
		request.setMemberName(HC.Username);
		request.setMessageCode("11066");
		request.setRequestEnd("02");
		client.asyncSendRequest(request);
	}
	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();
		client.addOnReceiveListener(receiveListener);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removed here and added again in onResume, so the listener is registered only while the
		// activity is in the foreground.
		client.removeOnReceiveListener(receiveListener);
	}
	/**
	 * Posts the id in arg1 and the payload in obj to handler, which is built with the no-arg
	 * constructor during field setup and so belongs to the thread that created the activity.
	 */
	private void sendMessageToHandler(int msgId, Object o) {
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		handler.sendMessage(m);
	}

	private Handler handler = new Handler() {

		// The body is empty, so every message posted here is dropped without any change to the UI.
		@Override
		public void handleMessage(Message msg) {
		}
	};

	/**
	 * Reached only for successful replies, through receiveListener, and dispatches on the reply's
	 * runtime type.
	 */
	protected void onReceiveResponse(Response resp, Object tag) {
		if (resp instanceof ChaXunLeiXingRespond) {
			Log.i("xiajun", "resp");
			ChaXunLeiXingRespond leiXingResponse = (ChaXunLeiXingRespond) resp;
			list = leiXingResponse.getList();

			List<String> labels = new ArrayList<String>();
			List<String> values = new ArrayList<String>();
			// Each entry's value names the fee kind, and on a match its label becomes that kind's
			// id; for example, an entry with value "水费", label L and type T sets SfId to L and
			// Stype to T, while other kinds are only copied into data.
			for (int i = 0; i < list.size(); i++) {
				String label = list.get(i).getLabel();
				String value = list.get(i).getValue();
				String typee = list.get(i).getType();
				labels.add(label);
				values.add(value);
				
				if (value.equals("电费")) {
					DfId = label;
					Dtype = typee;
				} else if(value.equals("水费")) {
					SfId = label;
					Stype = typee;
				} else if(value.equals("燃气费")) {
					RqfId = label;
					Rtype = typee;
				}

			}
			data.put("label", labels);
			data.put("value", values);


			sendMessageToHandler(LOGIN_MSG, "");

		} else if (resp instanceof FailResponse) {
			sendMessageToHandler(LINK_FAIL, "链接失败");
		}else if(resp instanceof DiscoverlistResponse){
			DiscoverlistResponse response=(DiscoverlistResponse)resp;
			// Each 11066 reply's bills are appended to whatever the per-kind lists already hold,
			// and the matching type field is set to the code; codes outside 001 to 005 are
			// skipped.
			AlllList=response.getBillList();
			for(int i=0;i<AlllList.size();i++){
			if(AlllList.get(i).getType().equals("001")){
				SType=AlllList.get(i).getType();
				SbillList.add(AlllList.get(i));
			}else if(AlllList.get(i).getType().equals("002")){
				DType=AlllList.get(i).getType();
				DbillList.add(AlllList.get(i));
			}else if(AlllList.get(i).getType().equals("003")){//燃气费
				RType=AlllList.get(i).getType();
				RbillList.add(AlllList.get(i));
			}else if(AlllList.get(i).getType().equals("004")){//固话
				Gtype=AlllList.get(i).getType();
				GbillList.add(AlllList.get(i));
			}else if(AlllList.get(i).getType().equals("005")){
				Ktype=AlllList.get(i).getType();
				KbillList.add(AlllList.get(i));
			}
		}
			sendMessageToHandler(LOGIN, "");
		}
	}

	/**
	 * SbillList takes the code 001 bills, DbillList 002, RbillList 003, GbillList 004 and
	 * KbillList 005; AlllList is the whole last reply.
	 */
	private List<Commonbill> AlllList= new ArrayList<Commonbill>();
	private List<Commonbill> SbillList = new ArrayList<Commonbill>();
	private List<Commonbill> DbillList = new ArrayList<Commonbill>();
	private List<Commonbill> RbillList = new ArrayList<Commonbill>();
	private List<Commonbill> GbillList = new ArrayList<Commonbill>();//固话集合
	private List<Commonbill> KbillList = new ArrayList<Commonbill>();//宽带
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.Lin_shuifei:
			// 1:遍历是否存在 "水费"，若存在则获取其中月份。2:点击则跳转到该费用的界面，如果不存在 "水费"
			// 进入到原来的界面。
			if (SType != null && SType.equals("001")) {
				Log.d("type", SType);
				intent = new Intent();
				intent.putExtra("billList", (Serializable) SbillList);
				intent.putExtra("LeiXing", "水费");
				intent.putExtra("type", SType);
				intent.putExtra("CityCvalue", CityCvalue);
				intent.putExtra("provinceCvalue", provinceCvalue);
				intent.putExtra("Clable", Clable);
				intent.putExtra("lable", lable);
				intent.putExtra("proveceid", SfId);
				intent.setClass(SDMActivity.this, CommonbillActivity.class);
				startActivity(intent);
				this.finish();
			} else {
				// Without history, a known city is required, and the entry screen opens only when
				// the 11057 reply listed water; otherwise a toast says the type is unsupported.
				// When Clable is null, the tap does nothing.
				if (Clable != null) {
					Intent sfintent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("SfId", SfId);
					bundle.putString("Stype", Stype);
					bundle.putString("Clable", Clable);
					bundle.putString("lable", lable);
					bundle.putString("CityCvalue", CityCvalue);
					bundle.putString("provinceCvalue", provinceCvalue);
					sfintent.putExtras(bundle);
					sfintent.setClass(this, activitysf.class);
					if(SfId != null){
						startActivity(sfintent);
					}else{
						UtilToast.show(this, "抱歉哦，此城市暂不支持此缴费类型");
					}
				}
			}
			break;
		case R.id.Lin_dianfei:
			// 1:遍历是否存在 "电费"，若存在则获取其中月份。2:点击则跳转到该费用的界面，如果不存在 "电费"
			// 进入到原来的界面。
			if (DType != null && DType.equals("002")) {
				intent = new Intent();
				intent.putExtra("LeiXing", "电费");
				intent.putExtra("type", DType);
				intent.putExtra("CityCvalue", CityCvalue);
				intent.putExtra("provinceCvalue", provinceCvalue);
				intent.putExtra("billList", (Serializable) DbillList);
				intent.putExtra("Clable", Clable);
				intent.putExtra("lable", lable);
				intent.putExtra("proveceid", DfId);
				intent.setClass(SDMActivity.this, CommonbillActivity.class);
				startActivity(intent);
				this.finish();
			} else {
				if (Clable != null) {
					Intent dfintent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("DfId", DfId);
					bundle.putString("Dtype", Dtype);
					bundle.putString("Clable", Clable);
					bundle.putString("lable", lable);
					bundle.putString("CityCvalue", CityCvalue);
					bundle.putString("provinceCvalue", provinceCvalue);
					dfintent.putExtras(bundle);
					dfintent.setClass(this, activitydf.class);
					if(DfId != null){
						startActivity(dfintent);
					}else {
						UtilToast.show(this, "抱歉哦，此城市暂不支持此缴费类型");
					}
				}
			}
			break;
		case R.id.Lin_ranqifei:
			// 1:遍历是否存在 "燃气费"，若存在则获取其中月份。2:点击则跳转到该费用的界面，如果不存在 "燃气费"
			// 进入到原来的界面。
			if (RType != null && RType.equals("003")) {
				Log.d("type", RType);
				intent = new Intent();
				intent.putExtra("LeiXing", "燃气费");
				intent.putExtra("type", RType);
				intent.putExtra("billList", (Serializable) RbillList);
				intent.putExtra("CityCvalue", CityCvalue);
				intent.putExtra("provinceCvalue", provinceCvalue);
				intent.putExtra("Clable", Clable);
				intent.putExtra("lable", lable);
				intent.putExtra("proveceid", RqfId);
				intent.setClass(SDMActivity.this, CommonbillActivity.class);
				startActivity(intent);
				this.finish();
			} else {
				if (Clable != null) {
					Intent rqfintent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("RqfId", RqfId);
					bundle.putString("Rtype", Rtype);
					bundle.putString("Clable", Clable);
					bundle.putString("lable", lable);
					bundle.putString("CityCvalue", CityCvalue);
					bundle.putString("provinceCvalue", provinceCvalue);
					rqfintent.putExtras(bundle);
					rqfintent.setClass(this, activityrqf.class);
					if(RqfId != null){
						startActivity(rqfintent);
					}else {
						UtilToast.show(this, "抱歉哦，此城市暂不支持此缴费类型");
					}
				}
			}
			break;
		case R.id.Lin_guhua:
			// Landline and broadband pass only the bill list, the city and province values, the
			// label and the type, with no ids; their fallbacks open GhActivity or KdActivity with
			// no extras and no city check.
			if (Gtype != null && Gtype.equals("004")) {
				intent = new Intent();
				intent.putExtra("billList", (Serializable) GbillList);
				intent.putExtra("CityCvalue", CityCvalue);
				intent.putExtra("provinceCvalue", provinceCvalue);
				intent.putExtra("LeiXing", "固话");
				intent.putExtra("type", Gtype);
				intent.setClass(SDMActivity.this, CommonbillActivity.class);
				startActivity(intent);
				this.finish();
			} else {
		
				Intent ghintent =new Intent(this,GhActivity.class);
				startActivity(ghintent);
			}
			break;
		case R.id.Lin_kuandai:
			if (Ktype != null && Ktype.equals("005")) {
				intent = new Intent();
				intent.putExtra("CityCvalue", CityCvalue);
				intent.putExtra("provinceCvalue", provinceCvalue);
				intent.putExtra("LeiXing", "宽带");
				intent.putExtra("type", Ktype);
				intent.putExtra("billList", (Serializable) KbillList);
				intent.setClass(SDMActivity.this, CommonbillActivity.class);
				startActivity(intent);
				this.finish();
			} else {
				Intent kdintent =new Intent(this,KdActivity.class);
				startActivity(kdintent);
			}
			break;
		default:
			break;
		}
	}

	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {

		@Override
		public void onReceive(Response response, Object tag) {
			// A null reply posts LINK_FAIL with a fixed text, an unsuccessful reply posts FAIL
			// with its return message, and only a successful reply reaches onReceiveResponse.
			if (response != null) {
				if (response.isSuccess()) {
					onReceiveResponse(response, tag);
				} else {
					sendMessageToHandler(FAIL, response.getReturnMsg());
				}
			} else {
				sendMessageToHandler(LINK_FAIL, "登录失败");
			}
		}
	};
	
	
}
