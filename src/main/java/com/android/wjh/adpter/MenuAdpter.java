/*
 * Binds a list of Youhuiutil items to rows that show a card name and an image loaded from a URL.
 * Rows follow the holder pattern: a row is inflated once, its two views are cached in a ViewHolder
 * stored as the view tag, and recycled rows reuse them. Images go through the shared ImageLoader
 * with one set of display options built in the constructor. The list is held by reference, so
 * after setList, getCount and getView read the new list on the next redraw.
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
import com.android.wjh.data.Youhuiutil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class MenuAdpter extends BaseAdapter {
	private List<Youhuiutil> YhuiList;
	private LayoutInflater mInflater;
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public MenuAdpter(List<Youhuiutil> youhuiList,Context context) {
		this.YhuiList = youhuiList;
		this.context=context;
		imageLoader = ImageLoader.getInstance();
		// The options reset the image view before each load so a recycled row does not briefly
		// show the previous row's picture. They also cache on disc, scale exactly to the view,
		// decode as RGB_565 (two bytes per pixel instead of four for ARGB_8888), honour EXIF
		// orientation and fade images in over 300 ms.
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(
				true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

	}
	/**
	 * Swaps the list reference only; nothing is notified, so callers must call
	 * notifyDataSetChanged for the list view to redraw.
	 */
	public void setList(List<Youhuiutil> youhuiList){
		this.YhuiList = youhuiList;
	}

	@Override
	public int getCount() {
		return YhuiList.size();
	}

	@Override
	public Object getItem(int position) {
		return YhuiList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private String time(String time) {
		String ti = "";
		try {
			ti = time.substring(0, 10);
			ti = ti + " " + time.substring(11, 19);
		} catch (Exception e) {
		}
		return ti;
	}

	class ViewHolder {
		TextView tvMenu;
		ImageView imMenu;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.menu_item,
					null);
			vh.tvMenu = (TextView) convertView.findViewById(R.id.tv_menu);
			vh.imMenu = (ImageView) convertView.findViewById(R.id.im_menu);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		Youhuiutil Until = YhuiList.get(position);
		vh.tvMenu.setText(Until.getPrductCardName());
		// The image loads asynchronously, so the row is returned at once and the picture appears
		// when the load completes.
		imageLoader.displayImage(Until.getImageUrl(), vh.imMenu, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

						switch (failReason.getType()) {
						default:
							return;
						}

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {

					}
				});
		
		return convertView;
	}

}
