/*
 * Stand-in for lecho.lib.hellocharts (a chart library that is not served). This is a plain
 * stand-in: the view holds the data it is given and draws it simply with a Canvas; the
 * interaction settings are kept but there is no zoom, scroll or value selection.
 */
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;
import java.util.List;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;

public class LineChartView extends View {

	private LineChartData data;
	private boolean interactive;
	private ZoomType zoomType;
	private boolean containerScrollEnabled;
	private ContainerScrollType containerScrollType;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private final DecimalFormat format = new DecimalFormat("#.##");

	private float minX, maxX, minY, maxY;
	private float left, top, right, bottom;

	public LineChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInteractive(boolean interactive) {
		this.interactive = interactive;
	}

	public void setZoomType(ZoomType zoomType) {
		this.zoomType = zoomType;
	}

	public void setContainerScrollEnabled(boolean enabled, ContainerScrollType type) {
		this.containerScrollEnabled = enabled;
		this.containerScrollType = type;
	}

	public LineChartData getLineChartData() {
		return data;
	}

	/**
	 * In the library, a null data set is replaced by dummy data; this stub keeps the null, and
	 * onDraw then draws nothing.
	 */
	public void setLineChartData(LineChartData data) {
		this.data = data;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (data == null) {
			return;
		}
		float sp = getResources().getDisplayMetrics().scaledDensity;
		float dp = getResources().getDisplayMetrics().density;
		Axis axisX = data.getAxisXBottom();
		Axis axisY = data.getAxisYLeft();

		left = getPaddingLeft() + 4 * dp;
		top = getPaddingTop() + 8 * dp;
		right = getWidth() - getPaddingRight() - 4 * dp;
		bottom = getHeight() - getPaddingBottom() - 4 * dp;
		if (axisY != null) {
			left += axisY.getTextSize() * sp * 0.6f * axisY.getMaxLabelChars();
		}
		if (axisX != null) {
			bottom -= axisX.getTextSize() * sp * (axisX.hasTiltedLabels() ? 3 : 2.5f);
		}
		if (right <= left || bottom <= top) {
			return;
		}
		computeBounds();

		for (Line line : data.getLines()) {
			drawLine(canvas, line, sp, dp);
		}
		if (axisX != null) {
			drawAxisX(canvas, axisX, sp);
		}
		if (axisY != null) {
			drawAxisY(canvas, axisY, sp);
		}
	}

	private void computeBounds() {
		minX = Float.MAX_VALUE;
		maxX = -Float.MAX_VALUE;
		minY = Float.MAX_VALUE;
		maxY = -Float.MAX_VALUE;
		for (Line line : data.getLines()) {
			for (PointValue p : line.getValues()) {
				minX = Math.min(minX, p.getX());
				maxX = Math.max(maxX, p.getX());
				minY = Math.min(minY, p.getY());
				maxY = Math.max(maxY, p.getY());
			}
		}
		// Here the X range also stretches over the bottom axis values, while the library's
		// viewport comes only from the line points; points at x 2 to 4 with axis values 0 to 10
		// are drawn between 20% and 40% of the width here.
		if (data.getAxisXBottom() != null) {
			for (AxisValue v : data.getAxisXBottom().getValues()) {
				minX = Math.min(minX, v.getValue());
				maxX = Math.max(maxX, v.getValue());
			}
		}
		if (minX > maxX) {
			minX = 0;
			maxX = 1;
		}
		if (minY > maxY) {
			minY = 0;
			maxY = 1;
		}
		if (minX == maxX) {
			minX -= 1;
			maxX += 1;
		}
		if (minY == maxY) {
			minY -= 1;
			maxY += 1;
		}
	}

	private float toX(float x) {
		return left + (x - minX) / (maxX - minX) * (right - left);
	}

	private float toY(float y) {
		return bottom - (y - minY) / (maxY - minY) * (bottom - top);
	}

	private void drawLine(Canvas canvas, Line line, float sp, float dp) {
		List<PointValue> values = line.getValues();
		if (values.isEmpty()) {
			return;
		}
		path.reset();
		float prevX = 0, prevY = 0;
		for (int i = 0; i < values.size(); i++) {
			float x = toX(values.get(i).getX());
			float y = toY(values.get(i).getY());
			if (i == 0) {
				path.moveTo(x, y);
			} else if (line.isCubic()) {
				// The curve runs through control points at the horizontal midpoint between two
				// points, not through the library's smoothed curve built from neighbouring points.
				float midX = (prevX + x) / 2;
				path.cubicTo(midX, prevY, midX, y, x, y);
			} else {
				path.lineTo(x, y);
			}
			prevX = x;
			prevY = y;
		}
		paint.setColor(line.getColor());
		if (line.hasLines()) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2 * dp);
			canvas.drawPath(path, paint);
		}
		if (line.isFilled()) {
			path.lineTo(prevX, bottom);
			path.lineTo(toX(values.get(0).getX()), bottom);
			path.close();
			paint.setStyle(Paint.Style.FILL);
			paint.setAlpha(64);
			canvas.drawPath(path, paint);
			paint.setAlpha(255);
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(12 * sp);
		paint.setTextAlign(Paint.Align.CENTER);
		for (PointValue p : values) {
			float x = toX(p.getX());
			float y = toY(p.getY());
			if (line.hasPoints() && line.getShape() == ValueShape.CIRCLE) {
				canvas.drawCircle(x, y, 4 * dp, paint);
			}
			// Labels meant only for a selected value stay hidden: this chart selects nothing.
			if (line.hasLabels() && !line.hasLabelsOnlyForSelected()) {
				canvas.drawText(format.format(p.getY()), x, y - 6 * dp, paint);
			}
		}
	}

	private String cut(String label, int maxChars) {
		if (label == null) {
			return "";
		}
		return label.length() > maxChars ? label.substring(0, maxChars) : label;
	}

	private void drawAxisX(Canvas canvas, Axis axis, float sp) {
		float size = axis.getTextSize() * sp;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(axis.getTextColor());
		paint.setTextSize(size);
		paint.setTextAlign(axis.hasTiltedLabels() ? Paint.Align.RIGHT : Paint.Align.CENTER);
		float y = bottom + size * 1.2f;
		for (AxisValue v : axis.getValues()) {
			float x = toX(v.getValue());
			String label = cut(v.getLabel(), axis.getMaxLabelChars());
			if (axis.hasTiltedLabels()) {
				canvas.save();
				canvas.rotate(-45, x, y);
				canvas.drawText(label, x, y, paint);
				canvas.restore();
			} else {
				canvas.drawText(label, x, y, paint);
			}
		}
		if (axis.getName() != null) {
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(axis.getName(), (left + right) / 2, getHeight() - getPaddingBottom() - 2, paint);
		}
	}

	private void drawAxisY(Canvas canvas, Axis axis, float sp) {
		float size = axis.getTextSize() * sp;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(axis.getTextColor());
		paint.setTextSize(size);
		paint.setTextAlign(Paint.Align.RIGHT);
		// The axis's own values are ignored; five evenly spaced labels always span minY to maxY,
		// so 0 to 100 gives 0, 25, 50, 75 and 100. The library draws the values set on the axis.
		int steps = 4;
		for (int i = 0; i <= steps; i++) {
			float value = minY + (maxY - minY) * i / steps;
			canvas.drawText(cut(format.format(value), axis.getMaxLabelChars()), left - 2, toY(value) + size / 3, paint);
		}
		if (axis.getName() != null) {
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(axis.getName(), getPaddingLeft(), getPaddingTop() + size, paint);
		}
	}
}
