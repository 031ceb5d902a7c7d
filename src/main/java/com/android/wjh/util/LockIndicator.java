package com.android.wjh.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A small 3 x 3 preview of a gesture: the dots named in the path set with setPath are filled,
 * the others drawn as rings.
 */
public class LockIndicator extends View {

	private static final int COLOR_NORMAL = 0xFFB0B0B0;
	private static final int COLOR_SELECTED = 0xFF2E9AFE;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String path = "";

	public LockIndicator(Context context) {
		super(context);
	}

	public LockIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Marks the dots of a gesture code: each digit 1 to 9 is a dot, numbered row by row.
	 */
	public void setPath(String path) {
		this.path = path;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (36 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float block = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
		if (block <= 0) {
			return;
		}
		float radius = block / 3f;
		float stroke = Math.max(1f, radius / 4f);
		paint.setStrokeWidth(stroke);
		for (int i = 0; i < 9; i++) {
			float cx = getPaddingLeft() + (i % 3) * block + block / 2f;
			float cy = getPaddingTop() + (i / 3) * block + block / 2f;
			if (path.indexOf((char) ('1' + i)) >= 0) {
				paint.setColor(COLOR_SELECTED);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(cx, cy, radius, paint);
			} else {
				paint.setColor(COLOR_NORMAL);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawCircle(cx, cy, radius - stroke / 2f, paint);
			}
		}
	}
}
