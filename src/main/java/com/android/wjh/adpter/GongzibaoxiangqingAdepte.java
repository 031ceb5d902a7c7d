/*
 * Feeds a RecyclerView with salary-fund transaction details, one row per entry showing date,
 * amount, direction and status. onCreateViewHolder inflates a row whose ViewHolder caches the four
 * text views, and onBindViewHolder maps the entry's codes to labels on each bind.
 */
package com.android.wjh.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.wjh.R;
import com.android.wjh.bean.GongziBaoXiangqing;
import com.android.wjh.util.UtilDouble;

import java.util.List;

public class GongzibaoxiangqingAdepte extends  RecyclerView.Adapter< GongzibaoxiangqingAdepte.ViewHolder> {

     private Context context;
     /**
      * Public, and read by position on every bind and count, so any change to it must be followed
      * by a notify call before the view reflects it.
      */
     public List<GongziBaoXiangqing>   glist ;
    public GongzibaoxiangqingAdepte(List<GongziBaoXiangqing> glist, Context context){
        this.context=context;
        this.glist=glist;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= View.inflate(parent.getContext(),R.layout.gongzibaoxiangqing_items,null);
        ViewHolder holder=new ViewHolder(view);
        return  holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
         holder.Date.setText(glist.get(position).getTransDate());
        holder.amonnt.setText(UtilDouble.intToDouble(glist.get(position).getAmount()));
        if (glist.get(position).getTransCode().equals("O")){
            holder.Type.setText("转出");
        }else if (glist.get(position).getTransCode().equals("I")){
            holder.Type.setText("转入");
        }          else if (glist.get(position).getTransCode().equals("L")){
            holder.Type.setText("收益");
        }else {
            holder.Type.setText("");
        }
        // Flags 0 to 4 map to failed, initiated, in progress, succeeded and exported; any other
        // flag leaves the status text untouched.
        if (glist.get(position).getFlag().equals("0")){
            holder.status.setText("交易失败");
        }else if (glist.get(position).getFlag().equals("1")){
            holder.status.setText("交易发起");
        }          else if (glist.get(position).getFlag().equals("2")){
            holder.status.setText("交易进行中");
        }
        else if (glist.get(position).getFlag().equals("3")){
            holder.status.setText("交易成功");
        }
        else if (glist.get(position).getFlag().equals("4")){
            holder.status.setText("已导出");
        }

    }

    @Override
    public int getItemCount() {
        return glist.size();
    }

    public  class ViewHolder  extends  RecyclerView.ViewHolder{
      public TextView Date;
        public TextView amonnt;
        public TextView Type;
        public TextView status;

        /**
         * Looks up the four text views once per created row, so binding only has to set their
         * text.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            Date=(TextView)itemView.findViewById(R.id.Xingqing_date) ;
            amonnt=(TextView)itemView.findViewById(R.id.Xingqing_amonte) ;
            Type=(TextView)itemView.findViewById(R.id.Xingqing_type) ;
            status=(TextView)itemView.findViewById(R.id.Xingqing_status) ;
        }
    }
}
