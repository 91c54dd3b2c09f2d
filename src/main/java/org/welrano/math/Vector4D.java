/*
 * Holds a mutable four-component double vector in the public array c and offers element-wise
 * arithmetic in three forms. Methods ending in Eq change this vector and return it for chaining.
 * Plain methods return a new vector. Overloads taking result write into result when it is
 * non-null, or else allocate a new vector. Length, distance and dot product read all four
 * components, including w, and normalize and toLength take their scale factor from length(). The
 * static constants are shared mutable instances, so in-place calls on them change them for every
 * user; copy with vec() first.
 */
package org.welrano.math;

/**
 * Double precision 4d-vector.
 */
public final class Vector4D {

	/**
	 * Shared unit vector along the first component; like every constant below it can be changed
	 * through c or the Eq methods, so take vec() before changing it.
	 */
	public static final Vector4D X = new Vector4D(1, 0, 0, 0);

	public static final Vector4D Y = new Vector4D(0, 1, 0, 0);

	public static final Vector4D Z = new Vector4D(0, 0, 1, 0);

	public static final Vector4D W = new Vector4D(0, 0, 0, 1);

	public static final Vector4D _X = new Vector4D(-1, 0, 0, 0);

	public static final Vector4D _Y = new Vector4D(0, -1, 0, 0);

	public static final Vector4D _Z = new Vector4D(0, 0, -1, 0);

	public static final Vector4D _W = new Vector4D(0, 0, 0, -1);

	public static final Vector4D ZERO = new Vector4D(0, 0, 0, 0);

	public static final Vector4D ONE = new Vector4D(1, 1, 1, 1);

	/**
	 * The values as a public final exposed array.
	 */
	public final double[] c = new double[4];

	public Vector4D(double x, double y, double z, double w) {
		c[0] = x;
		c[1] = y;
		c[2] = z;
		c[3] = w;
	}

	/**
	 * Unlike ZERO, the no-argument form sets w to 1, giving (0, 0, 0, 1).
	 */
	public Vector4D () {
		c[0] = 0;
		c[1] = 0;
		c[2] = 0;
		c[3] = 1;
	}

	/**
	 * Copies the four values, so later changes to v do not reach the new vector.
	 */
	public Vector4D(Vector4D v) {
		c[0] = v.c[0];
		c[1] = v.c[1];
		c[2] = v.c[2];
		c[3] = v.c[3];
	}

	public double x() { return c[0]; }
	public double y() { return c[1]; }
	public double z() { return c[2]; }
	public double w() { return c[3]; }

	public void x(double x) { c[0] = x; }
	public void y(double y) { c[1] = y; }
	public void z(double z) { c[2] = z; }
	public void w(double w) { c[3] = w; }

	/**
	 * Overwrites all four components and returns this, which lets the result-taking overloads hand
	 * back the caller's own vector.
	 */
	public Vector4D set(double x, double y, double z, double w) {
		c[0] = x;
		c[1] = y;
		c[2] = z;
		c[3] = w;

		return this;
	}

	public Vector4D set(Vector4D v) {
		c[0] = v.c[0];
		c[1] = v.c[1];
		c[2] = v.c[2];
		c[3] = v.c[3];

		return this;
	}

	/**
	 * Reads only indexes 0 to 3; extra entries are ignored, and a shorter array throws
	 * ArrayIndexOutOfBoundsException after the earlier components have already been overwritten.
	 */
	public Vector4D set(double[] values) {
		c[0] = values[0];
		c[1] = values[1];
		c[2] = values[2];
		c[3] = values[3];

		return this;
	}

	/**
	 * Widens each float to double, which is exact.
	 */
	public Vector4D set(Vector4Df v) {
		c[0] = v.c[0];
		c[1] = v.c[1];
		c[2] = v.c[2];
		c[3] = v.c[3];

		return this;
	}

