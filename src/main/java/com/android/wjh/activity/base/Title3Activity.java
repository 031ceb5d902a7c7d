/*
 * Frame activity with a translucent, tinted status bar. onCreate sets the activity_title3 layout
 * and looks up the bar container, title, text button, menu icon and content area. It also makes
 * the menu icon call onBackPressed. Subclasses insert their screen through setContentLayout and
 * set the bar text through setTittle and settext, or take the views from the getters.
 */
package com.android.wjh.activity.base;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.wjh.R;

public class Title3Activity extends Base {

	private ImageView backIm;
	private RelativeLayout backLeft;
	private RelativeLayout layoutContent;
	private RelativeLayout reTitle;
	private TextView cutUser;
	private TextView title;
	private TextView base_btn;
	private ImageView base_btn_menu;
	private TextView base_tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs after super.onCreate but still before setContentView, which
		// requestWindowFeature requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setTranslucentStatus();
		setContentView(R.layout.activity_title3);
		reTitle=(RelativeLayout) findViewById(R.id.base_rl_base);
		layoutContent=(RelativeLayout) findViewById(R.id.mainactivity_content);
		base_btn_menu=(ImageView) findViewById(R.id.base_btn_menu);
		base_tv_title=(TextView) findViewById(R.id.base_tv_title);
		base_btn=(TextView) findViewById(R.id.base_btn);
		base_btn_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
		
			}
		});
	}

	private void setTranslucentStatus() {
		// The translucent status and navigation flags exist from API 19 on. Below that, the bars
		// are left as they are.
		if(Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			SystemStatusManager tintManager = new SystemStatusManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.lanse);
			// This makes the decor view pad itself for the system bars, so content is not drawn
			// beneath the translucent bars.
			getWindow().getDecorView().setFitsSystemWindows(true);
		}
	}



	@SuppressLint("NewApi")
	public void setContentLayout(int resId) {
		// A null parent on inflate drops the root's XML params, so MATCH_PARENT is set here.
		// Removing old children makes each call replace the screen.
		View v = LayoutInflater.from(this).inflate(resId, null);
		if(layoutContent!=null){
			layoutContent.removeAllViews();
		}
		v.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		layoutContent.addView(v);
	}
	

	@Override
	protected void onResume() {
		super.onResume();
	}


	public RelativeLayout getTitleRela() {
		return reTitle;
	}

    public TextView base_btn(){
		return base_btn;
	}
	public ImageView base_btn_menu() {
		return base_btn_menu;
	}


	public void setTittle(String t){
		this.base_tv_title.setText(t);
	}
	public void settext(String t){
		this.base_btn.setText(t);
	}
	
}
