/*
 * Shows the class teacher's name and phone number, read once in onCreate from the student record
 * that AppContext holds. getDiscoverstudent() must return a non-null record before this screen
 * opens, and the text is not refreshed while the screen stays open.
 */
package com.android.wjh.Studentinterface;

import android.os.Bundle;
import android.widget.TextView;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.context.AppContext;

/**
 * 班主任信息类
 */
public class TeacherinformationMainActivity extends Title3Activity {
	private AppContext ac;
	private TextView Teacher_Name,Teacher_phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_teacherinformation_main);
		ac = AppContext.getInstance();
		initViewPager();
	}

	private void initViewPager() {
		setTittle("班主任信息");
		settext("");
		Teacher_Name = (TextView) findViewById(R.id.Teacher_Name);
		Teacher_phone = (TextView) findViewById(R.id.Teacher_phone);
		Teacher_Name.setText(ac.getDiscoverstudent().getTeacherName());
		Teacher_phone.setText(ac.getDiscoverstudent().getTeacherPhone());
	}
}
