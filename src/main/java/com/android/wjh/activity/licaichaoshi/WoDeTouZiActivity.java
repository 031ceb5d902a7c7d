/*
 * Shows the signed-in user's investment summary and a list of products, both fetched
 * asynchronously through one Client. onCreate sends two requests with different tags; replies
 * arrive at receiveListener, which sends failures to the handler and successful replies to
 * onReceiveResponse. onReceiveResponse fills the summary texts and appends products to mdata, the
 * same list the adapter reads, then signals the handler to refresh the list or reveal the summary.
 * Tapping a row opens InvestDetailActivity with that product.
 */
package com.android.wjh.activity.licaichaoshi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.android.wjh.activity.base.Title1Activity;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.InvestRequest;
import com.android.wjh.client.request.InvestResponse;
import com.android.wjh.client.request.ProductsRequest;
import com.android.wjh.client.request.ProductsResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.Invest;
import com.android.wjh.data.Products;
import com.android.wjh.data.Rich;
import com.android.wjh.util.UtilToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WoDeTouZiActivity extends Title1Activity {

	private WoDeTouZiActivity activity;
	private ProgressDialog pdProgress;
	private Client client;
	private AppContext ac;
	private ListView listView;
	private TextView wodetouzi_basicAccountBalance;
	private TextView wodetouzi_totalIncome2;
	private TextView wodetouzi_totalInvestment;
	private TextView wodetouzi_outcome;
	private Rich rich;
	private int basicAccountBalance;
	private String totalIncome;
	private String totalInvestment;
	private String outcome;
	/**
	 * Balance formatted as a two-decimal string in onReceiveResponse; the handler writes it to the
	 * balance view when it gets what 1024.
	 */
	private String unBalance;
	private LinearLayout wodetouzi_content;
	/**
	 * Shared with InvestListAdapter as the same list object, so products added here become the
	 * adapter's rows once notifyDataSetChanged runs; every entry is cast to Products on read.
	 */
	private ArrayList<Object> mdata;
	/**
	 * 失败
	 */
	private final int FAIL = -1;
	/**
	 * 服务器失败
	 */
	private final int LINK_FAIL = -2;

	private final int LOGIN_MSG = 1234;
	private final int RICH = 1237;
	private final int SUCCESS = 2;
	private InvestListAdapter mAdapter;

	/**
	 * Puts the code in arg1 rather than what, so handleMessage tests arg1 for these codes;
	 * sendEmptyMessage(1024) leaves arg1 at 0, which matches none of them.
	 */
	private void sendMessageToHandler(int msgId, Object o) {
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		handler.sendMessage(m);
	}

	/**
	 * 获取响应
	 */
	private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {

		@Override
		public void onReceive(Response response, Object tag) {
			// A null response is reported as a link failure with a fixed text; a response that is
			// not a success carries its own return message into the toast.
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

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			// The arg1 and what checks are independent, so one message can trigger both; failures
			// also close the loading dialog, since no reply reaches onReceiveResponse to cancel
			// it.
			if (msg.arg1 == FAIL || msg.arg1 == LINK_FAIL) {
				UtilToast.show(activity, msg.obj.toString(), Toast.LENGTH_LONG);
				pdProgress.dismiss();

			} else if (msg.arg1 == RICH) {
			} else if (msg.arg1 == SUCCESS) {
				mAdapter.notifyDataSetChanged();
			}

			// Sent only after the summary reply; it reveals the content area that initView hid, so
			// the summary is not seen before it has values.
			if (msg.what == 1024) {
				wodetouzi_basicAccountBalance.setText("" + unBalance);
				wodetouzi_content.setVisibility(View.VISIBLE);
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ac = AppContext.getInstance();
		activity = this;
		client = new Client();
		addContentView(R.layout.wodetouzi_layout);
		// Views must be found before the requests are sent and before initListener attaches the
		// adapter to listView.
		initView();
		initData();
		initData2();
		initListener();
		client.addOnReceiveListener(receiveListener);

	}

	private void initListener() {
		getImageButtonBack().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Replies reach this screen only while the listener is registered, from the end of onCreate
		// on, which comes after this, so mdata already exists when onReceiveResponse adds to it.
		mdata = new ArrayList<Object>();
		mAdapter = new InvestListAdapter(WoDeTouZiActivity.this, mdata);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intant = new Intent(WoDeTouZiActivity.this, InvestDetailActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putParcelable("Products", (Products) mdata.get(position));
				intant.putExtras(mBundle);
				startActivity(intant);

			}
		});
	}

	/**
	 * The loading dialog is shown after the request is sent; its callback is only handled from
	 * the end of onCreate on, which comes after this.
	 */
	private void initData() {
		// The tag given to asyncSendRequest comes back with the reply and is how onReceiveResponse
		// tells this summary reply from the product list.
		InvestRequest req = new InvestRequest();
		req.setMessageCode("06009");
		req.setRequestEnd("02");
		String sessionCode = ac.getLoginInfo().getSessionCode();
		req.setSessionCode(sessionCode);
		client.asyncSendRequest(req, "WoDeTouZi");

		pdProgress = new ProgressDialog(activity);
		pdProgress.setIndeterminate(true);
		pdProgress.setIndeterminateDrawable(activity.getResources().getDrawable(R.anim.loading1));
		pdProgress.setMessage("加载中...");
		// The user cannot dismiss the dialog; it closes on the first successful reply through
		// cancel, or on a failure through dismiss.
		pdProgress.setCancelable(false);
		pdProgress.show();
	}

	private void initData2() {

		ProductsRequest req = new ProductsRequest();
		req.setMessageCode("06002");
		req.setRequestEnd("02");
		String sessionCode = ac.getLoginInfo().getSessionCode();
		// Asks for at most 100 rows starting at row 0; the list shows only those.
		req.setRowCount(100);
		req.setRowStartNum(0);
		req.setSessionCode(sessionCode);
		client.asyncSendRequest(req, "InvestList");

	}

	private void initView() {
		wodetouzi_content = (LinearLayout) findViewById(R.id.wodetouzi_content);
		wodetouzi_basicAccountBalance = (TextView) findViewById(R.id.wodetouzi_basicAccountBalance);
		wodetouzi_totalIncome2 = (TextView) findViewById(R.id.wodetouzi_totalIncome2);
		wodetouzi_outcome = (TextView) findViewById(R.id.wodetouzi_outcome);
		wodetouzi_totalInvestment = (TextView) findViewById(R.id.wodetouzi_totalInvestment);

		listView = (ListView) findViewById(R.id.invest_list_listview);

		wodetouzi_content.setVisibility(View.GONE);

		setTitle("我的投资");
		setCutUser("");
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without removing the listener, replies arriving after the screen is gone would still
		// call back into it.
		client.removeOnReceiveListener(receiveListener);
	}

	protected void onReceiveResponse(Response resp, Object tag) {
		// Runs for whichever reply arrives first; the later reply cancels an already closed
		// dialog.
		pdProgress.cancel();
		if (tag.equals("WoDeTouZi")) {
			if (resp instanceof InvestResponse) {
				InvestResponse r = (InvestResponse) resp;
				Invest invest = r.getInvest();
				// Locale.US fixes '.' as the decimal separator, so the formatted text can be read
				// back by Double.parseDouble.
				DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));

				totalIncome = df.format(Double.parseDouble("" + invest.totalIncome));
				// Amounts come in hundredths: a totalIncome of 12345 becomes "12345.00", then
				// 123.45, shown as "123.45". The same two steps are used for the three values
				// below.
				totalIncome = df.format(Double.parseDouble(totalIncome) / 100);

				totalInvestment = df.format(Double.parseDouble("" + invest.totalInvestment));
				totalInvestment = df.format(Double.parseDouble(totalInvestment) / 100);

				outcome = df.format(Double.parseDouble("" + invest.outcome));
				outcome = df.format(Double.parseDouble(outcome) / 100);

				unBalance = df.format(Double.parseDouble("" + invest.unBalance));
				unBalance = df.format(Double.parseDouble(unBalance) / 100);

				wodetouzi_totalIncome2.setText("累计收益 " + totalIncome+"元");
				wodetouzi_outcome.setText("待收收益 " + outcome+"元");
				wodetouzi_totalInvestment.setText("累计投资 " + totalInvestment+"元");

			}
			// Sent whether or not the reply was an InvestResponse.
			handler.sendEmptyMessage(1024);
		}

		if (tag.equals("InvestList")) {
			if (resp instanceof ProductsResponse) {
				List<Products> products = ((ProductsResponse) resp).getList();
				// Appends in reply order without clearing mdata.
				for (int i = 0; i < products.size(); i++) {
					Products product = products.get(i);
					mdata.add(product);
				}
				// The payload is unused; SUCCESS only makes the handler call notifyDataSetChanged.
				sendMessageToHandler(SUCCESS, "");

			}
		}

	}

	/**
	 * Row adapter over the shared list; each row shows a product's name, amount, fee, a date
	 * trimmed to ten characters, an optional flag icon and a remote picture.
	 */
	public class InvestListAdapter extends BaseAdapter {
		private Context mContext;
		private List<Object> mObjects;
		private LayoutInflater mInflater;
		private ImageLoader imageLoader;
		private DisplayImageOptions options;

		public InvestListAdapter(Context context, List<Object> objects) {
			mContext = context;
			mObjects = objects;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			imageLoader = ImageLoader.getInstance();
			// Shows the logo when the URL is empty or loading fails, clears the recycled image
			// before loading, caches on disc, decodes as RGB_565 and fades in over 300 ms.
			options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.logo).showImageOnFail(R.drawable.logo).resetViewBeforeLoading(true).cacheOnDisc(true)
					.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
		}

		@Override
		public int getCount() {
			// When no list was given it reports five rows; here mdata is always passed, so the
			// count is its size.
			return mObjects == null ? 5 : mObjects.size();
		}

		@Override
		public Object getItem(int position) {
			return mObjects.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = null;

			ViewHolder holder = null;
			// Only newly inflated rows look up their child views; recycled rows reuse the
			// ViewHolder stored in the tag.
			if (convertView == null) {
				view = mInflater.inflate(R.layout.invest_listview_item, parent, false);
				holder = new ViewHolder();
				holder.invest_listview_item_title = (TextView) view.findViewById(R.id.invest_listview_item_title);
				holder.invest_listview_item_shouyilv = (TextView) view.findViewById(R.id.invest_listview_item_shouyilv);
				holder.invest_listview_item_qixian = (TextView) view.findViewById(R.id.invest_listview_item_qixian);
				holder.invest_listview_item_qidian = (TextView) view.findViewById(R.id.invest_listview_item_qidian);
				holder.invest_listview_item_flag = (ImageView) view.findViewById(R.id.invest_listview_item_flag);
				holder.invest_listview_item_pic = (ImageView) view.findViewById(R.id.invest_listview_item_pic);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			Products products = (Products) mObjects.get(position);
			String productCode = products.productCode;
			String productName = products.productName;
			String amount = products.amount;
			DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
			// amount is a numeric string in hundredths: "50000" is shown as "500.00".
			amount = df.format(Double.parseDouble(amount) / 100);

			// fee is first formatted to two decimals, then read back and divided by 100: 1234
			// gives "12.34".
			String fee = df.format(products.fee);
			fee = df.format(Double.parseDouble(fee) / 100);

			String redemption_time = products.redemption_time;
			String flag = products.flag;

			// Longer values are cut to their first ten characters; shorter ones are shown
			// unchanged.
			if (redemption_time.length() >= 10) {
				redemption_time = redemption_time.substring(0, 10);
			}
			// Exact text match; any other flag hides the icon, which also clears an icon left by a
			// recycled row.
			if (flag.equals("开始计息")) {
				holder.invest_listview_item_flag.setImageResource(R.drawable.licai_jixi);
				// a recycled row may have hidden the flag earlier
				holder.invest_listview_item_flag.setVisibility(View.VISIBLE);
				holder.invest_listview_item_flag.invalidate();
			} else {
				holder.invest_listview_item_flag.setVisibility(View.GONE);
			}

			holder.invest_listview_item_title.setText(productName);
			holder.invest_listview_item_shouyilv.setText(amount);
			holder.invest_listview_item_qixian.setText(fee);
			holder.invest_listview_item_qidian.setText(redemption_time);

			/** 图片加载 */
			String url = Client.ImageUrl + productCode + "&type=proimge";

			// The callbacks do nothing; the logo shown on failure comes from options.
			imageLoader.displayImage(url, holder.invest_listview_item_pic, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					switch (failReason.getType()) {
						default:
							return;
					}

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

				}
			});
			return view;
		}

		/**
		 * Holds the six child views of one row so getView can rebind a recycled row without
		 * searching the layout again.
		 */
		class ViewHolder {
			TextView invest_listview_item_title;
			TextView invest_listview_item_shouyilv;
			TextView invest_listview_item_qixian;
			TextView invest_listview_item_qidian;
			ImageView invest_listview_item_flag;
			ImageView invest_listview_item_pic;
		}
	}
}