	/**
	 * Fresh copy; the zero-length branches of normalized and toLengthCopy return this instead of
	 * touching result.
	 */
	public Vector4D vec() { return new Vector4D(this); }

	public Vector4D addEq(Vector4D v) {
		c[0] += v.c[0];
		c[1] += v.c[1];
		c[2] += v.c[2];
		c[3] += v.c[3];

		return this;
	}

	public Vector4D add(Vector4D v) {
		return new Vector4D(
			c[0] + v.c[0],
			c[1] + v.c[1],
			c[2] + v.c[2],
			c[3] + v.c[3]
		);
	}

	/**
	 * All four sums are evaluated as arguments before set writes anything, so result may be this
	 * or v without corrupting the output.
	 */
	public Vector4D add(Vector4D v, Vector4D result) {
		if(result==null) {
			return new Vector4D(
				c[0] + v.c[0],
				c[1] + v.c[1],
				c[2] + v.c[2],
				c[3] + v.c[3]
			);
		} else {
			return result.set(
				c[0] + v.c[0],
				c[1] + v.c[1],
				c[2] + v.c[2],
				c[3] + v.c[3]
			);
		}
	}

	public Vector4D addEq(double x, double y, double z, double w) {
		c[0] += x;
		c[1] += y;
		c[2] += z;
		c[3] += w;

		return this;
	}

	public Vector4D addEq(double[] values) {
		c[0] += values[0];
		c[1] += values[1];
		c[2] += values[2];
		c[3] += values[3];

		return this;
	}

	/**
	 * Adds the same scalar to every component, w included.
	 */
	public Vector4D addEq(double s) {
		c[0] += s;
		c[1] += s;
		c[2] += s;
		c[3] += s;

		return this;
	}

	public Vector4D subEq(Vector4D v) {
		c[0] -= v.c[0];
		c[1] -= v.c[1];
		c[2] -= v.c[2];
		c[3] -= v.c[3];

		return this;
	}

	public Vector4D sub(Vector4D v) {
		return new Vector4D(
			c[0] - v.c[0],
			c[1] - v.c[1],
			c[2] - v.c[2],
			c[3] - v.c[3]
		);
	}

	public Vector4D sub(Vector4D v, Vector4D result) {
		if(result==null) {
			return new Vector4D(
				c[0] - v.c[0],
				c[1] - v.c[1],
				c[2] - v.c[2],
				c[3] - v.c[3]
			);
		} else {
			return result.set(
				c[0] - v.c[0],
				c[1] - v.c[1],
				c[2] - v.c[2],
				c[3] - v.c[3]
			);
		}
	}

	public Vector4D subEq(double x, double y, double z, double w) {
		c[0] -= x;
		c[1] -= y;
		c[2] -= z;
		c[3] -= w;

		return this;
	}

	public Vector4D subEq(double[] values) {
		c[0] -= values[0];
		c[1] -= values[1];
		c[2] -= values[2];
		c[3] -= values[3];

		return this;
	}

	public Vector4D subEq(double s) {
		c[0] -= s;
		c[1] -= s;
		c[2] -= s;
		c[3] -= s;

		return this;
	}

	/**
	 * Element-wise product, not a dot product; dot gives the scalar form.
	 */
	public Vector4D mulEq(Vector4D v) {
		c[0] *= v.c[0];
		c[1] *= v.c[1];
		c[2] *= v.c[2];
		c[3] *= v.c[3];

		return this;
	}

	public Vector4D mul(Vector4D v) {
		return new Vector4D(
			c[0] * v.c[0],
			c[1] * v.c[1],
			c[2] * v.c[2],
			c[3] * v.c[3]
		);
	}

	public Vector4D mul(Vector4D v, Vector4D result) {
		if(result==null) {
			return new Vector4D(
				c[0] * v.c[0],
				c[1] * v.c[1],
				c[2] * v.c[2],
				c[3] * v.c[3]
			);
		} else {
			return result.set(
				c[0] * v.c[0],
				c[1] * v.c[1],
				c[2] * v.c[2],
				c[3] * v.c[3]
			);
		}
	}

