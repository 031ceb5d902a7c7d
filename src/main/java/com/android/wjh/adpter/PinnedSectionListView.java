/*
 * Keeps a copy of the current section row drawn over the top of the list. Both the scroll listener
 * and onLayout call updatePinnedView. It finds the nearest section row at or above the first
 * visible position and builds or reuses the pinned view through the adapter. It also computes an
 * upward offset once the next section row reaches that copy. dispatchDraw paints the pinned view
 * after the real children. Data changes and adapter swaps drop the pinned view, so the next layout
 * rebuilds it from fresh data.
 */
package com.android.wjh.adpter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose section rows stay pinned at the top: while the list scrolls, the last section
 * row above the first visible row is drawn over the top of the list, and the next section row
 * pushes it up as it arrives. Which rows are sections the adapter says through
 * PinnedSectionListAdapter.isItemViewTypePinned.
 */
public class PinnedSectionListView extends ListView {

	/**
	 * A list adapter that names the view types of its section rows.
	 */
	public interface PinnedSectionListAdapter extends ListAdapter {
		/** True when rows of viewType are section rows, to be pinned. */
		boolean isItemViewTypePinned(int viewType);
	}

	/**
	 * The caller's listener, stored by the overridden setOnScrollListener; it is null when none
	 * was set.
	 */
	private OnScrollListener delegateOnScrollListener;
	/**
	 * Obtained from adapter.getView and measured and laid out by hand. It is never added as a
	 * child, so it appears only through dispatchDraw.
	 */
	private View pinnedView;
	/**
	 * Adapter position the pinned view was built for, or -1 when there is none. updatePinnedView
	 * compares it to decide whether to rebuild.
	 */
	private int pinnedPosition = -1;
	/**
	 * Zero or negative: how far the incoming section row pushes the pinned copy upward when drawn.
	 */
	private int pinnedTranslateY;

	private final OnScrollListener onScrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (delegateOnScrollListener != null) {
				delegateOnScrollListener.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (delegateOnScrollListener != null) {
				delegateOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
			// Runs after the delegate, on every scroll event.
			updatePinnedView(firstVisibleItem, visibleItemCount);
		}
	};

	private final DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// The pinned copy may show stale data or a row that no longer exists. Dropping it and
			// requesting layout lets onLayout rebuild it.
			destroyPinnedView();
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			destroyPinnedView();
			requestLayout();
		}
	};

	public PinnedSectionListView(Context context) {
		super(context);
		// Calls super directly, because the overridden setOnScrollListener only stores a delegate.
		super.setOnScrollListener(onScrollListener);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(onScrollListener);
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		// The pinning needs the scroll events itself; the caller's listener gets them after it.
		delegateOnScrollListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		ListAdapter old = getAdapter();
		if (old != null) {
			// Stops the previous adapter's changes from resetting this list.
			old.unregisterDataSetObserver(dataSetObserver);
		}
		destroyPinnedView();
		super.setAdapter(adapter);
		if (adapter != null) {
			adapter.registerDataSetObserver(dataSetObserver);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Layout refreshes the pinned view as well, which rebuilds it after dataSetObserver has
		// dropped it.
		updatePinnedView(getFirstVisiblePosition(), getChildCount());
	}

	/** The adapter's section test, looking through a header/footer wrapper. */
	private boolean isPinned(ListAdapter adapter, int position) {
		ListAdapter inner = adapter;
		int innerPosition = position;
		if (adapter instanceof HeaderViewListAdapter) {
			inner = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			// Header views come before the wrapped rows. For example, with 2 headers, list
			// position 5 is wrapped position 3. Headers and footers are never pinned.
			innerPosition = position - getHeaderViewsCount();
			if (innerPosition < 0 || inner == null || innerPosition >= inner.getCount()) {
				return false;
			}
		}
		if (!(inner instanceof PinnedSectionListAdapter)) {
			return false;
		}
		int viewType = inner.getItemViewType(innerPosition);
		return ((PinnedSectionListAdapter) inner).isItemViewTypePinned(viewType);
	}

	private void updatePinnedView(int firstVisibleItem, int visibleItemCount) {
		ListAdapter adapter = getAdapter();
		if (adapter == null || visibleItemCount == 0 || getWidth() == 0) {
			destroyPinnedView();
			return;
		}
		int sectionPosition = -1;
		// Walks back from the first visible row to the section that row belongs to. The min keeps
		// the starting index inside the adapter's range.
		for (int i = Math.min(firstVisibleItem, adapter.getCount() - 1); i >= 0; i--) {
			if (isPinned(adapter, i)) {
				sectionPosition = i;
				break;
			}
		}
		if (sectionPosition < 0) {
			destroyPinnedView();
			return;
		}
		// A section row lying exactly at the top needs no pinned copy.
		View firstChild = getChildAt(0);
		// Once that row scrolls partly above the top padding, its top falls below getPaddingTop
		// and a copy is made.
		if (sectionPosition == firstVisibleItem && firstChild != null && firstChild.getTop() >= getPaddingTop()) {
			destroyPinnedView();
			return;
		}
		// Rebuilt only when the section changes; otherwise the same view keeps being drawn.
		if (pinnedView == null || pinnedPosition != sectionPosition) {
			createPinnedView(adapter, sectionPosition);
		}
		pinnedTranslateY = 0;
		// Only the first section row among the visible rows after the top one can push the copy,
		// hence the break.
		for (int i = 1; i < visibleItemCount && firstVisibleItem + i < adapter.getCount(); i++) {
			if (isPinned(adapter, firstVisibleItem + i)) {
				View next = getChildAt(i);
				if (next != null) {
					int bottom = getPaddingTop() + pinnedView.getHeight();
					if (next.getTop() < bottom) {
						// Example: with top padding 0, pinned height 40 and the next section's top
						// at 25, the offset is -15, so the copy is drawn 15 pixels higher and its
						// bottom meets the incoming row.
						pinnedTranslateY = next.getTop() - bottom;
					}
				}
				break;
			}
		}
		invalidate();
	}

	private void createPinnedView(ListAdapter adapter, int position) {
		View recycled = pinnedView;
		// The old pinned view is passed as convertView, so the adapter may rebind it instead of
		// inflating a new one.
		pinnedView = adapter.getView(position, recycled, this);
		pinnedPosition = position;
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// Height is unconstrained unless the row's layout params give a fixed positive height,
		// which is then used exactly. Width is the list's content width.
		int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		ViewGroup.LayoutParams lp = pinnedView.getLayoutParams();
		if (lp != null && lp.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		}
		pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		// Placed at the origin; dispatchDraw translates the canvas to position it.
		pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
	}

	private void destroyPinnedView() {
		if (pinnedView != null) {
			// Only references are cleared, since the view was never attached as a child.
			pinnedView = null;
			pinnedPosition = -1;
			invalidate();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (pinnedView != null) {
			canvas.save();
			// Clipping at the top padding hides the part pushed up by a negative pinnedTranslateY.
			canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight());
			canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedTranslateY);
			drawChild(canvas, pinnedView, getDrawingTime());
			canvas.restore();
		}
	}
}
