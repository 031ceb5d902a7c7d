package com.android.wjh.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

/**
 * The nine dots of the gesture lock, 3 x 3, numbered 1 to 9 row by row, together with the
 * GestureDrawline that takes the touches and draws the lines between them. setParentView puts
 * both, square and as wide as the screen, into the given container.
 */
public class GestureContentView extends ViewGroup {

	static final int STATE_NORMAL = 0;
	static final int STATE_SELECTED = 1;
	static final int STATE_WRONG = 2;

	static final int COLOR_NORMAL = 0xFFB0B0B0;
	static final int COLOR_SELECTED = 0xFF2E9AFE;
	static final int COLOR_WRONG = 0xFFC70C1E;

	private final DotView[] dots = new DotView[9];
	private final GestureDrawline gestureDrawline;

	/**
	 * @param isVerify true to check each drawing against passWord (GestureCallBack.checkedSuccess /
	 *            checkedFail / checkedBeyond); false to hand each drawing to
	 *            GestureCallBack.onGestureCodeInput
	 * @param passWord the code a drawing must give when verifying
	 * @param callBack told of each drawing
	 */
	public GestureContentView(Context context, boolean isVerify, String passWord,
			GestureDrawline.GestureCallBack callBack) {
		super(context);
		for (int i = 0; i < 9; i++) {
			dots[i] = new DotView(context);
			addView(dots[i]);
		}
		gestureDrawline = new GestureDrawline(context, this, isVerify, passWord, callBack);
	}

	/**
	 * Adds the line layer and the dots to parent, both square with the screen's width as side.
	 */
	public void setParentView(ViewGroup parent) {
		int size = getResources().getDisplayMetrics().widthPixels;
		parent.addView(gestureDrawline, new LayoutParams(size, size));
		// The dots go on top; they take no touches, so the line layer below gets them.
		parent.addView(this, new LayoutParams(size, size));
	}

	/**
	 * Clears the drawn pattern after delayTime milliseconds (0: at once). Until then the pattern
	 * stays shown and new drawings are not taken.
	 */
	public void clearDrawlineState(long delayTime) {
		gestureDrawline.clearDrawlineState(delayTime);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int block = (r - l) / 3;
		int inset = block / 4;
		for (int i = 0; i < 9; i++) {
			int row = i / 3;
			int column = i % 3;
			dots[i].layout(column * block + inset, row * block + inset, (column + 1) * block - inset,
					(row + 1) * block - inset);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int block = getMeasuredWidth() / 3;
		int dotSize = block - block / 2;
		int spec = MeasureSpec.makeMeasureSpec(dotSize, MeasureSpec.EXACTLY);
		for (int i = 0; i < 9; i++) {
			dots[i].measure(spec, spec);
		}
	}

	/** The dot (0 to 8) whose circle holds (x, y), or -1. */
	int dotIndexAt(float x, float y) {
		for (int i = 0; i < 9; i++) {
			DotView dot = dots[i];
			float radius = dot.getWidth() / 2f;
			float dx = x - (dot.getLeft() + radius);
			float dy = y - (dot.getTop() + radius);
			if (radius > 0 && dx * dx + dy * dy <= radius * radius) {
				return i;
			}
		}
		return -1;
	}

	float centerX(int index) {
		return (dots[index].getLeft() + dots[index].getRight()) / 2f;
	}

	float centerY(int index) {
		return (dots[index].getTop() + dots[index].getBottom()) / 2f;
	}

	void setDotState(int index, int state) {
		dots[index].setState(state);
	}

	/** One dot: a grey ring; a coloured ring with a filled centre when selected or wrong. */
	private static class DotView extends View {

		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private int state = STATE_NORMAL;

		DotView(Context context) {
			super(context);
		}

		void setState(int state) {
			this.state = state;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float size = Math.min(getWidth(), getHeight());
			float stroke = Math.max(2f, size / 20f);
			float cx = getWidth() / 2f;
			float cy = getHeight() / 2f;
			float r = size / 2f - stroke;
			int color = state == STATE_SELECTED ? COLOR_SELECTED : state == STATE_WRONG ? COLOR_WRONG : COLOR_NORMAL;
			paint.setColor(color);
			paint.setStrokeWidth(stroke);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(cx, cy, r, paint);
			if (state != STATE_NORMAL) {
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(cx, cy, r / 3f, paint);
			}
		}
	}
}
