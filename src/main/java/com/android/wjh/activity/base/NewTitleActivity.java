/*
 * Frame activity that installs a shared title-bar layout and lets subclasses fill its content
 * area. onCreate removes the window title, sets the frame layout and looks up the bar views. It
 * then wires them: the back area and the left title open MyTradingActivity, and the user text
 * opens NoticeListActivity. Subclasses call addContentView with a layout id and adjust the bar
 * through setTitleText, setTitle and the public view fields or getters.
 */
package com.android.wjh.activity.base;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.wjh.R;
import com.android.wjh.activity.NoticeListActivity;
import com.android.wjh.activity.accout.MyTradingActivity;

public class NewTitleActivity extends Base {

	public RelativeLayout backLeft;
	public RelativeLayout layoutContent;
	public TextView title;
	public TextView cutUser;
	
	public TextView leftTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This is called before any content is set, which requestWindowFeature requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// This sets the frame itself; subclass screens go into mainactivity_content through
		// addContentView(int), not setContentView.
		super.setContentView(R.layout.new_title_view);
		
		title = (TextView) findViewById(R.id.title_text_id);
		cutUser = (TextView) findViewById(R.id.title_user_cut);
		leftTitle = (TextView) findViewById(R.id.leftTitle);
		backLeft = (RelativeLayout) findViewById(R.id.re_back);
		layoutContent=(RelativeLayout) findViewById(R.id.mainactivity_content);
		getImageButtonBack().setVisibility(View.VISIBLE);
		getImageButtonBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//  回到交易中心
				startActivity(new Intent(NewTitleActivity.this,MyTradingActivity.class));
			}
		});
		
		cutUser.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(NewTitleActivity.this,NoticeListActivity.class));
			}
		});
		
		leftTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(NewTitleActivity.this,MyTradingActivity.class));
			} 
		});
	}

	protected void onClickButtonOk() {

	}

	
	public TextView getCutUser() {
		return cutUser;
	}


	public void setTitleText(String text) {
		title.setText(text);
		title.setBackgroundDrawable(null);
	}

	@SuppressLint("NewApi")
	public void addContentView(int resId) {
		View v = LayoutInflater.from(this).inflate(resId, null);
		if(layoutContent!=null){
			layoutContent.removeAllViews();
		}
		v.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		layoutContent.addView(v);
	}
	


	/*login dialog*/
	public void showLoginDialog(Context context) {

		// Neither button does more than close the dialog, because the positive handler is empty.
		new AlertDialog.Builder(context).setTitle("非常抱歉，请先登录账号")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public RelativeLayout getImageButtonBack() {
		return backLeft;
	}

	/**
	 * This overloads Activity.setTitle(CharSequence), and String arguments pick this version. It
	 * changes only the custom title text and, unlike setTitleText, leaves the background alone.
	 */
	public void setTitle(String t){
		this.title.setText(t);
	}
}
