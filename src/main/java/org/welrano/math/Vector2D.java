package org.welrano.math;

/**
 * A mutable two-dimensional vector of doubles, kept in c with x at index 0 and y at index 1.
 * Methods ending in Eq, the set methods, normalize, toLength, rotate and rotate90 change this
 * instance and return it for chaining; the other operations leave it unchanged. The array
 * reference in c is final but its contents are not, so the shared constants such as X and ZERO
 * change for every user if passed to an in-place method; take vec() first.
 */
@SuppressWarnings(value = { "javadoc", "unused", "static-method" })
public final class Vector2D {
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Static Constants //
	/////////////////////////////////////////////////////////////////////////////////////////////
	
	public static final Vector2D X = new Vector2D(1, 0);
	
	public static final Vector2D Y = new Vector2D(0, 1);
	
	public static final Vector2D _X = new Vector2D(-1, 0);
	
	public static final Vector2D _Y = new Vector2D(0, -1);
	
	public static final Vector2D ZERO = new Vector2D(0, 0);
	
	public static final Vector2D ONE = new Vector2D(1, 1);
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Fields //
	/////////////////////////////////////////////////////////////////////////////////////////////
	
	public final double[] c = new double[2];
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Constructors //
	/////////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Creates a new vector with the given parameters as the coordinates.
	 * 
	 * @param pX the x coordinate
	 * @param pY the y coordinate
	 */
	public Vector2D(double pX, double pY) {
		c[0] = pX;
		c[1] = pY;
	}
	
	/**
	 * Creates a new vector with default coordinates (all set to 0).
	 */
	public Vector2D() {
		c[0] = 0;
		c[1] = 0;
	}
	
