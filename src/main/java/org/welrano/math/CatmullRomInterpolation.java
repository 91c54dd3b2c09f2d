package org.welrano.math;

/**
 * Catmull-Rom spline: a cubic Hermite curve through the knots whose tangent at each knot is the
 * slope between its neighbouring knots. The end knots are repeated, so the tangent at an end is
 * the slope of its interval.
 */
public class CatmullRomInterpolation extends Interpolation {
	public CatmullRomInterpolation() {
		super(Type.CATMULL_ROM);
	}

	@Override
	protected double interpolate(int i, double[] xcheck, double[] ys, double x) {
		double h = xcheck[i + 1] - xcheck[i];
		double t = (x - xcheck[i]) / h;
		double t2 = t * t;
		double t3 = t2 * t;
		return (2 * t3 - 3 * t2 + 1) * ys[i] + (t3 - 2 * t2 + t) * h * tangent(i, xcheck, ys)
				+ (-2 * t3 + 3 * t2) * ys[i + 1] + (t3 - t2) * h * tangent(i + 1, xcheck, ys);
	}

	private static double tangent(int i, double[] xcheck, double[] ys) {
		int previous = Math.max(i - 1, 0);
		int next = Math.min(i + 1, xcheck.length - 1);
		return (ys[next] - ys[previous]) / (xcheck[next] - xcheck[previous]);
	}
}
