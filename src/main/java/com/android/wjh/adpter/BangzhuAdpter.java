/*
 * Binds question-and-answer pairs to list rows, one row per item with the question and the answer
 * in separate text views. getView fetches the item by position first, then fills a recycled or
 * newly inflated row whose views are cached in a ViewHolder tag.
 */
package com.android.wjh.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.wjh.R;
import com.android.wjh.data.Bangzhu;

import java.util.ArrayList;
import java.util.List;

public class BangzhuAdpter extends BaseAdapter {
	private List<Bangzhu> list = new ArrayList<>();
	private LayoutInflater mInflater;

	public BangzhuAdpter(List<Bangzhu> list, Context context) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
	}

	/**
	 * Swaps the backing list without notifying the view, so the caller must refresh it afterwards.
	 */
	public void setList(List<Bangzhu> list) {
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

	@SuppressWarnings("unused")
	private String time(String s) {
		String t = "";
		try {
			String date = s.substring(0, 10);
			String time = s.substring(11, 19);
			t = date + " " + time;
		} catch (Exception ex) {
			t = "";
		}
		return t;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is read before the row is prepared, so a position outside the list throws here.
		Bangzhu p = list.get(position);
		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls
		// to findViewById() on each row.
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.bangzhu_item, null);
			holder.questionTv = (TextView) convertView
					.findViewById(R.id.tv_question);
			holder.ansTv = (TextView) convertView.findViewById(R.id.tv_ans);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.ansTv.setText(p.getAns());
		holder.questionTv.setText(p.getQusetion());
		return convertView;
	}

	class ViewHolder {
		TextView questionTv;
		TextView ansTv;

	}
}
