/*
 * Fills student rows for a list view from a list of Xuesheng items, keeping each inflated row's
 * views in a ViewHolder stored as the row's tag so that recycled rows skip the lookups.
 */
package com.android.wjh.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.wjh.R;
import com.android.wjh.bean.Xuesheng;
import com.android.wjh.util.CircleTextImageView;

import java.util.ArrayList;
import java.util.List;

public class XueshengAdepte extends BaseAdapter  {
	
    private LayoutInflater mInflater;
    /**
     * The empty list is replaced by the constructor's argument, so a null argument makes getCount
     * throw.
     */
    private List<Xuesheng> list= new ArrayList<Xuesheng>();
    public XueshengAdepte(List<Xuesheng> list,Context context){
        this.mInflater = LayoutInflater.from(context);
        this.list=list;
        
    }
    
    
    /**
     * Only replaces the list; the caller has to call notifyDataSetChanged for the list view to
     * redraw.
     */
    public void setList(List<Xuesheng> list) {
		this.list = list;
	}


	@Override
    public int getCount() {
       
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
		// A null convertView means there is no row to reuse: the layout is inflated, its views are
		// looked up once and kept in the tag for later calls.
		if(null == convertView){
		    holder = new ViewHolder();
		    convertView = mInflater.inflate(R.layout.xuesheng_item, null);
		    
		    holder.Name = (CircleTextImageView)convertView.findViewById(R.id.Name);		  
		    holder.schoolName = (TextView)convertView.findViewById(R.id.schoolName);
		    
		    holder.number = (TextView)convertView.findViewById(R.id.number);
		    holder.gradeName = (TextView)convertView.findViewById(R.id.gradeName);
		    holder.teacherName = (TextView)convertView.findViewById(R.id.teacherName);
		    holder.memberPhone = (TextView)convertView.findViewById(R.id.memberPhone);
		    convertView.setTag(holder);
		}else{
		    holder = (ViewHolder)convertView.getTag();
		}
		 // Every call rewrites all six bound views, so a recycled row shows none of its previous
		 // item's text; each value is read from list at position.
		 holder.Name.setText(list.get(position).getStudentName());
         
		 holder.schoolName.setText(list.get(position).getSchoolName());
		 holder.number.setText(list.get(position).getStudent_code());
		 holder.gradeName.setText(list.get(position).getGradeName());
		 holder.teacherName.setText(list.get(position).getTeacherName());
		 holder.memberPhone.setText(list.get(position).getTeacherPhone());
		 
      return convertView;
    }
    /**
     * getView assigns only Name, schoolName, number, gradeName, teacherName and memberPhone; the
     * other fields stay null.
     */
    class ViewHolder{
        CircleTextImageView Name;	
        TextView schoolName;
        TextView gradeName;
        TextView teacherName;
        TextView teacherPhone;
        TextView memberName;
        TextView memberPhone;
        TextView memberIdCode;
        TextView sex;
        TextView year;
        TextView number;
        
    }
   
    
}
