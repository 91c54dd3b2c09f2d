package org.welrano.math;

/**
 * A three element vector of floats. Provides all operations you'd expect of a n
 * element vector. Note, that for efficiency this class also offers in place
 * operation on a vector that do not allocate new vectors.
 * 
 */
public final class Vector3Df {
	/**
	 * These shared instances expose a writable public array. Calling set or any ...Eq method on
	 * them changes them for every user, so copy them with vec() first.
	 */
	public static final Vector3Df X = new Vector3Df(1,0,0);
	public static final Vector3Df Y = new Vector3Df(0,1,0);
	public static final Vector3Df Z = new Vector3Df(0,0,1);
	public static final Vector3Df _X = new Vector3Df(-1,0,0);
	public static final Vector3Df _Y = new Vector3Df(0,-1,0);
	public static final Vector3Df _Z = new Vector3Df(0,0,-1);
	public static final Vector3Df ZERO = new Vector3Df(0,0,0);
	public static final Vector3Df ONE = new Vector3Df(1,1,1);

	/**
	 * The reference is final and always has length 3, but the components are public and writable
	 * in place.
	 */
	public final float[] c = new float[3]; // 3 components 

	/**
	 * Constructs a new vector from the given components.
	 * @param x the x-component
	 * @param y the y-component
	 * @param z the z-component
	 */
	public Vector3Df(float x, float y, float z) {
		c[0] = x;
		c[1] = y;
		c[2] = z;
	}

	public Vector3Df() {
		c[0] = 0.0f;
		c[1] = 0.0f;
		c[2] = 0.0f;		
	}

	/**
	 * Copies the component values rather than the array, so the two vectors stay independent.
	 */
	public Vector3Df(Vector3Df other) {
		c[0] = other.c[0];
		c[1] = other.c[1];
		c[2] = other.c[2];				
	}	
	// GLOBAL GETTER AND SETTER

	public float x() { return c[0]; }
	public float y() { return c[1]; }
	public float z() { return c[2]; }
	public void x(float x) { c[0] = x; }
	public void y(float y) { c[1] = y; }
	public void z(float z) { c[2] = z; }

	/** Sets the components of the vector and returns it. Allocation free.
	 * @param x the x-component
	 * @param y the y-component
	 * @param z the z-component
	 * @return this vector for chaining */
	public Vector3Df set (float x, float y, float z) {
		c[0] = x; c[1] = y; c[2] = z;
		return this;
	}

	/** Sets the components of the given vector and returns it. Allocation free.
	 * @param other The vector
	 * @return this vector for chaining */
	public Vector3Df set (Vector3Df other) {
		c[0] = other.c[0];
		c[1] = other.c[1];
		c[2] = other.c[2];
		return this;
	}
	/**
	 * Sets the components of the given array and returns this vector.
	 * Beware, the array has more than or equals 3 components.
	 * @param v
	 * @return this vector for chaining
	 */
	public Vector3Df set (float[] v) {
		c[0] = v[0];
		c[1] = v[1];
		c[2] = v[2];		
		return this;
	}
	/**
	 * Sets a float vector from the given double vector.
	 * Allocation free.
	 * @param other the double vector
	 * @return this vector for chaining
	 */
	public Vector3Df set(Vector3D other) {
		// Narrowing from double rounds to the nearest float, and very large values become
		// Infinity.
		c[0] = (float)other.c[0];
		c[1] = (float)other.c[1];
		c[2] = (float)other.c[2];
		return this;
	}	
	/** Returns a copy of this vector. Allocates new memory. */
	public Vector3Df vec() {
		return new Vector3Df(this);
	}

	/**
	 * Adds the given Vector to this vector in place and returns this vector.
	 * No memory allocated.
	 * @param other The vector
	 * @return this vector for chaining
	 */
	public Vector3Df addEq(Vector3Df other) {
		c[0] += other.c[0]; c[1] += other.c[1]; c[2] += other.c[2];
		return this;
	}

