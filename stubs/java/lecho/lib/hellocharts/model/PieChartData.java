/*
 * Stand-in for lecho.lib.hellocharts (a chart library that is not served). This is a plain
 * stand-in: it holds the values it is given, with only the members the app calls.
 */
package lecho.lib.hellocharts.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class PieChartData {
	private List<SliceValue> values = new ArrayList<SliceValue>();
	private boolean hasLabels;
	private boolean hasLabelsOnlyForSelected;
	private boolean hasLabelsOutside;
	private boolean hasCenterCircle;
	private int centerCircleColor = Color.TRANSPARENT;
	private float centerCircleScale = 0.6f;
	private String centerText1;
	private int centerText1Color = Color.BLACK;
	/** In sp. */
	private int centerText1FontSize = 42;
	private String centerText2;
	private int centerText2Color = Color.BLACK;
	/** In sp. */
	private int centerText2FontSize = 16;

	public List<SliceValue> getValues() {
		return values;
	}

	public PieChartData setValues(List<SliceValue> values) {
		// The library replaces a null list with a new empty one, while this stub stores the null.
		this.values = values;
		return this;
	}

	public boolean hasLabels() {
		return hasLabels;
	}

	public PieChartData setHasLabels(boolean hasLabels) {
		// In the library, turning labels on also clears the labels-only-for-selected flag; this
		// stub sets only this flag, so both can be true.
		this.hasLabels = hasLabels;
		return this;
	}

	public boolean hasLabelsOnlyForSelected() {
		return hasLabelsOnlyForSelected;
	}

	public PieChartData setHasLabelsOnlyForSelected(boolean hasLabelsOnlyForSelected) {
		// In the library, turning this on also clears hasLabels; this stub leaves hasLabels
		// unchanged.
		this.hasLabelsOnlyForSelected = hasLabelsOnlyForSelected;
		return this;
	}

	public boolean hasLabelsOutside() {
		return hasLabelsOutside;
	}

	public PieChartData setHasLabelsOutside(boolean hasLabelsOutside) {
		this.hasLabelsOutside = hasLabelsOutside;
		return this;
	}

	public boolean hasCenterCircle() {
		return hasCenterCircle;
	}

	public PieChartData setHasCenterCircle(boolean hasCenterCircle) {
		this.hasCenterCircle = hasCenterCircle;
		return this;
	}

	public int getCenterCircleColor() {
		return centerCircleColor;
	}

	public PieChartData setCenterCircleColor(int centerCircleColor) {
		this.centerCircleColor = centerCircleColor;
		return this;
	}

	public float getCenterCircleScale() {
		return centerCircleScale;
	}

	public PieChartData setCenterCircleScale(float centerCircleScale) {
		this.centerCircleScale = centerCircleScale;
		return this;
	}

	public String getCenterText1() {
		return centerText1;
	}

	public PieChartData setCenterText1(String centerText1) {
		this.centerText1 = centerText1;
		return this;
	}

	public int getCenterText1Color() {
		return centerText1Color;
	}

	public PieChartData setCenterText1Color(int centerText1Color) {
		this.centerText1Color = centerText1Color;
		return this;
	}

	public int getCenterText1FontSize() {
		return centerText1FontSize;
	}

	public PieChartData setCenterText1FontSize(int centerText1FontSize) {
		this.centerText1FontSize = centerText1FontSize;
		return this;
	}

	public String getCenterText2() {
		return centerText2;
	}

	public PieChartData setCenterText2(String centerText2) {
		this.centerText2 = centerText2;
		return this;
	}

	public int getCenterText2Color() {
		return centerText2Color;
	}

	public PieChartData setCenterText2Color(int centerText2Color) {
		this.centerText2Color = centerText2Color;
		return this;
	}

	public int getCenterText2FontSize() {
		return centerText2FontSize;
	}

	public PieChartData setCenterText2FontSize(int centerText2FontSize) {
		this.centerText2FontSize = centerText2FontSize;
		return this;
	}
}
