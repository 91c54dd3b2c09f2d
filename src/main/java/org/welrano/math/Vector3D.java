package org.welrano.math;

import java.util.Arrays;

/**
 * Three-dimensional vector.<br>
 * 
 */
public final class Vector3D
{
	/** Unit length in X axis. */
	public static final Vector3D	X		= new Vector3D(1, 0, 0);
	/** Unit length in Y axis. */
	public static final Vector3D	Y		= new Vector3D(0, 1, 0);
	/** Unit length in Z axis. */
	public static final Vector3D	Z		= new Vector3D(0, 0, 1);
	/** Unit length in negative X axis. */
	public static final Vector3D	_X		= new Vector3D(-1, 0, 0);
	/** Unit length in negative Y axis. */
	public static final Vector3D	_Y		= new Vector3D(0, -1, 0);
	/** Unit length in negative Z axis. */
	public static final Vector3D	_Z		= new Vector3D(0, 0, -1);
	/** Zero vector. */
	public static final Vector3D	ZERO	= new Vector3D(0, 0, 0);
	/** One vector. */
	public static final Vector3D	ONE		= new Vector3D(1, 1, 1);

	/**
	 * Index 0 is x, 1 is y and 2 is z. The array is created here with exactly three elements, and
	 * every method addresses it by these fixed indices.
	 */
	public final double[]			c		= new double[3];

	/**
	 * Creates a three-dimensional vector from the provided components.<br>
	 * 
	 * @param x coordinate
	 * @param y coordinate
	 * @param z coordinate
	 */
	public Vector3D(double x, double y, double z)
	{
		this.c[0] = x;
		this.c[1] = y;
		this.c[2] = z;
	}

	/**
	 * Creates a three-dimensional vector with zero components.<br>
	 */
	public Vector3D()
	{
		this.c[0] = 0;
		this.c[1] = 0;
		this.c[2] = 0;
	}

	/**
	 * Creates a three-dimensional vector with components from the input vector.<br>
	 * 
	 * @param vector to copy from
	 */
	public Vector3D(final Vector3D vector)
	{
		this.c[0] = vector.c[0];
		this.c[1] = vector.c[1];
		this.c[2] = vector.c[2];
	}

	/**
	 * Gets the x component.<br>
	 * 
	 * @return x component of this vector
	 */
	public double x()
	{
		return this.c[0];
	}

	/**
	 * Gets the y component.<br>
	 * 
	 * @return y component of this vector
	 */
	public double y()
	{
		return this.c[1];
	}

	/**
	 * Gets the z component.<br>
	 * 
	 * @return z component of this vector
	 */
	public double z()
	{
		return this.c[2];
	}

	/**
	 * Sets the x component.<br>
	 * 
	 * @param x value to set
	 */
	public void x(final double x)
	{
		this.c[0] = x;
	}

	/**
	 * Sets the y component.<br>
	 * 
	 * @param y value to set
	 */
	public void y(final double y)
	{
		this.c[1] = y;
	}

	/**
	 * Sets the z component.<br>
	 * 
	 * @param z value to set
	 */
	public void z(final double z)
	{
		this.c[2] = z;
	}

	/**
	 * Sets the components of the vector to the provided values.<br>
	 * 
	 * @param x coordinate
	 * @param y coordinate
	 * @param z coordinate
	 * 
	 * @return modified vector
	 */
	public Vector3D set(final double x, final double y, final double z)
	{
		this.c[0] = x;
		this.c[1] = y;
		this.c[2] = z;
		return this;
	}

	/**
	 * Sets the components of the vector with the same components as the input.<br>
	 * 
	 * @param vector to copy from
	 * 
	 * @return modified vector
	 */
	public Vector3D set(final Vector3D vector)
	{
		this.c[0] = vector.c[0];
		this.c[1] = vector.c[1];
		this.c[2] = vector.c[2];
		return this;
	}

