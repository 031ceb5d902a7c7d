/*
 * Shows the face values and sale prices of OfeiInfo entries and highlights one selected row. The
 * selected position lives in clickTemp: setSeclection changes it, and each getView compares its
 * own position with it to pick the text colour. A new selection therefore shows only after the
 * list is redrawn.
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

public class QbAdepte extends BaseAdapter {
	private List<OfeiInfo> list;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Starts at 0, so the first row is highlighted until a selection is set.
	 */
	private int clickTemp = 0;

	public QbAdepte(List<OfeiInfo> list, Context context) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
	}
	/**
	 * Takes effect on the next getView; it does not trigger a redraw by itself.
	 */
	public void setSeclection(int position) { 
	 clickTemp = position; 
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

	/** item和事件监听类 */
	class ViewHolder {
		TextView faceValue;
		TextView salePrice;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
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
		vh.faceValue.setText(Until.getFaceValue() + "Q币");
		vh.salePrice.setText("售价:" + UtilDouble.intToDouble(Until.getSalePrice()) + "元");
		// Both branches set a colour because rows are recycled. Without the else branch, a row
		// that was once highlighted would keep the highlight colour at another position.
		if (clickTemp == position) {      
            // 设置当前被选中项的颜色
            vh.faceValue.setTextColor(context.getResources().getColor(R.color.blan));
            vh.salePrice.setTextColor(context.getResources().getColor(R.color.blan));
        } else { 
        	vh.faceValue.setTextColor(Color.DKGRAY);
            vh.salePrice.setTextColor(Color.DKGRAY);
        }
		return convertView;
	}
}