	/**
	 * Creates a new vector with the same coordinates as the specified
	 * vector
	 * 
	 * @param pVector the vector to be copied
	 */
	public Vector2D(Vector2D pVector) {
		c[0] = pVector.c[0];
		c[1] = pVector.c[1];
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Getters/Setters //
	/////////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Returns the x coordinate.
	 * 
	 * @return the x coordinate
	 */
	public double x() {
		return c[0];
	}
	
	/**
	 * Returns the y coordinate.
	 * 
	 * @return the y coordinate
	 */
	public double y() {
		return c[1];
	}
	
	/**
	 * Sets the x coordinate.
	 * 
	 * @param pX the new value for X
	 */
	public void x(double pX) {
		c[0] = pX;
	}
	
	/**
	 * Sets the y coordinate.
	 * 
	 * @param pY the new value for Y
	 */
	public void y(double pY) {
		c[1] = pY;
	}
	
	/**
	 * Sets the coordinates of the vector.
	 * 
	 * @param pX the new value for X
	 * @param pY the new value for Y
	 * @return <code>this</code>
	 */
	public Vector2D set(double pX, double pY) {
		c[0] = pX;
		c[1] = pY;
		return this;
	}
	
	/**
	 * Sets the coordinates of the vector to be equal to the specified vector's
	 * coordinates.
	 * 
	 * @param pVector the vector whose coordinates are to be copied
	 * @return <code>this</code>
	 */
	public Vector2D set(Vector2D pVector) {
		c[0] = pVector.c[0];
		c[1] = pVector.c[1];
		return this;
	}
	
	/**
	 * Sets the coordinates of the vector to be equal to the specified double
	 * array.
	 * 
	 * @param pCoords the double array with the coordinates
	 * @return <code>this</code>
	 */
	public Vector2D set(double[] pCoords) {
		// Only indices 0 and 1 are read: extra entries are ignored and a shorter array throws
		// ArrayIndexOutOfBoundsException. The other array overloads behave the same.
		c[0] = pCoords[0];
		c[1] = pCoords[1];
		return this;
	}
	
	/**
	 * Sets the coordinates of the vector to be equal to the specified vector's
	 * coordinates.
	 * 
	 * @param pVector the vector whose coordinates are to be copied
	 * @return <code>this</code>
	 */
	public Vector2D set(Vector2Df pVector) {
		// Widening float to double is exact, so the copied values match the float coordinates.
		c[0] = pVector.c[0];
		c[1] = pVector.c[1];
		return this;
	}
	
	/**
	 * @return a copy of this vector
	 */
	public Vector2D vec() {
		return new Vector2D(this);
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Vector Operations //
	/////////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * In-place vector addition. The vector is changed and returned.
	 * 
	 * @param pVector the vector that should be added
	 * @return <code>this</code>
	 */
	public Vector2D addEq(Vector2D pVector) {
		c[0] += pVector.c[0];
		c[1] += pVector.c[1];
		return this;
	}
	
	/**
	 * Vector addition. The vector is not changed, a new vector is created.
	 * 
	 * @param pVector the vector that should be added
	 * @return the result of the addition
	 */
	public Vector2D add(Vector2D pVector) {
		return new Vector2D(c[0] + pVector.c[0], c[1] + pVector.c[1]);
	}
	
	/**
	 * Pooled vector addition. The vector is not changed, the result is put into the target vector,
	 * which is returned for convenience. If a <code>null</code> target vector is given, a new
	 * vector is created.
	 * 
	 * @param pVector the vector that should be added
	 * @param pResult the target vector to put the result into
	 * @return the result vector of the addition
	 */
	public Vector2D add(Vector2D pVector, Vector2D pResult) {
		// Both coordinates are computed before set writes them, so pResult may be this or pVector;
		// the same holds for every pooled method.
		if (pResult == null) { return new Vector2D(c[0] + pVector.c[0], c[1]
				+ pVector.c[1]); }
		return pResult.set(c[0] + pVector.c[0], c[1] + pVector.c[1]);
	}
	
	/**
	 * In-place vector addition. The vector is changed and returned.
	 * 
	 * @param pX the value that should be added to the x coordinate
	 * @param pY the value that should be added to the y coordinate
	 * @return <code>this</code>
	 */
	public Vector2D addEq(double pX, double pY) {
		c[0] += pX;
		c[1] += pY;
		return this;
	}
	
	/**
	 * In-place vector addition. The vector is changed and returned.
	 * 
	 * @param pCoords the coordinates that should be added to the vector
	 * @return <code>this</code>
	 */
	public Vector2D addEq(double[] pCoords) {
		c[0] += pCoords[0];
		c[1] += pCoords[1];
		return this;
	}
	
	/**
	 * In-place vector addition. The vector is changed and returned.
	 * 
	 * @param pValue the value that should be added to the coordinates of the
	 *        vector
	 * @return <code>this</code>
	 */
	public Vector2D addEq(double pValue) {
		c[0] += pValue;
		c[1] += pValue;
		return this;
	}
	
	/**
	 * In-place vector subtraction. The vector is changed and returned.
	 * 
	 * @param pVector the vector that should be subtracted
	 * @return <code>this</code>
	 */
	public Vector2D subEq(Vector2D pVector) {
		c[0] -= pVector.c[0];
		c[1] -= pVector.c[1];
		return this;
	}
	
	/**
	 * Vector subtraction. The vector is not changed, a new vector is created.
	 * 
	 * @param pVector the vector that should be subtracted
	 * @return the result of the subtraction
	 */
	public Vector2D sub(Vector2D pVector) {
		return new Vector2D(c[0] - pVector.c[0], c[1] - pVector.c[1]);
	}
	
	/**
	 * Pooled vector subtraction. The vector is not changed, the result is put into the target
	 * vector, which is returned for convenience. If a <code>null</code> target vector is given, a
	 * new vector is created.
	 * 
	 * @param pVector the vector that should be subtracted
	 * @param pResult the target vector to put the result into
	 * @return the result vector of the subtraction
	 */
	public Vector2D sub(Vector2D pVector, Vector2D pResult) {
		if (pResult == null) { return new Vector2D(c[0] - pVector.c[0], c[1]
				- pVector.c[1]); }
		return pResult.set(c[0] - pVector.c[0], c[1] - pVector.c[1]);
	}
	
	/**
	 * In-place vector subtraction. The vector is changed and returned.
	 * 
	 * @param pX the value that should be subtracted from the x coordinate
	 * @param pY the value that should be subtracted from the y coordinate
	 * @return <code>this</code>
	 */
	public Vector2D subEq(double pX, double pY) {
		c[0] -= pX;
		c[1] -= pY;
		return this;
	}
	
	/**
	 * In-place vector subtraction. The vector is changed and returned.
	 * 
	 * @param pCoords the coordinates that should be subtracted
	 * @return <code>this</code>
	 */
	public Vector2D subEq(double[] pCoords) {
		c[0] -= pCoords[0];
		c[1] -= pCoords[1];
		return this;
	}
	
	/**
	 * In-place vector subtraction. The vector is changed and returned.
	 * 
	 * @param pValue the value that should be subtracted from the coordinates of
	 *        the vector
	 * @return <code>this</code>
	 */
	public Vector2D subEq(double pValue) {
		c[0] -= pValue;
		c[1] -= pValue;
		return this;
	}
	
	/**
	 * In-place component-wise vector multiplication. The vector is changed and
	 * returned.
	 * 
	 * @param pVector the vector that should be multiplied
	 * @return <code>this</code>
	 */
	public Vector2D mulEq(Vector2D pVector) {
		c[0] *= pVector.c[0];
		c[1] *= pVector.c[1];
		return this;
	}
	
	/**
	 * Component-wise vector multiplication. The vector is not changed, a new
	 * vector is created.
	 * 
	 * @param pVector the vector that should be multiplied
	 * @return the result of the multiplication
	 */
	public Vector2D mul(Vector2D pVector) {
		return new Vector2D(c[0] * pVector.c[0], c[1] * pVector.c[1]);
	}
	
	/**
	 * Pooled vector multiplication. The vector is not changed, the result is put into the target
	 * vector, which is returned for convenience. If a <code>null</code> target vector is given, a
	 * new vector is created.
	 * 
	 * @param pVector the vector that should be multiplied
	 * @param pResult the target vector to put the result into
	 * @return the result vector of the multiplication
	 */
	public Vector2D mul(Vector2D pVector, Vector2D pResult) {
		if (pResult == null) { return new Vector2D(c[0] * pVector.c[0], c[1]
				* pVector.c[1]); }
		return pResult.set(c[0] * pVector.c[0], c[1] * pVector.c[1]);
	}
	
	/**
	 * In-place component-wise vector multiplication. The vector is changed and
	 * returned.
	 * 
	 * @param pX the factor for the x coordinate
	 * @param pY the factor for the y coordinate
	 * @return <code>this</code>
	 */
	public Vector2D mulEq(double pX, double pY) {
		c[0] *= pX;
		c[1] *= pY;
		return this;
	}
	
	/**
	 * In-place component-wise vector multiplication. The vector is changed and
	 * returned.
	 * 
	 * @param pCoords the coordinates that should be multiplied
	 * @return <code>this</code>
	 */
	public Vector2D mulEq(double[] pCoords) {
		c[0] *= pCoords[0];
		c[1] *= pCoords[1];
		return this;
	}
	
	/**
	 * In-place vector-scalar multiplication. The vector is changed and
	 * returned.
	 * 
	 * @param pValue the value that should be multiplied to the coordinates of
	 *        the vector
	 * @return <code>this</code>
	 */
	public Vector2D mulEq(double pValue) {
		c[0] *= pValue;
		c[1] *= pValue;
		return this;
	}
	
	/**
	 * Vector-scalar multiplication. The vector is not changed, a new vector is
	 * created.
	 * 
	 * @param pValue the value that should be multiplied to the coordinates of
	 *        the vector
	 * @return the result of the multiplication
	 */
	public Vector2D mul(double pValue) {
		return new Vector2D(c[0] * pValue, c[1] * pValue);
	}
	
	/**
	 * Pooled vector-scalar multiplication. The vector is not changed, the result is put into the
	 * target vector, which is returned for convenience. If a <code>null</code> target vector is
	 * given, a new vector is created.
	 * 
	 * @param pValue the value that should be multiplied to the coordinates of the vector
	 * @param pResult the target vector to put the result into
	 * @return the result vector of the multiplication
	 */
	public Vector2D mul(double pValue, Vector2D pResult) {
		if (pResult == null) { return new Vector2D(c[0] * pValue, c[1] * pValue); }
		return pResult.set(c[0] * pValue, c[1] * pValue);
	}
	
	/**
	 * In-place component-wise vector division. The vector is changed and
	 * returned.
	 * 
	 * @param pVector the vector that should be divided by
	 * @return <code>this</code>
	 */
	public Vector2D divEq(Vector2D pVector) {
		// Floating-point division by a zero component gives infinity or NaN rather than an
		// exception; the same holds for all div methods.
		c[0] /= pVector.c[0];
		c[1] /= pVector.c[1];
		return this;
	}
	
	/**
	 * Component-wise vector division. The vector is not changed, a new vector
	 * is created.
	 * 
	 * @param pVector the vector that should be divided by
	 * @return the result of the division
	 */
	public Vector2D div(Vector2D pVector) {
		return new Vector2D(c[0] / pVector.c[0], c[1] / pVector.c[1]);
	}
	
	/**
	 * Pooled vector division. The vector is not changed, the result is put into the target vector,
	 * which is returned for convenience. If a <code>null</code> target vector is given, a new
	 * vector is created.
	 * 
	 * @param pVector the vector that should be divided by
	 * @param pResult the target vector to put the result into
	 * @return the result vector of the division
	 */
	public Vector2D div(Vector2D pVector, Vector2D pResult) {
		if (pResult == null) { return new Vector2D(c[0] / pVector.c[0], c[1]
				/ pVector.c[1]); }
		return pResult.set(c[0] / pVector.c[0], c[1] / pVector.c[1]);
	}
	
	/**
	 * In-place component-wise vector division. The vector is changed and
	 * returned.
	 * 
	 * @param pX the divisor for the x coordinate
	 * @param pY the divisor for the y coordinate
	 * @return <code>this</code>
	 */
	public Vector2D divEq(double pX, double pY) {
		c[0] /= pX;
		c[1] /= pY;
		return this;
	}
	
	/**
	 * In-place component-wise vector division. The vector is changed and
	 * returned.
	 * 
	 * @param pCoords the coordinates that should be divided by
	 * @return <code>this</code>
	 */
	public Vector2D divEq(double[] pCoords) {
		c[0] /= pCoords[0];
		c[1] /= pCoords[1];
		return this;
	}
	
	/**
	 * In-place vector-scalar division. The vector is changed and returned.
	 * 
	 * @param pValue the value that should be divided by
	 * @return <code>this</code>
	 */
	public Vector2D divEq(double pValue) {
		c[0] /= pValue;
		c[1] /= pValue;
		return this;
	}
	
	/**
	 * Negates the vector.
	 * 
	 * @return <code>this</code>
	 */
	public Vector2D negateEq() {
		c[0] = -c[0];
		c[1] = -c[1];
		return this;
	}
	
	/**
	 * Negates a copy of the vector.
	 * 
	 * @return the negated vector
	 */
	public Vector2D negate() {
		return new Vector2D(-c[0], -c[1]);
	}
	
	/**
	 * Pooled copy and negate. The vector is not changed, the result is put into the target vector,
	 * which is returned for convenience. If a <code>null</code> target vector is given, a new
	 * vector is created.
	 * 
	 * @param pResult the target vector to put the result into
	 * @return the result vector of the negation
	 */
	public Vector2D negate(Vector2D pResult) {
		if (pResult == null) { return new Vector2D(-c[0], -c[1]); }
		return pResult.set(-c[0], -c[1]);
	}
	
	/**
	 * Calculates the length of the vector.
	 * 
	 * @return the length of the vector
	 */
	public double length() {
		return Math.sqrt(lengthSquared());
	}
	
	/**
	 * Calculates the squared length of the vector.
	 * 
	 * @return the squared length of the vector
	 */
	public double lengthSquared() {
		return c[0] * c[0] + c[1] * c[1];
	}
	
	/**
	 * Calculates the distance between the vector and a specified vector.
	 * 
	 * @param pVector the other vector
	 * @return the distance between the vectors
	 */
	public double distance(Vector2D pVector) {
		return Math.sqrt(distanceSquared(pVector));
	}
	
	/**
	 * Calculates the squared distance between the vector and a specified vector.
	 * 
	 * @param pVector the other vector
	 * @return the squared distance between the vectors
	 */
	public double distanceSquared(Vector2D pVector) {
		return (c[0] - pVector.c[0]) * (c[0] - pVector.c[0]) + (c[1] - pVector.c[1]) * (c[1] - pVector.c[1]);
	}
	
	/**
	 * Returns the dot product of this and a specified vector.
	 * 
	 * @param pVector the vector to calculate the dot product with
	 * @return the dot product
	 */
	public double dot(Vector2D pVector) {
		return c[0] * pVector.c[0] + c[1] * pVector.c[1];
	}
	
	/**
	 * Returns the cross product of this vector and another vector.
	 * 
	 * @param pVector the vector to calculate the cross product with
	 * @return the cross product (scalar)
	 */
	public double cross(Vector2D pVector) {
		// This is the z component of the 3D cross product with z = 0: (1, 0) cross (0, 1) is 1,
		// swapping the operands flips the sign, and parallel vectors give 0.
		return c[0] * pVector.c[1] - c[1] * pVector.c[0];
	}
	
	/**
	 * Normalizes the vector.
	 * 
	 * @return <code>this</code>
	 */
	public Vector2D normalize() {
		// The zero test is exact: a zero vector is returned unchanged, while any nonzero vector,
		// however short, is scaled to length 1.
		double length = length();
		if (length != 0) {
			c[0] /= length;
			c[1] /= length;
			return this;
		}
		return this;
	}
	
	/**
	 * Returns a normalized copy of this vector.
	 * 
	 * @return a normalized copy of this vector
	 */
	public Vector2D normalized() {
		double length = length();
		if (length != 0) { return new Vector2D(c[0] / length, c[1] / length); }
		return vec();
	}
	
	/**
	 * Pooled normalized copy. The vector is not changed, the result is put into the target vector,
	 * which is returned for convenience. If a <code>null</code> target vector is given, a new
	 * vector is created. If the normalized vector cannot be created (vector has length = 0), a
	 * copy of the vector is returned.
	 * 
	 * @param pResult the target vector to put the normalized vector into
	 * @return the normalized vector
	 */
	public Vector2D normalized(Vector2D pResult) {
		// For a zero vector pResult is not written and a new copy is returned instead, so callers
		// must use the return value rather than read pResult.
		double length = length();
		if (length != 0) {
			if (pResult == null) { return new Vector2D(c[0] / length, c[1] / length); }
			return pResult.set(c[0] / length, c[1] / length);
		}
		return vec();
	}
	
	/**
	 * Sets the length of this vector.
	 * 
	 * @return the vector with the given length
	 */
	public Vector2D toLength(double pLength) {
		// The scale factor is pLength / currentLength, e.g. (3, 4) with pLength 10 gives factor 2
		// and (6, 8). A negative pLength reverses the direction; a zero vector is left unchanged.
		double currentLength = length();
		if (currentLength != 0) {
			c[0] *= pLength / currentLength;
			c[1] *= pLength / currentLength;
			return this;
		}
		return this;
	}
	
	/**
	 * Returns a vector with the same direction and the given length.
	 * 
	 * @return the vector with the given length
	 */
	public Vector2D toLengthCopy(double pLength) {
		double currentLength = length();
		if (currentLength != 0) { return new Vector2D(c[0] * pLength / currentLength, c[1]
				* pLength / currentLength); }
		return vec();
	}
	
	/**
	 * Pooled generation of a vector with the same direction and the given length. The vector is not
	 * changed, the result is put into the target vector, which is returned for convenience. If a
	 * <code>null</code> target vector is given, a new vector is created. If the generated vector
	 * cannot be created (source vector has length = 0), a copy of the source vector is
	 * returned.
	 * 
	 * @param pLength the desired length of the result vector
	 * @param pResult the target vector to put the result into
	 * @return the result vector of the operation
	 */
	public Vector2D toLengthCopy(double pLength, Vector2D pResult) {
		// As in normalized(Vector2D), a zero source returns a fresh copy and leaves pResult
		// unwritten.
		double currentLength = length();
		if (currentLength != 0) {
			if (pResult == null) { return new Vector2D(c[0] * pLength / currentLength, c[1]
					* pLength / currentLength); }
			return pResult.set(c[0] * pLength / currentLength, c[1] * pLength / currentLength);
		}
		return vec();
	}
	
	/**
	 * Returns a string-representation of the vector.
	 * 
	 * @return a string-representation
	 */
	@Override
	public String toString() {
		return new StringBuilder("[").append(c[0]).append(", ").append(c[1]).append(
				"]").toString();
	}
	
	/**
	 * Returns the angle of this vector to the x axis, in the range (-PI, PI].
	 */
	public double angle() {
		return Math.atan2(c[1], c[0]);
	}
	
	/**
	 * Returns the angle of this vector to the x axis; with <code>positiveAngle</code> the result
	 * is shifted into [0, 2*PI).
	 */
	public double angle(boolean positiveAngle) {
		// atan2 returns a value in (-PI, PI]; adding 2*PI to negative results maps them into [0,
		// 2*PI), e.g. -PI / 2 becomes 3*PI / 2.
		double result = Math.atan2(c[1], c[0]);
		if (positiveAngle && result < 0) {
			result += Math.PI * 2;
		}
		return result;
	}
	
	/**
	 * Returns the angle from the reference vector to this vector, either in [0, 2*PI) or in
	 * [-PI, PI).
	 */
	public double angle(Vector2D referenceVector, boolean positiveAngle) {
		// Each angle() lies in (-PI, PI], so the difference lies in (-2*PI, 2*PI) and one shift of
		// 2*PI is enough for either range. For this at 170 degrees and the reference at -170
		// degrees the raw difference is 340 degrees; with positiveAngle false it becomes -20
		// degrees.
		double angle = angle() - referenceVector.angle();
		if (positiveAngle) {
			if (angle < 0) {
				angle += Math.PI * 2;
			}
		} else {
			if (angle < -Math.PI) {
				angle += Math.PI * 2;
			} else if (angle >= Math.PI) {
				angle -= Math.PI * 2;
			}
		}
		return angle;
	}
	
	/**
	 * Rotates this vector in place by 90 degrees.
	 * 
	 * @return <code>this</code>
	 */
	public Vector2D rotate90(boolean clockwise) {
		// The clockwise branch maps (x, y) to (-y, x), so (1, 0) becomes (0, 1); the other branch
		// maps (1, 0) to (0, -1). tmp holds x because c[0] is overwritten first.
		if (clockwise) {
			double tmp = c[0];
			c[0] = -c[1];
			c[1] = tmp;
		} else {
			double tmp = c[0];
			c[0] = c[1];
			c[1] = -tmp;
		}
		return this;
	}
	
	/**
	 * Returns a copy of this vector rotated by 90 degrees.
	 */
	public Vector2D rotated90(boolean clockwise) {
		return new Vector2D(this).rotate90(clockwise);
	}
	
	/**
	 * Rotates this vector in place by the given angle in radians, keeping its length.
	 * 
	 * @return <code>this</code>
	 */
	public Vector2D rotate(double pAngle) {
		// Both angle and length are read before c is overwritten; reordering would rotate a
		// half-updated vector. A zero vector stays zero. The cos and sin round trip adds rounding,
		// e.g. rotating (1, 0) by PI / 2 gives about (6e-17, 1).
		double angle = angle() + pAngle;
		double length = length();
		c[0] = length * Math.cos(angle);
		c[1] = length * Math.sin(angle);
		return this;
	}
	
	/**
	 * Returns true if the distance between two vectors is below or equal to a
	 * given threshold.
	 * 
	 * @param pVector vector to check equality with
	 * @param pThreshold a distance threshold
	 * @return <code>true</code> if the distance between this vector and the given vector is below
	 *         or equal to a threshold, else <code>false</code>
	 */
	public boolean thresholdEquals(Vector2D pVector, double pThreshold) {
		// The test is inclusive and uses Euclidean distance, so a threshold of 0 accepts only
		// vectors at distance exactly zero.
		if (distance(pVector) <= pThreshold) { return true; }
		return false;
	}
	
	/**
	 * Creates the directional component vector of this vector related to a
	 * given vector.
	 * 
	 * @param pVector the vector to which to calculate the directional component
	 * @return the directional component vector.
	 */
	public Vector2D directionalComponentVector(Vector2D pVector) {
		// Builds the projection as pVector times the factor from directionalComponent, so the
		// result is parallel to pVector, or NaN when pVector is zero.
		return pVector.mul(directionalComponent(pVector));
	}
	
	/**
	 * Calculates the directional component of this vector related to a given
	 * vector.
	 * 
	 * @param pVector the vector to which to calculate the directional component
	 * @return the directional component.
	 */
	public double directionalComponent(Vector2D pVector) {
		// Dividing the dot product by the squared length of pVector gives the factor that scales
		// pVector onto the projection of this vector. For this = (3, 4) and pVector = (2, 0): dot
		// 6, length 2, factor 6 / 4 = 1.5, and directionalComponentVector returns (3, 0). A zero
		// pVector gives 0 / 0, which is NaN.
		double length = pVector.length();
		return this.dot(pVector) / (length * length);
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Comparison //
	/////////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Compares two vectors. Vectors are equal if they have exactly the same
	 * coordinates.
	 */
	@Override
	public boolean equals(Object pVector) {
		// Coordinates are compared with ==, so a NaN coordinate never matches, not even in the
		// same vector, while 0.0 and -0.0 count as equal. A Vector2Df with the same values is
		// never equal.
		if (pVector instanceof Vector2D && ((Vector2D) pVector).c[0] == c[0] && ((Vector2D) pVector).c[1] == c[1]) { return true; }
		return false;
	}
	
	@Override
	public int hashCode() {
		// Keeps the low 32 bits of the XOR of both coordinates' bit patterns; because XOR is
		// symmetric, (1, 2) and (2, 1) hash the same.
		return (int) (Double.doubleToLongBits(c[0]) ^ Double.doubleToLongBits(c[1]));
	}
	
}
