/*
 * Security-centre menu that opens the password-change, payment-password-recovery and
 * gesture-setting screens and holds an on/off switch for the gesture lock. onCreate finds the
 * views and reg attaches the click and switch listeners. The switch writes "Y" or "N" under
 * "gesture_switch" in the app settings and clears any saved "gesture_psw". onResume reads that
 * setting back into the checkbox and the visibility of the gesture-settings row.
 */
package com.android.wjh.activity.safe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.android.wjh.R;
import com.android.wjh.activity.GestureEditActivity;
import com.android.wjh.activity.base.Title3Activity;
import com.android.wjh.activity.set.FindZhiFuPswActivity;
import com.android.wjh.context.AppContext;

public class SafeActivity extends Title3Activity {

	private RelativeLayout reXGZFMM;
	private RelativeLayout reXGDLMM;
	private RelativeLayout reZHI;
	private RelativeLayout reSSMM;
	private RelativeLayout reSSSZ;
	private CheckBox cbGestureSwitch;
	/**
	 * Shared application context used to read and write the gesture settings.
	 */
	private AppContext ac;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ac = AppContext.getInstance();
		setContentLayout(R.layout.safa_layout);
		initViewPager();
		reg();
	}

	@SuppressWarnings("deprecation")
	private void initViewPager() {
		setTittle("安全中心");
		settext("");
		reXGZFMM = (RelativeLayout) findViewById(R.id.rela_xiugaizhifu);
		reXGDLMM = (RelativeLayout) findViewById(R.id.rela_xiugaidenglumima);
		reZHI = (RelativeLayout) findViewById(R.id.rela_zhaohuizhifu);
		reSSMM = (RelativeLayout) findViewById(R.id.rela_shoushimima);
		reSSSZ = (RelativeLayout) findViewById(R.id.rela_shoushishezhi);
		cbGestureSwitch = (CheckBox) findViewById(R.id.cb_gesture_switch);
	}

	/**
	 * Runs from onCreate and again on every onResume, and each run replaces the listeners set
	 * before it.
	 */
	private void reg() {
		reXGZFMM.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent taskIntent = new Intent(SafeActivity.this,
						ChangePayPswActivity.class);
				// The same request code 123 is used for all three password screens.
				startActivityForResult(taskIntent, 123);
			}
		});
		reZHI.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent taskIntent = new Intent(SafeActivity.this,
						FindZhiFuPswActivity.class);
				startActivityForResult(taskIntent, 123);
			}
		});
		// 修改登录密码
		reXGDLMM.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent taskIntent = new Intent(SafeActivity.this,
						ChangeLoginPswActivity.class);
				startActivityForResult(taskIntent, 123);
			}
		});
		// 手势设置页面
		reSSSZ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SafeActivity.this,
						GestureEditActivity.class);
				startActivity(intent);
			}
		});
		// 手势开关
		cbGestureSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean checked) {
				// The switch state is stored as the string "Y" when checked and "N" when not.
				String isOpen;
				if(checked) {
					isOpen = "Y";
				} else {
					isOpen = "N";
				}
				ac.setSettingItem(SafeActivity.this.getApplicationContext(),
						"gesture_switch", isOpen);
				// Clearing the saved gesture on every toggle means that turning the switch on
				// always leads to drawing a new gesture in GestureEditActivity.
				ac.removeSettingItem(SafeActivity.this.getApplicationContext(),
						"gesture_psw");
				if(checked) {
					Intent intent = new Intent(SafeActivity.this,
							GestureEditActivity.class);
					startActivity(intent);
				} else{
					// Only the off branch hides the gesture-settings row; after switching on, the
					// row shows again in onResume once the stored value reads "Y".
					reSSSZ.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// A missing setting defaults to "N", so the gesture lock counts as off until it is turned
		// on.
		String gestureSwitch = ac.getSettings(this).getString("gesture_switch", "N");
		// The saved value is set with no listener; reg() then sets the listeners again.
		cbGestureSwitch.setOnCheckedChangeListener(null);
		cbGestureSwitch.setChecked(gestureSwitch.equals("Y"));
		reg();
		// The row follows the stored value and not the checkbox, so both agree with what was
		// saved.
		reSSSZ.setVisibility(gestureSwitch.equals("Y") ? View.VISIBLE : View.GONE);
	}
}
