/*
 * Shows a bill query result as rows pairing a payment day with a balance formatted in yuan. The
 * list and context are fixed at construction; each getView call inflates or recycles a row, then
 * reads the Balances entry at that position.
 */
package com.android.wjh.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.wjh.R;
import com.android.wjh.data.Balances;

import java.text.DecimalFormat;
import java.util.List;

/**
 *
 * 功能描述：查询账单
 *
 */
public class ChanXunZhangDanAdpter extends BaseAdapter {
    private List<Balances> Chaxunlist;
    private Context context;

    public ChanXunZhangDanAdpter(List<Balances> Chaxunlist, Context context) {
        this.Chaxunlist = Chaxunlist;
        this.context = context;
    }

    @Override
    public int getCount() {
        return Chaxunlist.size();
    }

    @Override
    public Object getItem(int position) {
        return Chaxunlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh= new ViewHolder();

            // The row is inflated with a null root, so it is not attached to the list when it is
            // created.
            convertView= LayoutInflater.from(context).inflate(R.layout.chaxun_adepter, null);
            vh.data=(TextView) convertView.findViewById(R.id.tv_date);
            vh.amount=(TextView)convertView.findViewById(R.id.tv_Qianfei_amount);

            convertView.setTag(vh);
        } else {
            vh= (ViewHolder) convertView.getTag();

        }
        Balances balances =Chaxunlist.get(position);
        // The 0.00 pattern prints exactly two decimals, so a balance of 3.5 becomes 3.50 and 12
        // becomes 12.00 before the yuan suffix is added.
        DecimalFormat df = new DecimalFormat("0.00");
        String  newboubleone =df.format(balances.getBalance());

        vh.data.setText(balances.getPayMentDay());
        vh.amount.setText(newboubleone+"元");



        return convertView;
    }

    class ViewHolder {
        TextView data;
        TextView amount;
    }
}
