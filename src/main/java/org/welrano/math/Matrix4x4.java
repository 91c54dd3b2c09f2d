package org.welrano.math;

/**
 * 4x4 double matrix, laid out as {@link Matrix4x4f}: field mRC is row R, column C, and a
 * transform maps the column vector p to M·p.
 */
public final class Matrix4x4 {
	public double m00, m01, m02, m03;
	public double m10, m11, m12, m13;
	public double m20, m21, m22, m23;
	public double m30, m31, m32, m33;

	/**
	 * Creates a matrix with all entries zero.
	 */
	public Matrix4x4() {
	}

	/**
	 * Creates a matrix from its entries given row by row.
	 */
	public Matrix4x4(double m00, double m01, double m02, double m03,
			double m10, double m11, double m12, double m13,
			double m20, double m21, double m22, double m23,
			double m30, double m31, double m32, double m33) {
		set(new double[] { m00, m01, m02, m03, m10, m11, m12, m13, m20, m21, m22, m23, m30, m31, m32, m33 });
	}

	/**
	 * @return the entries row by row
	 */
	private double[] values() {
		return new double[] { m00, m01, m02, m03, m10, m11, m12, m13, m20, m21, m22, m23, m30, m31, m32, m33 };
	}

	private Matrix4x4 set(double[] v) {
		m00 = v[0]; m01 = v[1]; m02 = v[2]; m03 = v[3];
		m10 = v[4]; m11 = v[5]; m12 = v[6]; m13 = v[7];
		m20 = v[8]; m21 = v[9]; m22 = v[10]; m23 = v[11];
		m30 = v[12]; m31 = v[13]; m32 = v[14]; m33 = v[15];
		return this;
	}

	/**
	 * Transposes this matrix in place.
	 */
	public void transpose() {
		set(new double[] { m00, m10, m20, m30, m01, m11, m21, m31, m02, m12, m22, m32, m03, m13, m23, m33 });
	}

	/**
	 * This becomes the translation matrix by (x, y, z).
	 */
	public void setTranslate(double x, double y, double z) {
		set(new double[] { 1, 0, 0, x, 0, 1, 0, y, 0, 0, 1, z, 0, 0, 0, 1 });
	}

	/**
	 * this = m · this, so the transform of this is applied first and m after it.
	 * 
	 * @return this
	 */
	public Matrix4x4 preMultiply(Matrix4x4 m) {
		double[] a = m.values();
		double[] b = values();
		double[] r = new double[16];
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++)
				for (int k = 0; k < 4; k++)
					r[4 * i + j] += a[4 * i + k] * b[4 * k + j];
		return set(r);
	}

	/**
	 * Transforms the 4-vector in.
	 * 
	 * @param out the result goes here; a new double[4] is created if null
	 * @return M·in
	 */
	public double[] multiply(double[] in, double[] out) {
		double x = in[0], y = in[1], z = in[2], w = in[3];
		if (out == null) out = new double[4];
		out[0] = m00 * x + m01 * y + m02 * z + m03 * w;
		out[1] = m10 * x + m11 * y + m12 * z + m13 * w;
		out[2] = m20 * x + m21 * y + m22 * z + m23 * w;
		out[3] = m30 * x + m31 * y + m32 * z + m33 * w;
		return out;
	}

	/**
	 * Transforms the point (x, y, z, 1). out may be v itself.
	 * 
	 * @param out the result goes here; a new vector is created if null
	 * @return the transformed point
	 */
	public Vector3D multiply4v(Vector3D v, Vector3D out) {
		return multiply(v, 1, out);
	}

	/**
	 * Transforms the direction (x, y, z, 0): only the upper 3x3 part applies. out may be v
	 * itself.
	 * 
	 * @param out the result goes here; a new vector is created if null
	 * @return the transformed direction
	 */
	public Vector3D multiply3v(Vector3D v, Vector3D out) {
		return multiply(v, 0, out);
	}

	private Vector3D multiply(Vector3D v, double w, Vector3D out) {
		double[] r = multiply(new double[] { v.c[0], v.c[1], v.c[2], w }, null);
		if (out == null) out = new Vector3D();
		out.c[0] = r[0];
		out.c[1] = r[1];
		out.c[2] = r[2];
		return out;
	}
}
