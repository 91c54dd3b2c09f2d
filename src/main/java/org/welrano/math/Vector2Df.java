package org.welrano.math;

import java.util.Arrays;

/**
 * Float counterpart of Vector2D with the same in-place and copying conventions, x at c[0] and y at
 * c[1]. Its angle methods measure between two vectors rather than against the x axis. The shared
 * constants can be changed through c like those of Vector2D, so copy with vec() before any
 * in-place method.
 */
@SuppressWarnings(value = { "javadoc", "unused", "static-method" })
public final class Vector2Df {
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Static Constants //
	/////////////////////////////////////////////////////////////////////////////////////////////
	
	public static final Vector2Df X = new Vector2Df(1, 0);
	
	public static final Vector2Df Y = new Vector2Df(0, 1);
	
	public static final Vector2Df _X = new Vector2Df(-1, 0);
	
	public static final Vector2Df _Y = new Vector2Df(0, -1);
	
	public static final Vector2Df ZERO = new Vector2Df(0, 0);
	
	public static final Vector2Df ONE = new Vector2Df(1, 1);
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Fields //
	/////////////////////////////////////////////////////////////////////////////////////////////
	
	public final float[] c = new float[2];
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Constructors //
	/////////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Creates a new vector with the given parameters as the coordinates.
	 * 
	 * @param pX the x coordinate
	 * @param pY the y coordinate
	 */
	public Vector2Df(float pX, float pY) {
		c[0] = pX;
		c[1] = pY;
	}
	
	/**
	 * Creates a new vector with default coordinates (all set to 0).
	 */
	public Vector2Df() {
		c[0] = 0;
		c[1] = 0;
	}
	
