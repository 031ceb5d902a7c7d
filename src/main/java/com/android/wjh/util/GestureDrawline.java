package com.android.wjh.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The touch and line layer of a GestureContentView. Touching a dot starts a drawing, dragging
 * over more dots adds them (a dot lying straight between the last dot and the new one is added
 * first, if not yet used), and lifting the finger ends it. The drawing's code is its dots'
 * numbers (1 to 9, row by row) in order. Verifying, a code equal to the password is a success
 * and any other a failure; after MAX_TRIES failures every drawing is reported as beyond the
 * limit. Otherwise the code is handed on as input. A finished drawing stays shown, and no new one
 * is taken, until clearDrawlineState.
 */
public class GestureDrawline extends View {

	/**
	 * Told of each finished drawing.
	 */
	public interface GestureCallBack {
		/** Not verifying: inputCode is the drawing's code. */
		void onGestureCodeInput(String inputCode);

		/** Verifying: the drawing matched the password. */
		void checkedSuccess();

		/** Verifying: the drawing did not match; restTimes tries are left. */
		void checkedFail(int restTimes);

		/** Verifying: MAX_TRIES drawings have failed. */
		void checkedBeyond();
	}

	/** Failed drawings allowed when verifying. */
	private static final int MAX_TRIES = 3;

	private final GestureContentView contentView;
	private final boolean isVerify;
	private final String passWord;
	private final GestureCallBack callBack;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** Indexes (0 to 8) of the drawn dots, in order. */
	private final List<Integer> drawn = new ArrayList<Integer>(9);
	private boolean wrong = false;
	private boolean drawEnable = true;
	private boolean drawing = false;
	private float touchX;
	private float touchY;
	private int failures = 0;

	GestureDrawline(Context context, GestureContentView contentView, boolean isVerify, String passWord,
			GestureCallBack callBack) {
		super(context);
		this.contentView = contentView;
		this.isVerify = isVerify;
		this.passWord = passWord;
		this.callBack = callBack;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!drawEnable) {
			return true;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			drawing = true;
			touchX = x;
			touchY = y;
			addDotAt(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!drawing) {
				break;
			}
			for (int i = 0; i < event.getHistorySize(); i++) {
				addDotAt(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			addDotAt(x, y);
			touchX = x;
			touchY = y;
			break;
		case MotionEvent.ACTION_UP:
			drawing = false;
			if (!drawn.isEmpty()) {
				finishDrawing();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			drawing = false;
			reset();
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	private void addDotAt(float x, float y) {
		int index = contentView.dotIndexAt(x, y);
		if (index < 0 || drawn.contains(index)) {
			return;
		}
		if (!drawn.isEmpty()) {
			int last = drawn.get(drawn.size() - 1);
			int dRow = index / 3 - last / 3;
			int dColumn = index % 3 - last % 3;
			if (dRow % 2 == 0 && dColumn % 2 == 0) {
				// Two steps in a straight line (row, column or diagonal) pass over the middle dot.
				int middle = (last / 3 + dRow / 2) * 3 + (last % 3 + dColumn / 2);
				if (!drawn.contains(middle)) {
					addDot(middle);
				}
			}
		}
		addDot(index);
	}

	private void addDot(int index) {
		drawn.add(index);
		contentView.setDotState(index, GestureContentView.STATE_SELECTED);
	}

	private void finishDrawing() {
		drawEnable = false;
		StringBuilder code = new StringBuilder();
		for (int index : drawn) {
			code.append(index + 1);
		}
		if (!isVerify) {
			callBack.onGestureCodeInput(code.toString());
			return;
		}
		if (failures >= MAX_TRIES) {
			showWrong();
			callBack.checkedBeyond();
		} else if (code.toString().equals(passWord)) {
			callBack.checkedSuccess();
		} else {
			failures++;
			showWrong();
			if (failures >= MAX_TRIES) {
				callBack.checkedBeyond();
			} else {
				callBack.checkedFail(MAX_TRIES - failures);
			}
		}
	}

	private void showWrong() {
		wrong = true;
		for (int index : drawn) {
			contentView.setDotState(index, GestureContentView.STATE_WRONG);
		}
		invalidate();
	}

	/**
	 * Clears the drawing after delayTime milliseconds (0: at once) and takes new drawings again.
	 */
	void clearDrawlineState(long delayTime) {
		removeCallbacks(clearTask);
		if (delayTime > 0) {
			postDelayed(clearTask, delayTime);
		} else {
			clearTask.run();
		}
	}

	private final Runnable clearTask = new Runnable() {
		@Override
		public void run() {
			reset();
			drawEnable = true;
		}
	};

	private void reset() {
		for (int index : drawn) {
			contentView.setDotState(index, GestureContentView.STATE_NORMAL);
		}
		drawn.clear();
		wrong = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (drawn.isEmpty()) {
			return;
		}
		paint.setColor(wrong ? GestureContentView.COLOR_WRONG : GestureContentView.COLOR_SELECTED);
		paint.setStrokeWidth(Math.max(3f, getWidth() / 80f));
		float lastX = contentView.centerX(drawn.get(0));
		float lastY = contentView.centerY(drawn.get(0));
		for (int i = 1; i < drawn.size(); i++) {
			float x = contentView.centerX(drawn.get(i));
			float y = contentView.centerY(drawn.get(i));
			canvas.drawLine(lastX, lastY, x, y, paint);
			lastX = x;
			lastY = y;
		}
		if (drawing) {
			canvas.drawLine(lastX, lastY, touchX, touchY, paint);
		}
	}
}
