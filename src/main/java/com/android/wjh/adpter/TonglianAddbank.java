/*
 * Shows a list of TongLianBank records as rows, each with a bank name and a logo loaded from a
 * URL. getView reuses recycled rows through a ViewHolder stored in the row's tag, so row widgets
 * are looked up once per inflated view. The image options are built once in the constructor and
 * shared by every row. The list is kept by reference, so changes the caller makes to it show up on
 * the next redraw.
 */
package com.android.wjh.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.wjh.R;
import com.android.wjh.bean.TongLianBank;
import com.android.wjh.context.AppContext;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class TonglianAddbank extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * The empty initial list is always replaced by the constructor argument, so a null argument
	 * makes getCount throw.
	 */
	private List<TongLianBank> Tlist = new ArrayList<TongLianBank>();
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public TonglianAddbank(List<TongLianBank> Tlist, Context context) {
		this.mInflater = LayoutInflater.from(context);
		this.Tlist = Tlist;
		this.context = context;

		imageLoader = ImageLoader.getInstance();
		// Resetting the view before loading clears the logo a recycled row was showing, so it does
		// not stay visible while the new one loads. Images are cached on disc, decoded as RGB_565
		// and faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

	}

	@Override
	public int getCount() {

		return Tlist.size();
	}

	@Override
	public Object getItem(int position) {

		return Tlist.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Joins characters 0–9 and 11–18 with a space, e.g. "AAAAAAAAAAxBBBBBBBB" becomes "AAAAAAAAAA
	 * BBBBBBBB". For input of 10 to 18 characters the second substring throws, so the 10-character
	 * prefix is returned. For null or shorter input the result is "".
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh;
		// A null convertView means there is no row to recycle, so one is inflated and its holder
		// is attached as the tag that the else branch reads back.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.all_bank_list_item, null);
			vh.tvMo = (TextView) convertView.findViewById(R.id.tv_bankname);
			vh.imbank = (ImageView) convertView.findViewById(R.id.im_bank);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.tvMo.setText(Tlist.get(position).getItem_name());
		// The same logo URL is handed first to ImageLoader with this adapter's options, then to
		// AppContext.displayGeneralImg, for the same ImageView.
		imageLoader.displayImage(Tlist.get(position).getBank_logo_image(),vh.imbank, options);
		AppContext.displayGeneralImg(Tlist.get(position).getBank_logo_image(), vh.imbank);
		return convertView;
	}

	class ViewHolder {

		TextView tvMo;
		ImageView imbank;
	}
}
