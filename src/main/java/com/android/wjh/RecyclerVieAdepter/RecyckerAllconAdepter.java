/*
 * Shows a list of payment records as RecyclerView rows. Each row turns amounts stored in
 * hundredths into two-decimal text and has a button whose label and action depend on the record's
 * flag. onCreateViewHolder inflates a row and caches its views once in a ViewHolder;
 * onBindViewHolder refills them for whichever record lands at that position. A tap opens a details
 * screen for flag F or a payment screen for flags B and C. It does so only when the shared
 * AppContext reports a parent id other than 0; otherwise a dialog offers DiscoveParentActivity
 * instead.
 */
package com.android.wjh.RecyclerVieAdepter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.wjh.R;
import com.android.wjh.Studentinterface.DingdanActivity;
import com.android.wjh.Studentinterface.DiscoveParentActivity;
import com.android.wjh.Studentinterface.JiaoFeiXiangQingActivity;
import com.android.wjh.bean.StudentPaymentByParentDetails;
import com.android.wjh.context.AppContext;

import java.text.DecimalFormat;
import java.util.List;

public class RecyckerAllconAdepter extends RecyclerView.Adapter<RecyckerAllconAdepter.ViewHolder> {

    private Context context;
    /**
     * Kept by reference as passed in; the adapter only reads it, so whoever owns the list must
     * report changes through the adapter's notify methods.
     */
    private List<StudentPaymentByParentDetails> allconlist;

    /**
     * context starts activities, builds dialogs and reads colors, so it should be an Activity: an
     * AlertDialog needs an activity window to show.
     */
    public RecyckerAllconAdepter(Context context, List<StudentPaymentByParentDetails> allconlist) {
        this.context = context;
        this.allconlist = allconlist;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent view, so RecyclerView gives the row root default layout params
        // when it attaches it.
        View view=View.inflate(parent.getContext(),R.layout.jiaofeileibiao_items,null);
        ViewHolder holder=new ViewHolder(view);
        return holder;
    }

    /**
     * Runs for recycled holders too, so each path sets every per-row state (amount color, button
     * text, button listener); leaving one unset would carry the previous row's state into this
     * one. getFullPay, getFlag and getEndDate must be non-null, since methods are called on them
     * directly.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // bindlist中的每一条视图进行绑定
        final StudentPaymentByParentDetails s = allconlist.get(position);
        //实例化订单的备注
        holder.Memo.setText(s.getSchoolPaymentName());
        /* 实例化应交款=是assount/100转换成Double型保存两位小数*/
        Double newbouble = Double.parseDouble(s.getAmount() + "") / 100;
        // Example: an amount of 12345 becomes 123.45 and prints "123.45"; 5 prints "0.05"; 0
        // prints "0.00". Text that parseDouble cannot read, such as "null", throws
        // NumberFormatException.
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数,不足的补0
        String newboubleone = df.format(newbouble);//返回的是String类型
        holder.iTotalAmount.setText(newboubleone);
        // Restores the layout's original amount color, saved in the ViewHolder, undoing the orange
        // an F row may have left on this recycled view.
        holder.iTotalAmount.setTextColor(holder.amountColors);
        holder.gradeName.setText(s.getGradeName());
        holder.name.setText(s.getName());
        // The paid amount is scaled the same way and shown in the startDate view; 5000 shows
        // "50.00".
        Double Yijiaobouble = Double.parseDouble(s.getReal_amount() + "") / 100;
        DecimalFormat df2 = new DecimalFormat("0.00");
        String Yijiaobleone = df.format(Yijiaobouble);//返回的是String类型
        holder.startDate.setText(Yijiaobleone);
        holder.number.setText(s.getNumber());
        // Keeps the first 10 characters; a shorter string throws StringIndexOutOfBoundsException.
        String endDate=s.getEndDate().substring(0,10);//截取前10位作为日期
        holder.endDate.setText(endDate);
        holder.schoolName.setText(s.getSchoolName());
        holder.student.setText(s.getTeacherName());
        // Only exactly "Y" counts as full payment; any other value, lowercase "y" included, shows
        // the partial label.
        if(s.getFullPay().equals("Y")){
            holder.isfyllpay.setText("全缴");
        }else{
            holder.isfyllpay.setText("部分缴");
        }
        //获取缴费的状态码
        if (!s.getFlag().equals("B") && !s.getFlag().equals("C")) {
            // Reached for every flag except B and C. Only F sets the button text and listener; any
            // other flag clears both.
            if (s.getFlag().equals("F")) {
                holder.sPayMemo.setText("查看详情");
                // Overrides the color reset above, so F rows show the amount in orange.
                holder.iTotalAmount.setTextColor(context.getResources().getColor(R.color.orange));
                //点击该按钮
                holder.sPayMemo.setOnClickListener(new View.OnClickListener() {
                    // Captures this position's final record s; each rebind replaces the listener,
                    // so a click acts on the record bound last.
                    @Override
                    public void onClick(View v) {
                        /*点击查看详情，家长未实名认证时先进行认证*/
                        if (AppContext.getInstance().getDiscoverstudent().getParentId()==0){
                            // A parent id of 0 triggers this dialog. Its positive button only
                            // opens DiscoveParentActivity and never continues to the target
                            // screen, so the user taps again after verifying. The id is read at
                            // click time, not at bind time.
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage("家长实名认证").setCancelable(true).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent taskIntent = new Intent(context, DiscoveParentActivity.class);
                                    context.startActivity(taskIntent);
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();

                        }else {
                            // The receiving screen reads these extras by key: StudentId and
                            // SchoolId as longs, paymentNo as a string. Names and types must match
                            // what it reads.
                            Intent intent = new Intent(context, JiaoFeiXiangQingActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putLong("StudentId", s.getStudentId());
                            bundle.putLong("SchoolId", s.getSchoolId());
                            bundle.putString("paymentNo", s.getPaymentNo());
                            System.out.println("idshi =======" + s.getStudentId());
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
                });

            } else {
                // Needed because a recycled holder may still carry the listener set for an F, B or
                // C row.
                holder.sPayMemo.setText("");
                holder.sPayMemo.setOnClickListener(null);
            }

        } else {
            holder.sPayMemo.setText("立即缴费");
            //点击该按钮
            holder.sPayMemo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*点击立即缴费，家长未实名认证时先进行认证*/
                    if (AppContext.getInstance().getDiscoverstudent().getParentId()==0){
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("家长实名认证").setCancelable(true).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent taskIntent = new Intent(context, DiscoveParentActivity.class);
                                context.startActivity(taskIntent);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();

                    }else {
                        // The same extras as the details path, plus fullpay, the raw getFullPay
                        // value.
                        Intent intent = new Intent(context, DingdanActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putLong("StudentId", s.getStudentId());
                        bundle.putLong("SchoolId", s.getSchoolId());
                        bundle.putString("paymentNo", s.getPaymentNo());
                        bundle.putString("fullpay", s.getFullPay());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }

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
        /**
         * iTotalAmount's colors as inflated, captured before any bind recolors it, so
         * onBindViewHolder can restore them.
         */
        ColorStateList amountColors;
        public ViewHolder(View itemView) {
            super(itemView);

            Memo= (TextView) itemView.findViewById(R.id.Jiaofei_memo);
            schoolName= (TextView) itemView.findViewById(R.id.Jiaofei_school);
            student= (TextView) itemView.findViewById(R.id.Jiaofei_student);
            gradeName= (TextView) itemView.findViewById(R.id.Jiaofei_gradeNam);
            iTotalAmount= (TextView) itemView.findViewById(R.id.iTotalAmoun);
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
