/*
 * Holds a mutable four-component float vector in the public array c, with the same method set as
 * the double vector. Eq-suffixed methods change this and return it, plain methods allocate a new
 * vector, and result-taking overloads fill result when it is non-null or else allocate. Sums and
 * products run in float, while length and distance widen the float sum of squares for Math.sqrt
 * and narrow the root back to float. set(Vector4D) narrows each double, so values can round or
 * overflow to infinity. The static constants are shared mutable instances; copy them with vec()
 * before changing them.
 */
package org.welrano.math;

/**
 * Float precision 4d-vector.
 */
public final class Vector4Df {

	/**
	 * Shared unit vector; in-place methods or writes to c would change it for every holder, so
	 * copy it with vec() first.
	 */
	public static final Vector4Df X = new Vector4Df(1, 0, 0, 0);

	public static final Vector4Df Y = new Vector4Df(0, 1, 0, 0);

	public static final Vector4Df Z = new Vector4Df(0, 0, 1, 0);

	public static final Vector4Df W = new Vector4Df(0, 0, 0, 1);

	public static final Vector4Df _X = new Vector4Df(-1, 0, 0, 0);

	public static final Vector4Df _Y = new Vector4Df(0, -1, 0, 0);

	public static final Vector4Df _Z = new Vector4Df(0, 0, -1, 0);

	public static final Vector4Df _W = new Vector4Df(0, 0, 0, -1);

	public static final Vector4Df ZERO = new Vector4Df(0, 0, 0, 0);

	public static final Vector4Df ONE = new Vector4Df(1, 1, 1, 1);

	/**
	 * The values as a public final exposed array.
	 */
	public final float[] c = new float[4];

	public Vector4Df(float x, float y, float z, float w) {
		c[0] = x;
		c[1] = y;
		c[2] = z;
		c[3] = w;
	}

	/**
	 * The default is (0, 0, 0, 1), with w set to 1, not the all-zero ZERO.
	 */
	public Vector4Df () {
		c[0] = 0;
		c[1] = 0;
		c[2] = 0;
		c[3] = 1;
	}

	/**
	 * Copies the values, so the new vector does not share v's array.
	 */
	public Vector4Df(Vector4Df v) {
		c[0] = v.c[0];
		c[1] = v.c[1];
		c[2] = v.c[2];
		c[3] = v.c[3];
	}

	public float x() { return c[0]; }
	public float y() { return c[1]; }
	public float z() { return c[2]; }
	public float w() { return c[3]; }

	public void x(float x) { c[0] = x; }
	public void y(float y) { c[1] = y; }
	public void z(float z) { c[2] = z; }
	public void w(float w) { c[3] = w; }


	public Vector4Df set(float x, float y, float z, float w) {
		c[0] = x;
		c[1] = y;
		c[2] = z;
		c[3] = w;

		return this;
	}

	public Vector4Df set(Vector4Df v) {
		c[0] = v.c[0];
		c[1] = v.c[1];
		c[2] = v.c[2];
		c[3] = v.c[3];

		return this;
	}

	/**
	 * Uses only indexes 0 to 3; a shorter array throws ArrayIndexOutOfBoundsException after the
	 * earlier components have already been written.
	 */
	public Vector4Df set(float[] values) {
		c[0] = values[0];
		c[1] = values[1];
		c[2] = values[2];
		c[3] = values[3];

		return this;
	}

	/**
	 * Narrows each double to float: values round to the nearest float, and magnitudes beyond
	 * Float.MAX_VALUE become infinity.
	 */
	public Vector4Df set(Vector4D v) {
		c[0] = (float)v.c[0];
		c[1] = (float)v.c[1];
		c[2] = (float)v.c[2];
		c[3] = (float)v.c[3];

		return this;
	}


	/**
	 * Independent copy; the zero-length branches of normalized and toLengthCopy return one.
	 */
	public Vector4Df vec() { return new Vector4Df(this); }

	public Vector4Df addEq(Vector4Df v) {
		c[0] += v.c[0];
		c[1] += v.c[1];
		c[2] += v.c[2];
		c[3] += v.c[3];

		return this;
	}