	/**
	 * Adds the given vector to this vector and returns this as a new vector.
	 * If you want to reuse the result vector, use add(Vector3Df, Vector3Df);
	 * @param other the other vector
	 * @return this + other as a new vector
	 */
	public Vector3Df add (Vector3Df other) {
		return new Vector3Df(c[0] + other.c[0], c[1] + other.c[1], c[2] + other.c[2]);
	}
	/**
	 * Adds this vector and other and returns the result in result.
	 * If result is null, a new vector is created.
	 * @param other the other vector
	 * @param result the result vector
	 * @return this + other
	 */
	public Vector3Df add (Vector3Df other, Vector3Df result) {
		// The set arguments are computed before result is written, so result may be this or other.
		// The same holds for every method here that takes a result or reuse vector.
		if(result==null)
			return new Vector3Df(c[0] + other.c[0], c[1] + other.c[1], c[2] + other.c[2]);
		else
			return result.set(c[0] + other.c[0], c[1] + other.c[1], c[2] + other.c[2]);
	}
	/**
	 * Adds this vector and the propided components and returns this vector.
	 * No memory allocated.
	 * @param x x-component
	 * @param y y-component
	 * @param z z-component
	 * @return this vector for chaining
	 */
	public Vector3Df addEq (float x, float y, float z) {
		c[0] += x; c[1] += y; c[2] += z;
		return this;
	}
	/**
	 * Adds the propided components and returns this vector.
	 * No memory allocated.
	 * @param other the other vector components
	 * @return this vector for chaining
	 */
	public Vector3Df addEq(float[] other) {
		c[0] += other[0];
		c[1] += other[1];
		c[2] += other[2];
		return this;
	}	
	/**
	 * Adds val to each component
	 * and returns this vector for chaining
	 * No memory allocated
	 * @param val
	 * @return this vector for chaining
	 */
	public Vector3Df addEq(float val) {
		c[0] += val; c[1] += val; c[2] += val;
		return this;
	}
	/**
	 * Subtracts the given vector from this vector in place and returns this vector.
	 * No memory allocated.
	 * @param other the other vector
	 * @return this vector for chaining
	 */
	public Vector3Df subEq (Vector3Df other) {
		c[0] -= other.c[0]; c[1] -= other.c[1]; c[2] -= other.c[2];
		return this;
	}
	/**
	 * Subtracts the given vector from this vector and returns the result in a
	 * new vector. If you want to reuse a provided result vector, please use
	 * this.sub(Vector3Df, Vector3Df).
	 * @param other the other vector
	 * @return this - other
	 */
	public Vector3Df sub (Vector3Df other) {
		return new Vector3Df(c[0] - other.c[0], c[1] - other.c[1], c[2] - other.c[2]);
	}
	/**
	 * Subtracts the given vector from this vector and returns the results in the
	 * given result vector. If result == null, a new vector is allocated.
	 * No memory allocated if result is provided.
	 * @param other the other vector
	 * @param result result vector
	 * @return this - other
	 */
	public Vector3Df sub (Vector3Df other, Vector3Df result) {
		if(result==null)
			return new Vector3Df(c[0] - other.c[0], c[1] - other.c[1], c[2] - other.c[2]);
		else
			return result.set(c[0] - other.c[0], c[1] - other.c[1], c[2] - other.c[2]);
	}
	/**
	 * Subtracts the propided components and returns this vector.
	 * No memory allocated.
	 * @param x the x-component
	 * @param y the y-component
	 * @param z the z-component
	 * @return this vector for chaining
	 */
	public Vector3Df subEq (float x, float y, float z) {
		c[0] -= x; c[1] -= y; c[2] -= z;
		return this;
	}
	/**
	 * Subtracts the propided components and returns this vector.
	 * No memory allocated.
	 * @param other the other vector
	 * @return this vector for chaining
	 */
	public Vector3Df subEq(float[] other) {
		c[0] -= other[0];
		c[1] -= other[1];
		c[2] -= other[2];
		return this;
	}	
	/**
	 * Subtracts val to each component
	 * and returns this vector for chaining
	 * No memory allocated
	 * @param val
	 * @return this vector for chaining
	 */
	public Vector3Df subEq(float val) {
		c[0] -= val; c[1] -= val; c[2] -= val;
		return this;
	}
	/**
	 * Multiplies this vector by the given vector in place and returns this vector.
	 * No memory allocated.
	 * @param other the other vector
	 * @return this vector for chaining
	 */
	public Vector3Df mulEq (Vector3Df other) {
		// Multiplies component by component; use dot or cross for the vector products.
		c[0] *= other.c[0]; c[1] *= other.c[1]; c[2] *= other.c[2];
		return this;
	}

