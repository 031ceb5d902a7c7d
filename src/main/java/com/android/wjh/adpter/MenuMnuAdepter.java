/*
 * Feeds a list of Menu entries to rows of the menu_item layout, showing each entry's name and,
 * where it has one, a local drawable icon. Rows reuse views through a ViewHolder kept in the view
 * tag, and setList swaps the list that the count and rows are read from.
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
import com.android.wjh.data.Menu;

import java.util.ArrayList;
import java.util.List;

public class MenuMnuAdepter extends BaseAdapter {
	private List<Menu> list = new ArrayList<Menu>();
	private LayoutInflater mInflater;
	private Context context;

	public MenuMnuAdepter(List<Menu> list, Context context) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
	}

	/**
	 * Replaces the list reference; the view updates only after notifyDataSetChanged.
	 */
	public void setList(List<Menu> list) {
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
		vh.tvMenu.setText(list.get(position).getName());
		// A drawable id of 0 means the entry has no icon. The image is then cleared explicitly,
		// because a recycled row would otherwise keep the icon of the entry it last showed.
		if (list.get(position).getDrawable()!=0) {
			vh.imMenu.setImageDrawable(context.getResources().getDrawable(list.get(position).getDrawable()));
		} else {
			vh.imMenu.setImageDrawable(null);
		}
		return convertView;
	}

}
