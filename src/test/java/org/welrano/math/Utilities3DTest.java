/*
 * Checks Utilities3D, building local-space matrices from a centre, an optional basis, translation,
 * rotation and scale, and logging a warning when the given basis is dropped. It also checks how a
 * column-major matrix with a homogeneous divide is applied to flat triples. Further cases cover
 * repairing NaN and infinite vertices, compacting indexed vertices, creating face indices and
 * reversing vertex order. Points and matrices are compared through the apply and columnMajor
 * helpers of BasisUtilitiesTest.
 */
package org.welrano.math;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.welrano.util.UnorderedPair;

class Utilities3DTest {

	private static final float NaN = Float.NaN;

	@Test
	void localSpaceTransforms() {
		// A 90 degree turn about z around the centre (1, 0, 0): the point (2, 0, 0), one unit to
		// its right, ends one unit above at (1, 1, 0).
		Matrix4x4f turn = Utilities3D.createLocalSpaceTransform(new Vector3Df(1, 0, 0), null, null, new Vector3Df(0, 0, 90), null, null);
		assertArrayEquals(new float[] { 1, 1, 0 }, BasisUtilitiesTest.apply(turn, 2, 0, 0), 1e-6f);

		// Scale and translation along the basis' x axis, which is world y.
		Matrix4x4f basis = BasisUtilities.createBasis(Vector3Df.Y, Vector3Df._X);
		Matrix4x4f m = Utilities3D.createLocalSpaceTransform(new Vector3Df(), basis, new Vector3Df(1, 0, 0), null, new Vector3Df(2, 1, 1), null);
		// World y is the basis x axis, so y = 1 is scaled by 2 and moved 1 along it, giving 3.
		assertArrayEquals(new float[] { 0, 3, 0 }, BasisUtilitiesTest.apply(m, 0, 1, 0), 1e-6f);
		// World x passes with scale 1 and picks up the translation of 1 along world y.
		assertArrayEquals(new float[] { 1, 1, 0 }, BasisUtilitiesTest.apply(m, 1, 0, 0), 1e-6f);
	}

	@Test
	void aNonInvertibleBasisIsDroppedWithAWarning() {
		List<String> warnings = new ArrayList<>();
		// Collects the message of every record published to the logger while attached.
		Handler handler = new Handler() {
			@Override public void publish(LogRecord record) { warnings.add(record.getMessage()); }
			@Override public void flush() {}
			@Override public void close() {}
		};
		Logger logger = Logger.getLogger(Activator.class.getName());
		logger.addHandler(handler);
		try {
			Vector3Df center = new Vector3Df(1, 0, 0), rotation = new Vector3Df(0, 0, 90);
			// An all-zero matrix cannot be inverted. The result must match the call without a
			// basis, and exactly one warning is logged.
			Matrix4x4f withZeroBasis = Utilities3D.createLocalSpaceTransform(center, new Matrix4x4f(), null, rotation, null, null);
			Matrix4x4f without = Utilities3D.createLocalSpaceTransform(center, null, null, rotation, null, null);
			assertArrayEquals(BasisUtilitiesTest.columnMajor(without), BasisUtilitiesTest.columnMajor(withZeroBasis));
			assertEquals(List.of("Noninvertible basis provided."), warnings);
		} finally {
			// Detached in finally so later tests do not feed this list.
			logger.removeHandler(handler);
		}
	}

	@Test
	void applyMatrix() {
		// Column-major, translation (1, 2, 3) and w = 2.
		float[] matrix = { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 1, 2, 3, 2 };
		// Seven floats make two full triples, and the seventh is ignored. (1, 1, 1) becomes (2, 3,
		// 4) / 2, and (3, 0, 0) becomes (4, 2, 3) / 2.
		float[][] out = Utilities3D.applyMatrix(matrix, new float[] { 1, 1, 1, 3, 0, 0, 7 });
		assertEquals(2, out.length);
		assertArrayEquals(new float[] { 1, 1.5f, 2 }, out[0]);
		assertArrayEquals(new float[] { 2, 1, 1.5f }, out[1]);
		// Two floats do not make a single triple.
		assertNull(Utilities3D.applyMatrix(matrix, new float[] { 1, 1 }));
	}

	@Test
	void meshCleanup() {
		// The NaN triple is replaced by the average of its neighbours, ((0, 0, 0) + (2, 4, 6)) / 2
		// = (1, 2, 3).
		assertArrayEquals(new float[] { 0, 0, 0, 1, 2, 3, 2, 4, 6 }, Utilities3D.cleanup(new float[] { 0, 0, 0, NaN, 0, 0, 2, 4, 6 }));
		// A run of invalid triples steps toward the next valid one; an infinity times a zero
		// counts as invalid.
		assertArrayEquals(new float[] { 0, 0, 0, 4, 4, 4, 6, 6, 6, 8, 8, 8 },
				Utilities3D.cleanup(new float[] { 0, 0, 0, NaN, 1, 1, Float.POSITIVE_INFINITY, 0, 1, 8, 8, 8 }));
		// A leading invalid triple is seeded from the last valid one.
		assertArrayEquals(new float[] { 3, 3, 3, 2, 2, 2, 4, 4, 4 }, Utilities3D.cleanup(new float[] { NaN, 0, 0, 2, 2, 2, 4, 4, 4 }));

		int[] index = { 0, 2, 3 };
		// NaN vertex 2 becomes (9 + 2) / 2 = 5.5. Vertex 1 is then dropped because the index does
		// not use it, and the index is renumbered in place.
		assertArrayEquals(new float[] { 0, 0, 0, 5.5f, 5.5f, 5.5f, 2, 2, 2 },
				Utilities3D.cleanup(new float[] { 0, 0, 0, 9, 9, 9, NaN, NaN, NaN, 2, 2, 2 }, index));
		assertArrayEquals(new int[] { 0, 1, 2 }, index);

		// Per channel only NaN is replaced, so infinities stay.
		float inf = Float.POSITIVE_INFINITY;
		// With 2 channels, the NaN is averaged within its channel from 0 and 4, giving 2.
		assertArrayEquals(new float[] { 0, 0, 2, inf, 4, inf }, Utilities3D.cleanup(new float[] { 0, 0, NaN, 1, 4, inf }, 2));
		index = new int[] { 0, 2 };
		// Pair 1 is unreferenced and removed, and the index shifts from {0, 2} to {0, 1}.
		assertArrayEquals(new float[] { 0, 0, 2, 2 }, Utilities3D.cleanup(new float[] { 0, 0, 1, 1, 2, 2 }, index, 2));
		assertArrayEquals(new int[] { 0, 1 }, index);

		float[] used = { 0, 0, 0, 1, 1, 1 };
		// With every vertex referenced, the same array is returned.
		assertSame(used, Utilities3D.removeUnreferencedVertices(used, new int[] { 1, 0 }));

		// Nine floats are three vertices, forming one face 0, 1, 2 with count 3.
		UnorderedPair<int[], int[]> face = Utilities3D.createFaceIndicesAndCounts(new float[9]);
		assertArrayEquals(new int[] { 0, 1, 2 }, face.first);
		assertArrayEquals(new int[] { 3 }, face.second);

		float[] coords = { 0, 0, 0, 1, 1, 1, 2, 2, 2 };
		// Reverses the order of the triples in place, keeping each triple's x, y, z order.
		Utilities3D.revert(coords);
		assertArrayEquals(new float[] { 2, 2, 2, 1, 1, 1, 0, 0, 0 }, coords);
	}
}