	/**
	 * Multiplies this vector by the given vector and returns the results as a
	 * new vector. If you want to reuse the result vector please use
	 * this.mul(Vector3Df, Vector3Df);
	 * @param other the other vector
	 * @return this * other
	 */
	public Vector3Df mul (Vector3Df other) {
		return new Vector3Df(c[0] * other.c[0], c[1] * other.c[1], c[2] * other.c[2]);
	}

	/**
	 * Multiplies this vector by the given vector and returns the result in
	 * result. If result is null, a new vector is created for the result.
	 * @param other the other vector
	 * @param result the result vector
	 * @return this * other
	 */
	public Vector3Df mul (Vector3Df other, Vector3Df result) {
		if(result==null)
			return new Vector3Df(c[0] * other.c[0], c[1] * other.c[1], c[2] * other.c[2]);
		else
			return result.set(c[0] * other.c[0], c[1] * other.c[1], c[2] * other.c[2]);
	}

	/**
	 * Multiplies this vector by the given components and returns this vector for
	 * chaining.
	 * No memory allocated.
	 * @param x the x-component
	 * @param y the y-component
	 * @param z the z-component
	 * @return this vector for chaining
	 */
	public Vector3Df mulEq (float x, float y, float z) {
		c[0] *= x; c[1] *= y; c[2] *= z;
		return this;
	}
	/**
	 * Multiplies this vector by the given components and returns this vector for
	 * chaining.
	 * No memory allocated.
	 * @param other the other component vector
	 * @return this vector for chaining
	 */
	public Vector3Df mulEq(float[] other) {
		c[0] *= other[0];
		c[1] *= other[1];
		c[2] *= other[2];
		return this;
	}		
	/**
	 * Multiplies each component with val.
	 * No memory allocated.
	 * @param val
	 * @return this vector for chaining
	 */
	public Vector3Df mulEq(float val) {
		c[0] *= val; c[1] *= val; c[2] *= val;
		return this;
	}	
	/**
	 * Multiplies this vector by the given scalar and returns the result as a
	 * new vector.
	 * @param scalar the scalar
	 * @return this * scalar
	 */
	public Vector3Df mul (float scalar) {
		return new Vector3Df(c[0] * scalar, c[1] * scalar, c[2] * scalar);
	}

	/**
	 * Multiplies this vector by the given scalar and returns the result in
	 * result. If result is null a new vector is created.
	 * @param scalar the scalar
	 * @param result the result vector
	 * @return this * scalar
	 */
	public Vector3Df mul (float scalar, Vector3Df result) {
		if(result==null)
			return new Vector3Df(c[0] * scalar, c[1] * scalar, c[2] * scalar);
		else
			return result.set(c[0] * scalar, c[1] * scalar, c[2] * scalar);
	}	
	/**
	 * Divides this vector by the given vector in place and returns this vector.
	 * No memory allocated.
	 * @param other the other vector
	 * @return this / other
	 */
	public Vector3Df divEq (Vector3Df other) {
		// Float division by zero does not throw; it yields Infinity, or NaN for 0/0. isNaNorInf
		// can detect this afterwards.
		c[0] /= other.c[0]; c[1] /= other.c[1]; c[2] /= other.c[2];
		return this;
	}

