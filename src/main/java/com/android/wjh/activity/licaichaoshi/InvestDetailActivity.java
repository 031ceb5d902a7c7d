/*
 * Shows one purchase passed in as a Products extra: a header with name, company, rate and cycle,
 * an image loaded by URL, and a list of seven label/value rows. onCreate looks up the views first,
 * and then initData fills them and builds the rows. Each row is a one-entry map whose key is the
 * label and whose value is the text shown. The list is sized to the total height of its rows so
 * that every row shows at once. A Client listener is registered only between onResume and onPause;
 * successful responses go to onReceiveResponse and failures are posted to the handler.
 */
package com.android.wjh.activity.licaichaoshi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title1Activity;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.Products;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InvestDetailActivity extends Title1Activity {
	private ListView listView;
	private InvestListAdapter mAdapter;
	private List<Object> mData;
	private TextView investdetail_products_productName,
			investdetail_products_companyName, investdetail_products_rate,
			investdetail_products_cycle;
	private ImageView licai_listview_item_pic;
	private AppContext ac;
	private Client client;
	/**
	 * Set in initData from the extra and used by loadPic to build the image URL, so loadPic must
	 * run after it is set.
	 */
	private String productCode;

	// ------------------------------------------- handler
	private final int FAIL = -1;
	private final int LINK_FAIL = 0;

	/**
	 * Sorts each response three ways: a successful one goes to onReceiveResponse, a failed one
	 * posts FAIL with its return message, and a null one posts LINK_FAIL.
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
		// The code goes in arg1 and the payload in obj, so handleMessage can branch on arg1 alone.
		Message m = new Message();
		m.arg1 = msgId;
		m.obj = o;
		handler.sendMessage(m);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == FAIL) {

			} else if (msg.arg1 == LINK_FAIL) {

			}
		}
	};

	// ------------------------------------------- handler

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ac = AppContext.getInstance();
		client = new Client();
		addContentView(R.layout.investdetail_layout);
		// initView must run before initData, because initData writes to the TextViews and the
		// ListView that initView looks up.
		initView();
		initData();
		initListener();
	}

	private void initData() {
		Intent intent = getIntent();
		// The starting Intent must carry a Products parcelable under "Products"; every value shown
		// on this screen is read from it.
		Products products = (Products) intent.getParcelableExtra("Products");
		productCode=products.productCode;
		// 加入组装数据 第一行 购买金额
		Map<String, String> item1 = new HashMap();
		// 第二行 到期收益
		Map<String, String> item2 = new HashMap();
		// 第三行 订单状态
		Map<String, String> item3 = new HashMap();
		// 第四行 购买日期
		Map<String, String> item4 = new HashMap();
		// 第五行 生效日期
		Map<String, String> item5 = new HashMap();
		// 第六行 到期时间
		Map<String, String> item6 = new HashMap();
		// 第七行 回款时间
		Map<String, String> item7 = new HashMap();

		// Amount and fee are divided by 100 and shown with exactly two decimals; for example, an
		// amount of "12345" becomes "123.45".
		DecimalFormat df = new DecimalFormat("0.00");
		String amount = products.amount;
		// fee is turned into text first so that it goes through the same parse-and-divide path as
		// amount.
		String fee = products.fee + "";
		amount = df.format(Double.parseDouble(amount) / 100);
		fee = df.format(Double.parseDouble(fee) / 100);

		item1.put("购买金额", amount);
		item2.put("到期收益", fee);
		item3.put("订单状态", products.flag);

		String redemption_time = products.redemption_time;
		// yyyy-MM-dd HH:mm:ss 截取yyyy-MM-dd
		if (redemption_time.length() >= 10) {
			redemption_time = redemption_time.substring(0, 10);
		}
		String buy_time = products.buy_time;
		// The same truncation is applied to the purchase time, which also makes it fit the parse
		// pattern below.
		if (buy_time.length() >= 10) {
			buy_time = buy_time.substring(0, 10);
		}

		// ---------------
		SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
		Date endDate;
		String effectString = "";
		// The effective date is the purchase date plus 86400000 ms, one day. If buy_time does not
		// parse, effectString stays empty and that row shows no value.
		try {
			endDate = formatter1.parse(buy_time);
			Long i = endDate.getTime() + 86400000;// 购买日加1天
			Date effectDate = new Date(i);
			effectString = formatter1.format(effectDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// ---------------

		item4.put("购买日期", buy_time);
		item5.put("生效日期", effectString);
		item6.put("到期时间", redemption_time);
		item7.put("回款时间", "产品到期后3个工作日到账");

		// The rows appear in the list in the order the maps are added here.
		mData = new ArrayList<Object>();
		mData.add(item1);
		mData.add(item2);
		mData.add(item3);
		mData.add(item4);
		mData.add(item5);
		mData.add(item6);
		mData.add(item7);

		investdetail_products_productName.setText(products.productName);
		investdetail_products_companyName.setText(products.companyName);

		// The rate is also divided by 100 and shown with two decimals, so "450" shows as "4.50".
		double d = Double.parseDouble(products.rate) / 100;
		String db = df.format(d);
		investdetail_products_rate.setText(db);
		investdetail_products_cycle.setText(products.cycle);

		mAdapter = new InvestListAdapter(this, mData);
		listView.setAdapter(mAdapter);
		// Must come after setAdapter, because the height is computed from the adapter's rows.
		setListViewHeightBasedOnChildren(listView);

		loadPic();
	}

	// 返回按钮监听
	private void initListener() {
		getImageButtonBack().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		setTitle("订单详情");
		// Empty text for the title bar's right-hand button.
		setCutUser("");
		licai_listview_item_pic = (ImageView) findViewById(R.id.licai_listview_item_pic);

		investdetail_products_productName = (TextView) findViewById(R.id.investdetail_products_productName);
		investdetail_products_companyName = (TextView) findViewById(R.id.investdetail_products_companyName);
		investdetail_products_rate = (TextView) findViewById(R.id.investdetail_products_rate);
		investdetail_products_cycle = (TextView) findViewById(R.id.investdetail_products_cycle);

		listView = (ListView) findViewById(R.id.investdetail_listview);
	}

	// 网络获取图片
	private void loadPic() {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Options: the logo is shown for an empty URI or a failed load, the view is cleared before
		// each load, disk caching is on, scaling is exact, bitmaps use RGB_565, and images fade in
		// over 300 ms.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.logo)
				.showImageOnFail(R.drawable.logo).resetViewBeforeLoading(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		// The image is requested by product code.
		String url = Client.ImageUrl + productCode + "&type=proimge";
		imageLoader.displayImage(url, licai_listview_item_pic, options,
				new SimpleImageLoadingListener() {

					// These callbacks take no action, so on failure the user sees only the
					// fallback image set in the options.
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						switch (failReason.getType()) {
						default:
							break;
						}
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
					}
				});
	}

	// ------------------------------------------- life
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered on resume and removed on pause, so responses are handled only while this
		// screen is in the foreground.
		client.addOnReceiveListener(receiveListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		client.removeOnReceiveListener(receiveListener);
	}

	// ------------------------------------------- receive
	protected void onReceiveResponse(Response resp, Object tag) {

	}

	// ------------------------------------------- CODE

	/**
	 * 动态设置ListView的高度
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// There is nothing to measure without a list or an adapter.
		if (listView == null) {
			return;
		}
		// Because of this cast, the method works only with this activity's InvestListAdapter.
		InvestListAdapter listAdapter = (InvestListAdapter) listView
				.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			// Each row is built fresh rather than recycled and is measured with no size limit.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// For example, seven rows of 40 px with a 1 px divider give 280 + 6 = 286 px, so the list
		// gets the full height of its rows instead of scrolling.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	// 自定义ListView样式
	public class InvestListAdapter extends BaseAdapter {

		private Context mContext;
		private List<Object> mObjects;
		private LayoutInflater mInflater;

		public InvestListAdapter(Context context, List<Object> objects) {
			mContext = context;
			// Keeps a reference to the caller's list, so later changes to that list show after
			// notifyDataSetChanged.
			mObjects = objects;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			// A missing list counts as zero rows.
			return mObjects == null ? 0 : mObjects.size();
		}

		@Override
		public boolean areAllItemsEnabled() {
			// With every row disabled, no row can be clicked or highlighted.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}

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
			// A row is inflated, and its two TextViews are cached in a ViewHolder, only when no
			// recycled view is offered; otherwise the cached holder is reused.
			if (convertView == null) {
				view = mInflater.inflate(R.layout.investdetail_item, parent,
						false);
				holder = new ViewHolder();
				holder.investdetail_item_key = (TextView) view
						.findViewById(R.id.investdetail_item_key);
				holder.investdetail_item_value = (TextView) view
						.findViewById(R.id.investdetail_item_value);

				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			// --------------------------------------------

			Map<String, String> item = (Map<String, String>) mObjects
					.get(position);
			// Each map here holds one entry, so the loop sets the label and value once; if a map
			// had more entries, the last one iterated would be shown.
			Set<String> set = item.keySet();
			for (String key : set) {
				// 遍历key
				String value = item.get(key);
				holder.investdetail_item_key.setText(key);
				holder.investdetail_item_value.setText(value);
				// The color is set on every branch because a recycled row would otherwise keep the
				// green of an earlier status row.
				if (key.equals("订单状态")) {
					holder.investdetail_item_value.setTextColor(mContext.getResources().getColor(R.color.green1));
				}else if(key.equals("相关协议")){
					holder.investdetail_item_value.setTextColor(mContext.getResources().getColor(R.color.base_bg));
				}else{
					holder.investdetail_item_value.setTextColor(mContext.getResources().getColor(R.color.black1));
				}
			}
			return view;
		}

		class ViewHolder {
			TextView investdetail_item_key;
			TextView investdetail_item_value;
		}

	}
}
