package org.welrano.math;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class BasisUtilitiesTest {

	/**
	 * The matrix in OpenGL's column-major layout, as Utilities3D.applyMatrix reads it.
	 */
	static float[] columnMajor(Matrix4x4f m) {
		return new float[] { m.m00, m.m10, m.m20, m.m30, m.m01, m.m11, m.m21, m.m31, m.m02, m.m12, m.m22, m.m32, m.m03, m.m13, m.m23, m.m33 };
	}

	static float[] apply(Matrix4x4f m, float x, float y, float z) {
		return Utilities3D.applyMatrix(columnMajor(m), new float[] { x, y, z }, 0, null);
	}

	@Test
	void basesAndPlaneTransformations() {
		float[] identity = columnMajor(BasisUtilities.CARTESIAN_BASIS);
		assertArrayEquals(new float[] { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 }, identity);
		assertArrayEquals(identity, columnMajor(BasisUtilities.createBasis(new Vector3Df(1, 0, 0))));
		assertArrayEquals(identity, columnMajor(BasisUtilities.createBasisYUp(new Vector3Df(0, 1, 0))));
		// A half turn about z, as createBasisZUp's comment says.
		assertArrayEquals(new float[] { -1, 0, 0, 0, 0, -1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 }, columnMajor(BasisUtilities.createBasisZUp(new Vector3Df(0, 0, 1))));
		// The axes are the columns: z = x cross y.
		assertArrayEquals(new float[] { 0, 1, 0, 0, 0, 0, 1, 0, 1, 0, 0, 0, 0, 0, 0, 1 }, columnMajor(BasisUtilities.createBasis(Vector3Df.Y, Vector3Df.Z)));
		Matrix4x4 d = BasisUtilities.createBasisD(Vector3D.Y, Vector3D.Z);
		assertArrayEquals(new double[] { 0, 0, 1, 1, 0, 0, 0, 1, 0 }, new double[] { d.m00, d.m01, d.m02, d.m10, d.m11, d.m12, d.m20, d.m21, d.m22 });

		Matrix4x4f toPlane = BasisUtilities.createPlaneTransformation(new Vector3Df(0, 1, 0), new Vector3Df(0, 2, 0));
		assertArrayEquals(new float[] { 5, 0, 7 }, apply(toPlane, 5, 2, 7));
		// A tilted plane: the height above it is the distance along the normal.
		toPlane = BasisUtilities.createPlaneTransformation(new Vector3Df(0, 0.6f, 0.8f), new Vector3Df(0, 0, 5));
		float[] local = apply(toPlane, 3, 0.6f, 5.8f);
		assertArrayEquals(new float[] { 3, 1 }, new float[] { local[0], local[1] }, 1e-6f);
	}
}