	/**
	 * Divides this vector by the given vector and returns the result. If you want
	 * to reuse the result vector please use this.div(Vector3Df, Vector3Df).
	 * @param other the other vector
	 * @return this / other
	 */
	public Vector3Df div (Vector3Df other) {
		return new Vector3Df(c[0] / other.c[0], c[1] / other.c[1], c[2] / other.c[2]);
	}

	/**
	 * Divides this vector by the given vector and returns the result in result.
	 * if result is null a new vector is created.
	 * @param other the other vector
	 * @param result the result vector
	 * @return this / other
	 */
	public Vector3Df div (Vector3Df other, Vector3Df result) {
		if(result==null)
			return new Vector3Df(c[0] / other.c[0], c[1] / other.c[1], c[2] / other.c[2]);
		else
			return result.set(c[0] / other.c[0], c[1] / other.c[1], c[2] / other.c[2]);
	}

	/**
	 * Divides this vector by the given components and returns this vector for
	 * chaining.
	 * No memory allocated.
	 * @param x the x-component
	 * @param y the y-component
	 * @param z the z-component
	 * @return this vector for chaining
	 */
	public Vector3Df divEq (float x, float y, float z) {
		c[0] /= x; c[1] /= y; c[2] /= z;
		return this;
	}
	/**
	 * Divides this vector by the given components and returns this vector for
	 * chaining.
	 * No memory allocated.
	 * @param other the other component vector
	 * @return this vector for chaining
	 */
	public Vector3Df divEq(float[] other) {
		c[0] /= other[0];
		c[1] /= other[1];
		c[2] /= other[2];
		return this;
	}	
	/**
	 * Divides each component by val.
	 * No memory allocated.
	 * @param val
	 * @return this vector for chaining
	 */
	public Vector3Df divEq(float val) {
		c[0] /= val; c[1] /= val; c[2] /= val;
		return this;
	}
	/**
	 * Negates this vector in place and returns it.
	 * No memory allocated.
	 * @return this vector for chaining
	 */
	public Vector3Df negateEq() {
		c[0] = -c[0]; c[1] = -c[1]; c[2] = -c[2];
		return this;
	}
	/**
	 * Negates a copy of this vector.
	 * Allocates new memory.
	 * @return negated this
	 */
	public Vector3Df negate() {
		return new Vector3Df(-c[0], -c[1], -c[2]);
	}
	/**
	 * Negates a copy of this vector in provided result vector.
	 * If result is null a new vector is created.
	 * @param result
	 * @return negated this
	 */
	public Vector3Df negate(Vector3Df result) {
		if(result==null)
			return new Vector3Df(-c[0], -c[1], -c[2]);
		else
			return result.set(-c[0], -c[1], -c[2]);
	}	
	/** Calculates the length (magnitude) of the vector.
	 * Allocation-free.
	 * @return the length of the vector */
	public float length () {
		// Squares are summed in float before the square root, so components beyond about 1.8e19
		// overflow to Infinity. For (3,4,0) the length is 5.
		return (float)Math.sqrt(c[0] * c[0] + c[1] * c[1] + c[2] * c[2]);
	}

	/** Calculates the squared length (magnitude) of the vector.
	 * Allocation-free.
	 * @return the squared length of the vector */
	public float lengthSquared () {
		return (c[0] * c[0] + c[1] * c[1] + c[2] * c[2]);
	}

	/** Calculates the distance between this vector and the given vector.
	 * Allocation-free.
	 * @param other The vector
	 * @return the distance */
	public float distance (Vector3Df other) {
		return (float)Math.sqrt(distanceSquared(other));
	}

