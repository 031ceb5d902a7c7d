/*
 * Lists a parent's student payment records. Each row shows the payment name, school, grade,
 * amounts due and paid, payer name and contact, deadline, whether the payment is full, and an
 * action button. getView reads the record at the position, formats the two amounts from hundredths
 * to two decimals, and uses the record's flag to choose the button label, text colour and click
 * target. The click handlers capture the record and open one of two activities, passing the
 * student id, school id and payment number in a Bundle. Views are cached in a ViewHolder kept as
 * the row tag.
 */
package com.android.wjh.adpter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.wjh.Parentsaccountsbasis.ParenOrderxingqingActivity;
import com.android.wjh.Parentsaccountsbasis.ParenorderdetailsActivity;
import com.android.wjh.R;
import com.android.wjh.bean.StudentPaymentByParentDetails;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ParenJiaofeiAdapter extends BaseAdapter {
	private List<StudentPaymentByParentDetails> allconlist = new ArrayList<StudentPaymentByParentDetails>();
	private LayoutInflater mInflater;
	private Context context;

	public ParenJiaofeiAdapter(List<StudentPaymentByParentDetails> list,
			Context context) {
		this.mInflater = LayoutInflater.from(context);
		this.allconlist = list;
		this.context = context;
	}

	public void setList(List<StudentPaymentByParentDetails> list) {
		this.allconlist = list;
	}

	@Override
	public int getCount() {
		return allconlist.size();
	}

	@Override
	public Object getItem(int position) {
		return allconlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public void sendResqust(){
		
	}
	/** item和事件监听类 */
	class ViewHolder {
		TextView Memo;
		TextView school;
		TextView schoolName;
		TextView student;
		TextView gradeName;
		TextView iTotalAmount;
		TextView name;
		TextView real_amount;
		TextView number;
		TextView endDate;
		TextView isfyllpay;
		Button sPayMemo;
		ColorStateList iTotalAmountColors;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder(); // 被用来缓存用来要显示的每一个item中的所有的控件
			convertView = mInflater.inflate(R.layout.jiaofeileibiao_items,
					null);
			holder.Memo = (TextView) convertView
					.findViewById(R.id.Jiaofei_memo);
			holder.schoolName = (TextView) convertView
					.findViewById(R.id.Jiaofei_school);
			holder.student = (TextView) convertView
					.findViewById(R.id.Jiaofei_student);
			holder.gradeName = (TextView) convertView
					.findViewById(R.id.Jiaofei_gradeNam);
			holder.iTotalAmount = (TextView) convertView
					.findViewById(R.id.iTotalAmoun);
			// The amount field's original colours are saved once per inflated row so that every
			// later bind can restore them. Without this, a recycled row last used for an F record
			// would keep its orange amount.
			holder.iTotalAmountColors = holder.iTotalAmount.getTextColors();
			holder.name = (TextView) convertView.findViewById(R.id.Jiaofei_Name);
			holder.real_amount = (TextView) convertView
					.findViewById(R.id.Jiaofei_startDate);
			holder.number = (TextView) convertView
					.findViewById(R.id.Jiaofei_number);
			holder.endDate = (TextView) convertView
					.findViewById(R.id.Jiaofei_endDate);
			holder.isfyllpay = (TextView) convertView.findViewById(R.id.Jiaofei_isfullpay);
			holder.sPayMemo = (Button) convertView.findViewById(R.id.butn);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final StudentPaymentByParentDetails s = allconlist.get(position);

		// Amounts are stored in hundredths: 12345 becomes 123.45 and 5 becomes 0.05 after the
		// "0.00" format. Concatenating with "" lets parseDouble accept whatever numeric type the
		// getter returns.
		Double newbouble = Double.parseDouble("" + s.getAmount()) / 100;
		DecimalFormat df = new DecimalFormat("0.00");//格式化小数  
		String newboubleone = df.format(newbouble);
		holder.iTotalAmount.setText(newboubleone); // 应缴金额
		holder.iTotalAmount.setTextColor(holder.iTotalAmountColors);
		Double Yijiaobouble = Double.parseDouble("" + s.getReal_amount())/100;
		DecimalFormat df1 = new DecimalFormat("0.00");//格式化小数  
		String Yijiaobleone = df1.format(Yijiaobouble);
		holder.real_amount.setText(Yijiaobleone); // 已交金额
		
		holder.Memo.setText(s.getSchoolPaymentName()); // 缴费名称
		holder.gradeName.setText(s.getGradeName()); // 年级名称
		holder.name.setText(s.getName()); // 缴费人名称
		holder.number.setText(s.getNumber()); // 缴费人联系方式
		String endDate = s.getEndDate();
		// Expects a deadline string of at least ten characters and shows only its first ten,
		// dropping any time part.
		endDate = endDate.substring(0, 10); //缴费截止时间
		holder.endDate.setText(endDate); // 截止时间
		holder.schoolName.setText(s.getSchoolName()); // 学校名称
		holder.student.setText(s.getTeacherName()); // 班级名称
		// Only a value ending in "Y" counts as full payment; any other value, including an empty
		// one, gets the partial-payment label.
		if(s.getFullPay().endsWith("Y")){
			holder.isfyllpay.setText("全缴"); // 是否全缴
		}else{
			holder.isfyllpay.setText("部分缴"); // 是否全缴
			
		}	
		/** 按钮状态 */
		if (s.getFlag().equals("B")||s.getFlag().equals("C")) {
			holder.sPayMemo.setText("立即缴费");
			System.out.println("======="+s.getFlag());
			holder.sPayMemo.setOnClickListener(new View.OnClickListener() { // 订单详情
						@Override
						public void onClick(View arg0) {
							// The fullpay value goes only to the payment screen, alongside the ids
							// that identify the order.
							Intent intent = new Intent(context, ParenorderdetailsActivity.class);
							Bundle bundle = new Bundle();
							bundle.putLong("StudentId", s.getStudentId());
							bundle.putLong("SchoolId", s.getSchoolId());
							bundle.putString("paymentNo", s.getPaymentNo());
							bundle.putString("fullpay", s.getFullPay());  // 是否全缴
							intent.putExtras(bundle);
							context.startActivity(intent);
						}

					});
		} else if(s.getFlag().equals("F")){
			holder.sPayMemo.setText("查看详情");
			holder.iTotalAmount.setTextColor(context.getResources().getColor(R.color.orange));
			holder.sPayMemo.setOnClickListener(new View.OnClickListener() { // 查看详情
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(context, ParenOrderxingqingActivity.class);
							Bundle bundle = new Bundle();
							bundle.putLong("StudentId", s.getStudentId());
							bundle.putLong("SchoolId", s.getSchoolId());
							bundle.putString("paymentNo", s.getPaymentNo());
							intent.putExtras(bundle);
							context.startActivity(intent);
						}
					});
		} else {
			holder.sPayMemo.setText("");
			// The listener is cleared so a recycled button does not keep the click action of the
			// row it showed before.
			holder.sPayMemo.setOnClickListener(null);
		}

		return convertView;
	}

}
