/*
 * Shows Trading records as trading_item rows, each with the counterparty and direction, a signed
 * amount, a short time and the result text. getView reuses recycled rows through ViewHolder and
 * hides the month header layout on every row, so the records appear as one flat list.
 */
package com.android.wjh.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.wjh.R;
import com.android.wjh.data.Trading;
import com.android.wjh.util.UtilDouble;

import java.util.List;

public class JindouAdapter extends BaseAdapter {

	private List<Trading> tradingList;
	private LayoutInflater inflater;
	
	public JindouAdapter(Context ctx, List<Trading> list) {
		this.tradingList = list;
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	
	@Override
	public int getCount() {
		return tradingList.size();
	}

	@Override
	public Object getItem(int position) {
		return tradingList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Trading trading = tradingList.get(position);
		ViewHolder holder = null;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.trading_item, null);
			holder = new ViewHolder();
			holder.tvTitle=(TextView)convertView.findViewById(R.id.txt_type);
			holder.tvAmount=(TextView)convertView.findViewById(R.id.txt_wage);
			holder.tvTime=(TextView)convertView.findViewById(R.id.txt_mo);
			holder.tvResult=(TextView)convertView.findViewById(R.id.txt_state);
			holder.rlMonth=(RelativeLayout)convertView.findViewById(R.id.rl_month);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// The month header in the row layout is hidden on every bind, including recycled rows.
		holder.rlMonth.setVisibility(View.GONE);
		String addOrSub = null;
		// Only "I" and "O" set the title and the sign; for any other type the title is not written
		// on this bind and addOrSub stays null.
		if("I".equals(trading.getIoType())){
			holder.tvTitle.setText(trading.getTransParty() + " - 入账");
			addOrSub = "+";
		}else if("O".equals(trading.getIoType())){
			holder.tvTitle.setText(trading.getTransParty() + " - 出账");
			addOrSub = "-";
		}
		holder.tvAmount.setText(addOrSub + UtilDouble.intToDouble(trading.getAmount()) + "元");
		// Takes characters 5 to 9 of the time string; for a YYYY-MM-DD... form that gives MM-DD. A
		// string shorter than ten characters throws StringIndexOutOfBoundsException.
		holder.tvTime.setText(trading.getTansTime().substring(5, 10));
		holder.tvResult.setText(trading.getResult());
		
		return convertView;
	}
	
	private class ViewHolder{
		public TextView tvTitle;
		public TextView tvResult;
		public TextView tvTime;
		public TextView tvAmount;
		public RelativeLayout rlMonth;
	}

}
