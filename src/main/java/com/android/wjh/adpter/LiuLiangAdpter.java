/*
 * Lists Chongzhi top-up options as chongzhi_iems rows, each with its props text as the face value
 * and its sale price, reusing rows through ViewHolder.
 */
package com.android.wjh.adpter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.wjh.R;
import com.android.wjh.data.Chongzhi;
import com.android.wjh.util.UtilDouble;

import java.util.List;

public class LiuLiangAdpter extends BaseAdapter {
	private List<Chongzhi> Liulianglist;
	private Context context;
	/**
	 * Holds the props text of the most recently bound row; each getView overwrites it.
	 */
	private String pozixiao;

	class ViewHolder {
		TextView faceValue,salePrice;
	}

	private LayoutInflater mInflater = null;

	public LiuLiangAdpter(List<Chongzhi> list, Context ctx) {
		mInflater = LayoutInflater.from(ctx);
		Liulianglist = list;
		context = ctx;
		// Logs the whole list at construction, so a null list throws here rather than later in
		// getCount.
		Log.d("有数据吗", Liulianglist.toString());
	}


	public int getCount() {
		return Liulianglist.size();
	}

	public Object getItem(int position) {
		return Liulianglist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.chongzhi_iems, null);
			vh.faceValue = (TextView) convertView
					.findViewById(R.id.items_faceValue);
			vh.salePrice = (TextView) convertView.findViewById(R.id.salePrice);
			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		Chongzhi c = Liulianglist.get(position);
		pozixiao = c.getProps();
		Log.d("kong", pozixiao);
		vh.faceValue.setText(c.getProps());
		// The sale price goes through UtilDouble.intToDouble and is wrapped as "售价:" plus the
		// value plus "元".
		vh.salePrice.setText("售价:"+ UtilDouble.intToDouble(c.getSalePrice())+"元");
		return convertView;
	}
}