	/** Calculates the squared distance between this vector and the given vector.
	 * Allocation-free.
	 * @param other The vector
	 * @return the squared distance */
	public float distanceSquared (Vector3Df other) {
		return ((c[0] - other.c[0]) * (c[0] - other.c[0]) + (c[1] - other.c[1]) * (c[1] - other.c[1])
			+ (c[2] - other.c[2]) * (c[2] - other.c[2]));
	}	
	/**
	 * Calculates the dot product between this and the given vector
	 * Allocation free
	 * @param other
	 * @return dot product
	 */
	public float dot(Vector3Df other) {
		return c[0] * other.c[0] + c[1] * other.c[1] + c[2] * other.c[2];
	}	
	/** Normalizes this vector. Does nothing if it is zero.
	 * Allocation-free.
	 * @return this vector for chaining */
	public Vector3Df normalize () {
		float len = length();
		if (len == 0) return this;
		c[0] = c[0]/len;
		c[1] = c[1]/len;
		c[2] = c[2]/len;
		return this;
	}
	/**
	 * Normalizes a copy of this vector.
	 * Allocation free, if result vector is given.
	 * @param result the result vector
	 * @return normalized this
	 */
	public Vector3Df normalized(Vector3Df result) {
		// A zero vector yields a fresh copy, and result is left unchanged in that case.
		float len = length();
		if(len != 0) {
			if(result==null)
				return new Vector3Df(c[0] / len, c[1] / len, c[2] / len);
			else
				return result.set(c[0] / len, c[1] / len, c[2] / len);
		}
		else
			return vec();
	}
	/**
	 * Normalizes a copy of this vector
	 * Allocates new memory
	 * @return normalized this vector
	 */
	public Vector3Df normalized() {
		float len = length();
		if(len != 0) {
			return new Vector3Df(c[0] / len, c[1] / len, c[2] / len);
		}
		else
			return vec();		
	}	
	/**
	 * Changes the length of this vector to newLength
	 * No memory allocated.
	 * @param newLength
	 * @return this vector for chaining
	 */
	public Vector3Df toLength(float newLength) {
		// A zero vector stays zero. A negative newLength also flips the direction. For (3,4,0),
		// toLength(10) gives len 5 and result (6,8,0).
		float len = length();
		if (len != 0) {
			c[0] *= newLength/len;
			c[1] *= newLength/len;
			c[2] *= newLength/len;
		}
		return this;
	}
	/**
	 * Copies this vector and changes its length.
	 * Allocates new memory.
	 * @param newLength
	 * @return A copy of this vector with newLength
	 */
	public Vector3Df toLengthCopy(float newLength) {
		float len = length();
		if(len != 0) {
			return new Vector3Df(c[0] * newLength / len, c[1] * newLength / len, c[2] * newLength / len);
		}
		return vec();
	}
	/**
	 * Copies this vector, changes its length and returns the result in result.
	 * If result is null a new vector is created.
	 * @param newLength
	 * @return A copy of this vector with newLength
	 */
	public Vector3Df toLengthCopy(float newLength, Vector3Df result) {
		// As with normalized(result), a zero vector returns a new copy and result is not written.
		float len = length();
		if(len != 0) {
			if(result==null)
				return new Vector3Df(c[0] * newLength / len, c[1] * newLength / len, c[2] * newLength / len);		
			else
				return result.set(c[0] * newLength / len, c[1] * newLength / len, c[2] * newLength / len);		
		}
		return vec();
	}	
	/** Returns a string representation of this vector in the form [x, y, z].
	 * @return the string representation */
	@Override
	public String toString() {
		return "[" + c[0] + ", " + c[1] + ", " + c[2] + "]";
	}


	// <<<<<<<<<<<<<<<< GENERAL OLD VECTOR FUNCTIONS >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>	


