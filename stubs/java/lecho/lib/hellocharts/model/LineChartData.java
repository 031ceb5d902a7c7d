/*
 * Stand-in for lecho.lib.hellocharts (a chart library that is not served). This is a plain
 * stand-in: it holds the values it is given, with only the members the app calls.
 */
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

public class LineChartData {
	private List<Line> lines = new ArrayList<Line>();
	private Axis axisXBottom;
	private Axis axisYLeft;

	public List<Line> getLines() {
		return lines;
	}

	public LineChartData setLines(List<Line> lines) {
		this.lines = lines;
		return this;
	}

	public Axis getAxisXBottom() {
		return axisXBottom;
	}

	public LineChartData setAxisXBottom(Axis axisXBottom) {
		this.axisXBottom = axisXBottom;
		return this;
	}

	public Axis getAxisYLeft() {
		return axisYLeft;
	}

	public LineChartData setAxisYLeft(Axis axisYLeft) {
		this.axisYLeft = axisYLeft;
		return this;
	}
}
