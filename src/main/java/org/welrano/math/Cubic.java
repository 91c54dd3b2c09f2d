package org.welrano.math;

/**
 * One coordinate of a cubic curve, for t in [0, 1]. It holds the polynomial's coefficients, so
 * the value is ((a t + b) t + c) t + d.
 */
public final class Cubic {

	/**
	 * Bezier basis matrix. Row i times the control values (start, first control, second control,
	 * end) gives the coefficient of t^(3-i).
	 */
	public static final double[][] BEZIER = {
		{ -1, 3, -3, 1 },
		{ 3, -6, 3, 0 },
		{ -3, 3, 0, 0 },
		{ 1, 0, 0, 0 } };

	private double a, b, c, d;

	/**
	 * Turns the four control values into the polynomial's coefficients through the basis, whose
	 * row i gives the coefficient of t^(3-i).
	 */
	public void set(double[][] basis, double[] controls) {
		a = dot(basis[0], controls);
		b = dot(basis[1], controls);
		c = dot(basis[2], controls);
		d = dot(basis[3], controls);
	}

	private static double dot(double[] row, double[] controls) {
		return row[0] * controls[0] + row[1] * controls[1] + row[2] * controls[2] + row[3] * controls[3];
	}

	/**
	 * @return the value at t
	 */
	public double eval(float t) {
		return ((a * t + b) * t + c) * t + d;
	}

	/**
	 * @return the first derivative d/dt at t
	 */
	public double eval2(float t) {
		return (3 * a * t + 2 * b) * t + c;
	}
}
