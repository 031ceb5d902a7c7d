/*
 * Renders bank cards as rows with bank name, the last four characters of the account number, a
 * card-type label and a bank icon. Rows are recycled through a ViewHolder tag, and every field is
 * read from the list by position on each bind.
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
import com.android.wjh.util.StringUtil;
import com.android.wjh.util.UtilBankImage;

import java.util.ArrayList;
import java.util.List;

public class BankAdpter extends BaseAdapter {

	private List<Bank> list = new ArrayList<Bank>();
	private LayoutInflater mInflater;
	private Context context;

	public BankAdpter(List<Bank> list, Context context) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
	}

	/**
	 * Replaces the list reference only; a visible list also needs a notifyDataSetChanged call.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls
		// to findViewById() on each row.
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.bank_list_item, null);

			holder.tvMo = (TextView) convertView.findViewById(R.id.tv_bank);
			holder.tvWage = (TextView) convertView.findViewById(R.id.tv_bankdddd);
			holder.imbank = (ImageView) convertView.findViewById(R.id.im_bank);
			holder.tv_bank_no = (TextView) convertView.findViewById(R.id.tv_bank_no);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvMo.setText(list.get(position).getBankName());
		// An empty account number shows just the tail-number label, which avoids taking a
		// substring of an empty string; otherwise the last four characters follow it, so a number
		// ending in 5678 shows 5678.
		if (StringUtil.isEmpty(list.get(position).getAccountNo())) {
			holder.tvWage.setText("尾号：");
		} else {
			holder.tvWage.setText("尾号：" + list.get(position).getAccountNo()
					.substring(list.get(position).getAccountNo().length() - 4));
		}
		// Account type D is labelled as a savings card and C as a credit card; equals is called on
		// the type, so it must be non-null.
		if(list.get(position).getAccountType().equals("D")){
			holder.tv_bank_no.setText("储蓄卡");
		}else if(list.get(position).getAccountType().equals("C")){
			holder.tv_bank_no.setText("信用卡");
		}
		holder.imbank.setImageDrawable(context.getResources()
				.getDrawable(UtilBankImage.getImage(context, list.get(position).getBankName())));
		return convertView;
	}

	class ViewHolder {
		TextView tvMo, tvWage, tv_bank_no;
		ImageView imbank;
	}
}