	public static Vector3Df[] arrayFromFloatArray(float[] n) {
		// The assert only runs with -ea. Otherwise a length that is not a multiple of 3 drops the
		// trailing elements: length 7 yields 2 vectors.
		assert(n.length%3 == 0);
		Vector3Df[] pts = new Vector3Df[n.length/3];
		for(int i = 0; i < pts.length; i++) {
			pts[i] = new Vector3Df(n[3*i+0], n[3*i+1], n[3*i+2]);
		}
		return pts;
	}
	public static float[] floatArrayFromArray(Vector3Df[] pts) {
		float[] n = new float[pts.length*3];
		for(int i = 0; i < pts.length; i++) {
			// A null element throws NullPointerException. Vector i fills slots 3i to 3i+2.
			pts[i].toArray(n, 3*i);
		}
		return n;
	}
	public Vector3Df(double x, double y, double z) {
		c[0] = (float)x;
		c[1] = (float)y;
		c[2] = (float)z;
	}
	public Vector3Df(float[] f) {
		c[0] = f[0];
		c[1] = f[1];
		c[2] = f[2];
	}
	public Vector3Df(double[] d) {
		c[0] = (float)d[0];
		c[1] = (float)d[1];
		c[2] = (float)d[2];
	}
	/**
	 * Reads new_c[offset] through new_c[offset+2].
	 */
	public Vector3Df(float[] new_c, int offset) {
		c[0] = new_c[offset++];
		c[1] = new_c[offset++];
		c[2] = new_c[offset];
	}

