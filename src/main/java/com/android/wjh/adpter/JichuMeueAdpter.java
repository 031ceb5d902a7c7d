/*
 * Feeds a ListView of menu rows from JianYiBanMeue entries, each row showing the entry's name and,
 * when it has one, its drawable; rows are inflated from menu_item once and reused through a
 * ViewHolder stored as the view's tag.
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
import com.android.wjh.bean.JianYiBanMeue;

import java.util.ArrayList;
import java.util.List;

public class JichuMeueAdpter extends BaseAdapter{

	private List<JianYiBanMeue> list = new ArrayList<JianYiBanMeue>();
	private LayoutInflater  mInflater = null;  
	private Context context;

	class ViewHolder {
		TextView tvMenu;
		ImageView imMenu;
	}

	public JichuMeueAdpter(List<JianYiBanMeue> list, Context ctx) {
		mInflater = LayoutInflater.from(ctx);
		this.list = list;
		this.context = ctx;
	}

	/**
	 * 更新数据
	 * @param list 数据源
	 */
	public void setList(List<JianYiBanMeue> list){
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
	 * Joins characters 0 to 9 and 11 to 18 with a space, so a 19-character text like
	 * YYYY-MM-DDTHH:MM:SS becomes YYYY-MM-DD HH:MM:SS. A null input or one shorter than ten
	 * characters returns an empty string; an input of ten to eighteen characters returns just its
	 * first ten, because the second substring throws after result was already set.
	 */
	private String time(String time){
		String result = "";
		try{
			result = time.substring(0,10);
			result+=(" "+time.substring(11,19));
		}catch(Exception e){
		}
		return result;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if(convertView==null){
			vh=new ViewHolder();
			convertView = mInflater.inflate(R.layout.menu_item, null);
			vh.tvMenu = (TextView) convertView.findViewById(R.id.tv_menu);
			vh.imMenu = (ImageView) convertView.findViewById(R.id.im_menu);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder)convertView.getTag();
		}
		vh.tvMenu.setText(list.get(position).getName());
		// A drawable id of 0 means the entry has no icon, so the image is cleared.
		if(list.get(position).getDrawable()!=0){
			vh.imMenu.setImageDrawable(context.getResources().getDrawable(list.get(position).getDrawable()));
		}else{
			vh.imMenu.setImageDrawable(null);
		}
		return convertView;
	}
}
