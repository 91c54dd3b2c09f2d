package org.welrano.math;

import java.util.Arrays;

/**
 * Custom N-Dimensional float vector class.
 */
public class VectorNDf {
	
	protected float components[]; 
	
	/**
	 * Constructor which sets the N components to the components of the given
	 * values array.
	 * @param values  They values used to fill the N components.
	 */
	public VectorNDf(float values[]){
		// The values are copied, so later changes to the caller's array do not reach this vector.
		this.components = new float[values.length];
		System.arraycopy(values, 0, this.components, 0, values.length);
	}
	
	/**
	 * Constructor which sets the N components to 0.
	 * @param n  The number of N components.
	 */
	public VectorNDf(int n){
		this.components = new float[n];
		Arrays.fill(this.components, 0);
	}
	
	/**
	 * Copy constructor which sets the components to the ones of the original.
	 * @param original  Original vector to copy.
	 */
	public VectorNDf(VectorNDf original){
	   this.components = new float[original.components.length];
	   System.arraycopy(original.components, 0, this.components, 0, original.components.length);
	}
	
	/**
	 * Returns the stringified version of this vector.
	 * @return  The stringified version of this vector.
	 */
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		for(int i = 0; i < this.components.length; i++){
			// Separators go only between components: [1,2] prints as "[1.0, 2.0]", and an empty
			// vector prints as "[]".
			if(i != 0)
				sb.append(", ");
			sb.append(Float.toString(this.components[i]));
		}
		sb.append("]");
		return sb.toString();
	}
	
	/**
	 * Gets the number of N components of this vector.
	 * @return  The number of N components of this vector.
	 */
	public int getN(){
	   return this.components.length;
	}
	
	/**
	 * Converts this N vector into a 3D vector.
	 * @return  The converted vector. 
	 */
	public Vector3Df to3Vector(){
	   // Only an exact length of 3 converts. Shorter or longer vectors are rejected rather than
	   // padded or cut.
	   if(this.components.length != 3)
	      throw new IllegalStateException("Cannot convert non 3D vector to 3D vector");
	   return new Vector3Df(this.components);
	}
	
	/**
	 * Gets the length of this vector.
	 * @return  The length of this vector.
	 */
	public float length(){
		// Inherits the overflow of lengthSquared, so the length can be Infinity even when the true
		// length would fit in a float.
		return (float)Math.sqrt(lengthSquared());
	}
	
	/**
	 * Gets the squared length of this vector.
	 * @return  The squared length of this vector.
	 */
	public float lengthSquared(){
		// The sum is a float, so it overflows early: a component of 1e20 squares to 1e40, which is
		// above Float.MAX_VALUE, giving Infinity.
		float len = 0;
		for(int i = 0; i < this.components.length; i++)
			len += this.components[i] * this.components[i];
		return len;
	}
	
	/**
	 * Normalizes this vector. A zero-length vector is left unchanged.
	 */
	public void normalize(){
		float len = this.length();
		// Without this check the division would be 0/0 and fill the vector with NaN.
		if(len == 0.0){return;}
		for(int i = 0; i < this.components.length; i++)
			this.components[i] /= len;
	}
	
	/**
	 * Scales this vector by the given scalar.
	 * @param scale  The scale to scale this vector.
	 */
	public void scale(float scale){
		for(int i = 0; i < this.components.length; i++)
			this.components[i] *= scale;
	}
	
	/**
	 * Scales this vector with the given scale and writes it into a new vector object.
	 * @param scale  The scalar to scale this vector.
	 * @param result  Where to write the result of the scaling.
	 * @return  The result of the scaling.
	 */
	public VectorNDf scale(float scale, VectorNDf result){
	   // A mismatched or null result is replaced by a fresh vector, so use the returned reference.
	   if(result == null || result.components.length != this.components.length)
	      result = new VectorNDf(this.components.length);
	   for(int i = 0; i < this.components.length; i++)
	      result.components[i] = this.components[i] * scale;
	   return result;
	}
	
	/**
	 * Gets the distance between another vector.
	 * @param b  The other vector to use.
	 * @return  The distance between the two vector.
	 */
	public float distance(VectorNDf b){
		float len = 0;
		// Lengths are not checked. A shorter b throws ArrayIndexOutOfBoundsException, and extra
		// components in a longer b are ignored.
		for(int i = 0; i < this.components.length; i++)
			len += (this.components[i]-b.components[i]) * (this.components[i]-b.components[i]);
		return (float)Math.sqrt(len);
	}
	
	/**
	 * Adds another vector to this vector and writes the result into a new vector.
	 * @param b  The other vector to use for the addition.
	 * @return  The result of the addition.
	 */
	public VectorNDf add(VectorNDf b){
		return this.add(b, null);
	}
	
	/**
	 * Adds another vector to this vector and writes the result into the given vector.
	 * @param b  The other vector to use for the addition.
	 * @param result  Where to store the result of the addition.
	 * @return  The result of the addition.
	 */
	public VectorNDf add(VectorNDf b, VectorNDf result){
		if(b.components.length != this.components.length)
			throw new ArrayIndexOutOfBoundsException("Tried to add different sized N-D vectors.");
		// A result of the wrong size is replaced, so callers must use the return value. Passing
		// this or b as result works because index i is read before it is written.
		if(result == null || result.components.length != this.components.length)
		   result = new VectorNDf(this.components.length);
		for(int i = 0; i < this.components.length; i++)
			result.components[i] = this.components[i] + b.components[i];
		return result;
	}
	
	/**
	 * Subtracts another vector from this vector and writes the result into a new vector.
	 * @param b  The other vector to use for the subtraction.
	 * @return  The result of the substraction.
	 */
	public VectorNDf sub(VectorNDf b){
		return this.sub(b, null);
	}
	
	/**
	 * Subtracts another vector from this vector and writes the result into the given vector.
	 * @param b  The other vector to use for the substraction.
	 * @param result  Where to write the result of the substraction.
	 * @return  The result of the substraction.
	 */
	public VectorNDf sub(VectorNDf b, VectorNDf result){
		if(b.components.length != this.components.length)
			throw new ArrayIndexOutOfBoundsException("Tried to add different sized N-D vectors.");
		if(result == null || result.components.length != this.components.length)
		   result = new VectorNDf(this.components.length);
		for(int i = 0; i < this.components.length; i++)
			result.components[i] = this.components[i] - b.components[i];
		return result;
	}
	
	/**
	 * Multiplies this vector with a scalar and returns the result which is writeable.
	 * @param scalar  The scalar to multiply this vector with.
	 * @return The multiplied vector which is a new vector.
	 */
	public VectorNDf mul(float scalar){
	   // Always a new vector, and this vector is left unchanged.
	   VectorNDf vec = new VectorNDf(this.components.length);
	   for(int i = 0; i < this.components.length; i++)
	      vec.components[i] = this.components[i] * scalar;
	   return vec;
	}
	
	/**
	 * Negates this vector and returns it. The negation will be written into the given vector.
	 * If the given vector is null, a new vector will be created.
	 * @return  The negated vector.
	 */
	public VectorNDf negate(VectorNDf result){
	   // Works in place when result is this, since each index is read and then negated.
	   if(result == null || result.components.length != this.components.length)
	      result = new VectorNDf(this.components.length);
	   for(int i = 0; i < this.components.length; i++)
         result.components[i] = -this.components[i];
	   return result;
	}
	
	/**
	 * Gets the dot product of this vector and another vector.
	 * @param b  The other vector to use for the dot product.
	 * @return  The dot product of this vector and b.
	 */
	public float dot(VectorNDf b){
		float dot = 0;
		// As in distance, only this vector's length drives the loop, so a shorter b throws and a
		// longer b is truncated.
		for(int i = 0; i < this.components.length; i++)
			dot += this.components[i] * b.components[i];
		return dot;
	}
	
	/**
	 * Computes the dot product of the first four components with a 4D vector.
	 * The remaining components are added unchanged.
	 * @param b  The vector to multiply.
	 * @return dot **/
	public float dotN(Vector4Df b){
		// Needs at least 4 components, or index 3 throws. Components past index 3 are added
		// without any weight: [1,2,3,4,5] with b=[1,1,1,1] gives 10 + 5 = 15.
		float dot = this.components[0] * b.c[0] 
				  + this.components[1] * b.c[1]
				  + this.components[2] * b.c[2] 
				  + this.components[3] * b.c[3];
		   for(int i = 4; i < this.components.length; i++){
		      dot += this.components[i];
		   }
		return dot;
	}
	
	/**
	 * Computes the dot product of the first three components with a 3D vector.
	 * The remaining components will be taken over.
	 * @param b  The vector to multiply.
	 * @return dot  The result of the multiplication. **/
	public float dotN(Vector3Df b){
	   // Needs at least 3 components. Components past index 2 are added unweighted: [1,2,3,4] with
	   // b=[2,0,0] gives 2 + 4 = 6.
	   float dot = this.components[0] * b.c[0] 
            + this.components[1] * b.c[1]
            + this.components[2] * b.c[2];
      for(int i = 3; i < this.components.length; i++){
         dot += this.components[i];
      }
      return dot;
	}
	
	/**
	 * Sets the value of this vector at the given index of the N components.
	 * @param index  The index which specifies which component in vector to modify.
	 * @param value  The new value of the specified component.
	 * @return  The modified vector (=this).
	 */
	public VectorNDf set(int index, float value){
	   // An index outside 0..N-1 throws ArrayIndexOutOfBoundsException. Returns this so that calls
	   // can be chained.
	   this.components[index] = value;
	   return this;
	}
	
	/**
	 * Sets the components of this vector to the components of the 
	 * given vector.
	 * @param b  The vector whose components are copied.
	 */
	public void set(VectorNDf b){
	   this.set(b.components);
	}
	
	/**
	 * Sets this vector to the given component values.
	 * @param components  The new values of this vector.
	 * @return  this
	 */
	public VectorNDf set(float components[]){
	   // A new array is allocated only when lengths differ, so this call can change N. Otherwise
	   // values are written in place. The argument array is copied, never kept.
	   if(this.components.length != components.length)
	      this.components = new float[components.length];
	   for(int i = 0; i < this.components.length; i++){
	      this.components[i] = components[i];
	   }
	   return this;
	}

}
