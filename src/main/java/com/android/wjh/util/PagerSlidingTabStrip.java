/*
 * Draws tab titles for a ViewPager and keeps them in step with it. setViewPager builds one
 * TextView per adapter page inside a horizontal LinearLayout and registers a PageListener.
 * onPageScrolled stores the drag position and fraction, which onDraw uses to slide the indicator
 * from one tab towards the next and scrollToChild uses to keep that tab centred. onPageSelected
 * recolours the titles. onMeasure switches the tabs between equal shares of the width and their
 * natural widths. setViewPager must run after the pager has its adapter.
 */
package com.android.wjh.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab titles for a ViewPager, one per page (the adapter's page titles), in a row that scrolls
 * when it is wider than the screen and otherwise shares the width equally. An indicator line
 * under the titles follows the pager as it is dragged; the current page's title is coloured.
 * Tapping a title shows its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * INDICATOR_COLOR is also the text colour of the selected title in updateTabStyles.
	 */
	private static final int INDICATOR_COLOR = 0xFF2E9AFE;
	private static final int UNDERLINE_COLOR = 0x1A000000;
	private static final int TEXT_COLOR = 0xFF666666;

	/**
	 * This is the scroll view's only child, and its child at index i is the tab for page i;
	 * onDraw, scrollToChild and the listener all rely on that.
	 */
	private final LinearLayout tabsContainer;
	private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Sizes are converted from dp to pixels once, in the constructor.
	 */
	private final int indicatorHeight;
	private final int underlineHeight;
	private final int tabPadding;

	private ViewPager pager;
	private int tabCount;
	/**
	 * currentPosition and currentPositionOffset follow the drag, while selectedPosition follows
	 * onPageSelected, so during a swipe the indicator can move before the colour changes.
	 */
	private int currentPosition;
	private float currentPositionOffset;
	private int selectedPosition;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill-viewport stretches the container to the scroll view's width; without it the
		// weighted tabs would have no width to share.
		setFillViewport(true);
		// Without this call onDraw would not run, so neither the underline nor the indicator would
		// be drawn.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);
		float density = getResources().getDisplayMetrics().density;
		indicatorHeight = (int) (3 * density);
		underlineHeight = (int) (1 * density);
		tabPadding = (int) (16 * density);
	}

	/**
	 * Shows one title per page of pager's adapter and follows pager from then on. The adapter
	 * must be set on pager first.
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.addOnPageChangeListener(new PageListener());
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		tabCount = adapter.getCount();
		for (int i = 0; i < tabCount; i++) {
			CharSequence title = adapter.getPageTitle(i);
			// A null page title gives an empty tab.
			addTab(i, title == null ? "" : title.toString());
		}
		// The indicator starts under the pager's current page before any scroll event arrives.
		currentPosition = pager.getCurrentItem();
		selectedPosition = currentPosition;
		currentPositionOffset = 0f;
		updateTabStyles();
		invalidate();
	}

	private void addTab(final int position, String title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		tab.setFocusable(true);
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(position);
			}
		});
		// Weighted tabs share the width when they fit; onMeasure turns the weights off when they
		// don't, so the row scrolls instead.
		tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// With an unspecified width there is no available width to compare against, so the weights
		// are left as they are.
		if (tabCount == 0 || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			return;
		}
		int available = getMeasuredWidth();
		int needed = 0;
		for (int i = 0; i < tabCount; i++) {
			View tab = tabsContainer.getChildAt(i);
			// Each tab is measured at its natural width, ignoring its weight.
			tab.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			needed += tab.getMeasuredWidth();
		}
		// Tabs needing 120, 150 and 130 px (400 in all) in a 360 px strip do not fit, so they get
		// wrap-content widths and the row scrolls.
		boolean fits = needed <= available;
		boolean changed = false;
		for (int i = 0; i < tabCount; i++) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabsContainer.getChildAt(i).getLayoutParams();
			float weight = fits ? 1.0f : 0f;
			int width = fits ? 0 : LayoutParams.WRAP_CONTENT;
			if (lp.weight != weight || lp.width != width) {
				lp.weight = weight;
				lp.width = width;
				changed = true;
			}
		}
		// The strip is measured again only when some tab's layout params changed, so the new
		// widths take effect in this pass.
		if (changed) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (tabCount == 0) {
			return;
		}
		int height = getHeight();
		rectPaint.setColor(UNDERLINE_COLOR);
		// The underline spans the whole container, including any part that is scrolled out of
		// view.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		View currentTab = tabsContainer.getChildAt(currentPosition);
		float left = currentTab.getLeft();
		float right = currentTab.getRight();
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			// For example, with an offset of 0.25, a current tab spanning 0–100 and a next tab
			// spanning 100–250, the indicator runs from 25 to 137.5.
			left = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * left;
			right = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * right;
		}
		rectPaint.setColor(INDICATOR_COLOR);
		canvas.drawRect(left, height - indicatorHeight, right, height, rectPaint);
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabCount; i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setTextColor(i == selectedPosition ? INDICATOR_COLOR : TEXT_COLOR);
		}
	}

	/** Scrolls the row so the tab at position, moved on by offset pixels, stays in view. */
	private void scrollToChild(int position, int offset) {
		if (tabCount == 0) {
			return;
		}
		View tab = tabsContainer.getChildAt(position);
		// This centres the tab. A 100 px tab at left 500 in a 400 px strip gives 500 − 150 = 350;
		// a negative target is clamped to 0.
		int target = tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2;
		scrollTo(Math.max(0, target), 0);
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			View tab = tabsContainer.getChildAt(position);
			// getChildAt returns null when position has no tab.
			if (tab != null) {
				// The scroll offset is the dragged fraction of the tab's width, so the row moves
				// with the finger.
				scrollToChild(position, (int) (positionOffset * tab.getWidth()));
			}
			invalidate();
		}

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			updateTabStyles();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// Once the pager settles, the row re-centres on the final page with no leftover
			// offset.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				scrollToChild(pager.getCurrentItem(), 0);
			}
		}
	}
}
