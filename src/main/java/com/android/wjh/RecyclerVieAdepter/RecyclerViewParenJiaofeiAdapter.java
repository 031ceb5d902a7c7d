/*
 * Shows a list of payment records as RecyclerView rows. Rows are filled from the same row layout
 * and with the same formatting as the other adapter. Each row's button goes straight to a screen
 * without checking any parent id: flag F opens ParenOrderxingqingActivity and flags B and C open
 * ParenorderdetailsActivity. Any other flag leaves the button blank and inert.
 */
package com.android.wjh.RecyclerVieAdepter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.wjh.Parentsaccountsbasis.ParenOrderxingqingActivity;
import com.android.wjh.Parentsaccountsbasis.ParenorderdetailsActivity;
import com.android.wjh.R;
import com.android.wjh.bean.StudentPaymentByParentDetails;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 根据缴费的状态进入不同的界面
 */
public class RecyclerViewParenJiaofeiAdapter extends RecyclerView.Adapter<RecyclerViewParenJiaofeiAdapter.ViewHolder> {

    private Context context;
    /**
     * Kept by reference and only read, so the owner must report list changes through the adapter's
     * notify methods.
     */
    private List<StudentPaymentByParentDetails> allconlist;

    public RecyclerViewParenJiaofeiAdapter(Context context, List<StudentPaymentByParentDetails> allconlist) {
        this.context = context;
        this.allconlist = allconlist;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent view; RecyclerView supplies default layout params when it
        // attaches the row.
        View view=View.inflate(parent.getContext(),R.layout.jiaofeileibiao_items,null);
        ViewHolder holder=new ViewHolder(view);
        return holder;
    }

    /**
     * Holders are recycled, so every branch sets the amount color and the button's text and
     * listener. getFullPay, getFlag and getEndDate must be non-null.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // bindlist中的每一条视图进行绑定
        final StudentPaymentByParentDetails s = allconlist.get(position);
        //实例化订单的备注
        holder.Memo.setText(s.getSchoolPaymentName());
        /* 实例化应交款=是assount/100转换成Double型保存两位小数*/
        Double newbouble = Double.parseDouble(s.getAmount() + "") / 100;
        // Example: 12345 hundredths gives 123.45 and prints "123.45"; 7 prints "0.07". Text
        // parseDouble cannot read throws NumberFormatException.
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数,不足的补0
        String newboubleone = df.format(newbouble);//返回的是String类型
        holder.iTotalAmount.setText(newboubleone);
        // Resets the amount to the layout's own color in case an F row turned this recycled view
        // orange.
        holder.iTotalAmount.setTextColor(holder.amountColors);
        holder.gradeName.setText(s.getGradeName());
        holder.name.setText(s.getName());
        // The paid amount is scaled the same way; 20000 shows "200.00" in the startDate view.
        Double Yijiaobouble = Double.parseDouble(s.getReal_amount() + "") / 100;
        DecimalFormat df2 = new DecimalFormat("0.00");
        String Yijiaobleone = df.format(Yijiaobouble);//返回的是String类型
        holder.startDate.setText(Yijiaobleone);
        holder.number.setText(s.getNumber());
        // Takes the first 10 characters; a shorter value throws StringIndexOutOfBoundsException.
        String endDate=s.getEndDate().substring(0,10);//截取前10位作为日期
        holder.endDate.setText(endDate);
        holder.schoolName.setText(s.getSchoolName());
        holder.student.setText(s.getTeacherName());
        // Only an exact "Y" shows the full-payment label.
        if(s.getFullPay().equals("Y")){
            holder.isfyllpay.setText("全缴");
        }else{
            holder.isfyllpay.setText("部分缴");
        }
        //获取缴费的状态码
        if (!s.getFlag().equals("B") && !s.getFlag().equals("C")) {
            // Every flag except B and C reaches here. Only F sets text and a listener; other
            // flags clear both.
            if (s.getFlag().equals("F")) {
                holder.sPayMemo.setText("查看详情");
                holder.iTotalAmount.setTextColor(context.getResources().getColor(R.color.orange));
                //点击该按钮
                holder.sPayMemo.setOnClickListener(new View.OnClickListener() {
                    // Uses the final record s captured at this bind; a later rebind replaces this
                    // listener.
                    @Override
                    public void onClick(View v) {
                        //跳转到订单详情界面
                        Intent intent = new Intent(context, ParenOrderxingqingActivity.class);
                        // The target screen reads StudentId and SchoolId as longs and paymentNo as
                        // a string, so keys and types must match.
                        Bundle bundle = new Bundle();
                        bundle.putLong("StudentId", s.getStudentId());
                        bundle.putLong("SchoolId", s.getSchoolId());
                        bundle.putString("paymentNo", s.getPaymentNo());
                        System.out.println("idshi =======" + s.getStudentId());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });

            } else {
                // Clears any listener left by an earlier row on this recycled holder.
                holder.sPayMemo.setText("");
                holder.sPayMemo.setOnClickListener(null);
            }

        } else {
            holder.sPayMemo.setText("立即缴费");
            //点击该按钮
            holder.sPayMemo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //直接进入订单详情界面
                    Intent intent = new Intent(context, ParenorderdetailsActivity.class);
                    // Same extras as the F path, plus fullpay, which carries the raw getFullPay
                    // value.
                    Bundle bundle = new Bundle();
                    bundle.putLong("StudentId", s.getStudentId());
                    bundle.putLong("SchoolId", s.getSchoolId());
                    bundle.putString("paymentNo", s.getPaymentNo());
                    bundle.putString("fullpay", s.getFullPay());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows.
        return allconlist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView school;
        TextView Memo;
        TextView schoolName;
        TextView student;
        TextView gradeName;
        TextView iTotalAmount;
        TextView name;
        TextView startDate;
        TextView number;
        TextView endDate;
        TextView isfyllpay;
        Button sPayMemo;
        ColorStateList amountColors;
        public ViewHolder(View itemView) {
            super(itemView);

            Memo= (TextView) itemView.findViewById(R.id.Jiaofei_memo);
            schoolName= (TextView) itemView.findViewById(R.id.Jiaofei_school);
            student= (TextView) itemView.findViewById(R.id.Jiaofei_student);
            gradeName= (TextView) itemView.findViewById(R.id.Jiaofei_gradeNam);
            iTotalAmount= (TextView) itemView.findViewById(R.id.iTotalAmoun);
            // Saved right after lookup, before any bind changes the color, so onBindViewHolder can
            // restore it.
            amountColors = iTotalAmount.getTextColors();
            name= (TextView) itemView.findViewById(R.id.Jiaofei_Name);
            startDate= (TextView) itemView.findViewById(R.id.Jiaofei_startDate);
            number= (TextView) itemView.findViewById(R.id.Jiaofei_number);
            endDate= (TextView) itemView.findViewById(R.id.Jiaofei_endDate);
            isfyllpay= (TextView) itemView.findViewById(R.id.Jiaofei_isfullpay);
            sPayMemo= (Button) itemView.findViewById(R.id.butn);
        }
    }
}
