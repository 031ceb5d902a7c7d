/*
 * Binds OfeiInfo entries to rows of item_youxi. A row is inflated once and its name view is cached
 * in a ViewHolder tag. Each call then sets the label of the entry at that position.
 */
package com.android.wjh.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.wjh.R;
import com.android.wjh.data.OfeiInfo;

import java.util.List;

/**
 * Games that can be recharged (11064): each row shows the game's name (label).
 */
public class YouxiAdepte extends BaseAdapter {
	private List<OfeiInfo> list;
	private LayoutInflater mInflater;

	public YouxiAdepte(List<OfeiInfo> list, Context context) {
		this.mInflater = LayoutInflater.from(context);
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
		// The position serves as the id, so ids shift when entries change.
		return position;
	}

	class ViewHolder {
		TextView tvName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A null convertView means no row can be recycled, so one is inflated. Otherwise the
		// tagged holder is reused.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_youxi, null);
			vh.tvName = (TextView) convertView.findViewById(R.id.youxi_name);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.tvName.setText(list.get(position).getLabel());
		return convertView;
	}
}
