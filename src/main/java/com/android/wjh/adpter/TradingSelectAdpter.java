/*
 * Shows the user's bank cards as rows with bank name, the last four characters of the account
 * number and an icon chosen by bank name. Rows are recycled through a ViewHolder stored in the
 * view tag. setList swaps the backing list, so notifyDataSetChanged is needed afterwards.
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
import com.android.wjh.data.Bank;
import com.android.wjh.util.UtilBankImage;

import java.util.ArrayList;
import java.util.List;

public class TradingSelectAdpter extends BaseAdapter {

	private List<Bank> list = new ArrayList<Bank>();
	private LayoutInflater mInflater;

	private Context context;

	public TradingSelectAdpter(List<Bank> list, Context context) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
	}

	/**
	 * Replaces only the reference, and the list view redraws only after notifyDataSetChanged.
	 */
	public void setList(List<Bank> list) {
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
	 * Joins characters 0–9 and 11–18 with a space. Input of 10 to 18 characters gives only the
	 * first 10, and null or shorter input gives "".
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
		// Inflates and caches the holder only when there is no row to recycle. Otherwise the
		// cached holder is read from the tag.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.bank_list_item, null);
			vh.tvMo = (TextView) convertView.findViewById(R.id.tv_bankname);
			vh.tvWage = (TextView) convertView.findViewById(R.id.number);
			vh.imbank = (ImageView) convertView.findViewById(R.id.im_bank);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.tvMo.setText(list.get(position).getBankName());
		// Takes the last four characters. For "ABCDEFGH" (length 8) this is substring(4), which
		// gives "EFGH". Account numbers shorter than four characters throw.
		vh.tvWage.setText("尾号：" + list.get(position).getAccountNo().substring(list.get(position).getAccountNo().length() - 4));
		// UtilBankImage maps the bank name to a drawable resource id, which is resolved through
		// the context's resources.
		vh.imbank.setImageDrawable(context.getResources().getDrawable(UtilBankImage.getImage(context, list.get(position).getBankName())));
		return convertView;
	}

	class ViewHolder {

		TextView tvMo;
		TextView tvWage;
		ImageView imbank;
	}
}
