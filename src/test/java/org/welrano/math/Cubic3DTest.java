/*
 * Checks Cubic3D built from end points and tangents: its values, its derivative, agreement with
 * Bezier controls, parameter snapping and splitting into handles.
 */
package org.welrano.math;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class Cubic3DTest {

	private static final Vector3Df P0 = new Vector3Df(0, 0, 0), P1 = new Vector3Df(1, 0, 0), UP = new Vector3Df(0, 1, 0);

	@Test
	void bezierFromPointsAndTangents() {
		// Control points (0,0,0), (0,1,0), (1,1,0), (1,0,0).
		Cubic3D cubic = new Cubic3D(P0, UP, P1, UP);
		Vector3Df out = new Vector3Df();
		cubic.eval(0.5f, out);
		// The Bezier weights at t = 0.5 are 1, 3, 3, 1 over 8, so x = (3 + 1) / 8 and y = (3 + 3)
		// / 8.
		assertArrayEquals(new float[] { 0.5f, 0.75f, 0 }, out.c);
		cubic.eval2(0, out);
		assertArrayEquals(new float[] { 0, 3, 0 }, out.c);
		float[] offset = new float[5];
		cubic.eval(1, offset, 2);
		// The end point lands in slots 2 to 4 of the array, and the other slots stay zero.
		assertArrayEquals(new float[] { 0, 0, 1, 0, 0 }, offset);

		Cubic3D fromControls = new Cubic3D(P0, new Vector3Df(0, 1, 0), new Vector3Df(1, 1, 0), P1, Cubic.BEZIER);
		Vector3Df same = new Vector3Df();
		for (float t = 0; t <= 1; t += 0.125f) {
			cubic.eval(t, out);
			fromControls.eval(t, same);
			assertArrayEquals(out.c, same.c, 1e-6f);
		}
	}

	@Test
	void snapAndSplit() {
		Cubic3D cubic = new Cubic3D(P0, UP, P1, UP);
		assertEquals(0.5f, cubic.snap(new Vector3Df(0.5f, 0.8f, 0), 5));
		// Points past either end snap to parameter 1 or 0.
		assertEquals(1f, cubic.snap(new Vector3Df(2, 0, 0), 5));
		assertEquals(0f, cubic.snap(new Vector3Df(-1, 0, 0), 5));

		// Handle offsets: the derivative scaled by a third of each segment's span.
		Vector3Df[] handles = Cubic3D.split(cubic, new float[] { 0.5f });
		assertEquals(4, handles.length);
		assertArrayEquals(new float[] { 0, 0.5f, 0 }, handles[0].c, 1e-6f);
		// Incoming handles are negated: the derivative at t = 0.5 is (1.5, 0, 0), and a sixth of
		// it is 0.25.
		assertArrayEquals(new float[] { -0.25f, 0, 0 }, handles[1].c, 1e-6f);
		assertArrayEquals(new float[] { 0.25f, 0, 0 }, handles[2].c, 1e-6f);
		assertArrayEquals(new float[] { 0, 0.5f, 0 }, handles[3].c, 1e-6f);
	}
}
