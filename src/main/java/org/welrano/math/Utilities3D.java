package org.welrano.math;

import java.awt.geom.NoninvertibleTransformException;
import java.util.BitSet;

import org.welrano.util.ArrayUtilities;
import org.welrano.util.UnorderedPair;

/**
 * Class used to hold utility methods for polyhedra. These methods can be
 * used by any class that needs a basic ability to manipulate a polyhedron.
 */
public class Utilities3D {
	/**
	 * Replace NaN numbers with valid coordinates (they appear in Google Sketchup models at least). It is possible
	 * that these invalid input coordinates exist also in other file formats or models. Note that this doesn't 
	 * currently handle vertex properties, so it doesn't currently break anything but might spoil normal or texture vectors
	 * at that point.
	 * @param coord
	 */
	public static float[] cleanup(float [] coord){
    	float nanlast0 = 0;
    	float nanlast1 = 0;
    	float nanlast2 = 0;
    	// Finds the last valid triple to seed the fill, and stops before triple 0. The product
    	// test flags a triple when any component is NaN, and also when an infinity meets a zero.
    	for (int i = coord.length-3; i >= 3; i-=3){ // Backwards, since there probably are more non-Nans after Nans at start
    		if (Float.isNaN(coord[i+0]*coord[i+1]*coord[i+2])) continue;
    		nanlast0 = coord[i+0];
			nanlast1 = coord[i+1];
			nanlast2 = coord[i+2];
    		break;
    	}
    	// Each invalid triple becomes the midpoint of the previous triple and the next valid one,
    	// so (0,0,0), NaN, (2,4,6) gives (1,2,3). If no later triple is valid, the previous one is
    	// copied. If none is valid at all, everything becomes 0.
    	for (int i = 0; i< coord.length; i+=3){
    		if (Float.isNaN(coord[i+0]*coord[i+1]*coord[i+2])){
    			float nanAdded0 = nanlast0;
    			float nanAdded1 = nanlast1;
    			float nanAdded2 = nanlast2;
    			for (int j = i+3; j< coord.length; j+=3){
    				if (Float.isNaN(coord[j+0]*coord[j+1]*coord[j+2])) continue;
    				nanAdded0 = coord[j+0];
    				nanAdded1 = coord[j+1];
    				nanAdded2 = coord[j+2];
    				break;
    			}
        		coord[i+0] = 0.5f*(nanlast0+nanAdded0);
        		coord[i+1] = 0.5f*(nanlast1+nanAdded1);
        		coord[i+2] = 0.5f*(nanlast2+nanAdded2);
    		}
    		// Filled values act as the previous triple, so a run of NaNs steps toward the next
    		// valid value: 0, NaN, NaN, 8 gives 4 then 6. The array is edited in place and
    		// returned.
    		nanlast0 = coord[i+0];
			nanlast1 = coord[i+1];
			nanlast2 = coord[i+2];
    	}
    	return coord;
	}
	
	public static float[] removeUnreferencedVertices(float vertices[], int indices[]){
		int size = vertices.length / 3;
		BitSet used_indices = new BitSet(size);
		for(int index : indices) used_indices.set(index);
		int used_size = used_indices.cardinality();
		// When every vertex is referenced, the same array is returned and indices are left as they
		// are.
		if(used_size == size) return vertices;
		
		int increment = 0;
		int src = 0, dst = 0;
		int remap[] = new int[size];
		float new_vertices[] = new float[used_size*3];
		for(int i = 0; i < size; i++) {
	        if(used_indices.get(i)) {
	        	new_vertices[dst++] = vertices[src++];
	        	new_vertices[dst++] = vertices[src++];
	        	new_vertices[dst++] = vertices[src++];
	        } else {
	            increment--;
	            src += 3;
	        }
			// remap[i] is minus the number of dropped vertices up to i. If vertex 1 of 4 is
			// unused, remap is 0,-1,-1,-1 and index 2 becomes 1. Indices are rewritten in place.
			remap[i] = increment;
		}
		for(int index = 0; index < indices.length; index++) indices[index] += remap[indices[index]];
		return new_vertices;
	}
	
