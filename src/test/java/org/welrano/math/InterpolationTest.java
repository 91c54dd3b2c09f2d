/*
 * Checks the linear, Catmull-Rom and natural cubic spline interpolations: static blends,
 * hand-worked values at a peak, passing through knots, reproducing a line, clamping at the ends,
 * per-table spline state, type names and tabulated lookup.
 */
package org.welrano.math;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class InterpolationTest {

	private static final List<Interpolation> TYPES = List.of(new LinearInterpolation(), new CatmullRomInterpolation(), new CubicSplineInterpolation());

	@Test
	void linearBlends() {
		assertEquals(2.5f, LinearInterpolation.interpolate(0f, 10f, 0.25f));
		assertEquals(12.5, LinearInterpolation.interpolate(10.0, 20.0, 0.25));
		assertArrayEquals(new float[] { 1, 2, 3 }, LinearInterpolation.interpolate(new Vector3Df(0, 0, 0), new Vector3Df(2, 4, 6), 0.5f, null).c);
		// Entries blend halfway, so m01 = 2 stays 2, m03 = 4 becomes 3 and m33 = 8 becomes 5;
		// column-major order puts m01 at index 4 and m03 at index 12.
		Matrix4x4f blend = LinearInterpolation.interpolate(new Matrix4x4f(0, 2, 0, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 8),
				new Matrix4x4f(2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2), 0.5f);
		assertArrayEquals(new float[] { 1, 1, 1, 1, 2, 1, 1, 1, 1, 1, 1, 1, 3, 1, 1, 5 }, BasisUtilitiesTest.columnMajor(blend));
		// The pairs are (0, 10), (2, 20) and (3, 50): x = 2.5 is halfway from 20 to 50, and any x
		// outside 0 to 3 gives the end value.
		float[] pieces = { 0, 10, 2, 20, 3, 50 };
		assertEquals(15, LinearInterpolation.interpolate(pieces, 1));
		assertEquals(35, LinearInterpolation.interpolate(pieces, 2.5f));
		assertEquals(10, LinearInterpolation.interpolate(pieces, -1));
		assertEquals(50, LinearInterpolation.interpolate(pieces, 4));
	}

	@Test
	void eachTypeOnAPeak() {
		double[] xs = { 0, 1, 2 }, ys = { 0, 1, 0 };
		// Linear gives the midpoint; below, Catmull-Rom adds 0.125 for tangent 1 to 0.5, and the
		// spline adds (0.125 - 0.5)(-3) / 6 = 0.1875 to 0.5.
		assertEquals(0.5, new LinearInterpolation().interpolate(xs, ys, 0.5), 1e-12);
		// Hermite with tangents 1 (the end knot repeated) and 0.
		assertEquals(0.625, new CatmullRomInterpolation().interpolate(xs, ys, 0.5), 1e-12);
		// Natural spline: the second derivative at the middle knot is -3.
		assertEquals(0.6875, new CubicSplineInterpolation().interpolate(xs, ys, 0.5), 1e-12);
	}

	@Test
	void everyTypePassesThroughTheKnotsAndReproducesALine() {
		// A line keeps the Catmull-Rom tangents at its slope 2 and the natural spline's second
		// derivatives at 0, so every type must return 1 + 2x.
		double[] xs = { 0, 1, 3, 4, 7 }, line = { 1, 3, 7, 9, 15 }, wave = { 0, 2, -1, 5, 1 };
		for (Interpolation interpolation : TYPES) {
			for (int i = 0; i < xs.length - 1; i++)
				assertEquals(wave[i], interpolation.interpolate(xs, wave, xs[i]), 1e-12, interpolation.toString());
			for (double x = 0; x < 7; x += 0.25)
				assertEquals(1 + 2 * x, interpolation.interpolate(xs, line, x), 1e-9, interpolation.toString());
		}
	}

	@Test
	void endsAndTheCachedBracket() {
		double[] xs = { 0, 1, 2 }, ys = { 5, 6, 8 };
		for (Interpolation interpolation : TYPES) {
			// Values outside the knots clamp to the first and last y.
			assertEquals(5, interpolation.interpolate(xs, ys, -1));
			assertEquals(8, interpolation.interpolate(xs, ys, 2));
			assertEquals(8, interpolation.interpolate(xs, ys, 9));
			// The same arrays again, first inside the cached interval, then in the next one.
			assertEquals(6, interpolation.interpolate(xs, ys, 1), 1e-12);
			assertEquals(6, interpolation.interpolate(xs, ys, 1), 1e-12);
			assertEquals(5, interpolation.interpolate(xs, ys, 0), 1e-12);
		}
		// The spline keeps its second derivatives per table: another table gets its own.
		Interpolation spline = new CubicSplineInterpolation();
		spline.interpolate(new double[] { 0, 1, 2 }, new double[] { 0, 1, 0 }, 0.5);
		// New array objects force a fresh solve; the stale second derivative -3 would give 1.6875
		// instead of 1.5.
		assertEquals(1.5, spline.interpolate(new double[] { 0, 1, 2 }, new double[] { 1, 2, 3 }, 0.5), 1e-12);
	}

	@Test
	void typeNames() {
		assertArrayEquals(new String[] { "Linear", "Catmull-Rom Spline", "Cubic Spline" }, Interpolation.getTypes());
		// Each type's toString must match its name in getTypes, in the same order.
		assertArrayEquals(Interpolation.getTypes(), TYPES.stream().map(Object::toString).toArray());
	}

	@Test
	void tabulatedFunction() {
		TabulatedFunction2D square = new TabulatedFunction2D(0, 1, 0, 2, 2) {
			@Override
			public double getValue(double x, double y) {
				return x * x + y;
			}
		};
		// The function is linear in y, so only x adds error, and the sample point (1, 2) is met
		// exactly.
		square.init();
		// Bilinear between the samples x = 0 and 0.5: x * x is 0.25 at 0.5, so 0.125 at 0.25.
		assertEquals(0.125 + 1.5, square.getInterpolatedValue(0.25, 1.5), 1e-12);
		assertEquals(1 + 2, square.getInterpolatedValue(1, 2), 1e-12);
	}
}
