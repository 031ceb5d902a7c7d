/*
 * Frame activity that removes the window title, sets title_view as the frame and looks up the
 * title, user text, back area and back icon. The back area calls onBackPressed. Subclasses place
 * their screen into mainactivity_content with addContentView(int) and set the bar text through
 * setTitleText, setTitle and setCutUser.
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

public class Title1Activity extends Base {

	private ImageView backIm;
	private RelativeLayout backLeft;
	private RelativeLayout layoutContent;
	private TextView title;
	private TextView cutUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must come before any setContentView call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.title_view);
		
		title = (TextView) findViewById(R.id.title_text_id);
		cutUser = (TextView) findViewById(R.id.title_user_cut);
		backLeft = (RelativeLayout) findViewById(R.id.re_back);
		backIm = (ImageView) findViewById(R.id.im_back);
		layoutContent=(RelativeLayout) findViewById(R.id.mainactivity_content);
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

		// Both buttons only close the dialog, because the positive handler is empty.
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
	 * This overload of Activity.setTitle(CharSequence) is chosen for String arguments. Only the
	 * custom title text changes and its background is kept.
	 */
	public void setTitle(String t){
		this.title.setText(t);
	}
	public void setCutUser(String cutUser) {
		this.cutUser.setText(cutUser);
	}
}
