/*
 * Lists saved bill-payment accounts as rows with an account number, an account name and a delete
 * control. A single mode value set through setSeclection decides whether the rows show their
 * delete control, and a listener registered with setOndeleteListener receives the list and the row
 * position when one is tapped. setBillList swaps the data and redraws the view at once.
 */
package com.android.wjh.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.wjh.R;
import com.android.wjh.bean.Commonbill;

import java.util.List;

/**
 *
 * 功能描述：
 *         常用交费账户列表话费Adapte
 */
public class Commonbilladapter extends BaseAdapter {
    private Context context;
    private List<Commonbill> billList;
    /**
     * Acts as a mode flag rather than a row index: 0 hides the delete control on all rows, and any
     * other value shows it on all rows.
     */
    private int clickTemp = 0;
    private setOnMyClickListener listener;
    public Commonbilladapter(List<Commonbill> billList, Context context){
        this.billList=billList;
        this.context=context;

    }

    public List<Commonbill> getBillList() {
        return billList;
    }

    /**
     * Unlike setSeclection, this calls notifyDataSetChanged itself, so the new list is drawn right
     * away.
     */
    public void setBillList(List<Commonbill> billList) {
        this.billList = billList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return billList.size();
    }

    @Override
    public Object getItem(int position) {
        return billList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    public void setSeclection(int position) {
        clickTemp = position;


    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.commonbilladapter,null);
            vh.Account=(TextView) convertView.findViewById(R.id.account_number);
            vh.family=(TextView) convertView.findViewById(R.id.family);
            vh.delete=(TextView) convertView.findViewById(R.id.delete);
            convertView.setTag(vh);

        } else {
            vh=(ViewHolder) convertView.getTag();

        }
         Commonbill commonbill=billList.get(position);
        // Types 001 through 005 each fill the account and account name in the same way; other
        // types set neither text.
        if (commonbill.getType().equals("001")){
            vh.Account.setText(commonbill.getAccount());
            vh.family.setText(commonbill.getAccountName());
        }else if (commonbill.getType().equals("002")){
            vh.Account.setText(commonbill.getAccount());
            vh.family.setText(commonbill.getAccountName());
        }
        else if (commonbill.getType().equals("003")){
            vh.Account.setText(commonbill.getAccount());
            vh.family.setText(commonbill.getAccountName());
        }
        else if (commonbill.getType().equals("004")){
            vh.Account.setText(commonbill.getAccount());
            vh.family.setText(commonbill.getAccountName());
        }
        else if (commonbill.getType().equals("005")){
            vh.Account.setText(commonbill.getAccount());
            vh.family.setText(commonbill.getAccountName());
        }
        if (clickTemp == 0) {
            vh.delete.setVisibility(View.GONE);

        } else {  vh.delete.setVisibility(View.VISIBLE);
            // The click handler is rebuilt on each bind so that it captures this row's position;
            // the listener field is read at click time, so a listener registered after binding is
            // still used.
            vh.delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.removeItem(billList, position);
                    }
                }
            });
        }
        return convertView;
    }
    public void setOndeleteListener (setOnMyClickListener listener) {
        this.listener = listener;
    }

    public interface setOnMyClickListener {

        /**
         * Receives the adapter's own list and the position; removing the item and refreshing the
         * view are left to the implementer.
         */
        void removeItem(List<Commonbill> billList,  int position);
    }
    class ViewHolder {
        TextView Account, family,delete;


    }

}
