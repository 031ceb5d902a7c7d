/*
 * Stand-in for lecho.lib.hellocharts (a chart library that is not served). This is a plain
 * stand-in: it holds the values it is given, with only the members the app calls.
 */
package lecho.lib.hellocharts.model;

import android.graphics.Color;

import java.util.List;

public class Line {
	private List<PointValue> values;
	private int color = Color.DKGRAY;
	private boolean cubic;
	private ValueShape shape = ValueShape.CIRCLE;
	private boolean filled;
	private boolean hasLabels;
	private boolean hasLabelsOnlyForSelected;
	private boolean hasLines = true;
	private boolean hasPoints = true;

	/**
	 * Null stays null here, while hellocharts stores an empty list instead.
	 */
	public Line(List<PointValue> values) {
		this.values = values;
	}

	public List<PointValue> getValues() {
		return values;
	}

	public int getColor() {
		return color;
	}

	public Line setColor(int color) {
		this.color = color;
		return this;
	}

	public boolean isCubic() {
		return cubic;
	}

	public Line setCubic(boolean cubic) {
		this.cubic = cubic;
		return this;
	}

	public ValueShape getShape() {
		return shape;
	}

	public Line setShape(ValueShape shape) {
		this.shape = shape;
		return this;
	}

	public boolean isFilled() {
		return filled;
	}

	public Line setFilled(boolean filled) {
		this.filled = filled;
		return this;
	}

	public boolean hasLabels() {
		return hasLabels;
	}

	/**
	 * Unlike hellocharts, where turning on this flag or setHasLabelsOnlyForSelected clears the
	 * other, the two flags are independent here.
	 */
	public Line setHasLabels(boolean hasLabels) {
		this.hasLabels = hasLabels;
		return this;
	}

	public boolean hasLabelsOnlyForSelected() {
		return hasLabelsOnlyForSelected;
	}

	public Line setHasLabelsOnlyForSelected(boolean hasLabelsOnlyForSelected) {
		this.hasLabelsOnlyForSelected = hasLabelsOnlyForSelected;
		return this;
	}

	public boolean hasLines() {
		return hasLines;
	}

	public Line setHasLines(boolean hasLines) {
		this.hasLines = hasLines;
		return this;
	}

	public boolean hasPoints() {
		return hasPoints;
	}

	public Line setHasPoints(boolean hasPoints) {
		this.hasPoints = hasPoints;
		return this;
	}
}
