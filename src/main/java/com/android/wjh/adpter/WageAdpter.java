/*
 * Shows wage records as rows with "company - salary time", the month followed by "月" and the
 * amount with a currency suffix. Rows are recycled through a ViewHolder kept in the view tag. The
 * list is held by reference, and setList only swaps it.
 */
package com.android.wjh.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.wjh.R;
import com.android.wjh.data.Wage;
import com.android.wjh.util.UtilDouble;

import java.util.ArrayList;
import java.util.List;

public class WageAdpter extends BaseAdapter {

	private List<Wage> list = new ArrayList<Wage>();
	private LayoutInflater mInflater;

	public WageAdpter(List<Wage> list, Context context) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
	}

	/**
	 * Only the reference changes, so the view refreshes only after notifyDataSetChanged.
	 */
	public void setList(List<Wage> list) {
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
	 * Joins characters 0–9 and 11–18 with a space, returning only the first 10 for 10- to
	 * 18-character input and "" for null or shorter input.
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
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.wage_item, null);
			vh.tvMo = (TextView) convertView.findViewById(R.id.txt_mo);
			vh.tvWage = (TextView) convertView.findViewById(R.id.txt_wage);
			vh.tvName = (TextView) convertView.findViewById(R.id.txt_name);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.tvName.setText(list.get(position).getCompanyName() + " - " + list.get(position).getSalaryTime());
		vh.tvMo.setText(list.get(position).getMonth() + "月");
		// Zero and positive amounts get an explicit "+". Negative amounts get no prefix here, so
		// any minus comes from UtilDouble.intToDouble's text.
		if(list.get(position).getAmount() >= 0){
			vh.tvWage.setText("+" + UtilDouble.intToDouble(list.get(position).getAmount()) + "元");
		}else{
			vh.tvWage.setText(UtilDouble.intToDouble(list.get(position).getAmount()) + "元");
		}
		return convertView;
	}

	class ViewHolder {
		TextView tvMo;
		TextView tvWage;
		TextView tvName;

	}
}
