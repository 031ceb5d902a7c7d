/*
 * Presents top-up options as selectable rows, each showing a face value or label and a sale price,
 * with one row highlighted. setSeclection records the highlighted position, and getView compares
 * each row's position with it while binding.
 */
package com.android.wjh.adpter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.wjh.R;
import com.android.wjh.data.Chongzhi;
import com.android.wjh.util.UtilDouble;

import java.util.List;

public class ChongzhiAdepter extends BaseAdapter {
	private LayoutInflater mInflater;

	private List<Chongzhi> Huafeilist;
	private String pozixiao;
	private Context context;
	/**
	 * Starts at 0, so the first row is highlighted before any selection is made.
	 */
	private int clickTemp = 0;

	public ChongzhiAdepter(List<Chongzhi> Huafeilist, Context context) {
		this.mInflater = LayoutInflater.from(context);
		this.Huafeilist = Huafeilist;
		this.context = context;
		Log.d("有数据吗",Huafeilist.toString());
	}

	/**
	 * Only stores the index; rows pick up the new highlight when the caller refreshes the list.
	 */
	public void setSeclection(int position) {
		clickTemp = position;
	}

	@Override
	public int getCount() {
		return Huafeilist.size();
	}

	@Override
	public Object getItem(int position) {
		return Huafeilist.get(position);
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
			convertView = mInflater.inflate(R.layout.chongzhi_iems, null);

			holder.faceValue = (TextView) convertView.findViewById(R.id.items_faceValue);
			holder.salePrice = (TextView) convertView.findViewById(R.id.salePrice);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Chongzhi chongzhi = Huafeilist.get(position);
		// A non-empty props string replaces the face value text; with an empty one, the face value
		// is shown with a yuan suffix. props must be non-null because equals is called on it.
		if(chongzhi.getProps().equals("")) {
			holder.faceValue.setText(chongzhi.getFaceValue()+"元");
		}else{
			holder.faceValue.setText(chongzhi.getProps());
		}
		holder.salePrice.setText("售价:"+UtilDouble.intToDouble(chongzhi.getSalePrice()) +"元");
		// Both colours are set in each branch, so a recycled row that was highlighted returns to
		// dark grey.
		if (clickTemp == position) {
			holder.faceValue.setTextColor(context.getResources().getColor(R.color.blan));
			holder.salePrice.setTextColor(context.getResources().getColor(R.color.blan));
		} else {
			holder.faceValue.setTextColor(Color.DKGRAY);
			holder.salePrice.setTextColor(Color.DKGRAY);
		}

		return convertView;
	}

	class ViewHolder {
		TextView faceValue, salePrice;
	}
}
