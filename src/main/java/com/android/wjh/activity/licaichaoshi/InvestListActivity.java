/*
 * Lists products fetched with the login session. onCreate sends one request for up to 100 rows,
 * shows a progress dialog the user cannot cancel, and binds an empty list to the adapter. When a
 * response arrives, onReceiveResponse appends the products to that shared list and posts SUCCESS,
 * and the handler then refreshes the adapter; failures show a toast and close the dialog. Tapping
 * a row opens InvestDetailActivity with that Products item as the "Products" extra. The receive
 * listener stays registered from onCreate until onDestroy.
 */
package com.android.wjh.activity.licaichaoshi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title1Activity;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.ProductsRequest;
import com.android.wjh.client.request.ProductsResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.Products;
import com.android.wjh.util.UtilToast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class InvestListActivity extends Title1Activity {
	private ProgressDialog pdProgress;
	private ListView listView;
	private InvestListAdapter mAdapter;
	/**
	 * Shared with the adapter, which reads this same list; appending to it and then calling
	 * notifyDataSetChanged is how rows appear.
	 */
	private ArrayList<Object> mdata;
	

	private AppContext ac;
	/**
	 * This activity, used as the Context for toasts and the progress dialog.
	 */
	private InvestListActivity activity;
	private Client client;

	// ------------------------------------------- handler
	private final int FAIL = -1;
	private final int LINK_FAIL = 0;
	/**
	 * Codes carried in arg1; SUCCESS tells the handler that the data list has grown.
	 */
	final int SUCCESS = 2;

	/**
	 * Routes responses in the same three ways as the detail screen: success, failed response, and
	 * null response.
	 */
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
				sendMessageToHandler(LINK_FAIL, "登录失败");
			}
		}
	};

	// 统一发mSG
	private void sendMessageToHandler(int msgId, Object o) {
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		handler.sendMessage(m);
	}

	/**
	 * The Handler is created along with the activity, so the toasts and list refreshes below run
	 * on the looper of the thread that built it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == FAIL) {
				// Both failure codes show the message text in obj and close the dialog.
				UtilToast.show(activity, msg.obj.toString(), Toast.LENGTH_LONG);
				pdProgress.dismiss();
			} else if (msg.arg1 == LINK_FAIL) {
				UtilToast.show(activity, msg.obj.toString(), Toast.LENGTH_LONG);
				pdProgress.dismiss();
			} else if (msg.arg1 == SUCCESS) {
				// Only the adapter is refreshed here; the dialog was already cancelled in
				// onReceiveResponse.
				mAdapter.notifyDataSetChanged();
			}
		}
	};

	// ------------------------------------------- handler

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ac = AppContext.getInstance();
		activity = this;
		client = new Client();
		addContentView(R.layout.investlist_layout);
		// initListener creates mdata after the request is sent. This still happens inside
		// onCreate, before the listener that fills it is registered.
		initView();
		initData();
		initListener();
		client.addOnReceiveListener(receiveListener);
	}

	private void initData() {
		ProductsRequest req = new ProductsRequest();
		// The request fields are set as given. The session code comes from the stored login info,
		// so login info must exist before this screen opens.
		req.setMessageCode("06002");
		req.setRequestEnd("02");
		String sessionCode = ac.getLoginInfo().getSessionCode();
		// 02购买列表
		req.setRowCount(100);
		req.setRowStartNum(0);
		req.setSessionCode(sessionCode);
		client.asyncSendRequest(req, "InvestList");
		// The dialog is created after the request is sent and cannot be dismissed by the user; it
		// closes when a response or a failure comes in.
		pdProgress = new ProgressDialog(activity);
		pdProgress.setIndeterminate(true);
		Drawable drawable = activity.getResources().getDrawable(
				R.anim.loading1);
		pdProgress.setIndeterminateDrawable(drawable);
		pdProgress.setMessage("加载中...");
		pdProgress.setCancelable(false);
		pdProgress.show();
	}

	// 点击列表监听
	private void initListener() {
		getImageButtonBack().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The right-hand title button only shows a toast.
		getCutUser().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(InvestListActivity.this, "购买记录", Toast.LENGTH_SHORT)
						.show();
			}
		});

		// 用初始化数据
		mdata = new ArrayList<Object>();
		// The adapter is bound to the still-empty list; rows are added once the response arrives.
		mAdapter = new InvestListAdapter(this, mdata);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(InvestListActivity.this,
						InvestDetailActivity.class);
				Bundle mBundle = new Bundle();
				// position indexes mdata directly, because the adapter shows that same list in the
				// same order.
				Products check = (Products) mdata.get(position);
				// The key "Products" must match the key InvestDetailActivity reads.
				mBundle.putParcelable("Products", check);
				intent.putExtras(mBundle);
				startActivity(intent);
			}
		});
	}

	private void initView() {
		setTitle("投资列表");
		setCutUser("购买记录");
		listView = (ListView) findViewById(R.id.invest_list_listview);
	}

	// ------------------------------------------- life
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// Removing the listener before super.onDestroy stops further responses from reaching this
		// activity.
		client.removeOnReceiveListener(receiveListener);
		super.onDestroy();
	}

	// ------------------------------------------- receive
	protected void onReceiveResponse(Response resp, Object tag) {
		// The dialog is closed for any successful response, even one that is not a
		// ProductsResponse.
		pdProgress.cancel();
		if (resp instanceof ProductsResponse) {
			ProductsResponse response = (ProductsResponse) resp;
			List<Products> products = response.getList();
			// Each response appends to the list and earlier rows are kept, so a second response
			// would add its products after the first.
			for (int i = 0; i < products.size(); i++) {
				Products product = products.get(i);
				mdata.add(product);
			}
			// The list is changed here, but the adapter is told of the change only when the
			// handler processes SUCCESS.
			sendMessageToHandler(SUCCESS, "");
		}
	}

	// 自定义ListView样式
	public class InvestListAdapter extends BaseAdapter {

		private Context mContext;
		private List<Object> mObjects;
		private LayoutInflater mInflater;

		public InvestListAdapter(Context context, List<Object> objects) {
			mContext = context;
			mObjects = objects;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return mObjects == null ? 5 : mObjects.size();
		}

		@Override
		public Object getItem(int position) {
			return mObjects.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = null;
			ViewHolder holder;
			// A row is inflated and its five views cached in a ViewHolder only when there is no
			// recycled view; otherwise the cached holder is reused.
			if (convertView == null) {
				view = mInflater.inflate(R.layout.invest_listview_item, parent,
						false);
				holder = new ViewHolder();
				holder.invest_listview_item_title = (TextView) view
						.findViewById(R.id.invest_listview_item_title);
				holder.invest_listview_item_shouyilv = (TextView) view
						.findViewById(R.id.invest_listview_item_shouyilv);
				holder.invest_listview_item_qixian = (TextView) view
						.findViewById(R.id.invest_listview_item_qixian);
				holder.invest_listview_item_qidian = (TextView) view
						.findViewById(R.id.invest_listview_item_qidian);
				holder.invest_listview_item_flag = (ImageView) view
						.findViewById(R.id.invest_listview_item_flag);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			// --------------------------------------------
			Products p = (Products) mObjects.get(position);
			// productName amount fee redemption_time flag

			String productName = p.productName;
			String amount = p.amount;
			DecimalFormat df = new DecimalFormat("0.00");
			// The fee is formatted to two decimals as it stands, so 12.5 shows as "12.50"; the
			// amount is shown as received.
			String fee = df.format(p.fee);
			String redemption_time = p.redemption_time;
			String flag = p.flag;

			// yyyy-MM-dd HH:mm:ss 截取yyyy-MM-dd
			if (redemption_time.length() >= 10) {
				redemption_time = redemption_time.substring(0, 10);
			}
			// 显示计息标记
			if (flag.equals("开始计息")) {
				holder.invest_listview_item_flag
						.setImageResource(R.drawable.licai_jixi);
				holder.invest_listview_item_flag.setVisibility(View.VISIBLE);
				holder.invest_listview_item_flag.invalidate();
			} else {
				holder.invest_listview_item_flag.setVisibility(View.GONE);
			}

			holder.invest_listview_item_title.setText(productName);
			holder.invest_listview_item_shouyilv.setText(amount);
			holder.invest_listview_item_qixian.setText(fee);
			holder.invest_listview_item_qidian.setText(redemption_time);
			return view;
		}

		class ViewHolder {
			TextView invest_listview_item_title;// 产品名称
			TextView invest_listview_item_shouyilv;// 购买金额
			TextView invest_listview_item_qixian;// 预期收益
			TextView invest_listview_item_qidian;// 预计到期
			ImageView invest_listview_item_flag;
		}

	}
}
