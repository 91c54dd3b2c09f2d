/*
 * Linear interpolation, used as the interval step for Interpolation and as static helpers that
 * blend scalars, 3D vectors, 4x4 matrices and a packed point table.
 */
package org.welrano.math;

public class LinearInterpolation extends Interpolation {
	public LinearInterpolation() {
		super(Type.LINEAR);
	}

	/**
	 * The straight line between knots i and i+1.
	 */
	@Override
	protected double interpolate(int i, double[] xcheck, double[] ys, double x) {
		// The factor is the fraction of the way from knot i to i+1. For example, knots {0,2},
		// values {10,20} and x 0.5 give factor 0.25 and result 12.5.
		return interpolate(ys[i], ys[i + 1], (x - xcheck[i]) / (xcheck[i + 1] - xcheck[i]));
	}

	/**
	 * Factor 0 gives the first value and 1 gives the second; factors outside 0..1 extrapolate
	 * along the same line.
	 */
	public final static float interpolate(float firstValue, float secondValue, float factor) {
		return firstValue + (secondValue - firstValue) * factor;
	}

	public final static double interpolate(double firstValue, double secondValue, double factor) {
		return firstValue + (secondValue - firstValue) * factor;
	}

	/**
	 * Each component is read before it is written, so result may be one of the inputs. A null
	 * result gets a new vector.
	 */
	public final static Vector3Df interpolate(Vector3Df firstPoint, Vector3Df secondPoint, float factor, Vector3Df result) {
		if (result == null) result = new Vector3Df();
		for (int i = 0; i < 3; i++)
			result.c[i] = interpolate(firstPoint.c[i], secondPoint.c[i], factor);
		return result;
	}

	/**
	 * Each of the 16 entries is blended on its own with the same factor into a new matrix.
	 */
	public final static Matrix4x4f interpolate(Matrix4x4f firstMatrix, Matrix4x4f secondMatrix, float factor) {
		return new Matrix4x4f(
			interpolate(firstMatrix.m00, secondMatrix.m00, factor),
			interpolate(firstMatrix.m01, secondMatrix.m01, factor),
			interpolate(firstMatrix.m02, secondMatrix.m02, factor),
			interpolate(firstMatrix.m03, secondMatrix.m03, factor),

			interpolate(firstMatrix.m10, secondMatrix.m10, factor),
			interpolate(firstMatrix.m11, secondMatrix.m11, factor),
			interpolate(firstMatrix.m12, secondMatrix.m12, factor),
			interpolate(firstMatrix.m13, secondMatrix.m13, factor),

			interpolate(firstMatrix.m20, secondMatrix.m20, factor),
			interpolate(firstMatrix.m21, secondMatrix.m21, factor),
			interpolate(firstMatrix.m22, secondMatrix.m22, factor),
			interpolate(firstMatrix.m23, secondMatrix.m23, factor),

			interpolate(firstMatrix.m30, secondMatrix.m30, factor),
			interpolate(firstMatrix.m31, secondMatrix.m31, factor),
			interpolate(firstMatrix.m32, secondMatrix.m32, factor),
			interpolate(firstMatrix.m33, secondMatrix.m33, factor));
	}

	/**
	 * pointsList holds (x, y) pairs. Below the first x or above the last x, the end y is returned.
	 * Otherwise the first pair with x >= factor is blended with the pair before it, so {0,10,
	 * 2,20} with factor 1 gives 15.
	 */
	public final static float interpolate(float[] pointsList, float factor) {
		assert (pointsList.length % 2 == 0);
		if (factor < pointsList[0]) return pointsList[1];
		if (factor > pointsList[pointsList.length - 2]) return pointsList[pointsList.length - 1];
		for (int i = 2; i < pointsList.length; i += 2) {
			if (pointsList[i] >= factor) return interpolate(
				pointsList[i - 1],
				pointsList[i + 1],
				(factor - pointsList[i - 2])
					/ (pointsList[i] - pointsList[i - 2]));
		}
		// This line is reached only when no x qualifies, as with a NaN factor.
		return pointsList[pointsList.length - 1];
	}
}
