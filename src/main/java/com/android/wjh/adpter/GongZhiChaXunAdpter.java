/*
 * Shows salary credits as transaction rows: the company name with a salary-credit suffix, a green
 * plus-signed amount in yuan, and the salary time. The list starts empty and is filled through
 * setList, which also redraws the view; getView inflates from the stored context because the
 * constructor creates no inflater.
 */
package com.android.wjh.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.wjh.R;
import com.android.wjh.bean.GongziChaxun;
import com.android.wjh.util.UtilDouble;

import java.util.ArrayList;
import java.util.List;

public class GongZhiChaXunAdpter extends BaseAdapter {
	private Context context;
	/**
	 * Initialised empty, so getCount returns 0 before setList is called.
	 */
	private List<GongziChaxun> list = new ArrayList<GongziChaxun>();
	private LayoutInflater mInflater;

	public GongZhiChaXunAdpter(Context context) {
		this.context = context;
	}

	public List<GongziChaxun> getList() {
		return list;
	}

	public void setList(List<GongziChaxun> list) {
		this.list = list;
		this.notifyDataSetChanged();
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
	 * Rebuilds a timestamp from fixed offsets, joining characters 0–9 and 11–18 with a space;
	 * input shorter than 19 characters, or null, gives an empty string.
	 */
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
		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls
		// to findViewById() on each row.
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView =LayoutInflater.from(context).inflate(R.layout.trading_item,null);

			holder.tvMo = (TextView) convertView.findViewById(R.id.txt_mo);
			holder.tvWage = (TextView) convertView
					.findViewById(R.id.txt_wage);
			holder.tvImage = (ImageView) convertView.findViewById(R.id.trading_image);
			holder.tvName = (TextView) convertView.findViewById(R.id.txt_type);
			holder.tvState = (TextView) convertView
					.findViewById(R.id.txt_state);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.trading_ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GongziChaxun g = list.get(position);
		holder.tvName.setText(g.getCompanyName()+" - 工资入账");
		holder.tvWage.setTextColor(Color.GREEN);
		// UtilDouble.intToDouble formats the stored amount, and the plus sign marks it as money
		// received.
		holder.tvWage.setText("+"+ UtilDouble.intToDouble(g.getAmount()) + "元");
		String time = g.getSalaryTime();
		holder.tvMo.setText(time);
		// The state text is cleared on every bind, so a recycled row never shows an older value
		// there.
		holder.tvState.setText("");
		return convertView;
	}

	class ViewHolder {
		TextView tvMo;
		TextView tvWage;
		TextView tvName;
		TextView tvState;
		ImageView tvImage;

		LinearLayout layout;
	}
}