	/**
	 * Constructs a float vector from a double vector.
	 * @param vector
	 */
	public Vector3Df(Vector3D vector) {
		this(vector.c[0], vector.c[1], vector.c[2]);
	}
	/** 
	 * Returns the angle (in radians) between this and the provided vector.
	 * No allocation if possible.
	 * @param other The other vector
	 * @return The angle between this and the provided vector
	 */
	public float angle(Vector3Df other) {
		double x = c[1]*other.c[2]-c[2]*other.c[1];
		// Cross-product length over dot via atan2 stays accurate near 0 and π, where acos of a
		// normalized dot loses precision. The result lies in [0, π]; for X and Y the cross length
		// is 1 and the dot 0, giving π/2.
		double y = c[2]*other.c[0]-c[0]*other.c[2];
		double z = c[0]*other.c[1]-c[1]*other.c[0];
		return (float)Math.abs( Math.atan2(Math.sqrt( x*x + y*y + z*z ),dot(other)) );
	}
	/** 
	 * Returns the angle (in radians) between this and the provided vector along the given reference plane.
	 * Reference is vector perpendicular to calculation plane.
	 * @param other The other vector
	 * @param reference The reference plane perpendicular vector
	 * @return The angle between this and the provided vector along the given reference plane
	 */
	public float angleRefplane(Vector3Df other, Vector3Df reference) {
		// Allocates a temporary cross vector. The result lies in [0, 2π). When the cross points
		// against reference the angle is mirrored: X to Y is π/2 with reference Z, but 3π/2 with
		// reference -Z.
		Vector3Df mycross = cross(other,null); 
		float beta = (float)Math.atan2(mycross.length(),dot(other));
		if(reference.dot(mycross)<0)
			beta = (float)Math.PI*2 - beta;
		return beta;
	}
	public float angle2d(Vector3Df v2, int axis) {
		// Only component 0 and component axis are used, so axis is meant to be 1 or 2. A zero
		// projected length becomes 0.1 to avoid dividing by zero; the numerator is then 0, so the
		// result is π/2.
		float m1 = length2d(axis); if(m1 == 0.0f) m1 = 0.1f;
		float m2 = v2.length2d(axis); if(m2 == 0.0f) m2 = 0.1f;
		float cosb = (c[0]*v2.c[0]+c[axis]*v2.c[axis])/(m1*m2);
		float beta;
		// Rounding can push cosb slightly outside [-1, 1], where Math.acos returns NaN, so it is
		// clamped first. For (1,0,0) and (0,0,1) with axis 2, cosb is 0 and beta is π/2.
		if(cosb > 1)
			beta = 0.0f;
		else if(cosb < -1)
			beta = (float)(Math.PI);
		else
			beta = (float)Math.acos(cosb);
		return beta;		
	}  
	public float length2d(int axis) {
		return (float)Math.sqrt(lengthSquared2d(axis));		
	}
	public float lengthSquared2d(int axis) {
		return (c[0] * c[0] + c[axis] * c[axis]);	
	}
	@Deprecated
	public Vector3Df legacyNormalized(Vector3Df reuse) {
		// Unlike normalized(), a zero vector returns null here, even though reuse has already been
		// allocated when it was null.
		if(reuse == null)
			reuse = new Vector3Df();	  
		float norm = this.length();
		if(norm != 0)
			return reuse.set(c[0]/norm,c[1]/norm,c[2]/norm);
		return null;
	}
	public float distance(float px, float py, float pz) {
		return (float)Math.sqrt(this.distanceSquared(px, py, pz));
	}
	public float distanceSquared(float px, float py, float pz) {
		return ((c[0] - px) * (c[0] - px) + (c[1] - py) * (c[1] - py)
				+ (c[2] - pz) * (c[2] - pz));		
	}  
	public static float distance(float[] a, float[] b) {
		return (float)Math.sqrt(Vector3Df.distanceSquared(a, b));
	}
	public static float distanceSquared(float[] a, float[] b) {
		return ((a[0] - b[0]) * (a[0] - b[0]) + (a[1] - b[1]) * (a[1] - b[1])
				+ (a[2] - b[2]) * (a[2] - b[2]));	  
	}
	public float dotAbs(Vector3Df other) {
		return Math.abs(dot(other));    
	}  
	public Vector3Df cross(Vector3Df other) {
		return cross(other,null);    
	}  
	public Vector3Df cross(Vector3Df other, Vector3Df reuse) {
		if(reuse == null) {
			reuse = new Vector3Df();
		}
		return reuse.set(c[1]*other.c[2]-c[2]*other.c[1],
				c[2]*other.c[0]-c[0]*other.c[2],
				c[0]*other.c[1]-c[1]*other.c[0]);
	}
	public Vector3Df bisect(Vector3Df other, Vector3Df reuse) {
		if(reuse == null) {
			reuse = new Vector3Df();
		}
		// The add writes into reuse only after reading both inputs, so reuse may be this or other.
		this.add(other,reuse);
		float len = reuse.length();
		// Opposite or zero inputs sum to nearly nothing, so (0,0,1) is returned instead of
		// dividing by a tiny length. Otherwise the unit-length sum is returned: for X and Y that
		// is about (0.707, 0.707, 0).
		if (len < 1E-7)
			return reuse.set(0, 0, 1);
		return reuse.mul(1.0f / len,reuse);		
	}

	/**
	 * Reads f[offset] through f[offset+2]. Unlike the other set methods, it returns nothing, so it
	 * cannot be chained.
	 */
	public void set (float[] f, int offset) {
		c[0] = f[offset++]; c[1] = f[offset++]; c[2] = f[offset];
	}
	/**
	 * Writes exactly three floats, at f[offset] through f[offset+2].
	 */
	public void toArray(float[] f, int offset) {
		f[offset++] = c[0]; f[offset++] = c[1]; f[offset] = c[2];
	}
	public boolean isNaNorInf() {
		for(int i = 0; i < c.length; i++) {
			if(Float.isNaN(c[i]) || Float.isInfinite(c[i]))
				return true;
		}
		return false;
	}

