/*
 * Stand-in for lecho.lib.hellocharts (a chart library that is not served). This is a plain
 * stand-in: the view holds the data it is given and draws it simply with a Canvas; the
 * interaction settings are kept but there is no zoom, scroll or value selection.
 */
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;

public class PieChartView extends View {

	private PieChartData data;
	private boolean valueSelectionEnabled;
	private float circleFillRatio = 1f;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private final DecimalFormat format = new DecimalFormat("#.##");

	public PieChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PieChartData getPieChartData() {
		return data;
	}

	/**
	 * In the library, null data is replaced by dummy data; this stub stores the null, and onDraw
	 * then draws nothing.
	 */
	public void setPieChartData(PieChartData data) {
		this.data = data;
		invalidate();
	}

	public void setValueSelectionEnabled(boolean enabled) {
		this.valueSelectionEnabled = enabled;
	}

	public void setCircleFillRatio(float ratio) {
		this.circleFillRatio = ratio;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (data == null) {
			return;
		}
		float sp = getResources().getDisplayMetrics().scaledDensity;
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		float radius = Math.min(width, height) / 2 * circleFillRatio;
		if (radius <= 0) {
			return;
		}
		float cx = getPaddingLeft() + width / 2;
		float cy = getPaddingTop() + height / 2;
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

		float total = 0;
		for (SliceValue v : data.getValues()) {
			total += Math.max(v.getValue(), 0);
		}
		paint.setStyle(Paint.Style.FILL);
		float start = -90;
		if (total > 0) {
			for (SliceValue v : data.getValues()) {
				float sweep = 360 * Math.max(v.getValue(), 0) / total;
				paint.setColor(v.getColor());
				canvas.drawArc(oval, start, sweep, true, paint);
				start += sweep;
			}
		}
		if (data.hasCenterCircle()) {
			paint.setColor(data.getCenterCircleColor());
			canvas.drawCircle(cx, cy, radius * data.getCenterCircleScale(), paint);
		}
		// Labels meant only for a selected slice stay hidden: this chart selects nothing.
		if (total > 0 && data.hasLabels() && !data.hasLabelsOnlyForSelected()) {
			float labelRadius;
			if (data.hasLabelsOutside()) {
				labelRadius = radius * 1.1f;
			} else if (data.hasCenterCircle()) {
				labelRadius = radius * (1 + data.getCenterCircleScale()) / 2;
			} else {
				labelRadius = radius * 0.6f;
			}
			paint.setColor(0xff000000);
			paint.setTextSize(12 * sp);
			paint.setTextAlign(Paint.Align.CENTER);
			start = -90;
			for (SliceValue v : data.getValues()) {
				float sweep = 360 * Math.max(v.getValue(), 0) / total;
				if (sweep > 0) {
					double mid = Math.toRadians(start + sweep / 2);
					canvas.drawText(format.format(v.getValue()), cx + (float) Math.cos(mid) * labelRadius,
							cy + (float) Math.sin(mid) * labelRadius, paint);
				}
				start += sweep;
			}
		}
		paint.setTextAlign(Paint.Align.CENTER);
		float text1Size = data.getCenterText1FontSize() * sp;
		float text2Size = data.getCenterText2FontSize() * sp;
		if (data.getCenterText1() != null) {
			paint.setColor(data.getCenterText1Color());
			paint.setTextSize(text1Size);
			float y = data.getCenterText2() != null ? cy - text2Size / 4 : cy + text1Size / 3;
			canvas.drawText(data.getCenterText1(), cx, y, paint);
		}
		if (data.getCenterText2() != null) {
			paint.setColor(data.getCenterText2Color());
			paint.setTextSize(text2Size);
			float y = data.getCenterText1() != null ? cy + text2Size : cy + text2Size / 3;
			canvas.drawText(data.getCenterText2(), cx, y, paint);
		}
	}
}
