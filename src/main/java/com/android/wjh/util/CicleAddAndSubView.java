package com.android.wjh.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A count picker: a round "-" button, the number, and a round "+" button. With automatic change
 * on, a tap on "+" raises the number by one and a tap on "-" lowers it by one (not below 0), and
 * the listener is told the new number; with it off, taps only tell the listener, with the number
 * unchanged.
 */
public class CicleAddAndSubView extends LinearLayout {

	/**
	 * Told of each tap on a button.
	 */
	public interface OnNumChangeListener {
		/**
		 * @param view this view
		 * @param stype 0 for a tap on "-", 1 for a tap on "+"
		 * @param num the number after the tap
		 */
		void onNumChange(View view, int stype, int num);
	}

	private static final int TYPE_SUBTRACT = 0;
	private static final int TYPE_ADD = 1;
	private static final int COLOR = 0xFF2E9AFE;

	private final TextView numView;
	private int num = 0;
	private boolean autoChangeNumber = true;
	private OnNumChangeListener listener;

	public CicleAddAndSubView(Context context) {
		this(context, null);
	}

	public CicleAddAndSubView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int size = (int) (28 * getResources().getDisplayMetrics().density);

		CircleButton sub = new CircleButton(context, false);
		addView(sub, new LayoutParams(size, size));

		numView = new TextView(context);
		numView.setGravity(Gravity.CENTER);
		numView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		numView.setMinWidth(size * 3 / 2);
		numView.setText(String.valueOf(num));
		addView(numView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		CircleButton add = new CircleButton(context, true);
		addView(add, new LayoutParams(size, size));

		sub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (autoChangeNumber && num > 0) {
					setNum(num - 1);
				}
				if (listener != null) {
					listener.onNumChange(CicleAddAndSubView.this, TYPE_SUBTRACT, num);
				}
			}
		});
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (autoChangeNumber) {
					setNum(num + 1);
				}
				if (listener != null) {
					listener.onNumChange(CicleAddAndSubView.this, TYPE_ADD, num);
				}
			}
		});
	}

	/**
	 * Whether taps change the number by themselves.
	 */
	public void setAutoChangeNumber(boolean autoChangeNumber) {
		this.autoChangeNumber = autoChangeNumber;
	}

	/**
	 * Shows num, without telling the listener.
	 */
	public void setNum(int num) {
		this.num = num;
		numView.setText(String.valueOf(num));
	}

	public void setOnNumChangeListener(OnNumChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * A round outlined button with a "+" or "-" in it.
	 */
	private static class CircleButton extends View {

		private final boolean plus;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		CircleButton(Context context, boolean plus) {
			super(context);
			this.plus = plus;
			setClickable(true);
			paint.setColor(COLOR);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeCap(Paint.Cap.ROUND);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float size = Math.min(getWidth(), getHeight());
			float stroke = Math.max(1f, size / 14f);
			float cx = getWidth() / 2f;
			float cy = getHeight() / 2f;
			float r = size / 2f - stroke;
			paint.setStrokeWidth(stroke);
			paint.setAlpha(isPressed() ? 128 : 255);
			canvas.drawCircle(cx, cy, r, paint);
			float arm = r * 0.5f;
			canvas.drawLine(cx - arm, cy, cx + arm, cy, paint);
			if (plus) {
				canvas.drawLine(cx, cy - arm, cx, cy + arm, paint);
			}
		}

		@Override
		protected void drawableStateChanged() {
			super.drawableStateChanged();
			invalidate();
		}
	}
}