	/**
	 * Returns this float vector as a new double vector.
	 * @return the float vector as a double vector
	 */
	public Vector3D toVector3D() {
		return new Vector3D(c[0], c[1], c[2]);
	}	
	/**
	 * Determines the component of a vector in another directions (scalar prod).
	 * Allocation free
	 * @param vector
	 * @return float component direction
	 */
	public float directionalComponent(Vector3Df vector) {
		// Returns dot / |vector|², the factor that scales vector onto this one's projection. For
		// this = (2,0,0) and vector = (4,0,0): 8 / 16 = 0.5, and 0.5 * (4,0,0) = (2,0,0). A zero
		// vector gives 0/0, which is NaN.
		final float len = vector.length();
		return this.dot(vector) / (len * len);		
	}
	/**
	 * Used to sort Vector3Df arrays;
	 * @param other compare vector
	 * @return comparator constant
	 */
	public int compareTo(Vector3Df other) {
		// Orders by x, then y, then z, with larger values first, because it returns 1 when other
		// is greater. NaN components compare as equal here.
		if(other.c[0] > this.c[0])
			return 1;
		else if(other.c[0] < this.c[0])
			return -1;
		else if(other.c[1] > this.c[1])
			return 1;
		else if(other.c[1] < this.c[1])
			return -1;
		else if(other.c[2] > this.c[2])
			return 1;
		else if(other.c[2] < this.c[2])
			return -1;
		else
			return 0;
	}
	public void rot2DOrth(float q, int axisIndex) {
		switch(axisIndex) {
		// All set arguments are evaluated before any component is written, so the old values are
		// used. With q = 1, case 0 maps (0,1,0) to (0,0,1) and case 1 maps (1,0,0) to (0,0,1). Any
		// other axisIndex leaves the vector unchanged.
		case 0: {
			set(c[0],-1 * q * c[2], q * c[1]);
			break;
		}
		case 1: {
			set(-1 * q * c[2], c[1], q * c[0]);
			break;
		}
		case 2: {
			set(-1 * q * c[1], q * c[0], c[2]);
			break;
		}	
		}
	}
	public Vector3Df getOrthogonal() {
		// Zeroing the smallest-magnitude component and swapping and negating the other two always
		// gives a zero dot product. Only a zero input yields a zero result. For (1,2,3) this
		// returns (0,-3,2), since 0 - 6 + 6 = 0. Ties go to the earlier branch.
		float[] v2 = new float[] { Math.abs(c[0]),Math.abs(c[1]), Math.abs(c[2])};
		if (v2[0] <= v2[1] && v2[0] <= v2[2]) {
			return new Vector3Df(0, -c[2], c[1]);
		} else if (v2[1] <= v2[0] && v2[1] <= v2[2]) {
			return new Vector3Df(c[2], 0, -c[0]);
		} 
		else {
			return new Vector3Df(-c[1], c[0], 0);
		}
	}
	/**
	 * Returns the hash code
	 */
	@Override
	public int hashCode() {
		// XOR ignores component order, so (1,2,3) and (3,2,1) get the same hash.
		return Float.floatToIntBits(c[0])^
			   Float.floatToIntBits(c[1])^
			   Float.floatToIntBits(c[2]);
	}
	/**
	 * Compares this vector to another. Returns true if both vectors have
	 * exactly the same x,y,z values, compared by bit pattern as in hashCode,
	 * so NaN equals NaN while 0.0f and -0.0f differ.
	 * Allocation free
	 * @param compare Vector to compare.
	 * @return is true, when this vector has same x,y,z values as compare parameter
	 */
	@Override
	public boolean equals(Object compare) {
		try {
			// Casting null succeeds, so the null check below is what rejects null. Any other type
			// throws ClassCastException and is caught as false.
			Vector3Df other = (Vector3Df)compare;
			if(compare == null)
				return false;
			else if(Float.compare(other.c[0], this.c[0]) == 0 && Float.compare(other.c[1], this.c[1]) == 0 && Float.compare(other.c[2], this.c[2]) == 0)
				return true;
			else
				return false;
		}
		catch(Exception e) {
			return false;
		}		
	}
}
