/*
 * Shows the details of one product. On view creation it reads a product code from the hosting
 * activity's intent and sends an async detail request through Client, with a progress dialog that
 * cannot be cancelled. The receive listener passes a successful ProductsDetailResponse to
 * onReceiveResponse. That method copies the reply into fields, formats the amount and rate,
 * appends eight key/value rows to mData and posts SUCCESS to handler, which fills the views and
 * starts the countdown. The countdown works through the shared isFinish flag: MyThread posts a
 * tick to mHandler each second while it is set, and mHandler, the end time and onDestroyView can
 * clear it.
 */
package com.android.wjh.activity.licaichaoshi;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.accout.GongzibaoProtocolActivity;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.ProductsDetailRequest;
import com.android.wjh.client.request.ProductsDetailResponse;
import com.android.wjh.context.AppContext;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.xml.sax.XMLReader;

public class ProductDetailFragment extends BackHandledFragment{

	private AppContext ac;
	private Client client;
	private ProductDetailActivity activity;
	private TextView product_detail_productName,product_detail_description,
						 product_detail_rate,product_detail_cycle,product_detail_remark,
						 product_detail_daojishi_tv;			
	private ScrollView product_detail_sv;
	/**
	 * Filled from the reply in onReceiveResponse; start_point holds the two-decimal amount derived
	 * from starting_point, and proimg holds only the part after "/upload/product/" once loadPic
	 * has run.
	 */
	private String company_code,productName,companyName,rate,remark,cycle,productCode,start_point,
							 end_time,redemption_time,flag,proimg,companyLoginUser,productType;
	/**
	 * Raw starting amount from the reply, in hundredths; divided by 100 before display.
	 */
	private int starting_point;
    private Button product_detail_buy;      //购买按钮
    private ImageView product_detail_pic;	//产品图片
    private TextView product_detail_qixiandes;
    private TextView	product_detail_shouyilvdes;
    /**
     * Codes carried in Message.arg1 (not what) by sendMessageToHandler; FAIL and LINK_FAIL are
     * handled by the same branch.
     */
    private final int FAIL = -1;
    private final int SUCCESS = 2;
    private final int LINK_FAIL = 0;
    private ProgressDialog pdProgress;
    
	private ListView listView;
	/**
	 * Each element is a Map<String, String> with exactly one entry (label to value); the same list
	 * instance is shared with mAdapter, so appending here changes what the adapter shows.
	 */
	private List<Object> mData;
	private ProductDetailListAdapter mAdapter;

    /**** 服务器交互 ****/
    private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {
        // A null response is reported as LINK_FAIL with a fixed message, a failed response as FAIL
        // with the server's message, and only a successful one reaches onReceiveResponse; views
        // are updated only from handler messages.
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

    /**** Handler 消息处理 ****/
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dispatches on arg1 because sendMessageToHandler stores the code there, leaving what
            // at 0.
            switch (msg.arg1) {
                case FAIL:
                case LINK_FAIL: {
                    // On the success path the dialog was already cancelled in onReceiveResponse,
                    // so only the failure branches dismiss it here.
                    pdProgress.dismiss();
                    Toast.makeText(activity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                    break;
                }

                case SUCCESS: {
                    // flag is set by onReceiveResponse before SUCCESS is posted; "03" or "04"
                    // hides the buy button, and any other value shows it.
                    if(flag.equals("03")||flag.equals("04")){
                    	product_detail_buy.setVisibility(View.GONE);
                    }else{
                    	product_detail_buy.setVisibility(View.VISIBLE);	
                    }
                    product_detail_productName.setText(productName);
					product_detail_description.setText(companyName);
					// loadPic rewrites proimg to its trimmed form, so the bundle built by the buy
					// button carries the trimmed image path.
					loadPic();
					// Tags that Html does not handle itself are passed to this handler, which does
					// nothing, so they add no formatting.
					product_detail_remark.setText(Html.fromHtml(remark, null, new Html.TagHandler(){

						@Override
						public void handleTag(boolean opening, String tag,
								Editable output, XMLReader xmlReader) {
						}
					}));
					product_detail_rate.setText(rate);
					product_detail_cycle.setText(cycle);
					// Notified before measuring so that getCount in
					// setListViewHeightBasedOnChildren sees the eight new rows.
					mAdapter.notifyDataSetChanged();
					// The list sits inside the ScrollView, so its height is fixed to the sum of
					// its rows instead of scrolling on its own.
					setListViewHeightBasedOnChildren(listView);
					product_detail_sv.setVisibility(View.VISIBLE);
					// end_time must match "yyyy-MM-dd HH:mm:ss"; if parsing fails the trace is
					// printed, no thread starts and isFinish keeps its current value.
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
					Date curDate = new Date(System.currentTimeMillis());	
					Date enddate;
					try {
						enddate = formatter.parse(end_time);
						long i = enddate.getTime() - curDate.getTime();
						// When end_time has already passed, isFinish is cleared and no countdown
						// thread starts. Otherwise one thread ticks once per second until
						// isFinish is cleared.
						if(i<=0){
							isFinish = false;
						}else{
							isFinish = true;
							new Thread(new MyThread()).start();
						}		
					} catch (ParseException e) {
						e.printStackTrace();
					}	
                    break;
                }
            }
        }
    };
    