	/**
	 * Sets the components of the vector with the same components as the input.<br>
	 * 
	 * @param vector to copy from
	 * 
	 * @return modified vector
	 */
	public Vector3D set(final double[] vector)
	{
		// Only the first three elements are read. A longer array is accepted and a shorter one
		// throws ArrayIndexOutOfBoundsException, as in the other double[] overloads and the
		// double[] constructor.
		this.c[0] = vector[0];
		this.c[1] = vector[1];
		this.c[2] = vector[2];
		return this;
	}

	/**
	 * Sets the components of the vector with the same components as the input.<br>
	 * 
	 * @param vector to copy from
	 * 
	 * @return modified vector
	 */
	public Vector3D set(final Vector3Df vector)
	{
		this.c[0] = vector.c[0];
		this.c[1] = vector.c[1];
		this.c[2] = vector.c[2];
		return this;
	}

	/**
	 * Returns a copy of this vector.<br>
	 * 
	 * @return copy of this vector
	 */
	public Vector3D vec()
	{
		// The copy gets its own component array, so later changes to either vector do not affect
		// the other.
		return new Vector3D(this);
	}

	/**
	 * Adds the input vector to the current vector.<br>
	 * 
	 * @param vector at right side of the addition
	 * 
	 * @return modified current vector
	 */
	public Vector3D addEq(final Vector3D vector)
	{
		this.c[0] += vector.c[0];
		this.c[1] += vector.c[1];
		this.c[2] += vector.c[2];
		return this;
	}

	/**
	 * Adds the input vector to the current vector.<br>
	 * 
	 * @param vector at right side of the addition
	 * @return result of vector addition
	 */
	public Vector3D add(final Vector3D vector)
	{
		return new Vector3D(this.c[0] + vector.c[0], this.c[1] + vector.c[1], this.c[2] + vector.c[2]);
	}

	/**
	 * result_cache may be this or vector, since the three sums are evaluated before set writes
	 * anything. A null result_cache allocates a new vector. The other result_cache variants follow
	 * the same rule.
	 */
	public Vector3D add(final Vector3D vector, Vector3D result_cache)
	{
		if (result_cache == null)
		{
			return new Vector3D(this.c[0] + vector.c[0], this.c[1] + vector.c[1], this.c[2] + vector.c[2]);
		}
		else
		{
			return result_cache.set(this.c[0] + vector.c[0], this.c[1] + vector.c[1], this.c[2] + vector.c[2]);
		}
	}

	/**
	 * Adds three double values from x, y, z to the vector.<br>
	 * 
	 * @param x component to add to the x component of the vector
	 * @param y component to add to the y component of the vector
	 * @param z component to add to the z component of the vector
	 * 
	 * @return modified vector
	 */
	public Vector3D addEq(final double x, final double y, final double z)
	{
		this.c[0] += x;
		this.c[1] += y;
		this.c[2] += z;
		return this;
	}

	/**
	 * Adds up the first three values in a double array to the vector.<br>
	 * 
	 * @param values with components to be added to the vector
	 * 
	 * @return modified vector
	 */
	public Vector3D addEq(final double[] values)
	{
		this.c[0] += values[0];
		this.c[1] += values[1];
		this.c[2] += values[2];
		return this;
	}

	/**
	 * Adds a scalar value to each of the vector's components.<br>
	 * 
	 * @param scalar value to be added to each vector's components.
	 * 
	 * @return modified vector
	 */
	public Vector3D addEq(final double scalar)
	{
		this.c[0] += scalar;
		this.c[1] += scalar;
		this.c[2] += scalar;
		return this;
	}

	/**
	 * Subtracts up input vector components to the vector.<br>
	 * 
	 * @param vector to be subtracted
	 * 
	 * @return modified vector
	 */
	public Vector3D subEq(final Vector3D vector)
	{
		this.c[0] -= vector.c[0];
		this.c[1] -= vector.c[1];
		this.c[2] -= vector.c[2];
		return this;
	}

