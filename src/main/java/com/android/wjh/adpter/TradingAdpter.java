/*
 * Lists Trading records as rows showing a month header, the party and type, a signed coloured
 * amount, the time and the result. getView takes the month from characters 5–6 of each record's
 * time string and compares it with the previous record's month. The header is shown on the first
 * row and wherever the month changes, so the list is expected to be grouped by month. It also
 * implements PinnedSectionListAdapter, which pins only view type 1, while getItemViewType returns
 * BaseAdapter's default.
 */
package com.android.wjh.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.wjh.R;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.Trading;
import com.android.wjh.util.UtilBankImage;
import com.android.wjh.util.UtilDouble;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TradingAdpter extends BaseAdapter
	implements PinnedSectionListView.PinnedSectionListAdapter  {

	private List<Trading> list = new ArrayList<Trading>();
	private LayoutInflater mInflater;
	/**
	 * Holds the previous record's month digits, overwritten by each getView call for a position of
	 * 1 or more and read only within that same call.
	 */
	private String month;
	private Context context;
	/**
	 * Set only by the map constructor, which leaves mInflater unset and list as the empty initial
	 * list, so getCount returns 0 for an adapter built that way.
	 */
	private ArrayList<HashMap<Object, Object>> listmap;
	private DisplayImageOptions options;

	public TradingAdpter(Context context,
                         ArrayList<HashMap<Object, Object>> listmap) {
		this.listmap = listmap;
		this.context = context;
	}

	public TradingAdpter(Context context, List<Trading> list) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
	}

	/**
	 * Swaps the backing list reference only. The caller must call notifyDataSetChanged for the
	 * list view to redraw.
	 */
	public void setList(List<Trading> list) {
		this.list = list;
	}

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

	/**
	 * Joins characters 0–9 and 11–18 with a space. Input of 10 to 18 characters returns just the
	 * first 10, and null or shorter input returns "".
	 */
	private String time(String s) {
		String t = "";
		try {
			t = s.substring(0, 10);
			t = t + " " + s.substring(11, 19);
		} catch (Exception e) {
		}
		return t;
	}

	public void getdata() {

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Trading nowTrading = list.get(position);
        // Characters at index 5 and 6, e.g. "07" when those are the digits there. A time string
        // shorter than 7 characters throws here.
        String sort_month = nowTrading.getTansTime().substring(5,7);
		// Finds the previous record's month. Example: rows with months "07", "07", "06" give row 1
		// no header (equal to row 0) and row 2 the header "06月".
		if( position < list.size() && position >= 1){
            Trading agoTrading = list.get(position- 1);
            month = agoTrading.getTansTime().substring(5,7);
        }

		// Rebuilt on every getView call. Empty or failed avatar URLs show head_photo_rect, and
		// nothing is cached on disc.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.head_photo_rect)
				.showImageOnFail(R.drawable.head_photo_rect)
				.resetViewBeforeLoading(false).cacheOnDisc(false)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.trading_item, null);
			vh.tvMo = (TextView) convertView.findViewById(R.id.txt_mo);
			vh.tvWage = (TextView) convertView.findViewById(R.id.txt_wage);
			vh.ivImage = (ImageView) convertView.findViewById(R.id.trading_image);
			vh.tvName = (TextView) convertView.findViewById(R.id.txt_type);
			vh.tvState = (TextView) convertView.findViewById(R.id.txt_state);
			vh.layout = (LinearLayout) convertView.findViewById(R.id.trading_ll);
			vh.tvMonth = (TextView) convertView.findViewById(R.id.tv_month);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}


        // Every branch sets visibility explicitly, because a recycled row may carry the state of
        // whatever row it last showed.
        if(position  == 0) {
            vh.tvMonth.setVisibility(View.VISIBLE);
            vh.tvMonth.setText(sort_month + "月");
        }else{
            if (sort_month.equals(month+"")){
                vh.tvMonth.setVisibility(View.GONE);
                vh.tvMonth.setText(sort_month + "月");
            }else{
                vh.tvMonth.setVisibility(View.VISIBLE);
                vh.tvMonth.setText(sort_month + "月");
            }
		}

		// The non-short-circuit | evaluates both equals calls. For transfers whose party is longer
		// than 12 characters, the first 11 characters are sent as the loginUser query to the
		// info-image URL. A 15-character party, for example, sends characters 0–10.
		if(nowTrading.getTransType().equals("转账(出)") | nowTrading.getTransType().equals("转账(入)")){
			String tp =nowTrading.getTransParty();
			if(tp.length() > 12){
				ImageLoader.getInstance().displayImage(AppContext.getInstance().getInfoImageReadUrl()+"?loginUser="+tp.substring(0,11),
						vh.ivImage , options,null);
			}
		}
		// One specific party name is shown as "工资宝". Every other party is shown unchanged.
		String transParty="";
		if("东东抢财务公司".equals(nowTrading.getTransParty())){
			transParty ="工资宝";
		}else{
			transParty = nowTrading.getTransParty();
		}
		String ioFlag="";
		if("I".equals(nowTrading.getIoType())){
			ioFlag= "+";
		}else{
			ioFlag = "-";
		}
		// This icon is set after the avatar request above has been started in the same call.
		// Withdrawals take their icon from UtilBankImage by party name.
		if("工资宝".equals(transParty)||"沃金汇".equals(transParty)){
			int img = R.drawable.logo_quan;
			vh.ivImage.setImageResource(img);
		}else {
			if ("提现".equals(nowTrading.getTransType())) {
				vh.ivImage.setImageDrawable(context.getResources().getDrawable(UtilBankImage.getImage(context, nowTrading.getTransParty())));
			} else {
				int img = R.drawable.gognzi;
				vh.ivImage.setImageResource(img);
			}
		}
		vh.tvName.setText(transParty + " - " + nowTrading.getTransType());
		// "I" rows get a "+" sign and green text. Every other ioType, including null, gets "-" and
		// red.
		vh.tvWage.setTextColor("I".equals(nowTrading.getIoType())?Color.GREEN: Color.RED);
		vh.tvWage.setText(ioFlag+UtilDouble.intToDouble(nowTrading.getAmount())+"元");
		vh.tvMo.setText(nowTrading.getTansTime());
		vh.tvState.setText(nowTrading.getResult());

		return convertView;
	}

	class ViewHolder {
		TextView tvMo;
		TextView tvWage;
		ImageView ivImage;
		TextView  tvName;
		TextView tvState;
		LinearLayout layout;
		TextView tvMonth;
	}

	/**
	 * Only view type 1 is pinned, and getItemViewType returns BaseAdapter's default of 0.
	 */
	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 1;
	}

	@Override
	public int getViewTypeCount() {
		// Declares two view types for the list view's recycling pools.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {

		return super.getItemViewType(position);
	}


}
