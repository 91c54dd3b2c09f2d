package org.welrano.math;

import java.awt.geom.NoninvertibleTransformException;

/**
 * 4x4 float matrix. Field mRC is row R, column C. Points are column vectors, so a transform maps
 * p to M·p and the translation sits in m03, m13 and m23.
 */
public final class Matrix4x4f {
	public float m00, m01, m02, m03;
	public float m10, m11, m12, m13;
	public float m20, m21, m22, m23;
	public float m30, m31, m32, m33;

	/**
	 * Creates a matrix with all entries zero.
	 */
	public Matrix4x4f() {
	}

	/**
	 * Creates a matrix from its entries given row by row.
	 */
	public Matrix4x4f(float m00, float m01, float m02, float m03,
			float m10, float m11, float m12, float m13,
			float m20, float m21, float m22, float m23,
			float m30, float m31, float m32, float m33) {
		set(new float[] { m00, m01, m02, m03, m10, m11, m12, m13, m20, m21, m22, m23, m30, m31, m32, m33 });
	}

	/**
	 * @return the entries row by row
	 */
	private float[] values() {
		return new float[] { m00, m01, m02, m03, m10, m11, m12, m13, m20, m21, m22, m23, m30, m31, m32, m33 };
	}

	private Matrix4x4f set(float[] v) {
		m00 = v[0]; m01 = v[1]; m02 = v[2]; m03 = v[3];
		m10 = v[4]; m11 = v[5]; m12 = v[6]; m13 = v[7];
		m20 = v[8]; m21 = v[9]; m22 = v[10]; m23 = v[11];
		m30 = v[12]; m31 = v[13]; m32 = v[14]; m33 = v[15];
		return this;
	}

	public void setIdentity() {
		set(new float[] { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 });
	}

	/**
	 * Transposes this matrix in place.
	 */
	public void transpose() {
		set(new float[] { m00, m10, m20, m30, m01, m11, m21, m31, m02, m12, m22, m32, m03, m13, m23, m33 });
	}

	/**
	 * This becomes the translation matrix by (x, y, z).
	 */
	public void setTranslate(float x, float y, float z) {
		set(new float[] { 1, 0, 0, x, 0, 1, 0, y, 0, 0, 1, z, 0, 0, 0, 1 });
	}

	/**
	 * this = this · other
	 */
	public void multiply(Matrix4x4f other) {
		float[] a = values();
		float[] b = other.values();
		float[] r = new float[16];
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++)
				for (int k = 0; k < 4; k++)
					r[4 * i + j] += a[4 * i + k] * b[4 * k + j];
		set(r);
	}

	/**
	 * this = this · T, where T translates by (x, y, z). temp is overwritten.
	 */
	public void translate(float x, float y, float z, Matrix4x4f temp) {
		temp.setTranslate(x, y, z);
		multiply(temp);
	}

	/**
	 * this = this · R, where R turns right-handed by radians about the axis (x, y, z). temp is
	 * overwritten.
	 */
	public void rotate(double radians, float x, float y, float z, Matrix4x4f temp) {
		double len = Math.sqrt(x * x + y * y + z * z);
		double ux = x / len, uy = y / len, uz = z / len;
		double c = Math.cos(radians), s = Math.sin(radians), t = 1 - c;
		temp.set(new float[] {
			(float) (t * ux * ux + c), (float) (t * ux * uy - s * uz), (float) (t * ux * uz + s * uy), 0,
			(float) (t * ux * uy + s * uz), (float) (t * uy * uy + c), (float) (t * uy * uz - s * ux), 0,
			(float) (t * ux * uz - s * uy), (float) (t * uy * uz + s * ux), (float) (t * uz * uz + c), 0,
			0, 0, 0, 1 });
		multiply(temp);
	}

	/**
	 * this = this · S, where S scales by (x, y, z). temp is overwritten.
	 */
	public void scale(float x, float y, float z, Matrix4x4f temp) {
		temp.set(new float[] { x, 0, 0, 0, 0, y, 0, 0, 0, 0, z, 0, 0, 0, 0, 1 });
		multiply(temp);
	}

	/**
	 * Gauss-Jordan elimination with partial pivoting.
	 * 
	 * @param result the inverse goes here; a new matrix is created if null
	 * @return the inverse
	 * @throws NoninvertibleTransformException if the matrix has no inverse
	 */
	public Matrix4x4f createInverse(Matrix4x4f result) throws NoninvertibleTransformException {
		float[] a = values();
		float[] inv = { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 };
		for (int col = 0; col < 4; col++) {
			int pivot = col;
			for (int row = col + 1; row < 4; row++)
				if (Math.abs(a[4 * row + col]) > Math.abs(a[4 * pivot + col])) pivot = row;
			if (a[4 * pivot + col] == 0)
				throw new NoninvertibleTransformException("Matrix is singular");
			for (int k = 0; k < 4; k++) {
				float t = a[4 * col + k]; a[4 * col + k] = a[4 * pivot + k]; a[4 * pivot + k] = t;
				t = inv[4 * col + k]; inv[4 * col + k] = inv[4 * pivot + k]; inv[4 * pivot + k] = t;
			}
			float p = a[4 * col + col];
			for (int k = 0; k < 4; k++) {
				a[4 * col + k] /= p;
				inv[4 * col + k] /= p;
			}
			for (int row = 0; row < 4; row++) {
				float f = a[4 * row + col];
				if (row == col || f == 0) continue;
				for (int k = 0; k < 4; k++) {
					a[4 * row + k] -= f * a[4 * col + k];
					inv[4 * row + k] -= f * inv[4 * col + k];
				}
			}
		}
		return (result == null ? new Matrix4x4f() : result).set(inv);
	}
}