	/**
	 * Subtracts input vector components from the vector.<br>
	 * 
	 * @param vector to be subtracted
	 * 
	 * @return new vector with the difference
	 */
	public Vector3D sub(final Vector3D vector)
	{
		return new Vector3D(this.c[0] - vector.c[0], this.c[1] - vector.c[1], this.c[2] - vector.c[2]);
	}

	/**
	 * Subtracts input vector components from the vector.<br>
	 * 
	 * @param vector to be subtracted
	 * 
	 * @return the difference, stored in result_cache if given, otherwise in a new vector
	 */
	public Vector3D sub(final Vector3D vector, Vector3D result_cache)
	{
		if (result_cache == null)
		{
			return new Vector3D(this.c[0] - vector.c[0], this.c[1] - vector.c[1], this.c[2] - vector.c[2]);
		}
		else
		{
			return result_cache.set(this.c[0] - vector.c[0], this.c[1] - vector.c[1], this.c[2] - vector.c[2]);

		}
	}

	/**
	 * Subtracts up three double values from x, y, z to the vector.<br>
	 * 
	 * @param x component to subtract from the x component of the vector
	 * @param y component to subtract from the y component of the vector
	 * @param z component to subtract from the z component of the vector
	 * 
	 * @return modified vector
	 */
	public Vector3D subEq(final double x, final double y, final double z)
	{
		this.c[0] -= x;
		this.c[1] -= y;
		this.c[2] -= z;
		return this;
	}

	/**
	 * Subtracts up the first three values in a double array from the vector.<br>
	 * 
	 * @param values with components to be subtracted from the vector
	 * 
	 * @return modified vector
	 */
	public Vector3D subEq(final double[] values)
	{
		this.c[0] -= values[0];
		this.c[1] -= values[1];
		this.c[2] -= values[2];
		return this;
	}

	/**
	 * Subtracts a scalar value to the vector, subtracting the same value to each vector's components.<br>
	 * 
	 * @param scalar value to be subtracted from each vector's components.
	 * 
	 * @return modified vector
	 */
	public Vector3D subEq(final double scalar)
	{
		this.c[0] -= scalar;
		this.c[1] -= scalar;
		this.c[2] -= scalar;
		return this;
	}

	/**
	 * Multiplies by the vector by the components of the input vector.<br>
	 * 
	 * @param vector to be multiplied by the vector.
	 * 
	 * @return modified vector
	 */
	public Vector3D mulEq(final Vector3D vector)
	{
		// vector may be this itself; each component is updated only from its matching component,
		// so mulEq(this) squares every component.
		this.c[0] *= vector.c[0];
		this.c[1] *= vector.c[1];
		this.c[2] *= vector.c[2];
		return this;
	}

	/**
	 * Multiplies the vector by the components of the input vector.<br>
	 * 
	 * @param vector to be multiplied by the vector.
	 * 
	 * @return new vector with the product
	 */
	public Vector3D mul(final Vector3D vector)
	{
		return new Vector3D(this.c[0] * vector.c[0], this.c[1] * vector.c[1], this.c[2] * vector.c[2]);
	}

	/**
	 * Multiplies the vector by the components of the input vector.<br>
	 * 
	 * @param vector to be multiplied by the vector.
	 * 
	 * @return the product, stored in result_cache if given, otherwise in a new vector
	 */
	public Vector3D mul(final Vector3D vector, Vector3D result_cache)
	{
		if (result_cache == null)
		{
			return new Vector3D(this.c[0] * vector.c[0], this.c[1] * vector.c[1], this.c[2] * vector.c[2]);
		}
		else
		{
			return result_cache.set(this.c[0] * vector.c[0], this.c[1] * vector.c[1], this.c[2] * vector.c[2]);
		}
	}

