package com.android.wjh.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that asks for a refresh when it is pulled down past its header, and for more rows
 * when the footer is tapped or the list is pulled up at its end. Each is on only after
 * setPullRefreshEnable(true) / setPullLoadEnable(true). The listener's onRefresh / onLoadMore runs
 * once per request; stopRefresh / stopLoadMore end the request and hide its state.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** The header grows by the finger's travel divided by this. */
	private static final float OFFSET_RADIO = 1.8f;

	private static final String TEXT_PULL = "下拉刷新";
	private static final String TEXT_RELEASE = "松开刷新数据";
	private static final String TEXT_REFRESHING = "正在加载...";
	private static final String TEXT_LOAD_MORE = "查看更多";
	private static final String TEXT_LOADING = "正在加载...";

	private IXListViewListener listener;

	private final LinearLayout headerView;
	private final TextView headerText;
	/** Header height at which releasing starts a refresh. */
	private final int headerTrigger;
	private final TextView footerView;
	/** Pull-up distance at which releasing asks for more rows. */
	private final int footerTrigger;

	private boolean enablePullRefresh = false;
	private boolean enablePullLoad = false;
	private boolean refreshing = false;
	private boolean loading = false;

	private float lastY = -1;
	private int footerPull = 0;
	private int totalItemCount;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		headerTrigger = (int) (60 * density);
		footerTrigger = (int) (50 * density);

		headerView = new LinearLayout(context);
		headerView.setGravity(Gravity.CENTER);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		headerText.setText(TEXT_PULL);
		headerView.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(headerView, null, false);

		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		int padding = (int) (12 * density);
		footerView.setPadding(0, padding, 0, padding);
		footerView.setText(TEXT_LOAD_MORE);
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footerView, null, false);
		footerView.setVisibility(View.GONE);

		super.setOnScrollListener(this);
	}

	/**
	 * Turns pull-down refresh on or off.
	 */
	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	/**
	 * Turns load-more (footer tap or pull-up at the end) on or off; the footer shows only while it
	 * is on.
	 */
	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
		if (enable) {
			footerView.setText(TEXT_LOAD_MORE);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	/**
	 * Ends a refresh: the header closes.
	 */
	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			setHeaderHeight(0);
			headerText.setText(TEXT_PULL);
		}
	}

	/**
	 * Ends a load: the footer offers more again.
	 */
	public void stopLoadMore() {
		if (loading) {
			loading = false;
			footerView.setText(TEXT_LOAD_MORE);
		}
	}

	private void startRefresh() {
		refreshing = true;
		setHeaderHeight(headerTrigger);
		headerText.setText(TEXT_REFRESHING);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!enablePullLoad || loading || refreshing) {
			return;
		}
		loading = true;
		footerView.setText(TEXT_LOADING);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private int getHeaderHeight() {
		return headerView.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) headerView.getLayoutParams();
		lp.height = Math.max(0, height);
		headerView.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			footerPull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (enablePullRefresh && !refreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
				headerText.setText(getHeaderHeight() >= headerTrigger ? TEXT_RELEASE : TEXT_PULL);
				setSelection(0);
				return true;
			}
			if (enablePullLoad && !loading && getLastVisiblePosition() == totalItemCount - 1
					&& (footerPull > 0 || deltaY < 0)) {
				footerPull = Math.max(0, (int) (footerPull - deltaY / OFFSET_RADIO));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (enablePullRefresh && !refreshing && getHeaderHeight() > 0) {
				if (getHeaderHeight() >= headerTrigger) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			if (footerPull >= footerTrigger) {
				startLoadMore();
			}
			footerPull = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
	}
}
