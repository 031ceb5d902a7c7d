/*
 * Stand-in for lecho.lib.hellocharts (a chart library that is not served). This is a plain
 * stand-in: it holds the values it is given, with only the members the app calls.
 */
package lecho.lib.hellocharts.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class Axis {
	private List<AxisValue> values = new ArrayList<AxisValue>();
	private String name;
	private boolean hasTiltedLabels;
	private int textColor = Color.LTGRAY;
	/** In sp. */
	private int textSize = 12;
	private int maxLabelChars = 4;

	public List<AxisValue> getValues() {
		return values;
	}

	public Axis setValues(List<AxisValue> values) {
		this.values = values;
		return this;
	}

	public String getName() {
		return name;
	}

	public Axis setName(String name) {
		this.name = name;
		return this;
	}

	public boolean hasTiltedLabels() {
		return hasTiltedLabels;
	}

	public Axis setHasTiltedLabels(boolean hasTiltedLabels) {
		this.hasTiltedLabels = hasTiltedLabels;
		return this;
	}

	public int getTextColor() {
		return textColor;
	}

	public Axis setTextColor(int textColor) {
		this.textColor = textColor;
		return this;
	}

	public int getTextSize() {
		return textSize;
	}

	public Axis setTextSize(int textSize) {
		this.textSize = textSize;
		return this;
	}

	public int getMaxLabelChars() {
		return maxLabelChars;
	}

	public Axis setMaxLabelChars(int maxLabelChars) {
		this.maxLabelChars = maxLabelChars;
		return this;
	}
}