	/**
	 * Multiplies by the vector components by the three double values from x, y, z.<br>
	 * 
	 * @param x component to multiply to the x component of the vector.
	 * @param y component to multiply to the y component of the vector.
	 * @param z component to multiply to the z component of the vector.
	 * 
	 * @return modified vector
	 */
	public Vector3D mulEq(final double x, final double y, final double z)
	{
		this.c[0] *= x;
		this.c[1] *= y;
		this.c[2] *= z;
		return this;
	}

	/**
	 * Multiplies by the vector by the components of the input vector.<br>
	 * 
	 * @param vector to be multiplied by the vector.
	 * 
	 * @return modified vector
	 */
	public Vector3D mulEq(final double[] vector)
	{
		this.c[0] *= vector[0];
		this.c[1] *= vector[1];
		this.c[2] *= vector[2];
		return this;
	}

	/**
	 * Multiplies the vector by a scalar value.<br>
	 * 
	 * @param scalar value to multiply vector's components by.
	 * 
	 * @return modified vector
	 */
	public Vector3D mulEq(final double scalar)
	{
		this.c[0] *= scalar;
		this.c[1] *= scalar;
		this.c[2] *= scalar;
		return this;
	}

	/**
	 * Multiplies the vector by a scalar value.<br>
	 * 
	 * @param scalar value to multiply vector's components by.
	 * 
	 * @return new scaled vector
	 */
	public Vector3D mul(final double scalar)
	{
		return new Vector3D(this.c[0] * scalar, this.c[1] * scalar, this.c[2] * scalar);
	}

	/**
	 * Multiplies the vector by a scalar value.<br>
	 * 
	 * @param scalar value to multiply vector's components by.
	 * 
	 * @return the scaled vector, stored in result_cache if given, otherwise in a new vector
	 */
	public Vector3D mul(final double scalar, Vector3D result_cache)
	{
		if (result_cache == null)
		{
			return new Vector3D(this.c[0] * scalar, this.c[1] * scalar, this.c[2] * scalar);
		}
		else
		{
			return result_cache.set(this.c[0] * scalar, this.c[1] * scalar, this.c[2] * scalar);
		}
	}

	/**
	 * Divides the vector by the components of the input vector.<br>
	 * 
	 * @param vector to divide the vector by.
	 * 
	 * @return modified vector
	 */
	public Vector3D divEq(final Vector3D vector)
	{
		// Division is in double arithmetic, so a zero divisor throws nothing: x/0 gives an
		// infinity and 0/0 gives NaN. The same holds for every div and divEq variant.
		this.c[0] /= vector.c[0];
		this.c[1] /= vector.c[1];
		this.c[2] /= vector.c[2];
		return this;
	}

	/**
	 * Divides the vector by the components of the input vector.<br>
	 * 
	 * @param vector to divide the vector by.
	 * 
	 * @return division of vectors.
	 */
	public Vector3D div(final Vector3D vector)
	{
		return new Vector3D(this.c[0] / vector.c[0], this.c[1] / vector.c[1], this.c[2] / vector.c[2]);
	}

	public Vector3D div(final Vector3D vector, Vector3D result_cache)
	{
		if (result_cache == null)
		{
			return new Vector3D(this.c[0] / vector.c[0], this.c[1] / vector.c[1], this.c[2] / vector.c[2]);
		}
		else
		{
			return result_cache.set(this.c[0] / vector.c[0], this.c[1] / vector.c[1], this.c[2] / vector.c[2]);
		}
	}

	/**
	 * Divides by the vector by the three double values from x, y, z.<br>
	 * 
	 * @param x component to divide the x component of the vector by.
	 * @param y component to divide the y component of the vector by.
	 * @param z component to divide the z component of the vector by.
	 * 
	 * @return modified vector
	 */
	public Vector3D divEq(final double x, final double y, final double z)
	{
		this.c[0] /= x;
		this.c[1] /= y;
		this.c[2] /= z;
		return this;
	}

