/*
 * Stand-in for com.xw.repo.xedittext.MyAdapter, which is not served. This is a stand-in holding
 * only the members the app calls: a RecyclerView adapter over the salary list of
 * activity/NoticeDetailActivity (company, amount, salary time; row layout trading_item), with an
 * item click listener that gets the row position.
 */
package com.xw.repo.xedittext;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.wjh.R;
import com.android.wjh.bean.GongziChaxun;
import com.android.wjh.util.UtilDouble;

import java.util.List;

/**
 * Binds each GongziChaxun in the list to a trading_item row, showing the company name with a fixed
 * label, the amount in green through UtilDouble.intToDouble, and the salary time; tapping a row
 * passes its adapter position to the listener, if one is set.
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

	private Context context;
	private List<GongziChaxun> list;
	private MyItemClickListener mListener;

	public MyAdapter(Context context, List<GongziChaxun> list) {
		this.context = context;
		this.list = list;
	}

	public void setOnItemClickListener(MyItemClickListener listener) {
		this.mListener = listener;
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.trading_item, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		GongziChaxun g = list.get(position);
		holder.tvName.setText(g.getCompanyName() + " - 工资入账");
		holder.tvWage.setTextColor(Color.GREEN);
		holder.tvWage.setText("+" + UtilDouble.intToDouble(g.getAmount()) + "元");
		holder.tvMo.setText(g.getSalaryTime());
		holder.tvState.setText("");
	}

	public interface MyItemClickListener {
		void onItemClick(View view, int postion);
	}

	class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		TextView tvMo;
		TextView tvWage;
		TextView tvName;
		TextView tvState;

		ViewHolder(View itemView) {
			super(itemView);
			tvMo = (TextView) itemView.findViewById(R.id.txt_mo);
			tvWage = (TextView) itemView.findViewById(R.id.txt_wage);
			tvName = (TextView) itemView.findViewById(R.id.txt_type);
			tvState = (TextView) itemView.findViewById(R.id.txt_state);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (mListener != null) {
				mListener.onItemClick(v, getAdapterPosition());
			}
		}
	}
}
