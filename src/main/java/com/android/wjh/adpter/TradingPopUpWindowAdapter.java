/*
 * Backs a popup list of plain strings, one row per array entry. getItem returns the position
 * itself rather than the string. getView inflates a fresh row on every call and ignores the
 * recycled view. The row whose position equals title_count gets the supplied image resource, and
 * the others keep the layout's default image.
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

public class TradingPopUpWindowAdapter extends BaseAdapter {
    private  String[] mstrs;

    private int miv_id;
    private  Context mContext;
    private  int mtitle_count;

    public TradingPopUpWindowAdapter(Context context, String[] strs, int zhangdanImage, int title_count){
        this.mstrs = strs;
        this.miv_id = zhangdanImage;
        this.mContext = context;
        this.mtitle_count = title_count;
    }


    @Override
    public int getCount() {
        return mstrs.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        View view1 = LayoutInflater.from(mContext).inflate(R.layout.zhangdan_item,null);
        TextView  tv_name = (TextView) view1.findViewById(R.id.zhangdan_name);
        ImageView iv_title = (ImageView) view1.findViewById(R.id.zhangdan_image);
        tv_name.setText(mstrs[position]);
        
        // A title_count outside 0..length-1 leaves every row with the layout's image.
        if(mtitle_count ==position ){
            iv_title.setImageResource(miv_id);
        }
        return view1;
    }
}