	/**
	 * Divides by the vector by the first three values in a double array.<br>
	 * 
	 * @param vector to divide the vector by.
	 * 
	 * @return modified vector
	 */
	public Vector3D divEq(final double[] vector)
	{
		this.c[0] /= vector[0];
		this.c[1] /= vector[1];
		this.c[2] /= vector[2];
		return this;
	}

	/**
	 * Divides the vector by a scalar value.<br>
	 * 
	 * @param scalar value to divide vector's components by.
	 * 
	 * @return modified vector
	 */
	public Vector3D divEq(final double scalar)
	{
		this.c[0] /= scalar;
		this.c[1] /= scalar;
		this.c[2] /= scalar;
		return this;
	}

	/**
	 * Inverses the vector components' signs.<br>
	 * 
	 * @return modified negated vector
	 */
	public Vector3D negateEq()
	{
		this.c[0] = -this.c[0];
		this.c[1] = -this.c[1];
		this.c[2] = -this.c[2];
		return this;
	}

	/**
	 * Inverses the vector components' signs.<br>
	 * 
	 * @return new negated vector
	 */
	public Vector3D negate()
	{
		return new Vector3D(-this.c[0], -this.c[1], -this.c[2]);
	}

	public Vector3D negate(Vector3D result_cache)
	{
		if (result_cache == null)
		{
			return new Vector3D(-this.c[0], -this.c[1], -this.c[2]);
		}
		else
		{
			return result_cache.set(-this.c[0], -this.c[1], -this.c[2]);
		}
	}

	/**
	 * Calculates the length.<br>
	 * 
	 * @return the three-dimensional length of the vector.
	 */
	public double length()
	{
		return Math.sqrt(this.lengthSquared());
	}

	/**
	 * Calculates the squared length.<br>
	 * 
	 * @return the squared three-dimensional length of the vector.
	 */
	public double lengthSquared()
	{
		return this.c[0] * this.c[0] + this.c[1] * this.c[1] + this.c[2] * this.c[2];
	}

	/**
	 * Gets the three-dimensional distance from the vector to the 3D point.<br>
	 * 
	 * @param vector target to get distance to.
	 * 
	 * @return the distance to the given vector.
	 */
	public double distance(final Vector3D vector)
	{
		return Math.sqrt(this.distanceSquared(vector));
	}

	/**
	 * Calculates the squared distance from the vector to the 3D point.<br>
	 * 
	 * @param vector target to get distance to.
	 * 
	 * @return the squared distance to the given vector.
	 */
	public double distanceSquared(final Vector3D vector)
	{
		// The differences are expanded inline, so no temporary vector is allocated.
		return (this.c[0] - vector.c[0]) * (this.c[0] - vector.c[0]) + (this.c[1] - vector.c[1]) * (this.c[1] - vector.c[1]) + (this.c[2] - vector.c[2]) * (this.c[2] - vector.c[2]);
	}

	/**
	 * Performs a scalar dot product of two vectors.<br>
	 * 
	 * @param vector to perform dot product with.
	 * 
	 * @return dot product of the vector.
	 */
	public double dot(final Vector3D vector)
	{
		return this.c[0] * vector.c[0] + this.c[1] * vector.c[1] + this.c[2] * vector.c[2];
	}

	/**
	 * Performs a scalar dot product of two vectors and takes its absolute value.<br>
	 * 
	 * @param vector to perform dot product with.
	 * 
	 * @return absolute value of the dot product.
	 */
	public double dotAbs(final Vector3D vector)
	{
		return Math.abs(this.dot(vector));
	}

	/**
	 * Normalizes the vector.<br>
	 * 
	 * @return modified normalized vector.
	 */
	public Vector3D normalize()
	{
		// The zero vector is left as it is instead of being filled with NaN from 0/0. Example:
		// (3,4,0) has length 5 and becomes (0.6,0.8,0).
		final double length = this.length();
		if (length != 0)
		{
			this.c[0] /= length;
			this.c[1] /= length;
			this.c[2] /= length;
		}
		return this;
	}

