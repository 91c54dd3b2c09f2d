/*
 * Checks the vector classes: arithmetic with and without a target vector, dot and cross products,
 * angles, normalizing, rotating and converting, in float and double forms from 2 to N components.
 * Further cases cover whether equality and hash codes agree and how VectorNDf.dotN reads
 * fixed-size vectors.
 */
package org.welrano.math;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class VectorTest {

	@Test
	void vectorAlgebra() {
		Vector3Df a = new Vector3Df(1, 2, 3);
		Vector3Df b = new Vector3Df(4, 5, 6);
		assertArrayEquals(new float[] { 5, 7, 9 }, a.add(b).c);
		Vector3Df result = new Vector3Df();
		// sub writes into the given target and returns it.
		assertSame(result, a.sub(b, result));
		assertArrayEquals(new float[] { -3, -3, -3 }, result.c);
		// mulEq scales the copy from vec(). a keeps (1, 2, 3), as the dot product 4 + 10 + 18 = 32
		// below confirms.
		assertArrayEquals(new float[] { 2, 4, 6 }, a.vec().mulEq(2).c);
		// Division is per component: 4 / 1, 5 / 2, 6 / 3.
		assertArrayEquals(new float[] { 4, 2.5f, 2 }, b.div(new Vector3Df(1, 2, 3)).c);
		assertEquals(32, a.dot(b));
		// With a null target, cross still yields a vector, here x × y = z.
		assertArrayEquals(new float[] { 0, 0, 1 }, Vector3Df.X.cross(Vector3Df.Y, null).c);
		assertEquals(Math.PI / 2, Vector3Df.X.angle(Vector3Df.Y), 1e-6);
		// Identical vectors give an angle of exactly 0.
		assertEquals(0, new Vector3D(1, 1, 1).angle(new Vector3D(1, 1, 1)));
		// (0, 3, 4) has length 5.
		assertArrayEquals(new double[] { 0, 0.6, 0.8 }, new Vector3D(0, 3, 4).normalize().c, 1e-12);
		assertArrayEquals(new double[] { 1, 2, 3 }, a.toVector3D().c);

		assertEquals(5, new Vector2Df(3, 4).length());
		// Rotating by a quarter turn takes x to y, which is counter-clockwise.
		assertArrayEquals(new double[] { 0, 1 }, new Vector2D(1, 0).rotate(Math.PI / 2).c, 1e-12);
		assertEquals(4, new Vector4D(1, 1, 1, 1).dot(Vector4D.ONE));
		assertArrayEquals(new float[] { 2, 2, 2, 2 }, new Vector4Df(1, 1, 1, 1).add(Vector4Df.ONE).c);
		assertEquals(5, new VectorNDf(new float[] { 3, 4 }).length());
	}

	@Test
	void equalVectorsShareAHash() {
		Vector3Df zero = new Vector3Df(0, 0, 0), negativeZero = new Vector3Df(-0f, 0, 0);
		// Whether or not 0 and -0 are equal, the hash codes must agree with that answer.
		assertEquals(zero.equals(negativeZero), zero.hashCode() == negativeZero.hashCode());
		// NaN components compare equal here, unlike the float == operator.
		assertEquals(new Vector3Df(Float.NaN, 0, 0), new Vector3Df(Float.NaN, 0, 0));
	}

	@Test
	void dotNReadsTheFixedSizeVectorsComponents() {
		VectorNDf n = new VectorNDf(new float[] { 1, 2, 3, 4 });
		// Matching sizes give 1 + 4 + 9 + 16 = 30.
		assertEquals(1 + 4 + 9 + 16, n.dotN(new Vector4Df(1, 2, 3, 4)));
		// Components past the fixed vector's size are added unweighted.
		assertEquals(2 + 4, n.dotN(new Vector3Df(2, 0, 0)));
	}
}
