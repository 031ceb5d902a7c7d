/*
 * Base screen with a slide-in side menu of six navigation entries, a notice button and a content
 * area that subclasses fill. onCreate sets the layout through the overridable initLayout, looks up
 * the views, fills the list adapter with fixed labels, builds the animations in init and wires
 * clicks in reg. The menu button toggles the menu, and the overlay and the back key close it.
 * Picking an entry closes the menu and starts the matching activity with request code 123.
 * Subclasses put their screen into ly_content through setContentLayout.
 */
package com.android.wjh.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.wjh.R;
import com.android.wjh.activity.MenuActivity;
import com.android.wjh.activity.NoticeListActivity;
import com.android.wjh.activity.WoRichActivity;
import com.android.wjh.activity.accout.MyTradingActivity;
import com.android.wjh.activity.safe.SafeActivity;
import com.android.wjh.activity.set.SetActivity;
import com.android.wjh.adpter.UserPullAdpter;
import com.android.wjh.client.base.Response;
import com.android.wjh.context.AppContext;

import java.util.ArrayList;
import java.util.List;

public class TitleActivity extends Base {
	private TextView tv_title;
	private Button btn_menu;
	private RelativeLayout rlMain;
	private LinearLayout ly_content;
	private ListView expandableList;
	private View pushMenu;

	private UserPullAdpter userPullAdpter;
	private List<String> userArray;

	private RelativeLayout reNotice;
	private LinearLayout llBaseLayout;
	/**
	 * The duration is in milliseconds and the width is in dp; dp2px turns the width into pixels
	 * for the animations.
	 */
	public final static int PUSH_MENU_DURATION = 650;
	public final static int PUSH_MENU_WIDTH = 200;
	private TranslateAnimation menuAnimMainIn;
	private TranslateAnimation menuAnimMainOut;
	private TranslateAnimation menuAnimMenuIn;
	private TranslateAnimation menuAnimMenuout;
	private TranslateAnimation userAnimMainIn;
	private TranslateAnimation userAnimMainOut;
	private TranslateAnimation userAnimMenuIn;
	private TranslateAnimation userAnimMenuout;
	private final int FAIL = -1;
	private final int LINK_FAIL=0;

