/*
 * Binds a list of JiaoFei fee items to rows showing the name, the amount, the amount already paid
 * and an editable remaining amount; every money value is stored in hundredths and shown with two
 * decimals. When fullpay is "Y" the payment field cannot take focus; otherwise a touch listener
 * moves editing from row to row. The curEdite and watcher fields are shared by all rows. On each
 * touch the previous field loses the watcher and focus, and the touched field gets a new watcher
 * bound to its own row, then the soft keyboard is shown.
 */
package com.android.wjh.adpter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.bean.JiaoFei;

import java.text.DecimalFormat;
import java.util.List;

public class XqingAdepte extends BaseAdapter{
	
    private LayoutInflater mInflater;
    private Context context;
    private List<JiaoFei> list;
    /**
     * The payment field being edited now, shared across all rows and replaced when a different
     * field is touched; it may start as null.
     */
    private EditText curEdite;
    /**
     * Replaced by a new instance on every touch of a new field, so the watcher given to the
     * constructor can only be removed, never re-added.
     */
    TextWatcher watcher;
    /**
     * Compared with "Y" in getView, so it must not be null.
     */
    String fullpay;
 
    public XqingAdepte(List<JiaoFei> list, Context context,EditText curEdite,TextWatcher watcher,String fullpay){
        this.mInflater = LayoutInflater.from(context);
        this.list=list;
        this.curEdite=curEdite;
        this.watcher=watcher;
        this.context=context;
        this.fullpay=fullpay;
    }

    /**
     * Swaps the backing list without notifying; the caller has to call notifyDataSetChanged for
     * rows to redraw.
     */
    public void setList(List<JiaoFei> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(null == convertView){
            holder = new ViewHolder();
             
            convertView = mInflater.inflate(R.layout.xqing_items, null);
            holder.JiaoName_xuefei = (TextView)convertView.findViewById(R.id.Xqing_itemsName);
             
            holder.JiaoAmount_xuefei = (TextView)convertView.findViewById(R.id.Xqing_itemsAmount);
             
            holder.Xqing_itemsamount_already_paid = (TextView)convertView.findViewById(R.id.Xqing_itemsamount_already_paid);
            
            holder.Xqing_itemsamount_The_payment = (EditText)convertView.findViewById(R.id.Xqing_itemsamount_The_payment);
            
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        final JiaoFei j = list.get(position);

        holder.JiaoName_xuefei.setText(j.getName());
        // Amounts are integer hundredths: an amount of 12345 becomes 123.45, formatted as
        // "123.45".
        Double yinGbouble=Double.parseDouble(j.getAmount()+"")/100;
        DecimalFormat df=new DecimalFormat("0.00");
        String yinboubleone=df.format(yinGbouble);
        
        holder.JiaoAmount_xuefei.setText(yinboubleone);
        Double yijiaobouble=Double.parseDouble(j.getHasAmount()+"")/100;
        DecimalFormat dfF=new DecimalFormat("0.00");
        String newboubleone=dfF.format(yijiaobouble);
        
        holder.Xqing_itemsamount_already_paid.setText(newboubleone);
        // Remaining is amount minus hasAmount, e.g. 12345 - 2345 = 10000, shown as "100.00" and
        // prefilled as this row's payment.
        Double bEncibouble=Double.parseDouble((j.getAmount()-j.getHasAmount())+"")/100;
        DecimalFormat dfd=new DecimalFormat("0.00");
        String bEncibleone=dfd.format(bEncibouble);
        
        holder.Xqing_itemsamount_The_payment.setText(bEncibleone);
        
        if (fullpay.equals("Y")) {//全额缴费，金额不可编辑
        	holder.Xqing_itemsamount_The_payment.setFocusable(false);
        	
		}else {//非全额缴费
			holder.Xqing_itemsamount_The_payment.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (curEdite != null) {
						// Touching the field already being edited returns false, so the EditText
						// handles the touch itself.
						if (curEdite.equals(v)) {
							// do nothing
							return false;
						} else {
							// 移除上一个EditText的监听器
							curEdite.removeTextChangedListener(watcher);
							
							// 失去焦点
							curEdite.clearFocus();
						}
					}
					// The touched field becomes the shared current field, so the next touch on
					// another row detaches this watcher.
					curEdite = (EditText) v;
					
					// 获取焦点
					curEdite.requestFocus();
					// 选中全部内容
					curEdite.setSelection(0, curEdite.getText().toString().length());
					// 增加当前EditText的监听器
					((EditText)v).removeTextChangedListener(watcher);
					 watcher = new TextWatcher() {
							
							@Override
							public void onTextChanged(CharSequence s, int start, int before,
									int count) {
								
								
									
							}
							
							@Override
							public void beforeTextChanged(CharSequence s, int start, int count,
									int after) {
								
								
							}
							
							@Override
							public void afterTextChanged(Editable s) {
								try {
									// The typed text is parsed as a decimal amount, turned into
									// hundredths and compared with amount minus hasAmount. Text
									// that is not a number is caught and only logged, with no toast.
									String text=s.toString();
									int amount=j.getAmount()-j.getHasAmount();
									// With 10000 remaining, "100.01" rounds to 10001 and shows the
									// toast, while "100" does not; empty text is tested first, so
									// it never reaches parseDouble.
									if (text.equals("")||Math.round(Double.parseDouble(text)*100)>amount) {
										Toast.makeText(context, "本次缴费金额不能大于已缴金额", Toast.LENGTH_SHORT).show();
										
									
										
									}
									
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
						};
					((EditText)v).addTextChangedListener(watcher);
					showImm(v);
					// Returning true consumes the event, so focus, selection and the keyboard come
					// only from the calls above.
					return true;
				}
			});
		}
     
        return convertView;
    }

    class ViewHolder{
        TextView JiaoName_xuefei;
        TextView JiaoAmount_xuefei;
        TextView Xqing_itemsamount_already_paid; 
        EditText Xqing_itemsamount_The_payment;
    }
    private void showImm(View v) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
		
	}
}
