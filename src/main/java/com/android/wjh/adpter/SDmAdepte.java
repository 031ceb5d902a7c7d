/*
 * Binds LabelValue entries to rows of the menu_item layout, showing only each entry's value text.
 * Views are inflated once per row and cached in a ViewHolder stored as the row tag. setList swaps
 * the list reference that getCount, getItem and getView read.
 */
package com.android.wjh.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.wjh.R;
import com.android.wjh.data.LabelValue;

import java.util.List;

public class SDmAdepte extends BaseAdapter {
	private List<LabelValue> list;
	private LayoutInflater mInflater;
	private Context context;

	public SDmAdepte(List<LabelValue> list, Context context) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
	}

	/**
	 * Replaces the reference only; call notifyDataSetChanged so the list view redraws with it.
	 */
	public void setList(List<LabelValue> list) {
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

	private String time(String time) {
		String ti = "";
		try {
			ti = time.substring(0, 10);
			ti = ti + " " + time.substring(11, 19);
		} catch (Exception e) {
		}
		return ti;
	}

	/** item和事件监听类 */
	class ViewHolder {
		TextView tvMenu;
		ImageView imMenu;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.menu_item, null);
			vh.tvMenu = (TextView) convertView.findViewById(R.id.tv_menu);
			vh.imMenu = (ImageView) convertView.findViewById(R.id.im_menu);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Only the value is shown; the image view in the shared layout stays as the layout defines
		// it.
		vh.tvMenu.setText(list.get(position).getValue());
		return convertView;
	}

}
