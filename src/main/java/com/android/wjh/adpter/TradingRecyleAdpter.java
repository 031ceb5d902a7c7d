/*
 * Binds Trading records to RecyclerView rows with the same month-header, avatar, icon and
 * signed-amount logic as the list-view trading adapter, but builds the image options once in the
 * constructor. It also implements PinnedSectionListAdapter, whose list-adapter methods are
 * answered with fixed values. Row count comes from getItemCount, while getCount reports 0.
 */
package com.android.wjh.adpter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.wjh.R;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.Trading;
import com.android.wjh.util.UtilBankImage;
import com.android.wjh.util.UtilDouble;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TradingRecyleAdpter extends RecyclerView.Adapter<TradingRecyleAdpter.ViewHolder>
    implements PinnedSectionListView.PinnedSectionListAdapter {

    private List<Trading> list = new ArrayList<Trading>();
    private ArrayList<HashMap<Object, Object>> listmap;
    /**
     * Previous record's month digits, set during onBindViewHolder for positions of 1 or more and
     * compared within the same call.
     */
    private String month;
    private Context context;
    private DisplayImageOptions options;

    public TradingRecyleAdpter(Context context,List<Trading> list){
        this.context = context;
        this.list = list;
        // Shared by every bind: empty or failed avatar URLs show head_photo_rect, there is no disc
        // caching, and bitmaps are decoded as RGB_565 with a 300 ms fade.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.head_photo_rect)
                .showImageOnFail(R.drawable.head_photo_rect)
                .resetViewBeforeLoading(false).cacheOnDisc(false)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without a parent, so the root layout params of trading_item are not applied
        // against the RecyclerView.
        View view = View.inflate(parent.getContext(),R.layout.trading_item,null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Trading nowTrading = list.get(position);
        // Characters 5–6 of the time string. Strings shorter than 7 characters throw.
        String sort_month = nowTrading.getTansTime().substring(5,7);
        // Reads the previous element by list index rather than by bind order, so the header
        // decision is the same however the rows are scrolled into view. Example: months "07",
        // "07", "06" hide the header on row 1 and show "06月" on row 2.
        if( position < list.size() && position >= 1){
            Trading agoTrading = list.get(position- 1);
            month = agoTrading.getTansTime().substring(5,7);
        }
        // Visibility is set in every branch because a bound holder may have been hiding or showing
        // the header for another row.
        if(position  == 0) {
            holder.tvMonth.setVisibility(View.VISIBLE);
            holder.tvMonth.setText(sort_month + "月");
        }else{
            if (sort_month.equals(month+"")){
                holder.tvMonth.setVisibility(View.GONE);
                holder.tvMonth.setText(sort_month + "月");
            }else{
                holder.tvMonth.setVisibility(View.VISIBLE);
                holder.tvMonth.setText(sort_month + "月");
            }
        }
        // Both equals calls run, because | does not short-circuit. Transfer parties longer than 12
        // characters have their first 11 characters sent as the loginUser query for an avatar.
        if(nowTrading.getTransType().equals("转账(出)") | nowTrading.getTransType().equals("转账(入)")){
            String tp =nowTrading.getTransParty();
            if(tp.length() > 12){
                ImageLoader.getInstance().displayImage(AppContext.getInstance().getInfoImageReadUrl()+"?loginUser="+tp.substring(0,11),
                        holder.ivImage , options,null);
            }
        }
        String transParty="";
        if("东东抢财务公司".equals(nowTrading.getTransParty())){
            transParty ="工资宝";
        }else{
            transParty = nowTrading.getTransParty();
        }
        String ioFlag="";
        if("I".equals(nowTrading.getIoType())){
            ioFlag= "+";
        }else{
            ioFlag = "-";
        }
        // Runs after the avatar request. Withdrawals look up a bank icon by party name, and other
        // parties get the gognzi drawable.
        if("工资宝".equals(transParty)||"沃金汇".equals(transParty)){
            int img = R.drawable.logo_quan;
            holder.ivImage.setImageResource(img);
        }else {
            if ("提现".equals(nowTrading.getTransType())) {
                holder.ivImage.setImageDrawable(context.getResources().getDrawable(UtilBankImage.getImage(context, nowTrading.getTransParty())));
            } else {
                int img = R.drawable.gognzi;
                holder.ivImage.setImageResource(img);
            }
        }
        holder.tvName.setText(transParty + " - " + nowTrading.getTransType());
        // Green with "+" for ioType "I", red with "-" for anything else.
        holder.tvWage.setTextColor("I".equals(nowTrading.getIoType())? Color.GREEN: Color.RED);
        holder.tvWage.setText(ioFlag+UtilDouble.intToDouble(nowTrading.getAmount())+"元");
        holder.tvMo.setText(nowTrading.getTansTime());
        holder.tvState.setText(nowTrading.getResult());

    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvMo;
        TextView tvWage;
        ImageView ivImage;
        TextView  tvName;
        TextView tvState;
        LinearLayout layout;
        TextView tvMonth;

        public ViewHolder(View itemView) {
            super(itemView);
            tvMo = (TextView) itemView.findViewById(R.id.txt_mo);
            tvWage = (TextView) itemView.findViewById(R.id.txt_wage);
            ivImage = (ImageView) itemView.findViewById(R.id.trading_image);
            tvName = (TextView) itemView.findViewById(R.id.txt_type);
            tvState = (TextView) itemView.findViewById(R.id.txt_state);
            layout = (LinearLayout) itemView.findViewById(R.id.trading_ll);
            tvMonth = (TextView) itemView.findViewById(R.id.tv_month);
        }

    }

    /**
     * The list-adapter methods from here on return fixed values. RecyclerView sizes and binds rows
     * through getItemCount and onBindViewHolder instead.
     */
    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        // Resolves to RecyclerView.Adapter's default of 0, which also satisfies the list-adapter
        // signature.
        return super.getItemViewType(position);
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Observer registration does nothing, so no list-adapter observer is ever notified.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * Pins only view type 1.
     */
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }
}
