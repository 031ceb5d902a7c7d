/*
 * Lists banks as rows showing each bank's name and an icon looked up from that name. The list
 * comes from the constructor or from setList, and getView reads it by position, reusing recycled
 * rows through the ViewHolder stored as the row's tag.
 */
package com.android.wjh.adpter;

import android.content.Context;
import android.util.Log;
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

public class AllBankAdpter extends BaseAdapter {
	private Context context;
	private List<Bank> list = new ArrayList<Bank>();
	private LayoutInflater mInflater;

	public AllBankAdpter(List<Bank> list, Context context) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
	}

	/**
	 * Only replaces the reference, so the list view keeps its old rows until the caller refreshes
	 * it, for example with notifyDataSetChanged.
	 */
	public void setList(List<Bank> list) {
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Joins characters 0–9 and 11–18 of s with a space, keeping the date and time parts of a
	 * 19-character timestamp; a shorter or null input throws inside the try and gives an empty
	 * string.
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
			convertView = mInflater.inflate(R.layout.all_bank_list_item, null);

			holder.tvMo = (TextView) convertView.findViewById(R.id.tv_bankname);
			holder.imbank = (ImageView) convertView.findViewById(R.id.im_bank);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Log.i("AllBankAdpter","======"+list.get(position).getBankName());
		holder.tvMo.setText(list.get(position).getBankName());
		// UtilBankImage maps the bank name to a drawable resource id, which is resolved through
		// the context's resources each time a row is bound.
		holder.imbank.setImageDrawable(context.getResources().getDrawable(
				UtilBankImage.getImage(context, list.get(position).getBankName())));
		return convertView;
	}

	class ViewHolder {
		TextView tvMo;
		ImageView imbank;
	}
}
