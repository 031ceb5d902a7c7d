/*
 * Serves as the base screen for pages sharing one title bar with message, bill and switch areas
 * and a round avatar. Subclasses call addContentView to place their own layout inside the
 * mainactivity_content container. Tapping the avatar opens account settings for members of type
 * "S" and the user info page for all others, both with request code 123.
 */
package com.android.wjh;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.wjh.activity.MyMessage.UserInfoActivity;
import com.android.wjh.activity.base.Base;
import com.android.wjh.activity.userreg.AccountsettingActivity;
import com.android.wjh.context.AppContext;
import com.android.wjh.util.CircleTextImageView;

public class XinTitleActivity extends Base {
	public RelativeLayout layoutContent;
	public LinearLayout Xiaoxi, Zhangdan, qiehuan;
	public TextView TuBiao;
	public AppContext ac;
	public CircleTextImageView imNamePic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because window features cannot be requested once content
		// is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xin_title);
		ac = AppContext.getInstance();
		layoutContent = (RelativeLayout) findViewById(R.id.mainactivity_content);
		Xiaoxi = (LinearLayout) this.findViewById(R.id.xiaoxi);
		Zhangdan = (LinearLayout) this.findViewById(R.id.cutUser);
		qiehuan = (LinearLayout) this.findViewById(R.id.zhanghu);
		TuBiao = (TextView) this.findViewById(R.id.tv_do);
		imNamePic = (CircleTextImageView) this.findViewById(R.id.Headportrait);
		imNamePic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ac.getLoginInfo().getMemberTypeCode().equals("S")) {
					Intent taskIntent = new Intent(XinTitleActivity.this,
							AccountsettingActivity.class);
					startActivityForResult(taskIntent, 123);
				} else {
					Intent taskIntent = new Intent(XinTitleActivity.this,
							UserInfoActivity.class);
					startActivityForResult(taskIntent, 123);
				}

			}
		});

	}

	@SuppressLint("NewApi")
	public void addContentView(int resId) {
		// Each call replaces the current body: old views are removed and the new one fills the
		// container; it depends on onCreate having already found layoutContent.
		View v = LayoutInflater.from(this).inflate(resId, null);
		if (layoutContent != null) {
			layoutContent.removeAllViews();
		}
		v.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT));
		layoutContent.addView(v);
	}

}