	/**
	 * Replace NaN numbers with valid coordinates then remove unreferenced vertices (they appear in Google Sketchup models at least). It is possible
	 * that these invalid input coordinates exist also in other file formats or models. Note that this doesn't 
	 * currently handle vertex properties, so it doesn't currently break anything but might spoil normal or texture vectors
	 * at that point.
	 * @param coord
	 * @param index
	 */
	public static float[] cleanup(float[] coord, int[] index){
		return removeUnreferencedVertices(cleanup(coord), index);
	}
	/**
	 * Works like the three-component cleanup, but each channel is tested with isNaN directly, so
	 * infinities are kept.
	 */
	public static float[] cleanup(float[] coord, int channelCount){
		float [] nanvect0 = new float[channelCount];
		float [] nanvect1 = new float[channelCount];
		
    	for (int i = coord.length-channelCount; i >= channelCount; i-=channelCount){ // Backwards, since there probably are more non-Nans after Nans at start
    		boolean hasNan = false;
    		for (int j = 0; j< channelCount; j++) if (Float.isNaN(coord[i+j])) hasNan = true;
    		if (hasNan) continue;
    		for (int j = 0; j< channelCount; j++) nanvect0[j] = coord[i+j];
    		break;
    	}
    	for (int i = 0; i< coord.length; i+=channelCount){
    		boolean hasNan = false;
    		for (int j = 0; j< channelCount; j++) if (Float.isNaN(coord[i+j])) hasNan = true;
    		if (hasNan){
    			for (int j = 0; j< channelCount; j++) nanvect1[j] = nanvect0[j];
    			for (int j = i+channelCount; j< coord.length; j+=channelCount){
    				boolean nextHasNan = false;
    				for (int k = 0; k< channelCount; k++) if (Float.isNaN(coord[j+k])) nextHasNan = true;
    				if (nextHasNan) continue;
    				for (int k = 0; k< channelCount; k++) nanvect1[k] = coord[j+k];
    				break;
    			}
    			for (int k = 0; k< channelCount; k++) coord[i+k] = 0.5f*(nanvect0[k]+nanvect1[k]);
	    	}
    		for (int j = 0; j< channelCount; j++) nanvect0[j] = coord[i+j];
    		
    	}
    	return coord;
	}
	
	// In this one, coord and index has to match.
	public static float[] cleanup(float[] coord, int[] index, int channelCount){
		float [] cleanedcoord = cleanup(coord, channelCount);
		int size = cleanedcoord.length / channelCount;
		BitSet used_indices = new BitSet(size);
		for(int index0 : index) used_indices.set(index0);
		int used_size = used_indices.cardinality();
		if(used_size == size) return cleanedcoord;
		
		int increment = 0;
		int src = 0, dst = 0;
		int remap[] = new int[size];
		float new_vertices[] = new float[used_size*channelCount];
		for(int i = 0; i < size; i++) {
	        if(used_indices.get(i)) {
	        	for (int j = 0; j< channelCount; j++) new_vertices[dst++] = cleanedcoord[src++];
	        } else {
	            increment--;
	            src += channelCount;
	        }
			remap[i] = increment;
		}
		for(int index0 = 0; index0 < index.length; index0++) index[index0] += remap[index[index0]];
		return new_vertices;
	}
	
	
	
	
	public static UnorderedPair<int[], int[]> createFaceIndicesAndCounts(float coords[]){
	    int amt = coords.length / 3;
	    // The result is one face listing every vertex in order. Cloning gives the caller its own
	    // array.
	    int indices[] = ArrayUtilities.countUp(amt).clone();
	    int counts[]  = new int[] { amt };
		return new UnorderedPair<int[], int[]>(indices, counts);
	}
	
	
	/**
	 * Reverses vertex order by swapping whole triples. For an odd count the middle vertex stays
	 * put.
	 */
	public static void revert(float coords[]){
		int num = coords.length/3;
		for (int i = 0; i< num/2; i++){
			int j = num-i-1;
			for (int k = 0; k< 3; k++) {
				float temp = coords[3*i+k];
				coords[3*i+k] = coords[3*j+k];
				coords[3*j+k] = temp;
			}
		}
	
	}
	