    /**
     * Carries the code in arg1 and the payload (a toast text or an empty string) in obj.
     */
    private void sendMessageToHandler(int msgId, Object o) {
        Message m = new Message();
        m.arg1 = msgId;
        m.obj = o;
        handler.sendMessage(m);
    }

    /**** Fragment 生命周期 ****/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A new Client is created per view; its listener is registered in dataRequest and removed
        // in onDestroyView.
        ac = AppContext.getInstance();
        client = new Client();
        activity = (ProductDetailActivity) getActivity();
        View view = getView(inflater);

        return view;
    }

    /**** Fragment 布局相关 ****/
    protected View getView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.product_detail_layout, null);
        activity.setTitle("产品详情");
        activity.setCutUser("");
        product_detail_sv = (ScrollView) view.findViewById(R.id.product_detail_sv);
        product_detail_sv.setVisibility(View.GONE);
        product_detail_productName = (TextView) view.findViewById(R.id.product_detail_productName);
        product_detail_description = (TextView) view.findViewById(R.id.product_detail_description);
		product_detail_shouyilvdes = (TextView) view.findViewById(R.id.product_detail_shouyilvdes);
		product_detail_qixiandes = (TextView) view.findViewById(R.id.product_detail_qixiandes);
		product_detail_rate = (TextView) view.findViewById(R.id.product_detail_rate);
		product_detail_cycle = (TextView) view.findViewById(R.id.product_detail_cycle);
		product_detail_remark = (TextView) view.findViewById(R.id.product_detail_remark);
		listView = (ListView) view.findViewById(R.id.product_detail_listview);
		product_detail_buy = (Button)view.findViewById(R.id.product_detail_buy);
		product_detail_buy.setVisibility(View.GONE);
		product_detail_daojishi_tv = (TextView) view.findViewById(R.id.product_detail_daojishi_tv);
		product_detail_pic = (ImageView)view.findViewById(R.id.product_detail_pic);
		
		// The font asset is loaded on each inflation and applied only to the rate and cycle
		// fields.
		Typeface tf = Typeface.createFromAsset(activity.getAssets(),"fonts/Arial.ttf");
		product_detail_rate.setTypeface(tf);
		product_detail_cycle.setTypeface(tf);
		
		
        initListener();

		initData();

        return view;
    }

    /**** 初始化数据 ****/
    private void initData() {
    	// The code comes from the "productCode" extra of the activity's intent and is sent as is
    	// in the request.
    	productCode = activity.getIntent().getStringExtra("productCode");
        dataRequest();
    }

    /**** 获取产品详情数据 ****/
    private void dataRequest() {
        ProductsDetailRequest req = new ProductsDetailRequest();
        req.setMessageCode("07004");
        req.setRequestEnd("02");
        ac.getLoginInfo().getSessionCode();
        req.setProductCode(productCode);

        // The dialog cannot be dismissed by the user; it ends through cancel in onReceiveResponse
        // or dismiss in the failure branch of handler.
        pdProgress = new ProgressDialog(activity);
        pdProgress.setIndeterminate(true);
        pdProgress.setIndeterminateDrawable(activity.getResources().getDrawable(R.anim.loading1));
        pdProgress.setMessage("加载中...");
        pdProgress.setCancelable(false);
        pdProgress.show();
        // The listener is registered before the request is sent; the tag string passed here is
        // what onReceiveResponse logs.
        client.addOnReceiveListener(receiveListener);
        client.asyncSendRequest(req, "ProductsDetailRequest");
    }

    private void initListener() {
    	activity.getCutUser().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Toast.makeText(activity, "产品详情", Toast.LENGTH_SHORT).show();
            }
        });
		
		// mData must exist before onReceiveResponse appends rows to it, so this runs before
		// initData sends the request.
		mData = new ArrayList<Object>();
		mAdapter = new ProductDetailListAdapter(activity, mData);
		listView.setAdapter(mAdapter);
		
		// Passes the formatted values: rate as two decimals, for example "4.50", and start_point
		// as the amount divided by 100, for example "1000.00".
		product_detail_buy.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();   
	            bundle.putString("productCode", productCode);  
	            bundle.putString("proimg", proimg);
	            bundle.putString("productName", productName);
	            bundle.putString("companyName", companyName);
	            bundle.putString("company_code", company_code);
	            bundle.putString("rate", rate);
	            bundle.putString("start_point", start_point);
	            bundle.putString("cycle", cycle);
				ProductDetailBuyFragment fragment = new ProductDetailBuyFragment();   
				fragment.setArguments(bundle);
				activity.pushFragment("产品购买", fragment);
			}
		});
    }
    
    private void loadPic() {
		// Keeps the text after the marker, for example "x/upload/product/abc.png" gives "abc.png",
		// which then forms the URL Client.ImageUrl + "abc.png&type=proimge".
		String[] newstr = proimg.split("/upload/product/");
		proimg = newstr[1];
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The logo is shown for an empty URI or a failed load; images are cached on disc, scaled
		// exactly to the view, decoded as RGB_565 and faded in over 300 ms.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.logo)
				.showImageOnFail(R.drawable.logo).resetViewBeforeLoading(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		String url = Client.ImageUrl+proimg+"&type=proimge";
		Log.v("地址是", url);
		imageLoader.displayImage(url, product_detail_pic, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				// Every failure type falls through without action; the fallback image comes from
				// showImageOnFail in the options.
				switch (failReason.getType()) {
				case IO_ERROR:
					break;
				case DECODING_ERROR:
					break;
				case NETWORK_DENIED:
					break;
				case OUT_OF_MEMORY:
					break;
				case UNKNOWN:
					break;
				}
				
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
			}


		});
	}

	/**
	 * Cancels the dialog first; a reply of any other type than ProductsDetailResponse posts no
	 * message, so the scroll view stays hidden.
	 */
	protected void onReceiveResponse(Response resp, Object tag) {
        Log.i("ProductsDetailRequest", tag.toString());
        pdProgress.cancel();
        if (resp instanceof ProductsDetailResponse) {
        	company_code = ((ProductsDetailResponse) resp).getCompany_code();
        	productName = ((ProductsDetailResponse) resp).getProductName();
        	companyName = ((ProductsDetailResponse) resp).getCompanyName();
        	// getRate is divided by 100 and then reformatted below, for example 450 gives "4.5"
        	// and then "4.50".
        	rate = ((ProductsDetailResponse) resp).getRate()/100f+"";
        	cycle = ((ProductsDetailResponse) resp).getCycle();
        	remark = ((ProductsDetailResponse) resp).getRemark();
        	starting_point = ((ProductsDetailResponse) resp).getStarting_point();
			end_time = ((ProductsDetailResponse) resp).getEnd_time();
			flag = ((ProductsDetailResponse) resp).getFlag();
			proimg = ((ProductsDetailResponse) resp).getProImg();
			
			Map<String, String> item1 = new HashMap<String, String>();
			Map<String, String> item2 = new HashMap<String, String>();
			Map<String, String> item3 = new HashMap<String, String>();
			Map<String, String> item4 = new HashMap<String, String>();
			Map<String, String> item5 = new HashMap<String, String>();
			Map<String, String> item6 = new HashMap<String, String>();
			Map<String, String> item7 = new HashMap<String, String>();
			Map<String, String> item8 = new HashMap<String, String>();
			Date enddate;
			Date effectDate;
			// Locale.US keeps the decimal separator a dot whatever the device locale.
			DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
			// For example starting_point 100000 gives 1000.0 and start_point "1000.00".
			double d = Double.parseDouble(starting_point+"")/100;
			start_point = df.format(d);
			d = Double.parseDouble(rate+"");
			rate = df.format(d);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd"); 
			try {
				enddate = formatter.parse(end_time);
				Long i = enddate.getTime()+1000*60*60*24;
				effectDate = new Date(i);
				formatter1.format(effectDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Each label becomes the key column of a row; the adapter colours the "投资风险" value
			// green and makes the "相关协议" value open the agreement screen.
			item1.put("产品名称", productName);
			item2.put("收益类型", "固定收益");
			item3.put("相关协议", "《购买协议》");
			item4.put("起购金额", start_point+"元");
			item5.put("投资风险", "低");
			item6.put("生效日期", "购买结束日后一个工作日");
			item7.put("到账时间", "产品到期后3个工作日到账");
			item8.put("购买结束日期", end_time);

			// Rows are appended, not replaced, in the order they are listed here, which is the
			// order they are displayed.
			mData.add(item1);
			mData.add(item2);
			mData.add(item3);
			mData.add(item4);
			mData.add(item5);
			mData.add(item6);
			mData.add(item7);
			mData.add(item8);
			sendMessageToHandler(SUCCESS, "");
        }
    }
    
    /**
     * Rows are all disabled, so the list itself takes no item clicks; only the agreement value's
     * TextView gets a click listener.
     */
    public class ProductDetailListAdapter extends BaseAdapter {

		private Context mContext;
		private List<Object> mObjects;
		private LayoutInflater mInflater;

		public ProductDetailListAdapter(Context context, List<Object> objects) {
			mContext = context;
			mObjects = objects;
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			int size = 0;
			if (mObjects == null) {
				size = 0;
			} else {
				Log.i("mObjects", mObjects.size()+"");
				size = mObjects.size();
			}
			return size;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		@Override
		public Object getItem(int position) {
			return mObjects.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		class ViewHolder {
			TextView investdetail_item_key;
			TextView investdetail_item_value;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Reuses the ViewHolder kept in the tag of a recycled row instead of looking the
			// TextViews up again.
			ViewHolder holder = null;
			View view = convertView;
			if (view == null) {
				view = mInflater.inflate(R.layout.investdetail_item, parent, false);
				holder = new ViewHolder();
				holder.investdetail_item_key = (TextView) view.findViewById(R.id.investdetail_item_key);
				holder.investdetail_item_value = (TextView) view.findViewById(R.id.investdetail_item_value);
				
				view.setTag(holder);
			} else {
				holder = (ViewHolder)view.getTag();
			}
			
			// Rows must be Map<String, String>; each has one entry, so the loop below sets the
			// texts once.
			Map<String, String> item = (Map<String, String>) mObjects.get(position);
			Set<String> set = item.keySet();
			Iterator<String> it = set.iterator();
			String key;
			String value;
			while(it.hasNext()){
				key= it.next();
				value = item.get(key);
				holder.investdetail_item_key.setText(key);
				holder.investdetail_item_value.setText(value);
				// Each branch sets a colour, so a recycled row never keeps the colour of the row
				// it showed before.
				if(key.equals("投资风险")){
					holder.investdetail_item_value.setTextColor(mContext.getResources().getColor(R.color.green1));
				}else if(key.equals("相关协议")){
					holder.investdetail_item_value.setTextColor(mContext.getResources().getColor(R.color.base_bg));
					holder.investdetail_item_value.setOnClickListener(new View.OnClickListener() {
			            @Override
			            public void onClick(View v) {
			            	startActivity(new Intent(activity,GongzibaoProtocolActivity.class));
			            }
			        });
				}else{
					holder.investdetail_item_value.setTextColor(mContext.getResources().getColor(R.color.black1));
				}
			}
			return view;
		}

	}
    
    /**
     * Method: 动态设置listview高度
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if(listView != null) {
            ProductDetailListAdapter listAdapter = (ProductDetailListAdapter) listView.getAdapter();  
            if (listAdapter == null) {
                return;
            }
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {  
                View listItem = listAdapter.getView(i, null, listView);  
                listItem.measure(0, 0);  
                totalHeight += listItem.getMeasuredHeight();   
            }  
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));          
            listView.setLayoutParams(params);
        }
    }
    
    /**
     * Shared by the countdown thread, which loops while it is true, and by mHandler and
     * onDestroyView, which clear it to stop that thread.
     */
    private  boolean isFinish = true;

	/**
	 * 倒计时线程，每秒通知刷新
	 */
	@SuppressLint("HandlerLeak")
	public class MyThread implements Runnable {
		@Override
		public void run() {
			while (isFinish) {
				try {
					Thread.sleep(1000);
					mHandler.sendEmptyMessage(1);
				} catch (Exception e) {

				}
			}
		}
	}
	/**
	 * Each tick recomputes the remaining time from end_time, so the shown value follows the clock
	 * rather than counting ticks; once end_time has passed it clears isFinish and leaves the last
	 * text shown.
	 */
	final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			SimpleDateFormat formatter;
			Date curDate;
			Date enddate;
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
				curDate = new Date(System.currentTimeMillis());
				try {
					enddate = formatter.parse(end_time);
					long i = enddate.getTime() - curDate.getTime();
					// Unlike the start check in handler, exactly zero remaining is still shown,
					// and getTime renders it as all dashes.
					if(i<0){
						isFinish = false;
					}else{
						String lastTime = getTime(i);
						product_detail_daojishi_tv.setText("购买结束倒计时："+lastTime);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	
	/**
	 * Splits milliseconds into days, hours, minutes and seconds, pads each to two digits, and
	 * shows a leading run of zero units as "-", for example 90061000 gives "01天01时01分01秒" and
	 * 125000 gives "-天-时02分05秒".
	 */
	@SuppressLint("DefaultLocale")
	public static String getTime(Long mss) {
		long days = mss / (1000 * 60 * 60 * 24);
		long hours = (mss - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
		long minutes = (mss - hours * (1000 * 60 * 60) - days
				* (1000 * 60 * 60 * 24))
				/ (1000 * 60);
		long seconds = (mss - hours * (1000 * 60 * 60) - minutes * (1000 * 60) - days
				* (1000 * 60 * 60 * 24)) / 1000;
		String dayStr;
		if (days == 0) {
			dayStr = "-";
		} else {
			dayStr = days + "";
			if (dayStr.length() == 1) {
				dayStr = "0" + dayStr;
			}
		}
		String hourStr;
		if (hours == 0 && days == 0) {
			hourStr = "-";
		} else {
			hourStr = hours + "";
			if (hourStr.length() == 1) {
				hourStr = "0" + hourStr;
			}
		}
		String minuteStr;
		if (minutes == 0 && hours == 0 && days == 0) {
			minuteStr = "-";
		} else {
			minuteStr = minutes + "";
			if (minuteStr.length() == 1) {
				minuteStr = "0" + minuteStr;
			}
		}
		String secondStr;
		// A unit below a non-zero one prints as "00", for example 60000 gives "-天-时01分00秒".
		if (seconds == 0 && minutes == 0 && hours == 0 && days == 0) {
			secondStr = "-";
		} else {
			secondStr = seconds + "";
			if (secondStr.length() == 1) {
				secondStr = "0" + secondStr;
			}
		}
		
			return dayStr+"天"+hourStr+"时"+minuteStr+"分"+secondStr+"秒";
		
	}
    
    /**** Fragment 生命周期 ****/
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        client.removeOnReceiveListener(receiveListener);
        isFinish = false;
    }

	/**
	 * Returns false for every press and does nothing else.
	 */
	@Override
	public boolean onBackPressed() {
                return false;
	}
	

}
