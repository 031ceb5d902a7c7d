/*
 * Auto-rotating ad banner. init finds a ViewPager and a dot LinearLayout among this layout's
 * children, creates one dot per ad view and installs an adapter over the ad list. startPlayAds
 * runs a background timer that posts PLAY_NEXT_ADS messages to the caller's Handler. Nothing here
 * moves the pager on those messages, so the Handler's owner must call scrollToNextAd on the UI
 * thread. Page selections, whether from the timer or a swipe, update mCurrentItem and the dots.
 */
package com.android.wjh.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AdsViewPagerLayout extends RelativeLayout {

	/**
	 * Put in Message.arg1, so the caller's Handler can tell a rotation tick from its other
	 * messages.
	 */
	public static final int PLAY_NEXT_ADS = 1357;

	private ViewPager mViewPager;
	private LinearLayout mDotLayout;
	private List<ImageView> mDots;
	private int mDotNormalImg;
	private int mDotFocusedImg;

	private List<View> mAdViews;
	private int mCurrentItem;

	private ScheduledExecutorService mScheduler;

	private Handler mHandler;

	public AdsViewPagerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdsViewPagerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AdsViewPagerLayout(Context context) {
		super(context);
	}

	/**
	 * 初始化要显示的广告对象以及点点布局对象
	 * 
	 * @param viewPagerId
	 *            页的布局
	 * @param dotId
	 *            点点布局
	 * @param normalId
	 *            未选中时的点点图片
	 * @param focusedId
	 *            选中时的点点图片
	 * @param ads
	 *            广告对象列表
	 * @param h
	 *            动态任务发送消息的时候处理广告变更的Handler对象
	 */
	public void init(int viewPagerId, int dotId, int normalId, int focusedId,
			List<View> ads, Handler h) {
		mDotNormalImg = normalId;
		mDotFocusedImg = focusedId;
		mAdViews = ads;
		// Starting at -1 makes the first scrollToNextAd go to item 0: (-1 + 1) % size = 0.
		mCurrentItem = -1;
		mHandler = h;
		// findViewById searches this layout's children, so init must run after they exist;
		// otherwise these fields are null and the lines below fail.
		mViewPager = (ViewPager) findViewById(viewPagerId);
		mDotLayout = (LinearLayout) findViewById(dotId);
		mDots = new ArrayList<ImageView>(mAdViews.size());
		// One 20x20 pixel params object is shared by every dot.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(20, 20);
		for (int i = 0; i < mAdViews.size(); ++i) {
			ImageView dotView = new ImageView(getContext());
			// The first dot starts focused because the pager shows page 0 first.
			if (i == 0) {
				dotView.setImageResource(mDotFocusedImg);
			} else {
				dotView.setImageResource(mDotNormalImg);
			}
			dotView.setLayoutParams(lp);
			dotView.setPadding(5, 5, 5, 5);
			mDots.add(dotView);
			mDotLayout.addView(dotView);
		}
		mViewPager.setAdapter(new AdsViewPagerAdapter());
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 停止播放广告
	 */
	public void stopPlayAds() {
		// Calling this before startPlayAds, or twice, throws NullPointerException because
		// mScheduler is null; isRunning can be checked first.
		mScheduler.shutdown();
		mScheduler = null;
	}

	/**
	 * 开始播放广告
	 */
	public void startPlayAds() {
		mScheduler = Executors.newSingleThreadScheduledExecutor();
		mScheduler.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				synchronized (mViewPager) {
					// Message.what stays 0; only arg1 marks the message.
					Message msg = new Message();
					msg.arg1 = PLAY_NEXT_ADS;
					mHandler.sendMessage(msg);
				}
			}
		}, 1, 3, TimeUnit.SECONDS);
	}

	/**
	 * 播放下一个广告
	 */
	public void scrollToNextAd() {
		// Wraps to the start: with 3 ads, item 2 becomes (2 + 1) % 3 = 0. An empty ad list throws
		// ArithmeticException here.
		mCurrentItem = (mCurrentItem+1)%mAdViews.size();
		mViewPager.setCurrentItem(mCurrentItem, true);
	}

	public boolean isRunning() {
		// False before startPlayAds and after stopPlayAds.
		return mScheduler != null && ! mScheduler.isShutdown();
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps mCurrentItem in step with manual swipes, so the next tick advances from the
			// page actually shown.
			mCurrentItem = position;
			for (int i = 0; i < mDots.size(); ++i) {
				ImageView dot = mDots.get(i);
				if (i == position) {
					dot.setImageResource(mDotFocusedImg);
				} else {
					dot.setImageResource(mDotNormalImg);
				}
			}
		}

	}

	private class AdsViewPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mAdViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page key is the ad view itself, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Looks the view up by position in the list rather than using object; both refer to
			// the same view.
			container.removeView(mAdViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mAdViews.get(position));
			return mAdViews.get(position);
		}

	}

}
