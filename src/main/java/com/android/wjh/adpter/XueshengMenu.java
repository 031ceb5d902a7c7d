/*
 * Holds a menu entry's name, drawable id, target class and AppContext through plain getters and
 * setters, while getList builds a fixed menu of JianYiBanMeue beans as a new list on every call.
 */
package com.android.wjh.adpter;

import com.android.wjh.R;
import com.android.wjh.bean.JianYiBanMeue;
import com.android.wjh.context.AppContext;

import java.util.ArrayList;
import java.util.List;

public class XueshengMenu {
	private String name;
	private int drawable;
	private Class<Object> intentName;
	private AppContext ac;
	public AppContext getAc() {
		return ac;
	}
	public void setAc(AppContext ac) {
		this.ac = ac;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getDrawable() {
		return drawable;
	}
	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}
	public Class<Object> getIntentName() {
		return intentName;
	}
	public void setIntentName(Class<Object> intentName) {
		this.intentName = intentName;
	}
	/**
	 * Returns six entries in fixed order. The first five each get a drawable and a name. Every
	 * entry's target class is null. The last gets an empty name and no drawable, so it keeps
	 * whatever default the bean has.
	 */
	public List<JianYiBanMeue> getList(){
		List<JianYiBanMeue> list=new ArrayList<JianYiBanMeue>();
		JianYiBanMeue menue1=new JianYiBanMeue();
		menue1.setDrawable(R.drawable.xxjf);
		menue1.setIntentName(null);
		menue1.setName("学校缴费");
		list.add(menue1);
		JianYiBanMeue menue2=new JianYiBanMeue();
		menue2.setDrawable(R.drawable.chongzhi);
		menue2.setIntentName(null);
		menue2.setName("账户充值");
		list.add(menue2);
		JianYiBanMeue menue3=new JianYiBanMeue();
		menue3.setDrawable(R.drawable.tixian);
		menue3.setIntentName(null);
		menue3.setName("提现");
		list.add(menue3);
		JianYiBanMeue menue4=new JianYiBanMeue();
		menue4.setDrawable(R.drawable.ic_wodeyinhangka);
		menue4.setIntentName(null);
		menue4.setName("我的银行卡");
		list.add(menue4);
		JianYiBanMeue menue5=new JianYiBanMeue();
		menue5.setDrawable(R.drawable.zhszimg);
		menue5.setIntentName(null);
		menue5.setName("账户设置");
		list.add(menue5);
		JianYiBanMeue menue6=new JianYiBanMeue();
		menue6.setIntentName(null);
		menue6.setName("");
		list.add(menue6);		
		return list;	
		
	}
}
