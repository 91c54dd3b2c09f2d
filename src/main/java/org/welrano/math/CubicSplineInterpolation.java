package org.welrano.math;

/**
 * Natural cubic spline through all knots: the second derivative is continuous and zero at both
 * ends. The second derivatives are solved over the whole table and kept for the same arrays by
 * identity, so changing the contents of the same arrays leaves them stale.
 */
public class CubicSplineInterpolation extends Interpolation {
	private double[] xcheck;
	private double[] ys;
	private double[] secondDerivatives;

	public CubicSplineInterpolation() {
		super(Type.CUBIC_SPLINE);
	}

	@Override
	protected double interpolate(int i, double[] xcheck, double[] ys, double x) {
		if (this.xcheck != xcheck || this.ys != ys) {
			secondDerivatives = solveSecondDerivatives(xcheck, ys);
			this.xcheck = xcheck;
			this.ys = ys;
		}
		double h = xcheck[i + 1] - xcheck[i];
		double b = (x - xcheck[i]) / h;
		double a = 1 - b;
		return a * ys[i] + b * ys[i + 1]
				+ ((a * a * a - a) * secondDerivatives[i] + (b * b * b - b) * secondDerivatives[i + 1]) * h * h / 6;
	}

	/**
	 * Solves the tridiagonal system for the second derivatives at the knots, with both ends 0.
	 */
	private static double[] solveSecondDerivatives(double[] x, double[] y) {
		int n = x.length;
		double[] m = new double[n];
		double[] upper = new double[n];
		for (int i = 1; i < n - 1; i++) {
			double h0 = x[i] - x[i - 1];
			double h1 = x[i + 1] - x[i];
			double rhs = 6 * ((y[i + 1] - y[i]) / h1 - (y[i] - y[i - 1]) / h0);
			double diagonal = 2 * (h0 + h1) - h0 * upper[i - 1];
			upper[i] = h1 / diagonal;
			m[i] = (rhs - h0 * m[i - 1]) / diagonal;
		}
		for (int i = n - 2; i > 0; i--)
			m[i] -= upper[i] * m[i + 1];
		return m;
	}
}
