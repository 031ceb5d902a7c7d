/*
 * Stand-in for com.xw.repo.xedittext.XRecyclerView, a pull-to-refresh / load-more RecyclerView
 * from a library that is not served. This is a stand-in holding only the members the app calls.
 * Pulling down at the top of the list calls onRefresh; scrolling down to the last row calls
 * onLoadMore. Each stays pending until the host calls refreshComplete / loadMoreComplete.
 */
package com.xw.repo.xedittext;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class XRecyclerView extends RecyclerView {

	/** Pull distance in dp that starts a refresh. */
	private static final int PULL_REFRESH_DP = 60;

	private LoadingListener mLoadingListener;
	private boolean refreshing;
	private boolean loadingMore;
	private float downY;
	private boolean downAtTop;

	public XRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLoadingListener(LoadingListener listener) {
		mLoadingListener = listener;
	}

	public void refreshComplete() {
		refreshing = false;
	}

	public void loadMoreComplete() {
		loadingMore = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			downAtTop = !canScrollVertically(-1);
			break;
		case MotionEvent.ACTION_UP:
			float pulled = ev.getY() - downY;
			float needed = PULL_REFRESH_DP * getResources().getDisplayMetrics().density;
			if (downAtTop && pulled >= needed && !canScrollVertically(-1)
					&& mLoadingListener != null && !refreshing && !loadingMore) {
				refreshing = true;
				mLoadingListener.onRefresh();
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScrolled(int dx, int dy) {
		super.onScrolled(dx, dy);
		if (dy <= 0 || mLoadingListener == null || loadingMore || refreshing) {
			return;
		}
		LayoutManager lm = getLayoutManager();
		if (lm instanceof LinearLayoutManager && lm.getItemCount() > 0
				&& ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= lm.getItemCount() - 1) {
			loadingMore = true;
			mLoadingListener.onLoadMore();
		}
	}

	public interface LoadingListener {

		void onRefresh();

		void onLoadMore();
	}
}
