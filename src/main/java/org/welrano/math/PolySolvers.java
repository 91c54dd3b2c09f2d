package org.welrano.math;

import java.util.Arrays;

import org.ejml.data.Complex_F64;
import org.ejml.simple.SimpleMatrix;

public final class PolySolvers {

	/**
	 * Eigenvalues whose imaginary part is below this share of their size count as real, so that a
	 * double root, which the eigenvalue solver may split into a close complex pair, still counts.
	 */
	private static final double IMAGINARY_LIMIT = 1e-6;

	/**
	 * Real roots of a t^4 + b t^3 + c t^2 + d t + e = 0, found as the eigenvalues of the companion
	 * matrix and polished with Newton steps. a must not be 0. A double root appears twice.
	 * 
	 * @return the real roots in ascending order, or null if there are none
	 */
	public static double[] solveQuartic(double a, double b, double c, double d, double e) {
		double[] p = { a, b, c, d, e };
		SimpleMatrix companion = new SimpleMatrix(new double[][] {
			{ -b / a, -c / a, -d / a, -e / a },
			{ 1, 0, 0, 0 },
			{ 0, 1, 0, 0 },
			{ 0, 0, 1, 0 } });
		double[] roots = new double[4];
		int count = 0;
		for (Complex_F64 z : companion.eig().getEigenvalues()) {
			if (Math.abs(z.imaginary) <= IMAGINARY_LIMIT * (1 + Math.abs(z.real)))
				roots[count++] = polish(p, z.real);
		}
		if (count == 0)
			return null;
		roots = Arrays.copyOf(roots, count);
		Arrays.sort(roots);
		return roots;
	}

	/**
	 * Newton steps on the polynomial with coefficients p (highest power first), each kept only
	 * while it lowers the residual.
	 */
	private static double polish(double[] p, double x) {
		double value = eval(p, x);
		for (int i = 0; i < 20 && Math.abs(value) > 0; i++) {
			double derivative = 0;
			for (int k = 0; k < p.length - 1; k++)
				derivative = derivative * x + (p.length - 1 - k) * p[k];
			double next = x - value / derivative;
			double nextValue = eval(p, next);
			if (!(Math.abs(nextValue) < Math.abs(value)))
				break;
			x = next;
			value = nextValue;
		}
		return x;
	}

	private static double eval(double[] p, double x) {
		double value = 0;
		for (double coefficient : p)
			value = value * x + coefficient;
		return value;
	}
}