	/**
	 * Returns a normalized copy of this vector.<br>
	 * 
	 * If vector's length is zero no exception is thrown, but the copied vector values remain zero.
	 * 
	 * @return a vector scaled to length 1.
	 */
	public Vector3D normalized()
	{
		// A zero vector yields a zero copy, so the result is never NaN but then is not unit length
		// either. Check the length first if a unit vector is required.
		final double length = this.length();
		if (length != 0)
		{
			return new Vector3D(this.c[0] / length, this.c[1] / length, this.c[2] / length);
		}
		return this.vec();
	}

	/**
	 * For a zero-length vector this returns a new copy of this vector and result_cache is not
	 * written. Callers must use the returned reference rather than expect the result in
	 * result_cache.
	 */
	public Vector3D normalized(Vector3D result_cache)
	{

		final double length = this.length();
		if (length != 0)
		{
			if (result_cache == null)
			{
				return new Vector3D(this.c[0] / length, this.c[1] / length, this.c[2] / length);
			}
			else
			{
				return result_cache.set(this.c[0] / length, this.c[1] / length, this.c[2] / length);
			}
		}
		return this.vec();
	}

	/**
	 * Scales this vector into a length.<br>
	 * 
	 * @param length of the vector.
	 * 
	 * @return modified scaled vector.
	 */
	public Vector3D toLength(final double length)
	{
		// Each component is scaled by length / thisLength. Example: (3,4,0) has length 5, and
		// toLength(10) multiplies by 2, giving (6,8,0). A negative length reverses the direction.
		// A zero vector has no direction and is left unchanged.
		final double thisLength = this.length();
		if (thisLength != 0)
		{
			this.c[0] *= length / thisLength;
			this.c[1] *= length / thisLength;
			this.c[2] *= length / thisLength;
		}
		return this;
	}

	/**
	 * Copy this vector into the provided length.<br>
	 * 
	 * @param length of the vector.
	 * 
	 * @return copy of this vector scaled to the length.
	 */
	public Vector3D toLengthCopy(final double length)
	{
		final double thisLength = this.length();
		if (thisLength != 0)
		{
			return new Vector3D(this.c[0] * length / thisLength, this.c[1] * length / thisLength, this.c[2] * length / thisLength);
		}
		return this.vec();
	}

	/**
	 * As with normalized(result_cache), a zero-length vector gives a new copy and result_cache is
	 * left unchanged.
	 */
	public Vector3D toLengthCopy(final double length, Vector3D result_cache)
	{
		final double thisLength = this.length();
		if (thisLength != 0)
		{
			if (result_cache == null)
			{
				return new Vector3D(this.c[0] * length / thisLength, this.c[1] * length / thisLength, this.c[2] * length / thisLength);
			}
			else
			{
				return result_cache.set(this.c[0] * length / thisLength, this.c[1] * length / thisLength, this.c[2] * length / thisLength);
			}
		}
		return this.vec();
	}

	@Override
	public String toString()
	{
		return new StringBuilder().append("[").append(this.c[0]).append(", ").append(this.c[1]).append(", ").append(this.c[2]).append("]").toString();
	}

	/**
	 * The assert only runs when assertions are enabled. Otherwise the integer division drops a
	 * trailing partial triple, e.g. 7 floats give 2 vectors and the last float is ignored. Each
	 * float widens to double exactly.
	 */
	public static Vector3D[] arrayFromFloatArray(float[] positions)
	{
		assert positions.length % 3 == 0;
		Vector3D[] vec3d = new Vector3D[positions.length / 3];
		for (int i = 0; i < vec3d.length; ++i)
		{
			vec3d[i] = new Vector3D(positions[3 * i], positions[3 * i + 1], positions[3 * i + 2]);
		}
		return vec3d;
	}

	public Vector3D(final double[] components)
	{
		this.c[0] = components[0];
		this.c[1] = components[1];
		this.c[2] = components[2];
	}

