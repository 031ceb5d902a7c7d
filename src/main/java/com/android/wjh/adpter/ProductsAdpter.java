/*
 * Lists Products entries, each row showing the company and product name, a deadline, a rate, a
 * cycle and a starting amount. The record is fetched before the row is inflated or recycled. Its
 * public fields are then written into the views cached in a ViewHolder on the row tag, and getDate
 * shortens the end time for display.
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
import com.android.wjh.data.Products;
import com.android.wjh.util.UtilDouble;

import java.util.ArrayList;
import java.util.List;

public class ProductsAdpter extends BaseAdapter {
	private List<Products> list = new ArrayList<Products>();
	private LayoutInflater mInflater;

	public ProductsAdpter(List<Products> list, Context context) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
	}

	public void setList(List<Products> list) {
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

	private String time(String time) {
		String ti = "";
		try {
			ti = time.substring(0, 10);
			ti = ti + " " + time.substring(11, 19);
		} catch (Exception e) {
		}
		return ti;
	}

	/** item和事件监听类 */
	class ViewHolder {
		TextView proNameTv;
		TextView proProTv;
		TextView proShouyiTv;
		TextView proZuidiTv;
		TextView proTimeTv;
		TextView proQixiangeTv;
		ImageView proIm;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		Products p = list.get(position);
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.products_item, null);
			vh.proNameTv = (TextView) convertView
					.findViewById(R.id.product_name);
			vh.proProTv = (TextView) convertView
					.findViewById(R.id.product_product);
			vh.proTimeTv = (TextView) convertView
					.findViewById(R.id.product_time);
			vh.proShouyiTv = (TextView) convertView
					.findViewById(R.id.product_shouyi);
			vh.proQixiangeTv = (TextView) convertView
					.findViewById(R.id.product_qixiang);
			vh.proZuidiTv = (TextView) convertView
					.findViewById(R.id.product_zuidi);
			vh.proIm = (ImageView) convertView.findViewById(R.id.product_im);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.proNameTv.setText(p.companyName);
		vh.proProTv.setText(p.productName);
		
		vh.proTimeTv.setText("截止时间："+getDate(p.end_time));
		// The fee is kept in hundredths of a percent: 350 shows as "3.5%" and 1200 as "12.0%",
		// because dividing by 100.0 gives a double whose default string keeps at least one
		// decimal.
		vh.proShouyiTv.setText(p.fee / 100.0 + "%");
		vh.proQixiangeTv.setText(p.cycle);
		vh.proZuidiTv.setText(UtilDouble.intToDouble(p.startPoint));

		return convertView;
	}
/**
 * Strings longer than ten characters are cut to their first eleven, so a 19-character timestamp
 * keeps its first ten characters plus the one after them. Null and strings of ten or fewer
 * characters come back unchanged.
 */
private String getDate(String str){
	return (str!=null&&str.length()>10)?str.substring(0, 11):str;
}

}