	/**
	 * Creates a new vector with the same coordinates as the specified
	 * vector
	 * 
	 * @param pVector the vector to be copied
	 */
	public Vector2Df(Vector2Df pVector) {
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
	public float x() {
		return c[0];
	}
	
	/**
	 * Returns the y coordinate.
	 * 
	 * @return the y coordinate
	 */
	public float y() {
		return c[1];
	}
	
	/**
	 * Sets the x coordinate.
	 * 
	 * @param pX the new value for X
	 */
	public void x(float pX) {
		c[0] = pX;
	}
	
	/**
	 * Sets the y coordinate.
	 * 
	 * @param pY the new value for Y
	 */
	public void y(float pY) {
		c[1] = pY;
	}
	
	/**
	 * Sets the coordinates of the vector.
	 * 
	 * @param pX the new value for X
	 * @param pY the new value for Y
	 * @return <code>this</code>
	 */
	public Vector2Df set(float pX, float pY) {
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
	public Vector2Df set(Vector2Df pVector) {
		c[0] = pVector.c[0];
		c[1] = pVector.c[1];
		return this;
	}
	
	/**
	 * Sets the coordinates of the vector to be equal to the specified float
	 * array.
	 * 
	 * @param pCoords the float array with the coordinates
	 * @return <code>this</code>
	 */
	public Vector2Df set(float[] pCoords) {
		// Only indices 0 and 1 are read; extra entries are ignored and a shorter array throws
		// ArrayIndexOutOfBoundsException, as in the other array overloads.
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
	public Vector2Df set(Vector2D pVector) {
		// Narrowing to float rounds each double to the nearest float; magnitudes beyond the float
		// range become infinity and very small ones become zero.
		c[0] = (float) pVector.c[0];
		c[1] = (float) pVector.c[1];
		return this;
	}
	
	/**
	 * @return a copy of this vector
	 */
	public Vector2Df vec() {
		return new Vector2Df(this);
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
	public Vector2Df addEq(Vector2Df pVector) {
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
	public Vector2Df add(Vector2Df pVector) {
		return new Vector2Df(c[0] + pVector.c[0], c[1] + pVector.c[1]);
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
	public Vector2Df add(Vector2Df pVector, Vector2Df pResult) {
		// Both coordinates are computed before set writes them, so pResult may be this or pVector;
		// the same holds for every pooled method.
		if (pResult == null) { return new Vector2Df(c[0] + pVector.c[0], c[1]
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
	public Vector2Df addEq(float pX, float pY) {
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
	public Vector2Df addEq(float[] pCoords) {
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
	public Vector2Df addEq(float pValue) {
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
	public Vector2Df subEq(Vector2Df pVector) {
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
	public Vector2Df sub(Vector2Df pVector) {
		return new Vector2Df(c[0] - pVector.c[0], c[1] - pVector.c[1]);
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
	public Vector2Df sub(Vector2Df pVector, Vector2Df pResult) {
		if (pResult == null) { return new Vector2Df(c[0] - pVector.c[0], c[1]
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
	public Vector2Df subEq(float pX, float pY) {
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
	public Vector2Df subEq(float[] pCoords) {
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
	public Vector2Df subEq(float pValue) {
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
	public Vector2Df mulEq(Vector2Df pVector) {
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
	public Vector2Df mul(Vector2Df pVector) {
		return new Vector2Df(c[0] * pVector.c[0], c[1] * pVector.c[1]);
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
	public Vector2Df mul(Vector2Df pVector, Vector2Df pResult) {
		if (pResult == null) { return new Vector2Df(c[0] * pVector.c[0], c[1]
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
	public Vector2Df mulEq(float pX, float pY) {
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
	public Vector2Df mulEq(float[] pCoords) {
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
	public Vector2Df mulEq(float pValue) {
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
	public Vector2Df mul(float pValue) {
		return new Vector2Df(c[0] * pValue, c[1] * pValue);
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
	public Vector2Df mul(float pValue, Vector2Df pResult) {
		if (pResult == null) { return new Vector2Df(c[0] * pValue, c[1] * pValue); }
		return pResult.set(c[0] * pValue, c[1] * pValue);
	}
	
	/**
	 * In-place component-wise vector division. The vector is changed and
	 * returned.
	 * 
	 * @param pVector the vector that should be divided by
	 * @return <code>this</code>
	 */
	public Vector2Df divEq(Vector2Df pVector) {
		// Float division by a zero component yields infinity or NaN, not an exception; this holds
		// for every div method here.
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
	public Vector2Df div(Vector2Df pVector) {
		return new Vector2Df(c[0] / pVector.c[0], c[1] / pVector.c[1]);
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
	public Vector2Df div(Vector2Df pVector, Vector2Df pResult) {
		if (pResult == null) { return new Vector2Df(c[0] / pVector.c[0], c[1]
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
	public Vector2Df divEq(float pX, float pY) {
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
	public Vector2Df divEq(float[] pCoords) {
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
	public Vector2Df divEq(float pValue) {
		c[0] /= pValue;
		c[1] /= pValue;
		return this;
	}
	
	/**
	 * Negates the vector.
	 * 
	 * @return <code>this</code>
	 */
	public Vector2Df negateEq() {
		c[0] = -c[0];
		c[1] = -c[1];
		return this;
	}
	
	/**
	 * Negates a copy of the vector.
	 * 
	 * @return the negated vector
	 */
	public Vector2Df negate() {
		return new Vector2Df(-c[0], -c[1]);
	}
	
	/**
	 * Pooled copy and negate. The vector is not changed, the result is put into the target vector,
	 * which is returned for convenience. If a <code>null</code> target vector is given, a new
	 * vector is created.
	 * 
	 * @param pResult the target vector to put the result into
	 * @return the result vector of the negation
	 */
	public Vector2Df negate(Vector2Df pResult) {
		if (pResult == null) { return new Vector2Df(-c[0], -c[1]); }
		return pResult.set(-c[0], -c[1]);
	}
	
	/**
	 * Calculates the length of the vector.
	 * 
	 * @return the length of the vector
	 */
	public float length() {
		// lengthSquared is summed in float, so components beyond about 1.8e19 overflow to infinity
		// before the double square root; the root is then rounded back to float.
		return (float) Math.sqrt(lengthSquared());
	}
	
	/**
	 * Calculates the squared length of the vector.
	 * 
	 * @return the squared length of the vector
	 */
	public float lengthSquared() {
		return c[0] * c[0] + c[1] * c[1];
	}
	
	/**
	 * Calculates the distance between the vector and a specified vector.
	 * 
	 * @param pVector the other vector
	 * @return the distance between the vectors
	 */
	public float distance(Vector2Df pVector) {
		return (float) Math.sqrt(distanceSquared(pVector));
	}
	
	/**
	 * Calculates the squared distance between the vector and a specified vector.
	 * 
	 * @param pVector the other vector
	 * @return the squared distance between the vectors
	 */
	public float distanceSquared(Vector2Df pVector) {
		return (c[0] - pVector.c[0]) * (c[0] - pVector.c[0]) + (c[1] - pVector.c[1]) * (c[1] - pVector.c[1]);
	}
	
	/**
	 * Returns the dot product of this and a specified vector.
	 * 
	 * @param pVector the vector to calculate the dot product with
	 * @return the dot product
	 */
	public float dot(Vector2Df pVector) {
		return c[0] * pVector.c[0] + c[1] * pVector.c[1];
	}
	
	/**
	 * Returns the cross product of this vector and another vector.
	 * 
	 * @param pVector the vector to calculate the cross product with
	 * @return the cross product (scalar)
	 */
	public float cross(Vector2Df pVector) {
		// Same formula as toTheLeftOf: (1, 0) cross (0, 1) is 1, swapping the operands flips the
		// sign, and parallel vectors give 0.
		return c[0] * pVector.c[1] - c[1] * pVector.c[0];
	}
	
	/**
	 * Normalizes the vector.
	 * 
	 * @return <code>this</code>
	 */
	public Vector2Df normalize() {
		// The zero test is exact: a zero vector is returned unchanged, any nonzero vector is
		// scaled to length 1.
		float length = length();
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
	public Vector2Df normalized() {
		float length = length();
		if (length != 0) { return new Vector2Df(c[0] / length, c[1] / length); }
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
	public Vector2Df normalized(Vector2Df pResult) {
		// For a zero vector pResult is not written and a new copy is returned, so callers must use
		// the return value.
		float length = length();
		if (length != 0) {
			if (pResult == null) { return new Vector2Df(c[0] / length, c[1] / length); }
			return pResult.set(c[0] / length, c[1] / length);
		}
		return vec();
	}
	
	/**
	 * Sets the length of this vector.
	 * 
	 * @return the vector with the given length
	 */
	public Vector2Df toLength(float pLength) {
		// The scale factor is pLength / currentLength, e.g. (3, 4) with pLength 10 gives factor 2
		// and (6, 8). A negative pLength reverses the direction; a zero vector is left unchanged.
		float currentLength = length();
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
	public Vector2Df toLengthCopy(float pLength) {
		float currentLength = length();
		if (currentLength != 0) { return new Vector2Df(c[0] * pLength / currentLength, c[1]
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
	public Vector2Df toLengthCopy(float pLength, Vector2Df pResult) {
		// A zero source returns a fresh copy and leaves pResult unwritten, as in
		// normalized(Vector2Df).
		float currentLength = length();
		if (currentLength != 0) {
			if (pResult == null) { return new Vector2Df(c[0] * pLength / currentLength, c[1]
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
	 * Returns the unsigned angle between this vector and a specified vector. If the cosine falls
	 * outside [-1, 1] through rounding, either 0 or PI is returned, depending on direction.
	 * 
	 * @param pVector the vector
	 * @return the angle in radians between this vector and a specified vector
	 */
	public float angle(Vector2Df pVector) {
		float angle;
		// The cosine is the dot product over both lengths. Float rounding can push it just past 1
		// or -1, where acos returns NaN, hence the clamps. If either vector is zero the quotient
		// is NaN, both comparisons fail and acos returns NaN.
		float cos = dot(pVector) / (length() * pVector.length());
		
		if (cos > 1.0f) {
			angle = 0;
		} else if (cos < -1.0f) {
			angle = (float) Math.PI;
		} else {
			angle = (float) Math.acos(cos);
		}
		
		return angle;
	}
	
	/**
	 * Returns the signed angle between this vector and a specified vector.
	 * 
	 * @param pVector the vector
	 * @return the signed angle in radians between this vector and a specified vector
	 */
	public float angleSigned(Vector2Df pVector) {
		// The unsigned angle in [0, PI] takes its sign from toTheLeftOf. Collinear vectors have a
		// zero cross product and count as not left, so opposite vectors give -PI rather than PI.
		float angle = angle(pVector);
		return toTheLeftOf(pVector)
				? angle
				: -angle;
	}
	
	/**
	 * Returns the signed angle between this vector and a specified vector, shifted into the
	 * range [0, 2*PI).
	 * 
	 * @param pVector the vector
	 * @return the signed angle in radians between this vector and a specified vector
	 */
	public float angleSignedPositive(Vector2Df pVector) {
		float angle = angle(pVector);
		boolean left = toTheLeftOf(pVector);
		float result = left
				? angle
				: -angle;
		// Negative results are shifted by 2*PI, giving [0, 2*PI); e.g. -0.5 becomes about 5.783,
		// and the -PI of opposite vectors becomes PI.
		if (result < 0) {
			result = 2 * (float) Math.PI + result;
		}
		return result;
	}
	
	/**
	 * Converts this vector to a perpendicular vector, that points CW from the original. This vector
	 * is modified.
	 */
	public void perpCW() {
		// Maps (x, y) to (-y, x), so (1, 0) becomes (0, 1), the same mapping as rotate90(true) in
		// Vector2D. prevX keeps x because c[0] is overwritten first.
		float prevX = c[0];
		c[0] = -c[1];
		c[1] = prevX;
	}
	
	/**
	 * Converts this vector to a perpendicular vector, that points CCW from the original. This
	 * vector is modified.
	 */
	public void perpCCW() {
		// Maps (x, y) to (y, -x), so (1, 0) becomes (0, -1); prevX keeps x because c[0] is
		// overwritten first.
		float prevX = c[0];
		c[0] = c[1];
		c[1] = -prevX;
	}
	
	/**
	 * Returns true if a specified vector lies to the left of this vector
	 * 
	 * @param pVector the vector to compare against
	 * @return <code>true</code> if vector is to the left, <code>false</code> otherwise.
	 */
	public boolean toTheLeftOf(Vector2Df pVector) {
		// Defined as sin(angle from this to pVector) > 0
		if (c[0] * pVector.c[1] - c[1] * pVector.c[0] > 0) { return true; }
		// A zero cross product, from parallel, opposite or zero vectors, falls through to false.
		return false;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Comparison //
	/////////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Hash code derived from the coordinates.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Arrays.hashCode covers both floats in order, so swapped coordinates usually hash
		// differently, and it agrees with the Arrays.equals test in equals.
		result = prime * result + Arrays.hashCode(c);
		return result;
	}
	
	
	/**
	 * Compares two vectors. Vectors are equal if they have exactly the same coordinates.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		// The getClass test rejects Vector2D and every other type, even with equal values.
		if (getClass() != obj.getClass()) return false;
		Vector2Df other = (Vector2Df) obj;
		// Arrays.equals compares floats by bit pattern through Float.floatToIntBits, so NaN equals
		// NaN but 0.0f and -0.0f differ, unlike the == test in Vector2D.equals.
		if (!Arrays.equals(c, other.c)) return false;
		return true;
	}
	
}
