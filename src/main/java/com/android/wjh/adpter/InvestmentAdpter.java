/*
 * Lists investment product holdings with amount, earnings, a count shown under a date label, and a
 * status. Rows are recycled through a ViewHolder tag; getCount and getItem tolerate a null list,
 * while getView reads entries by position.
 */
package com.android.wjh.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.wjh.R;
import com.android.wjh.data.Investment;

import java.util.ArrayList;
import java.util.List;

public class InvestmentAdpter extends BaseAdapter {
	private List<Investment> list = new ArrayList<Investment>();
	private LayoutInflater mInflater;

	public InvestmentAdpter(Context context, List<Investment> list) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
	}

	public void setList(List<Investment> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the list view shows no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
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
		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls
		// to findViewById() on each row.
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.inve_list_item, null);

			holder.tvName = (TextView) convertView
					.findViewById(R.id.product_name);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.product_time);
			holder.tvJe = (TextView) convertView.findViewById(R.id.product_je);
			holder.tvSy = (TextView) convertView.findViewById(R.id.product_sy);
			holder.tvRq = (TextView) convertView.findViewById(R.id.product_riqi);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvName.setText("沃金汇投资理财产品");

		// Amounts are stored in hundredths and divided by 100, so 12345 becomes 123.45元; the
		// double is concatenated directly, so a fee of 250 shows as 2.5 rather than 2.50.
		holder.tvJe.setText(list.get(position).getAmount().doubleValue() / 100.00 + "元");
		holder.tvSy.setText((list.get(position).getFee() / 100.00) + "元");// 收益
		holder.tvRq.setText(list.get(position).getCount()+"");// 日期
		// Item name code 01 shows purchased, 03 accruing interest and 04 paid out; other codes
		// leave the status text as it was.
		if (list.get(position).getItemName().equals("01")) {
			holder.tvTime.setText("已购买");

		} else if (list.get(position).getItemName().equals("03")) {
			holder.tvTime.setText("计息中");

		} else if (list.get(position).getItemName().equals("04")) {
			holder.tvTime.setText("已汇款");
		}

		return convertView;
	}

	class ViewHolder {
		TextView tvTime, tvName, tvSy, tvRq;
		TextView tvJe;
	}
}
