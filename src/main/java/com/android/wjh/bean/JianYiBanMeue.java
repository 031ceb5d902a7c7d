/*
 * Describes one entry of a simple menu (label, drawable resource id, target class and an
 * AppContext) and builds the fixed menu list through getList. getList creates fresh entries rather
 * than reusing the instance it is called on, so any instance, even an empty one, can produce the
 * list.
 */
package com.android.wjh.bean;

import com.android.wjh.R;
import com.android.wjh.context.AppContext;

import java.util.ArrayList;
import java.util.List;

public class JianYiBanMeue {
	private String name ;
	/**
	 * Holds an Android resource id taken from R.drawable, not an image.
	 */
	private int drawable;
	/**
	 * Typed as Class<Object>, so only a Class<Object> can be stored; every entry built by getList
	 * sets it to null, so callers must handle null.
	 */
	private Class<Object> intentName;
	private AppContext ac;
	
	
	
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
	
	public AppContext getAc() {
		return ac;
	}
	public void setAc(AppContext ac) {
		this.ac = ac;
	}
	/**
	 * Returns a new list on each call, in a fixed display order of six entries from school payment
	 * to account settings; no field of this instance is read, and each entry's ac is left unset.
	 */
	public List<JianYiBanMeue> getList(){
		List<JianYiBanMeue> list=new ArrayList<JianYiBanMeue>();
		
		JianYiBanMeue  xiaoxiao=new JianYiBanMeue ();
		xiaoxiao.setDrawable(R.drawable.xxjf);
		xiaoxiao.setIntentName(null);
		xiaoxiao.setName("学校缴费");
		list.add(xiaoxiao);
		
		JianYiBanMeue  gongde=new JianYiBanMeue ();
		gongde.setDrawable(R.drawable.chongzhi);
		gongde.setIntentName(null);
		gongde.setName("账户充值");
		list.add(gongde);
		
		JianYiBanMeue  qiuxue=new JianYiBanMeue ();
		qiuxue.setDrawable(R.drawable.tixian);
		qiuxue.setIntentName(null);
		qiuxue.setName("提现");
		list.add(qiuxue);
		
		JianYiBanMeue  jifen=new JianYiBanMeue ();
		jifen.setDrawable(R.drawable.state_transfer);
		jifen.setIntentName(null);
		jifen.setName("转账");
		list.add(jifen);
		
		
		JianYiBanMeue  student=new JianYiBanMeue ();
		student.setDrawable(R.drawable.xuesheng);
		student.setIntentName(null);
		student.setName("学生信息");
		list.add(student);
		
		
		JianYiBanMeue  gezhengao=new JianYiBanMeue ();
		gezhengao.setDrawable(R.drawable.zhszimg);
		gezhengao.setIntentName(null);
		gezhengao.setName("账户设置");
		list.add(gezhengao);
		
		return list;
	}
	
}
