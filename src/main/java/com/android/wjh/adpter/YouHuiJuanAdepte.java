/*
 * Shows recharge options from a list of OfeiInfo items as rows with a face value and a sale price.
 * The row whose position matches the stored selection is drawn blue and all others dark gray.
 */
package com.android.wjh.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.wjh.R;
import com.android.wjh.data.OfeiInfo;
import com.android.wjh.util.UtilDouble;

import java.util.List;

public class YouHuiJuanAdepte extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<OfeiInfo> list;
	private Context context;


	public YouHuiJuanAdepte(List<OfeiInfo> list, Context context) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.context=context;

	}

	/**
	 * Selected position; -1 matches no row, so every row starts gray. setSeclection only stores
	 * the value, so the caller has to call notifyDataSetChanged to recolor rows.
	 */
	private int clickTemp=-1;
	public void setSeclection(int position){
		clickTemp=position;
	}
	public void setList(List<OfeiInfo> list) {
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
		ViewHolder vh = null;
		if (null == convertView) {
			vh = new ViewHolder();

			convertView = mInflater.inflate(R.layout.chongzhi_iems, null);
			vh.faceValue = (TextView) convertView
					.findViewById(R.id.items_faceValue);

			vh.salePrice = (TextView) convertView.findViewById(R.id.salePrice);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		OfeiInfo Until = list.get(position);
		vh.faceValue.setText(Until.getFaceValue() + "元");
		// The sale price is passed through UtilDouble.intToDouble before the label and unit suffix
		// are added.
		vh.salePrice.setText("售价:" + UtilDouble.intToDouble(Until.getSalePrice())
				+ "元");
		
		// Both branches set a color because a recycled row may still carry the blue of the row it
		// showed before.
		if(clickTemp==position){
			vh.faceValue.setTextColor(context.getResources().getColor(R.color.blue));
			vh.salePrice.setTextColor(context.getResources().getColor(R.color.blue));
		}else{
			vh.faceValue.setTextColor(Color.DKGRAY);
			vh.salePrice.setTextColor(Color.DKGRAY);

		}

		return convertView;
	}



	class ViewHolder {

		TextView faceValue;
		TextView salePrice;

	}

}
