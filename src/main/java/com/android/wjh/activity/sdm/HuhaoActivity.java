/*
 * Fetches a list of label/value entries from the server and shows them in a list; tapping a row
 * copies that row's label and value into WC's fields and closes the screen. onCreate reads the
 * intent extras and copies two of them into WC. onResume registers receiveListener and sends the
 * request if nothing has loaded yet. A successful response goes through onReceiveResponse, which
 * fills list and data, then posts to handler, which attaches the adapter. onPause removes the
 * listener.
 */
package com.android.wjh.activity.sdm;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title2Activity;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.FailResponse;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.SdmPrductInfoRequest;
import com.android.wjh.client.response.ZhanghuLeixing;
import com.android.wjh.context.AppContext;
import com.android.wjh.util.UtilToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HuhaoActivity extends Title2Activity {
	private ListView lv_shengfen;
	private TextView tv_titlename;
	private ImageView back;
	private AppContext ac;
	private Client client;
	private List<LeiXing> list;
	private final int FAIL = -1;
	private final int LINK_FAIL = 0;
	private final int LOGIN_MSG = 1234;
	private String provinceId;
	private String Clable;
	private String lable;
	/**
	 * Holds two parallel lists under the keys "label" and "value", in the same order as list; the
	 * adapter reads each row's text from here by position.
	 */
	private HashMap<String, List<String>> data = new HashMap<String, List<String>>();// 数据装载容器
	// client数据接收监听器
	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {
		@Override
		public void onReceive(Response response, Object tag) {
			// A null response is reported as a connection failure, while a non-success response
			// shows the server's return message.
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
	// 主线程handler
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// arg1 carries the message kind: the two failure kinds toast the text in obj, and
			// LOGIN_MSG attaches a fresh adapter once list and data are filled.
			if (msg.arg1 == FAIL || msg.arg1 == LINK_FAIL) {
				UtilToast.show(msg.obj.toString(), Toast.LENGTH_LONG);
			}else if(msg.arg1==LOGIN_MSG){
				lv_shengfen.setAdapter(new ListAdater());
			}else if (msg.arg1 == 444) {

			}
		}
	};
	/**
	 * Routes work through handler so that list and toast updates run on the thread that owns
	 * handler.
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
		setContentLayout(R.layout.activity_huhao);
		ac=AppContext.getInstance();
		client=new Client();
		Clable=getIntent().getStringExtra("Clable");
		lable=getIntent().getStringExtra("lable");
		// These WC fields are set before onResume sends the request, which reads them.
		WC.cityId = Clable;
		WC.provinceId = lable;
		initViewPager();
		reg();

	}
	/**
	 * The request is built from WC's fields plus the provinceId extra, and its answer arrives
	 * through receiveListener.
	 */
	private void SendRequest() {
		// 发送账户返回请求
		SdmPrductInfoRequest req = new SdmPrductInfoRequest();
		req.setCityId(WC.cityId);
		req.setMessageCode("11059");
		req.setPayProjectId(provinceId);
		req.setProvinceId(WC.provinceId);
		req.setChargeCompanyCode(WC.chargeCompanyCode);
		req.setRequestEnd("02");
		client.asyncSendRequest(req);
	}
	private void reg() {
		lv_shengfen.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes list directly because each adapter row maps to the list entry
				// at the same index.
				String chargeCompanyCode = list.get(position).getLable();
				WC.chargeCompanyCode = chargeCompanyCode;
				WC.HuhaoName=list.get(position).getValue();
				onBackPressed();
				finish();

			}

		});
	}
	private void initViewPager() {
		// The provinceId extra is sent as the pay project id in SendRequest.
		provinceId=getIntent().getStringExtra("provinceId");
		lv_shengfen = (ListView) findViewById(R.id.lv_shengfen);
		back = (ImageView) findViewById(R.id.f1);
	}
	@Override
	protected void onResume() {
		super.onResume();
		client.addOnReceiveListener(receiveListener);
		// list stays null until the first successful response, so returning to this screen after
		// loading does not send the request again.
		if (list == null) {
			SendRequest();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// While paused, responses are not delivered to this activity.
		client.removeOnReceiveListener(receiveListener);
	}
	protected void onReceiveResponse(Response resp, Object tag) {
		// Only ZhanghuLeixing fills the list, a FailResponse is reported as a link failure, and
		// any other response type is ignored.
		if (resp instanceof ZhanghuLeixing) {
			Log.i("xiajun", "resp");
			ZhanghuLeixing cresp = (ZhanghuLeixing) resp;
			list = cresp.getList();
			List<String> labels = new ArrayList<String>();
			List<String> values = new ArrayList<String>();
			// For example, entries (A,x) and (B,y) give labels [A,B] and values [x,y], so row 1
			// shows B and y.
			for (int i = 0; i < list.size(); i++) {
				String label = list.get(i).getLable();
				String value = list.get(i).getValue();
				System.out.println("==单位===>" + label + "===单位=>" + value);
				labels.add(label);
				values.add(value);
			}
			data.put("label", labels);
			data.put("value", values);
		
			// The adapter is attached through handler rather than set here.
			sendMessageToHandler(LOGIN_MSG, "");

		} else if (resp instanceof FailResponse) {
			sendMessageToHandler(LINK_FAIL, "链接失败");
			System.out.println("======>连接失败");
		}

	}
	/**
	 * Takes its count from list and its row text from data; onReceiveResponse fills both from the
	 * same entries, so their sizes match.
	 */
	public class ListAdater extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// A new row is inflated only when there is no recycled view, and its two TextViews are
			// cached in a ViewHolder tag for reuse.
			if (convertView == null) {
				convertView = (LinearLayout) LayoutInflater.from(HuhaoActivity.this).inflate(
						R.layout.shengfenlist_item, null);
				vh = new ViewHolder();
				vh.tv_label = (TextView) convertView
						.findViewById(R.id.tv_lable);
				vh.tv_value = (TextView) convertView
						.findViewById(R.id.tv_value);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.tv_label.setText(data.get("label").get(position));
			vh.tv_value.setText(data.get("value").get(position));
			return convertView;
		}
		public class ViewHolder {
			TextView tv_label;
			TextView tv_value;
		}
	}
}