	private View contentView;
	private View titleView;
	private AppContext ac;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This comes before initLayout sets the content, as requestWindowFeature requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		// This must run before the lookups below. An override of initLayout has to provide every
		// id looked up here, because init and reg use those views without null checks.
		initLayout();
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_menu = (Button) findViewById(R.id.btn_menu);
		ly_content = (LinearLayout) findViewById(R.id.ly_content);
		expandableList = (ListView) findViewById(R.id.expandableList);
		pushMenu = findViewById(R.id.push_menu);
		reNotice = (RelativeLayout) findViewById(R.id.re_notice);
		llBaseLayout = (LinearLayout) findViewById(R.id.ll_base_layout);
		initList();
		userPullAdpter = new UserPullAdpter(userArray, this);
		expandableList.setAdapter(userPullAdpter);
		init();
		reg();
	}

	private void req() {
	}

	private void initList() {

		// The label order matches the positions tested in reg's item click handler, so reordering
		// these changes which activity each row opens.
		userArray = new ArrayList<String>();
		userArray.add("首页");
		userArray.add("我的账户");
		userArray.add("沃财富");
		userArray.add("交易记录");
		userArray.add("安全中心");
		userArray.add("设置");
	}

	@SuppressWarnings("deprecation")
	private void init() {
		// The X offsets are in pixels. At density 1.5, dp2px(200) = 300, so the menu slides in
		// from -300 to 0 and out from 0 to -300.
		menuAnimMainOut = new TranslateAnimation(0, dp2px(PUSH_MENU_WIDTH), 0, 0);
		menuAnimMainOut.setDuration(PUSH_MENU_DURATION);
		menuAnimMainOut.setFillAfter(true);

		menuAnimMenuIn = new TranslateAnimation(-dp2px(PUSH_MENU_WIDTH), 0, 0, 0);
		menuAnimMenuIn.setDuration(PUSH_MENU_DURATION);

		menuAnimMainIn = new TranslateAnimation(dp2px(PUSH_MENU_WIDTH), 0, 0, 0);
		menuAnimMainIn.setDuration(PUSH_MENU_DURATION);
		menuAnimMainIn.setFillAfter(true);

		// This animation has no fill-after. The listener sets the menu to GONE when the slide
		// ends, so the menu does not snap back into view.
		menuAnimMenuout = new TranslateAnimation(0, -dp2px(PUSH_MENU_WIDTH), 0, 0);
		menuAnimMenuout.setDuration(PUSH_MENU_DURATION);
		menuAnimMenuout.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				pushMenu.setVisibility(View.GONE);
			}
		});

	}

	public int dp2px(float dpValue) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 200 dp at density 1.5 gives
		// 300.5, which becomes 300.
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	protected void hidePushMenu() {

		// The overlay is hidden at once, but the menu stays VISIBLE until this 650 ms slide ends.
		// A menu tap or back press during the slide therefore takes the hide branch again.
		pushMenu.startAnimation(menuAnimMenuout);

		llBaseLayout.setVisibility(View.GONE);

	}

	protected void showPushMenu() {

		// The menu is made visible before animating, because an animation on a GONE view is not
		// drawn.
		pushMenu.setVisibility(View.VISIBLE);

		pushMenu.startAnimation(menuAnimMenuIn);

		llBaseLayout.setVisibility(View.VISIBLE);
	}

	protected void steTittle(String s) {
		tv_title.setText(s);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	protected void initLayout() {
		setContentView(R.layout.title);
	}

	private void reg() {

		// The overlay that appears with the menu closes it when tapped.
		llBaseLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pushMenu.getVisibility() == View.VISIBLE) {
					hidePushMenu();
				}
			}
		});

		btn_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (pushMenu.getVisibility() == View.VISIBLE) {
					hidePushMenu();
				} else {
					showPushMenu();
				}
			}
		});

		// Setting a click listener makes the menu clickable, so taps on its empty parts are
		// consumed here instead of passing to views behind it.
		pushMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		reNotice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent taskIntent = new Intent(TitleActivity.this, NoticeListActivity.class);
				// Every navigation in this class uses request code 123.
				startActivityForResult(taskIntent, 123);
			}
		});

		expandableList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The menu is closed before navigating, including for position 1, which starts
				// nothing.
				hidePushMenu();
				if (position == 0) {
					Intent taskIntent = new Intent(TitleActivity.this, MenuActivity.class);
					startActivityForResult(taskIntent, 123);
					

				} else if (position == 1) {
					// this item opens nothing

				} else if (position == 2) {
						Intent taskIntent = new Intent(TitleActivity.this, WoRichActivity.class);
						startActivityForResult(taskIntent, 123);
				} else if (position == 3) {
						Intent taskIntent = new Intent(TitleActivity.this, MyTradingActivity.class);
						startActivityForResult(taskIntent, 123);

				} else if (position == 4) {
					Intent taskIntent = new Intent(TitleActivity.this, SafeActivity.class);
					startActivityForResult(taskIntent, 123);

				} else if (position == 5) {
						Intent taskIntent = new Intent(TitleActivity.this, SetActivity.class);
						startActivityForResult(taskIntent, 123);

				}
			}
		});

	}

	protected void onChangeZixunActivity() {

	}

	protected void onChangeZixunCountActivity() {

	}

	/**
	 * This replaces any earlier content, so a single screen fills ly_content at MATCH_PARENT. If
	 * ly_content is missing, the layout is inflated but not attached.
	 */
	public void setContentLayout(int resId) {
		contentView = View.inflate(this, resId, null);
		if (ly_content != null) {
			ly_content.removeAllViews();
			ly_content.addView(contentView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * Unlike the id overload, this appends without clearing and uses default layout params.
	 */
	public void setContentLayout(View view) {
		if (ly_content != null) {
			ly_content.addView(view);
		}
	}

	public void setTittle(CharSequence str) {
		tv_title.setText(str);
	}

	public Button getOnMenu() {

		return btn_menu;
	}

	public View getright() {

		return reNotice;
	}

	protected void onLogout() {
	}

	private void onReceiveResponseTitle(Response resp, Object tag) {
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open menu. Only when the menu is hidden or absent does the activity
		// handle back normally.
		if (pushMenu != null && pushMenu.getVisibility() == View.VISIBLE) {
			hidePushMenu();
		} else {
			super.onBackPressed();
		}
	}

}