	public Vector4D mulEq(double x, double y, double z, double w) {
		c[0] *= x;
		c[1] *= y;
		c[2] *= z;
		c[3] *= w;

		return this;
	}

	public Vector4D mulEq(double[] values) {
		c[0] *= values[0];
		c[1] *= values[1];
		c[2] *= values[2];
		c[3] *= values[3];

		return this;
	}

	public Vector4D mulEq(double s) {
		c[0] *= s;
		c[1] *= s;
		c[2] *= s;
		c[3] *= s;

		return this;
	}

	public Vector4D mul(double s) {
		return new Vector4D(
			c[0] * s,
			c[1] * s,
			c[2] * s,
			c[3] * s
		);
	}

	public Vector4D mul(double s, Vector4D result) {
		if(result==null) {
			return new Vector4D(
				c[0] * s,
				c[1] * s,
				c[2] * s,
				c[3] * s
			);
		} else {
			return result.set(
				c[0] * s,
				c[1] * s,
				c[2] * s,
				c[3] * s
			);
		}
	}

	/**
	 * Division follows IEEE 754 double rules, so a zero divisor yields Infinity or NaN instead of
	 * throwing.
	 */
	public Vector4D divEq(Vector4D v) {
		c[0] /= v.c[0];
		c[1] /= v.c[1];
		c[2] /= v.c[2];
		c[3] /= v.c[3];

		return this;
	}

	public Vector4D div(Vector4D v) {
		return new Vector4D(
			c[0] / v.c[0],
			c[1] / v.c[1],
			c[2] / v.c[2],
			c[3] / v.c[3]
		);
	}

	public Vector4D div(Vector4D v, Vector4D result) {
		if(result==null) {
			return new Vector4D(
				c[0] / v.c[0],
				c[1] / v.c[1],
				c[2] / v.c[2],
				c[3] / v.c[3]
			);
		} else {
			return result.set(
				c[0] / v.c[0],
				c[1] / v.c[1],
				c[2] / v.c[2],
				c[3] / v.c[3]
			);
		}
	}

	public Vector4D divEq(double x, double y, double z, double w) {
		c[0] /= x;
		c[1] /= y;
		c[2] /= z;
		c[3] /= w;

		return this;
	}

	public Vector4D divEq(double[] values) {
		c[0] /= values[0];
		c[1] /= values[1];
		c[2] /= values[2];
		c[3] /= values[3];

		return this;
	}

	public Vector4D divEq(double s) {
		c[0] /= s;
		c[1] /= s;
		c[2] /= s;
		c[3] /= s;

		return this;
	}

	public Vector4D negateEq() {
		c[0] = -c[0];
		c[1] = -c[1];
		c[2] = -c[2];
		c[3] = -c[3];

		return this;
	}

	public Vector4D negate() {
		return new Vector4D(
			-c[0],
			-c[1],
			-c[2],
			-c[3]
		);
	}

	public Vector4D negate(Vector4D result) {
		if(result==null) {
			return new Vector4D(
				-c[0],
				-c[1],
				-c[2],
				-c[3]
			);
		} else {
			return result.set(
				-c[0],
				-c[1],
				-c[2],
				-c[3]
			);
		}
	}

	/**
	 * Euclidean length over all four components; for example (0, 3, 0, 4) gives sqrt(25) = 5.
	 */
	public double length() {
		return Math.sqrt(lengthSquared());
	}

	public double lengthSquared() {
		return c[0] * c[0] + c[1] * c[1] + c[2] * c[2] + c[3] * c[3];
	}

	public double distance(Vector4D v) {
		return Math.sqrt(distanceSquared(v));
	}

