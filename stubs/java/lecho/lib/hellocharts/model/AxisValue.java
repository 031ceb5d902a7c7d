/*
 * Stand-in for lecho.lib.hellocharts (a chart library that is not served). This is a plain
 * stand-in: it holds the values it is given, with only the members the app calls.
 */
package lecho.lib.hellocharts.model;

public class AxisValue {
	private float value;
	private String label;

	public AxisValue(float value) {
		this.value = value;
	}

	public float getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	public AxisValue setLabel(String label) {
		this.label = label;
		return this;
	}
}
