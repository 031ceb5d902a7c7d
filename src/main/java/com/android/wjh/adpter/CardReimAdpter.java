/*
 * Binds a list of CardReimbursement entries to list rows. The first time a row is needed it is
 * inflated from item_cardreim and its two views are cached in a ViewHolder tag; later calls only
 * rebind the name and icon. The list is held by reference, so changes to it show after
 * notifyDataSetChanged.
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
import com.android.wjh.data.CardReimbursement;
import com.android.wjh.util.UtilBankImage;

import java.util.List;

/**
 * Banks that accept credit-card repayment (11009): each row shows the bank's label and its icon.
 */
public class CardReimAdpter extends BaseAdapter {
	private List<CardReimbursement> list;
	private LayoutInflater mInflater;
	/**
	 * Kept only because UtilBankImage.getImage needs a Context to pick the icon in getView.
	 */
	private Context context;

	public CardReimAdpter(List<CardReimbursement> list, Context context) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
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
		// The position serves as the id, so ids shift when entries are inserted or removed.
		return position;
	}

	class ViewHolder {
		TextView tvName;
		ImageView imBank;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// With no recycled row, a new one is inflated and its views are looked up once. Otherwise
		// the holder stored in the tag is reused.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_cardreim, null);
			vh.tvName = (TextView) convertView.findViewById(R.id.cardreim_name);
			vh.imBank = (ImageView) convertView.findViewById(R.id.cardreim_image);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		CardReimbursement card = list.get(position);
		vh.tvName.setText(card.getLabel());
		// The icon is chosen from the same label text that the row shows.
		vh.imBank.setImageResource(UtilBankImage.getImage(context, card.getLabel()));
		return convertView;
	}
}
