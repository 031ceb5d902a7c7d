/*
 * Frame activity on the same title_view layout as Title1Activity, with the user text hidden and
 * the bar container and title view handed out to subclasses. onCreate removes the window title,
 * sets the frame, looks up the views, hides the user text and makes the back area call
 * onBackPressed. Subclasses place their screen with setContentLayout and set the bar text with
 * setTitleText, setTittle or setcutUser.
 */
package com.android.wjh.activity.base;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.wjh.R;

public class Title2Activity extends Base {

	private ImageView backIm;
	private RelativeLayout backLeft;
	private RelativeLayout layoutContent;
	private RelativeLayout reTitle;
	private TextView cutUser;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This comes before setContentView, as requestWindowFeature requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.title_view);
		
		reTitle=(RelativeLayout) findViewById(R.id.title_re);
		title = (TextView) findViewById(R.id.title_text_id);
		cutUser = (TextView) findViewById(R.id.title_user_cut);
		backLeft = (RelativeLayout) findViewById(R.id.re_back);
		backIm = (ImageView) findViewById(R.id.im_back);
		layoutContent=(RelativeLayout) findViewById(R.id.mainactivity_content);
		// The user text is hidden from the start. setcutUser changes only its text, so showing it
		// needs getCutUser().setVisibility.
		cutUser.setVisibility(View.GONE);
		getImageButtonBack().setVisibility(View.VISIBLE);
		getImageButtonBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	protected void onClickButtonOk() {

	}

	public ImageView getBackIm() {
		return backIm;
	}

	/**
	 * This lets subclasses change the bar container directly.
	 */
	public RelativeLayout getTitleRela() {
		return reTitle;
	}

	public TextView getTitleText() {
		return title;
	}

	public TextView getCutUser() {
		return cutUser;
	}


	/**
	 * This also clears the title's background drawable, while setTittle changes only the text.
	 */
	public void setTitleText(String text) {
		title.setText(text);
		title.setBackgroundDrawable(null);
	}

	@SuppressLint("NewApi")
	public void setContentLayout(int resId) {
		View v = LayoutInflater.from(this).inflate(resId, null);
		if(layoutContent!=null){
			layoutContent.removeAllViews();
		}
		v.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		layoutContent.addView(v);
	}
	

	public void showLoginDialog(Context context) {

		// Both buttons just dismiss the dialog.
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
	protected void onResume() {
		super.onResume();
	}


	public RelativeLayout getImageButtonBack() {
		return backLeft;
	}

	public void setTittle(String t){
		this.title.setText(t);
	}
	public void setcutUser(String t){
		this.cutUser.setText(t);
	}
}
