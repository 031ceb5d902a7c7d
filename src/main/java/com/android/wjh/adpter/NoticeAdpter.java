/*
 * Shows a list of XiaoXi notices, one row each with the release name, the message title and the
 * start date as stored. The constructor keeps the inflater and the list. Rows are inflated from
 * notice_list_item once, and their three text views are cached in a ViewHolder on the view tag.
 */
package com.android.wjh.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.wjh.R;
import com.android.wjh.data.XiaoXi;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdpter extends BaseAdapter {
	private List<XiaoXi> list = new ArrayList<XiaoXi>();
	private LayoutInflater mInflater;
	public NoticeAdpter(Context context,List<XiaoXi> list) {
		mInflater= LayoutInflater.from(context);
		this.list=list;
	}
	public void setList(List<XiaoXi> list){
		this.list=list;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view draws no rows instead of failing; getItem
		// likewise returns null.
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
	private String time(String time){
		String ti="";
		try{
			ti=time.substring(0,10);
			ti=ti+" "+time.substring(11,19);
		}catch(Exception e){}
		return ti;
	}
	/** item和事件监听类 */
	class ViewHolder {
		TextView tvMo;  
		TextView tvWage;
		TextView tvTime;  
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.notice_list_item,
					null);
			/** 得到各个控件的对象 */

			vh.tvMo = (TextView) convertView
					.findViewById(R.id.tv_bankname);
			vh.tvWage = (TextView) convertView
					.findViewById(R.id.tv_number);
			vh.tvTime = (TextView) convertView
					.findViewById(R.id.Notice_Time);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// The release name goes into the view with id tv_bankname and the title into tv_number;
		// the start date is shown as received, with no trimming.
		vh.tvMo.setText(list.get(position).getReleaseName());
		vh.tvWage.setText(list.get(position).getMsgTitle());
		vh.tvTime.setText(list.get(position).getStartDate());

		return convertView;
	}

}
