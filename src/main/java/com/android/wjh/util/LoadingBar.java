package com.android.wjh.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Payment progress mark. While loading (its state after it is shown) it draws a turning arc; after
 * loadingComplete it draws a full circle with a tick (success) or a cross (failure).
 * loadingComplete may be called from any thread.
 */
public class LoadingBar extends View {

	private static final int STATE_LOADING = 0;
	private static final int STATE_SUCCESS = 1;
	private static final int STATE_FAIL = 2;

	private static final int COLOR_LOADING = 0xFF2E9AFE;
	private static final int COLOR_SUCCESS = 0xFF2EB82E;
	private static final int COLOR_FAIL = 0xFFE53935;

	/** Degrees the arc turns per frame. */
	private static final int STEP = 10;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private final Path mark = new Path();
	private volatile int state = STATE_LOADING;
	private int startAngle = 0;

	public LoadingBar(Context context) {
		super(context);
		init();
	}

	public LoadingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
	}

	/**
	 * Ends the loading turn and shows the result: a tick when success is true, else a cross.
	 */
	public void loadingComplete(boolean success) {
		state = success ? STATE_SUCCESS : STATE_FAIL;
		postInvalidate();
	}

	@Override
	public void setVisibility(int visibility) {
		// Shown again means loading again.
		if (visibility == VISIBLE && getVisibility() != VISIBLE) {
			state = STATE_LOADING;
		}
		super.setVisibility(visibility);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (48 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		if (size <= 0) {
			return;
		}
		float stroke = Math.max(2f, size / 12f);
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float r = size / 2f - stroke;
		oval.set(cx - r, cy - r, cx + r, cy + r);
		paint.setStrokeWidth(stroke);

		int current = state;
		if (current == STATE_LOADING) {
			paint.setColor(COLOR_LOADING);
			canvas.drawArc(oval, startAngle, 270, false, paint);
			startAngle = (startAngle + STEP) % 360;
			postInvalidateOnAnimation();
			return;
		}
		paint.setColor(current == STATE_SUCCESS ? COLOR_SUCCESS : COLOR_FAIL);
		canvas.drawArc(oval, 0, 360, false, paint);
		mark.reset();
		if (current == STATE_SUCCESS) {
			mark.moveTo(cx - r * 0.5f, cy);
			mark.lineTo(cx - r * 0.1f, cy + r * 0.4f);
			mark.lineTo(cx + r * 0.5f, cy - r * 0.35f);
		} else {
			mark.moveTo(cx - r * 0.4f, cy - r * 0.4f);
			mark.lineTo(cx + r * 0.4f, cy + r * 0.4f);
			mark.moveTo(cx + r * 0.4f, cy - r * 0.4f);
			mark.lineTo(cx - r * 0.4f, cy + r * 0.4f);
		}
		canvas.drawPath(mark, paint);
	}
}
