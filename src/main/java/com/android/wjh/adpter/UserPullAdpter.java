/*
 * Binds a list of strings to rows of item_userpull, one string per row. A recycled row is reused,
 * and only its text is reset.
 */
package com.android.wjh.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.wjh.R;

import java.util.List;

/**
 * Entries of the side push menu in TitleActivity (首页, 我的账户, 沃财富 ...), one text row each.
 */
public class UserPullAdpter extends BaseAdapter {
	private List<String> list;
	private LayoutInflater mInflater;

	public UserPullAdpter(List<String> list, Context context) {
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
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No holder is kept, so the text view is looked up again on every call, even for recycled
		// rows.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_userpull, null);
		}
		((TextView) convertView.findViewById(R.id.userpull_text)).setText(list.get(position));
		return convertView;
	}
}