	public Vector4Df add(Vector4Df v) {
		return new Vector4Df(
			c[0] + v.c[0],
			c[1] + v.c[1],
			c[2] + v.c[2],
			c[3] + v.c[3]
		);
	}

	/**
	 * The four sums are computed as arguments before set runs, so passing this or v as result
	 * still gives the correct values.
	 */
	public Vector4Df add(Vector4Df v, Vector4Df result) {
		if(result==null) {
			return new Vector4Df(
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

	public Vector4Df addEq(float x, float y, float z, float w) {
		c[0] += x;
		c[1] += y;
		c[2] += z;
		c[3] += w;

		return this;
	}

	public Vector4Df addEq(float[] values) {
		c[0] += values[0];
		c[1] += values[1];
		c[2] += values[2];
		c[3] += values[3];

		return this;
	}

	/**
	 * Adds one scalar to all four components, w included.
	 */
	public Vector4Df addEq(float s) {
		c[0] += s;
		c[1] += s;
		c[2] += s;
		c[3] += s;

		return this;
	}

	public Vector4Df subEq(Vector4Df v) {
		c[0] -= v.c[0];
		c[1] -= v.c[1];
		c[2] -= v.c[2];
		c[3] -= v.c[3];

		return this;
	}

	public Vector4Df sub(Vector4Df v) {
		return new Vector4Df(
			c[0] - v.c[0],
			c[1] - v.c[1],
			c[2] - v.c[2],
			c[3] - v.c[3]
		);
	}

	public Vector4Df sub(Vector4Df v, Vector4Df result) {
		if(result==null) {
			return new Vector4Df(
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

	public Vector4Df subEq(float x, float y, float z, float w) {
		c[0] -= x;
		c[1] -= y;
		c[2] -= z;
		c[3] -= w;

		return this;
	}

	public Vector4Df subEq(float[] values) {
		c[0] -= values[0];
		c[1] -= values[1];
		c[2] -= values[2];
		c[3] -= values[3];

		return this;
	}

	public Vector4Df subEq(float s) {
		c[0] -= s;
		c[1] -= s;
		c[2] -= s;
		c[3] -= s;

		return this;
	}

	/**
	 * Multiplies component by component; dot gives the scalar product instead.
	 */
	public Vector4Df mulEq(Vector4Df v) {
		c[0] *= v.c[0];
		c[1] *= v.c[1];
		c[2] *= v.c[2];
		c[3] *= v.c[3];

		return this;
	}

	public Vector4Df mul(Vector4Df v) {
		return new Vector4Df(
			c[0] * v.c[0],
			c[1] * v.c[1],
			c[2] * v.c[2],
			c[3] * v.c[3]
		);
	}

	public Vector4Df mul(Vector4Df v, Vector4Df result) {
		if(result==null) {
			return new Vector4Df(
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

	public Vector4Df mulEq(float x, float y, float z, float w) {
		c[0] *= x;
		c[1] *= y;
		c[2] *= z;
		c[3] *= w;

		return this;
	}

	public Vector4Df mulEq(float[] values) {
		c[0] *= values[0];
		c[1] *= values[1];
		c[2] *= values[2];
		c[3] *= values[3];

		return this;
	}

	public Vector4Df mulEq(float s) {
		c[0] *= s;
		c[1] *= s;
		c[2] *= s;
		c[3] *= s;

		return this;
	}

	public Vector4Df mul(float s) {
		return new Vector4Df(
			c[0] * s,
			c[1] * s,
			c[2] * s,
			c[3] * s
		);
	}

	public Vector4Df mul(float s, Vector4Df result) {
		if(result==null) {
			return new Vector4Df(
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
	 * Float division by zero gives Infinity or NaN under IEEE 754, with no exception.
	 */
	public Vector4Df divEq(Vector4Df v) {
		c[0] /= v.c[0];
		c[1] /= v.c[1];
		c[2] /= v.c[2];
		c[3] /= v.c[3];

		return this;
	}

	public Vector4Df div(Vector4Df v) {
		return new Vector4Df(
			c[0] / v.c[0],
			c[1] / v.c[1],
			c[2] / v.c[2],
			c[3] / v.c[3]
		);
	}

	public Vector4Df div(Vector4Df v, Vector4Df result) {
		if(result==null) {
			return new Vector4Df(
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

	public Vector4Df divEq(float x, float y, float z, float w) {
		c[0] /= x;
		c[1] /= y;
		c[2] /= z;
		c[3] /= w;

		return this;
	}

	public Vector4Df divEq(float[] values) {
		c[0] /= values[0];
		c[1] /= values[1];
		c[2] /= values[2];
		c[3] /= values[3];

		return this;
	}

	public Vector4Df divEq(float s) {
		c[0] /= s;
		c[1] /= s;
		c[2] /= s;
		c[3] /= s;

		return this;
	}

	public Vector4Df negateEq() {
		c[0] = -c[0];
		c[1] = -c[1];
		c[2] = -c[2];
		c[3] = -c[3];

		return this;
	}

	public Vector4Df negate() {
		return new Vector4Df(
			-c[0],
			-c[1],
			-c[2],
			-c[3]
		);
	}

	public Vector4Df negate(Vector4Df result) {
		if(result==null) {
			return new Vector4Df(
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
	 * The float sum of squares is widened for Math.sqrt and the root is cast back; for example (0,
	 * 3, 0, 4) gives 25f, then 5.0, then 5f.
	 */
	public float length() {
		return (float)Math.sqrt(lengthSquared());
	}

	public float lengthSquared() {
		return c[0] * c[0] + c[1] * c[1] + c[2] * c[2] + c[3] * c[3];
	}

	public float distance(Vector4Df v) {
		return (float)Math.sqrt(distanceSquared(v));
	}

	/**
	 * Differences and squares are computed in float; for example (1, 1, 1, 1) against (2, 3, 1, 1)
	 * gives 1f + 4f = 5f.
	 */
	public float distanceSquared(Vector4Df v) {
		return (c[0] - v.c[0]) * (c[0] - v.c[0]) + (c[1] - v.c[1]) * (c[1] - v.c[1]) + (c[2] - v.c[2]) * (c[2] - v.c[2]) + (c[3] - v.c[3]) * (c[3] - v.c[3]);
	}

	/**
	 * Each product is rounded to float before summing, so the result can differ slightly from the
	 * double vector's dot for the same inputs.
	 */
	public float dot(Vector4Df v) {
		return c[0] * v.c[0] + c[1] * v.c[1] + c[2] * v.c[2] + c[3] * v.c[3];
	}

	/**
	 * Divides this in place by its length, so (0, 3, 0, 4) becomes (0, 0.6f, 0, 0.8f); a
	 * zero-length vector is returned unchanged, avoiding NaN components.
	 */
	public Vector4Df normalize() {
		float length = length();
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

	public Vector4Df normalized() {
		float length = length();
		if(length != 0) {
			return new Vector4Df(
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
	 * When the length is zero, result is not written and a new copy of this is returned, so the
	 * return value must be used instead of result.
	 */
	public Vector4Df normalized(Vector4Df result) {
		float length = length();
		if(length != 0) {
			if(result == null) {
				return new Vector4Df(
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
	 * Multiplies each component by s / length, recomputed in float; for example (3, 4, 0, 0) with
	 * s = 10 becomes (6, 8, 0, 0). A zero vector is left as is.
	 */
	public Vector4Df toLength(float s) {
		float length = length();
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

	public Vector4Df toLengthCopy(float s) {
		float length = length();
		if(length != 0) {
			return new Vector4Df(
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
	 * Like normalized(result), a zero-length vector returns a fresh copy and leaves result
	 * untouched.
	 */
	public Vector4Df toLengthCopy(float s, Vector4Df result) {
		float length = length();
		if(length != 0) {
			if(result == null) {
				return new Vector4Df(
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
		// StringBuilder.append(float) uses Float.toString, so a value such as 0.1f prints as 0.1
		// instead of its longer double expansion.
		return new StringBuilder("[")
			.append(c[0]).append(", ")
			.append(c[1]).append(", ")
			.append(c[2]).append(", ")
			.append(c[3])
			.append("]")
			.toString();
	}
}
