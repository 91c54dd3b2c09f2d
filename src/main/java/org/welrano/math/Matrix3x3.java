package org.welrano.math;

/**
 * 3x3 double matrix. Field mRC is row R, column C.
 */
public final class Matrix3x3 {
	public double m00, m01, m02;
	public double m10, m11, m12;
	public double m20, m21, m22;

	/**
	 * Creates a matrix from its entries given row by row.
	 */
	public Matrix3x3(double m00, double m01, double m02,
			double m10, double m11, double m12,
			double m20, double m21, double m22) {
		this.m00 = m00; this.m01 = m01; this.m02 = m02;
		this.m10 = m10; this.m11 = m11; this.m12 = m12;
		this.m20 = m20; this.m21 = m21; this.m22 = m22;
	}

	/**
	 * @return M·v as a new vector
	 */
	public Vector3D multiply(Vector3D v) {
		double x = v.c[0], y = v.c[1], z = v.c[2];
		return new Vector3D(m00 * x + m01 * y + m02 * z, m10 * x + m11 * y + m12 * z, m20 * x + m21 * y + m22 * z);
	}
}
