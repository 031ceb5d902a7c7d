/*
 * Binds a list of StudentPaymentByParentDetails records to ListView rows, one payment per row.
 * getView inflates jiaofeileibiao_items once per recycled row, caches its views in ViewHolder,
 * then fills them from the record at that position: names, two amounts divided by 100, the end
 * date cut to ten characters and a full or partial payment label. The record's flag picks the
 * button: pay now, view details, or no action. Both active buttons first read the parent id held
 * by AppContext, and when it is 0 they show a dialog leading to DiscoveParentActivity instead of
 * opening the target screen.
 */
package com.android.wjh.adpter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.wjh.R;
import com.android.wjh.Studentinterface.DingdanActivity;
import com.android.wjh.Studentinterface.DiscoveParentActivity;
import com.android.wjh.Studentinterface.JiaoFeiXiangQingActivity;
import com.android.wjh.bean.StudentPaymentByParentDetails;
import com.android.wjh.context.AppContext;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class JiaoFeoLieBiaoAdepte extends BaseAdapter {
	/**
	 * Backing rows; the constructor and setList store the caller's list itself, so getCount and
	 * getView always read that same list object.
	 */
	private List<StudentPaymentByParentDetails> allconlist = new ArrayList<StudentPaymentByParentDetails>();
	private LayoutInflater  mInflater = null;  
	private Context context;
	/**
	 * Holds a row's views, found once at inflate time and kept with setTag, so a recycled row
	 * skips findViewById. totalColors keeps the amount text's colors from the layout so they can
	 * be restored after a row was turned orange.
	 */
	class ViewHolder {
		TextView Memo,school,gradeName,iTotalAmount,schoolName,name,startDate,number,endDate,student,isfyllpay;
		Button sPayMemo;
		ColorStateList totalColors;
	}
	public JiaoFeoLieBiaoAdepte(List<StudentPaymentByParentDetails> list,Context ctx){
		mInflater = LayoutInflater.from(ctx);
		allconlist = list;
		context = ctx;
	}
	/**
	 * 更新数据
	 * @param list 数据源
	 */
	public void setList(List<StudentPaymentByParentDetails> list){
		// Only swaps the reference; the ListView shows the new rows after notifyDataSetChanged is
		// called on this adapter.
		this.allconlist = list;
	}
	public int getCount() {
		return allconlist.size();
	}

	public Object getItem(int position) {
		return allconlist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	public void sendResqust(){
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
        if(convertView==null){
        	holder=new ViewHolder();  
            convertView = mInflater.inflate(R.layout.jiaofeileibiao_items, null);
            holder.Memo = (TextView) convertView.findViewById(R.id.Jiaofei_memo);
           holder.schoolName = (TextView) convertView.findViewById(R.id.Jiaofei_school);
           holder.student = (TextView) convertView.findViewById(R.id.Jiaofei_student);
           holder.gradeName = (TextView) convertView.findViewById(R.id.Jiaofei_gradeNam);
           holder.iTotalAmount = (TextView) convertView.findViewById(R.id.iTotalAmoun);
           holder.totalColors = holder.iTotalAmount.getTextColors();
           holder.name = (TextView) convertView.findViewById(R.id.Jiaofei_Name);
           holder.startDate = (TextView) convertView.findViewById(R.id.Jiaofei_startDate);
           holder.number = (TextView) convertView.findViewById(R.id.Jiaofei_number);
           holder.endDate = (TextView) convertView.findViewById(R.id.Jiaofei_endDate);
           holder.isfyllpay = (TextView) convertView.findViewById(R.id.Jiaofei_isfullpay);
           holder.sPayMemo = (Button) convertView.findViewById(R.id.butn);
            convertView.setTag(holder);
        }else{
        	holder=(ViewHolder)convertView.getTag();
        }
        final StudentPaymentByParentDetails s = allconlist.get(position);
        holder.Memo.setText(s.getSchoolPaymentName());
        // The amount is turned into text, parsed and divided by 100, then formatted with two
        // decimals: 12345 shows as 123.45 and 5 shows as 0.05.
        Double newbouble=Double.parseDouble(s.getAmount()+"")/100;
        DecimalFormat df=new DecimalFormat("0.00");
        //保留两位小数点
        String newboubleone=df.format(newbouble);
        holder.iTotalAmount.setText(newboubleone);
        holder.gradeName.setText(s.getGradeName());
        holder.name.setText(s.getName());
        // The paid amount is scaled the same way and formatted with df, so 800 shows as 8.00; it
        // is written into the startDate view.
        Double Yijiaobouble=Double.parseDouble(s.getReal_amount()+"")/100;
        DecimalFormat Yijiaodf=new DecimalFormat("0.00");
        //保留两位小数点
        String Yijiaobleone=df.format(Yijiaobouble);
        holder.startDate.setText(Yijiaobleone);
        holder.number.setText(s.getNumber());
        String endDate = s.getEndDate();
        // Keeps the first ten characters of the end date; a shorter string throws
        // StringIndexOutOfBoundsException and a null one throws NullPointerException.
        endDate = endDate.substring(0, 10);
        holder.endDate.setText(endDate);
        holder.schoolName.setText(s.getSchoolName());
        holder.student.setText(s.getTeacherName());
        //判断是否全缴
        if(s.getFullPay().equals("Y")) {
        	holder.isfyllpay.setText("全缴");
        }else {
        	holder.isfyllpay.setText("部分缴");
        }
       
        // Rows are recycled, so the amount color, button text and click listener are reset before
        // the flag decides them; otherwise a row reused from an "F" row would stay orange and keep
        // its old click target.
        holder.iTotalAmount.setTextColor(holder.totalColors);
        holder.sPayMemo.setText("");
        holder.sPayMemo.setOnClickListener(null);
        // Flags "B" and "C" share the pay-now button, "F" gets the detail button, and any other
        // flag leaves the button blank with no listener.
        if(s.getFlag().equals("B") || s.getFlag().equals("C")) {
        	holder.sPayMemo.setText("立即缴费");
        	holder.sPayMemo.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				// A parent id of 0 blocks the payment screen: the dialog's confirm button
    				// opens DiscoveParentActivity and cancel only closes the dialog.
    				if(AppContext.getInstance().getDiscoverstudent().getParentId()==0){
    					AlertDialog.Builder builder = new AlertDialog.Builder(context);
    					builder.setMessage("家长实名认证")
    					       .setCancelable(true)
    					       .setPositiveButton("确定", new DialogInterface.OnClickListener() {
    				           public void onClick(DialogInterface dialog, int id) {
    				        	   Intent taskIntent= new Intent(context,DiscoveParentActivity.class );				 
    				        	   context.startActivity(taskIntent);
    				           }
    				       })
    					     .setNegativeButton("取消", new DialogInterface.OnClickListener() {
    								public void onClick(DialogInterface dialog, int id) {
    					               dialog.cancel();
    					        }
    					    });
    					AlertDialog alert = builder.create();
    					alert.show();
    				}
    				else{

    					// DingdanActivity receives the student id, school id, payment number and
    					// full-pay flag of the record captured as s when this row was bound.
    					Intent intent=new Intent(context,DingdanActivity.class);						
    					Bundle bundle=new Bundle();
    					bundle.putLong("StudentId", s.getStudentId());
    					bundle.putLong("SchoolId", s.getSchoolId());
    					bundle.putString("paymentNo", s.getPaymentNo());
    					bundle.putString("fullpay", s.getFullPay());
    					intent.putExtras(bundle);
    					context.startActivity(intent);
    				}
    			}
    		});
        	
        }else if(s.getFlag().equals("F")) {
        	holder.sPayMemo.setText("查看详情");
        	// Detail rows show the total amount in the orange color resource.
        	holder.iTotalAmount.setTextColor(context.getResources().getColor(R.color.orange));
        	holder.sPayMemo.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				if(AppContext.getInstance().getDiscoverstudent().getParentId()==0){
    					AlertDialog.Builder builder = new AlertDialog.Builder(context);
    					builder.setMessage("家长实名认证")
    					       .setCancelable(true)
    					       .setPositiveButton("确定", new DialogInterface.OnClickListener() {
    				           public void onClick(DialogInterface dialog, int id) {
    				        	   Intent taskIntent= new Intent(context,DiscoveParentActivity.class );				 
    				        	   context.startActivity(taskIntent);
    				           }
    				       })
    					     .setNegativeButton("取消", new DialogInterface.OnClickListener() {
    								public void onClick(DialogInterface dialog, int id) {
    					               dialog.cancel();
    					        }
    					    });
    					AlertDialog alert = builder.create();
    					alert.show();
    				}
    				else{
    					// The detail screen gets the same ids and payment number as the pay
    					// screen, but no fullpay entry.
    					Intent intent=new Intent(context, JiaoFeiXiangQingActivity.class);
    					Bundle bundle=new Bundle();
    					bundle.putLong("StudentId", s.getStudentId());
    					bundle.putLong("SchoolId", s.getSchoolId());
    					bundle.putString("paymentNo", s.getPaymentNo());
    					System.out.println("idshi ======="+s.getStudentId());
    					intent.putExtras(bundle);
    					context.startActivity(intent);
    				}
    			}
    		});
        	
        }

		return convertView;
	}

}