	/**
	 * Sum of squared component differences; for example (1, 1, 1, 1) against (2, 3, 1, 1) gives 1
	 * + 4 = 5, and distance returns its root.
	 */
	public double distanceSquared(Vector4D v) {
		return (c[0] - v.c[0]) * (c[0] - v.c[0]) + (c[1] - v.c[1]) * (c[1] - v.c[1]) + (c[2] - v.c[2]) * (c[2] - v.c[2]) + (c[3] - v.c[3]) * (c[3] - v.c[3]);
	}

	public double dot(Vector4D v) {
		return c[0] * v.c[0] + c[1] * v.c[1] + c[2] * v.c[2] + c[3] * v.c[3];
	}

	/**
	 * Scales this in place to length 1, for example (0, 3, 0, 4) becomes (0, 0.6, 0, 0.8); a zero
	 * vector is returned unchanged, because dividing by a zero length would fill it with NaN.
	 */
	public Vector4D normalize() {
		double length = length();
		if(length != 0) {
			c[0] /= length;
			c[1] /= length;
			c[2] /= length;
			c[3] /= length;

			return this;
		} else {
			return this;
		}
	}

	public Vector4D normalized() {
		double length = length();
		if(length != 0) {
			return new Vector4D(
				c[0] / length,
				c[1] / length,
				c[2] / length,
				c[3] / length
			);
		} else {
			return vec();
		}
	}

	/**
	 * With non-zero length the unit vector goes into result or a new vector; with zero length
	 * result is not written and a fresh copy of this is returned, so callers must use the return
	 * value.
	 */
	public Vector4D normalized(Vector4D result) {
		double length = length();
		if(length != 0) {
			if(result == null) {
				return new Vector4D(
					c[0] / length,
					c[1] / length,
					c[2] / length,
					c[3] / length
				);
			} else {
				return result.set(
					c[0] / length,
					c[1] / length,
					c[2] / length,
					c[3] / length
				);
			}
		} else {
			return vec();
		}
	}

	/**
	 * Rescales in place by s / length; for example (3, 4, 0, 0) with s = 10 has length 5, factor
	 * 2, and becomes (6, 8, 0, 0). A negative s also reverses the direction, and a zero vector
	 * stays as it is.
	 */
	public Vector4D toLength(double s) {
		double length = length();
		if(length != 0) {
			c[0] *= s / length;
			c[1] *= s / length;
			c[2] *= s / length;
			c[3] *= s / length;

			return this;
		} else {
			return this;
		}
	}

	/**
	 * Same scaling as toLength but into a new vector, computed per component as (c * s) / length
	 * from left to right.
	 */
	public Vector4D toLengthCopy(double s) {
		double length = length();
		if(length != 0) {
			return new Vector4D(
				c[0] * s / length,
				c[1] * s / length,
				c[2] * s / length,
				c[3] * s / length
			);
		} else {
			return vec();
		}
	}

	/**
	 * As in normalized(result), a zero-length vector yields a new copy and result is left
	 * untouched.
	 */
	public Vector4D toLengthCopy(double s, Vector4D result) {
		double length = length();
		if(length != 0) {
			if(result == null) {
				return new Vector4D(
					c[0] * s / length,
					c[1] * s / length,
					c[2] * s / length,
					c[3] * s / length
				);
			} else {
				return result.set(
					c[0] * s / length,
					c[1] * s / length,
					c[2] * s / length,
					c[3] * s / length
				);
			}
		} else {
			return vec();
		}
	}

	/** @return [x, y, z, w] style format, like "[0.0, 0.0, 0.0, 0.0]" */
	@Override public String toString() {
		// StringBuilder.append(double) uses Double.toString, so very large or small values appear
		// in exponent form such as 1.0E10.
		return new StringBuilder("[")
			.append(c[0]).append(", ")
			.append(c[1]).append(", ")
			.append(c[2]).append(", ")
			.append(c[3])
			.append("]")
			.toString();
	}
}
