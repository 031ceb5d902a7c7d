/*
 * Lists provinces fetched from the server and opens ChengShiActivity for the one tapped. onResume
 * registers receiveListener and, while no list has arrived, sends a province request with message
 * code 11004. A successful reply fills list and the parallel label and value lists in data, then
 * posts LOGIN_MSG so that handler sets a fresh ListAdater on the ListView. A tap passes the chosen
 * entry's label and value to the next screen, and the back image finishes this one.
 */
package com.android.wjh.activity.sdm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.FailResponse;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.ShengFenResponse;
import com.android.wjh.client.request.ShengFenResquest;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.ShengFen;
import com.android.wjh.util.UtilToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShengFenActivity extends Activity {
	private AppContext ac;
	private ListView lv_shengfen;
	private ImageView back;

	private List<ShengFen> list;
	private String Clable;
	private Client client;
	private final int FAIL = -1;
	private final int LINK_FAIL = 0;
	private final int LOGIN_MSG = 1234;
	public static final String ACTIVITY_NAME = "ACTIVITY_NAME";
	/**
	 * Label and value lists in the same order as list, rebuilt on each reply; getView reads its
	 * text from here while getCount uses list.
	 */
	private HashMap<String, List<String>> data = new HashMap<String, List<String>>();

	private void sendMessageToHandler(int msgId, Object o) {
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		handler.sendMessage(m);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Has to come before setContentView, because Android rejects window features requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		client = new Client();
		setContentView(R.layout.sdm_shengfen);
		// Finds back and lv_shengfen, which reg needs in order to attach its listeners.
		initViewPager();
		reg();
	}
	private void reg(){
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShengFenActivity.this.finish();
			}
		});
		lv_shengfen.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Sends the province's label as "lable" and its value as "value", the same keys
				// that SDMActivity reads.
				Intent in =new Intent(ShengFenActivity.this,ChengShiActivity.class);
				Bundle bundle =new Bundle();
				// Indexing list by position works because each adapter row maps to one list entry.
				ShengFen sf =list.get(position);
				String lable =sf.getLabel();
				String value =sf.getValue();
				in.putExtra("value", value);
				in.putExtra("lable", lable);
				startActivity(in);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		client.removeOnReceiveListener(receiveListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		client.addOnReceiveListener(receiveListener);
		// Only a resume with no list yet fetches provinces, so returning from ChengShiActivity
		// reuses the list; a failed request leaves list null, and the next resume retries.
		if (list == null) {
			shengfenRequest();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		client.removeOnReceiveListener(receiveListener);
	}

	/**
	 * Reached only for successful replies; the ListView is updated through handler rather than
	 * here.
	 */
	protected void onReceiveResponse(Response resp, Object tag) {
		if (resp instanceof ShengFenResponse) {
			Log.i("xiajun", "resp88888");
			ShengFenResponse usershengfenAppResponse = (ShengFenResponse) resp;
			list = usershengfenAppResponse.getList();

			List<String> labels = new ArrayList<String>();
			List<String> values = new ArrayList<String>();
			for (int i = 0; i < list.size(); i++) {
				String label = list.get(i).getLabel();
				String value = list.get(i).getValue();
				Log.i("zx", "=label====>" + label
						+ "=value====>" + value);
				labels.add(label);
				values.add(value);
			}
			data.put("label", labels);
			data.put("value", values);
			sendMessageToHandler(LOGIN_MSG, "");

		} else if (resp instanceof FailResponse) {
			sendMessageToHandler(LINK_FAIL, "链接失败");
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Both failure ids show msg.obj as a long toast; LOGIN_MSG attaches a new adapter that
			// reads list and data as they stand now.
			if (msg.arg1 == FAIL || msg.arg1 == LINK_FAIL) {

				UtilToast.show(msg.obj.toString(), Toast.LENGTH_LONG);
			} else if (msg.arg1 == LOGIN_MSG) {

				lv_shengfen.setAdapter(new ListAdater());

			}
			super.handleMessage(msg);
		}
	};

	public class ListAdater extends BaseAdapter {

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
			ViewHolder vh = null;
			// Inflates the row layout once and caches its two TextViews in the tag, so recycled
			// rows skip findViewById.
			if (convertView == null) {
				convertView = (LinearLayout) LayoutInflater
						.from(ShengFenActivity.this).inflate(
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
			// Indexing works because data's lists match list in size and order, since the same
			// loop builds all of them.
			vh.tv_label.setText(data.get("label").get(position));
			vh.tv_value.setText(data.get("value").get(position));
			return convertView;
		}

		public class ViewHolder {
			TextView tv_label;
			TextView tv_value;
		}
	}

	private void initViewPager() {
		lv_shengfen = (ListView) findViewById(R.id.lv_shengfen);
		back = (ImageView) findViewById(R.id.f1);

	}
	private void shengfenRequest() {
		ShengFenResquest sfq = new ShengFenResquest();
		sfq.setMessageCode("11004");
		sfq.setRequestEnd("02");
		client.asyncSendRequest(sfq);
	}
	/*
	 * 收集返回信息
	 */
	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {

		@Override
		public void onReceive(Response response, Object tag) {
			// A null reply posts LINK_FAIL, an unsuccessful reply posts FAIL with the server's
			// return message, and a successful reply goes to onReceiveResponse.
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
