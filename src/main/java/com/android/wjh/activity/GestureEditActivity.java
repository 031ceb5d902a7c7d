/*
 * Lets the user set a gesture unlock pattern by drawing it twice. GestureContentView reports each
 * finished pattern as a string to onGestureCodeInput. The first valid pattern is kept in
 * mFirstPassword and shown on the lock indicator. A later matching pattern saves gesture_switch as
 * "Y" and gesture_psw through AppContext, then closes the screen. Leaving with back instead
 * switches the gesture lock off and removes the stored pattern.
 */
package com.android.wjh.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title2Activity;
import com.android.wjh.context.AppContext;
import com.android.wjh.util.GestureContentView;
import com.android.wjh.util.GestureDrawline;
import com.android.wjh.util.LockIndicator;

@SuppressWarnings("unused")
public class GestureEditActivity extends Title2Activity
{

	private TextView mTextTip;
	private FrameLayout mGestureContainer;
	private GestureContentView mGestureContentView;
	/**
	 * Stays true until the first valid pattern arrives; a rejected short pattern returns early and
	 * leaves it unchanged.
	 */
	private boolean mIsFirstInput = true;
	private String mFirstPassword = null;
	private String mConfirmPassword = null;
	private LockIndicator mLockIndicator;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_gesture_edit);
		setTittle("设置手势密码");
		setUpViews();
	}

	private void setUpViews()
	{
		mLockIndicator = (LockIndicator) findViewById(R.id.lock_indicator);
		mTextTip = (TextView) findViewById(R.id.text_tip);
		mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
		// 初始化一个显示各个点的viewGroup
		mGestureContentView = new GestureContentView(this, false, "",
				new GestureDrawline.GestureCallBack()
		{
			@Override
			public void onGestureCodeInput(String inputCode)
			{
				// Codes shorter than four characters, for example "123", are rejected and the
				// drawing is cleared at once without moving to the confirmation step.
				if (!isInputPassValidate(inputCode))
				{
					mTextTip.setText(Html
							.fromHtml("<font color='#c70c1e'>最少链接4个点, 请重新输入</font>"));
					mGestureContentView.clearDrawlineState(0L);
					return;
				}
				if (mIsFirstInput)
				{
					mFirstPassword = inputCode;
					updateCodeList(inputCode);
					mGestureContentView.clearDrawlineState(0L);
					mTextTip.setText(Html
							.fromHtml("<font color='#F98F12'>再次绘制解锁图案</font>"));
				} else
				{
					// Every confirmation attempt is compared with the first pattern, which is
					// never replaced. For example, a first "1235" followed by "1236" fails and
					// "1235" then succeeds.
					if (inputCode.equals(mFirstPassword))
					{
						AppContext
								.getInstance()
								.setSettingItem(
										GestureEditActivity.this
												.getApplicationContext(),
										"gesture_switch",
										"Y");
						AppContext.getInstance().setSettingItem(
								GestureEditActivity.this
										.getApplicationContext(),
								"gesture_psw",
								inputCode);
						Toast.makeText(GestureEditActivity.this, "设置成功", Toast.LENGTH_SHORT)
								.show();
						finish();
					} else
					{
						mTextTip.setText(Html.fromHtml("<font color='#c70c1e'>"
								+ "与上一次绘制不一致，请重新绘制" + "</font>"));
						// 保持绘制的线，800毫秒后清除
						mGestureContentView.clearDrawlineState(800L);
					}
				}
				// Reached after the first pattern is accepted and after a mismatch; on a match,
				// finish() has already been called.
				mIsFirstInput = false;
			}

			@Override
			public void checkedSuccess()
			{
			}

			@Override
			public void checkedFail(int restTimes)
			{
			}

			@Override
			public void checkedBeyond()
			{
			}
		});
		// 设置手势解锁显示到哪个布局里面
		mGestureContentView.setParentView(mGestureContainer);
		// Resets the indicator to an empty path before any input.
		updateCodeList("");
	}

	private void updateCodeList(String inputCode)
	{
		// 更新选择的图案
		mLockIndicator.setPath(inputCode);
	}

	/**
	 * 检查用户输入手势密码是否合法
	 */
	private boolean isInputPassValidate(String inputPassword)
	{
		if (TextUtils.isEmpty(inputPassword) || inputPassword.length() < 4)
		{
			return false;
		}
		return true;
	}

	/**
	 * Runs only on back press. The success path leaves through finish(), so the settings it saved
	 * are not undone here, but backing out also clears any pattern saved earlier.
	 */
	public void onBackPressed()
	{
		//中途取消时关闭手势密码
		AppContext.getInstance().setSettingItem(
				GestureEditActivity.this.getApplicationContext(),
				"gesture_switch",
				"N");
		//清空用户的手势密码
		AppContext.getInstance().removeSettingItem(
				GestureEditActivity.this.getApplicationContext(),
				"gesture_psw");
		
		super.onBackPressed();
	}
}