	/**
	 * <p>Creates a modelview transformation matrix with given local coordinates that can
	 * then be used to transform the model into world coordinates.</p>
	 * <p>The transformation of world coordinates into local coordinates goes right to 
	 * left. Therefore, basis has to be rightmost but only if given.
	 * Translation, rotation and scale are only applied if given.</p>
	 * @param center
	 * @param basis
	 * @param translation
	 * @param rotation
	 * @param scale
	 * @param m
	 */
	public static Matrix4x4f createLocalSpaceTransform(Vector3Df center, Matrix4x4f basis, Vector3Df translation, Vector3Df rotation, Vector3Df scale, Matrix4x4f m){
		if (m==null) m = new Matrix4x4f();
		Matrix4x4f inverseBasis = null; // Inverse of basis
		if (basis!=null){
			try {
				inverseBasis = basis.createInverse(null);
			} catch (NoninvertibleTransformException e) {
				Activator.getDefault().log.warning("Noninvertible basis provided.");
				// A basis without an inverse is dropped entirely, so basis and inverse are only
				// ever applied together.
				basis = null;
			}
		}
		Matrix4x4f temp = new Matrix4x4f();
		// Steps are composed in call order: center, basis, translation, rotations about x, y and
		// z, scale, inverse basis, then minus center. Rotation angles are given in degrees.
		m.setTranslate(center.c[0], center.c[1], center.c[2]);
		if (basis!=null){
			m.multiply(basis);
		}
		if (translation!=null) m.translate(translation.c[0], translation.c[1], translation.c[2], temp);
		if (rotation!=null){
			m.rotate(Math.PI*rotation.c[0]/180.0, 1, 0, 0, temp);
			m.rotate(Math.PI*rotation.c[1]/180.0, 0, 1, 0, temp);
			m.rotate(Math.PI*rotation.c[2]/180.0, 0, 0, 1, temp);
		}
		if (scale!=null){
			m.scale(scale.c[0], scale.c[1], scale.c[2], temp);
		}
		if (basis!=null) m.multiply(inverseBasis);

		m.translate(-center.c[0], -center.c[1], -center.c[2], temp); // Changing center point canonically
		return m;
		
	}

	/**
	 * Project the input vertex to world coordinates using a matrix that can be read
	 * from OpenGL context or user input. The result is written into out argument.
	 * @param matrix
	 * @param vertex
	 * @param out
	 * @return
	 */
	public static float[] applyMatrix(float[] matrix, float[] vertex, int ind, float[] out) {
		// ind is the offset of x within vertex.
		if(out == null) out = new float[3];
		
		float x = vertex[ind + 0];
		float y = vertex[ind + 1];
		float z = vertex[ind + 2];
		
		// The matrix is read as column-major 4x4, with translation in elements 12 to 14, the
		// layout OpenGL returns.
		out[0] = matrix[ 0]*x + matrix[ 4]*y + matrix[ 8]*z + matrix[12];
		out[1] = matrix[ 1]*x + matrix[ 5]*y + matrix[ 9]*z + matrix[13];
		out[2] = matrix[ 2]*x + matrix[ 6]*y + matrix[10]*z + matrix[14];
		// Dividing by |w| keeps points with negative w from being mirrored. A w of 0 gives
		// infinite or NaN results.
		float w = 1.0f / Math.abs(matrix[ 3]*x + matrix[ 7]*y + matrix[11]*z + matrix[15]);
		
		out[0] *= w;
		out[1] *= w;
		out[2] *= w;
		
		return out;
	}
	public static float[][] applyMatrix(float[] matrix, float[] vertices) {
		// Null or fewer than three floats yield null. Floats beyond the last full triple are
		// ignored.
		if(vertices == null || vertices.length < 3) return null;
		float[][] out = new float[vertices.length / 3][3];
		for(int i = 0; i < out.length; i++) applyMatrix(matrix, vertices, 3*i, out[i]);
		return out;
	}
	
	
}