	/**
	 * Float components widen to double exactly.
	 */
	public Vector3D(final Vector3Df fv)
	{
		this(fv.c[0], fv.c[1], fv.c[2]);
	}

	/**
	 * Result is in radians, in the range 0 to pi; X and Y give pi/2. The quotient is clamped to
	 * [-1, 1] against rounding. If either vector has zero length the quotient is 0/0 and the
	 * result is NaN.
	 */
	public double angle(Vector3D other)
	{
		return Math.acos(Math.max(-1, Math.min(1, this.dot(other) / (this.length() * other.length()))));
	}

	/**
	 * Each component is narrowed to float and loses precision. Values beyond the float range
	 * become infinity.
	 */
	public Vector3Df toVector3Df()
	{
		return new Vector3Df((float) this.c[0], (float) this.c[1], (float) this.c[2]);
	}

	/**
	 * result_cache may be this or other, because all three components are evaluated as arguments
	 * before set overwrites any of them. A null result_cache allocates a new vector.
	 */
	public Vector3D cross(Vector3D other, Vector3D result_cache)
	{
		if (result_cache == null)
		{
			result_cache = new Vector3D();
		}
		return result_cache.set(this.c[1] * other.c[2] - this.c[2] * other.c[1], this.c[2] * other.c[0] - this.c[0] * other.c[2], this.c[0] * other.c[1] - this.c[1] * other.c[0]);
	}

	public Vector3D cross(Vector3D other)
	{
		return new Vector3D(this.c[1] * other.c[2] - this.c[2] * other.c[1], this.c[2] * other.c[0] - this.c[0] * other.c[2], this.c[0] * other.c[1] - this.c[1] * other.c[0]);
	}

	/**
	 * The bound is inclusive, so a distance exactly equal to delta counts as equal. It uses the
	 * Euclidean distance rather than a per-component check, so a delta of 0 requires exact
	 * equality.
	 */
	public boolean thresholdEquals(Vector3D other, double delta)
	{
		if (this.distance(other) <= delta)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * how much of this vector lies in the other vectors's (un-)transformed direction
	 * example: a = (1,0,0), b=(4,4,0):
	 * the answer is 0.125.
	 * warning: if you only want to project the direction of b on a but not see scaling,
	 * dont project on b directly. a projection on this projection then will have circular results.
	 * @param transformdirection direction to project onto
	 * @return dot product divided by the squared length of transformdirection
	 */
	public double directionalComponent(Vector3D transformdirection)
	{
		// A zero-length transformdirection gives 0/0, i.e. NaN. Scaling the direction by k divides
		// the result by k, so (1,0,0) against (8,8,0) gives 0.0625 instead of 0.125.
		double length = transformdirection.length();
		return this.dot(transformdirection) / (length * length);
	}

	/**
	 * The components' bit patterns are combined with XOR and only the low 32 bits are kept. This
	 * agrees with equals, which also compares bit patterns. XOR ignores order, so (1,2,3) and
	 * (3,2,1) share a hash. Two equal components cancel out, so (5,5,7) hashes like (0,0,7).
	 */
	@Override
	public int hashCode()
	{
		long bits = Double.doubleToLongBits(this.c[0]);
		bits ^= Double.doubleToLongBits(this.c[1]);
		bits ^= Double.doubleToLongBits(this.c[2]);
		return (int) bits;
	}

	/**
	 * Arrays.equals on double arrays compares by Double.doubleToLongBits, so NaN equals NaN while
	 * 0.0 and -0.0 are unequal. An object that is not a Vector3D fails the cast and falls into the
	 * catch, giving false.
	 */
	@Override
	public boolean equals(Object obj)
	{
		try
		{
			if (obj != null && Arrays.equals(this.c, ((Vector3D) obj).c))
			{
				return true;
			}
		}
		catch (Exception ex)
		{
			// not a Vector3D
		}
		return false;
	}

}
