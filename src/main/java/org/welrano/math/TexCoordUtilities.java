package org.welrano.math;

public class TexCoordUtilities {

	
	/**
	 * Shared by every call and only ever grown. Its contents matter only during one call, so these
	 * methods must not run on several threads at once.
	 */
	private static float[] tmpDistances = new float[32]; // will be adjusted as needed
    private static final int[] tmpInds = new int[4]; //Temporary storage for indices used in texCoordsUnitizeAuto()
    private static final float[] tmpDirs = new float[8]; //Temporary storage for scaled edge vectors used in texCoordsUnitizeAuto()
    private static final float[] tmpNormals = new float[8]; //Temporary storage for normals used in texCoordsUnitizeAuto()
    private static int tmpIndices[] = new int[32];// Cached array of integers used in texturing
    
    
	/**
	 * Projects the vertices onto a rectangle aligned to the first non-degenerate edge.
	 * NaN and infinite texture coordinates are replaced by 0.
	 * @param vertices
	 * @param faces
	 * @return
	 */
	public static TextureCoordinates texCoordsNormalize(float vertices[], int faces[]){
		
		TextureCoordinates res = new TextureCoordinates();
		assert(faces.length > 1); // having less has no meaning
		
		// If face is a line:
		int ind=0; while(ind < faces.length && vertices[3*faces[ind]]==vertices[3*faces[ind+1]] && vertices[3*faces[ind]+1]==vertices[3*faces[ind+1]+1] && vertices[3*faces[ind]+2]==vertices[3*faces[ind+1]+2]) ind+=3;
		// Every edge checked had coincident endpoints, so there is no direction to align to. All
		// coordinates become 0.
		if (ind>=faces.length-1){
			// Unwrap projects all points to origo:
			res.coords = new float[2*faces.length];
			for (int j = 0; j< res.coords.length; j++) res.coords[j] = 0;
			res.indices = faces.clone();
			return res;
		}
		float dx = vertices[3*faces[ind+1]]-vertices[3*faces[ind + 0]];
		float dz = vertices[3*faces[ind+1]+2]-vertices[3*faces[ind + 0]+2];
		// Only x and z are used, so the texture is a projection onto the xz plane. An edge that
		// differs only in y is not skipped above, yet it gives dx=dz=0 here. The resulting NaN
		// coordinates are zeroed at the end.
		float norm = 1.0f / (float)Math.sqrt(dx*dx + dz*dz);
		float bx = dx * norm; // Bx is unit vector along the first non-degenerate edge
		float bz = dz * norm; // Bx is unit vector along the first non-degenerate edge
		// Find bounding rectangle aligned to unit vectors of that edge.
		// Bounding rectangle corner x,z positions:
		AABBResult rect = computeAABB(vertices, bx, bz);
		// Compute scaling:
		float byx = bz;	// By is unit vector perpendicular to Bx
		float byz = -bx;// By is unit vector perpendicular to Bx
		
		res.coords = new float[2*faces.length];
		int num = vertices.length/3;
		for (int i = 0; i < num; i++){
			float vx = vertices[3*i]-rect.x0;
			float vz = vertices[3*i+2]-rect.z0;
			// Offsets from the rectangle's min corner, divided by its extent, fall in 0..1. For
			// example, w=4 and a vertex 2 units along Bx from the corner gives u=0.5. A zero width
			// or height yields NaN or infinity, which is zeroed below.
			float u = ( bx * vx + bz * vz ) / rect.w;
			float v = ( byx * vx + byz * vz ) / rect.h;
				
			res.coords[2*i] = u;
			res.coords[2*i+1] = v;
		}
		res.indices = faces.clone();
		eraseNanAndInfs(res.coords);
		
		return res;

	}
	
	/**
	 * Unwrap is similar to normalize, in that both utilize all available texture space. 
	 * The vertices of the four edges are laid out linearly along the four sides of the unit square.
	 * 
	 * Invalid faces and vertices are currently cleared before calling this one. If not cleared, then nan 
	 * will propagate through pipeline. NaN and infinite texture coordinates are replaced by 0 here.
	 */
	public static TextureCoordinates texCoordsUnitize(float vertices[], int faces[], int edge0[], int edge1[], int edge2[], int edge3[]){
		int numVerts = vertices.length/3;
		
		// Each corner vertex ends one edge list and starts the next, so the lists hold every
		// vertex once plus the four corners a second time.
		assert(edge0.length+edge1.length+edge2.length+edge3.length == numVerts+4);
		
		TextureCoordinates res = new TextureCoordinates();
		res.coords = new float[2*numVerts];
		
		
		// texCoordsLinear writes its pairs in list order, so each is moved to its vertex's index.
		int[][] edges = {edge0, edge1, edge2, edge3};
		for (int side = 0; side < 4; side++) {
			float[] pairs = new float[2*edges[side].length];
			texCoordsLinear(vertices, edges[side], side, pairs);
			for (int i = 0; i < edges[side].length; i++) {
				res.coords[2*edges[side][i]] = pairs[2*i];
				res.coords[2*edges[side][i]+1] = pairs[2*i+1];
			}
		}
		
		res.indices = faces.clone();
		eraseNanAndInfs(res.coords);
		return res;

	}
	
	/**
	 * 
	 * @param vertices positions of the vertices
	 * @param ind index to the vertices
	 * @param side which side of the quadrilateral to unfold vertices into
	 * @param coords to be appended to, at 2*i
	 */
	public static void texCoordsLinear(float vertices[], int ind[], int side, float coords[]){
		texCoordsLinear(vertices, ind, ind.length, side, coords);
	}
	public static void texCoordsLinear(float vertices[], int ind[], int indLength, int side, float coords[]){
		texCoordsLinear(vertices, ind, indLength, side, coords, 0);
	}
	/**
	 * Writes indLength (u,v) pairs starting at pair index append. Positions are cumulative 3D arc
	 * length divided by the total, so segment lengths 1 and 3 give 0, 0.25 and 1. The sides run
	 * counter-clockwise round the unit square: side 0 has v=0 and u rising, side 1 has u=1 and v
	 * rising, side 2 has v=1 and u falling, side 3 has u=0 and v falling. If all points coincide,
	 * total is 0 and the results are NaN.
	 */
	public static void texCoordsLinear(float vertices[], int ind[], int indLength, int side, float coords[], int append){
		// Need array of float per segment. Making a new array each time would be
		// unnecessary object creation, so a re-usable static field is used.
		int numEdges = indLength-1;
		if (numEdges > tmpDistances.length) tmpDistances = new float[numEdges];
		
		// Adjust the lengths of the edges to span 0..1:
		float total = 0;
		for (int i = 0; i < numEdges; i++){
			float dist = dist3(vertices, ind[i], ind[i+1]);
			tmpDistances[i] = dist;
			total += dist;
		}
		// Start texture on the side towards which vertices are laid:
		coords[2*append] = (side==0 || side==3)?0:1;
		coords[2*append+1] = (side==0 || side==1)?0:1;
		
		float sofar = 0;
		for (int i = 1; i < indLength; i++){
			sofar += tmpDistances[i-1];
			float coord = sofar/total; // w/total must be between 0 and 1

			switch(side){
			case 0: coords[2*(append+i)] = coord; coords[2*(append+i)+1] = 0; break;
			case 1: coords[2*(append+i)] = 1; coords[2*(append+i)+1] = coord; break;
			case 2: coords[2*(append+i)] = 1-coord; coords[2*(append+i)+1] = 1; break;
			case 3: coords[2*(append+i)] = 0; coords[2*(append+i)+1] = 1-coord; break;
			}
		}
	}
	
	/**
	 * Texture coordinates of a single quad covering the whole texture.
	 */
	public static TextureCoordinates texCoordsUnitize4(){
		TextureCoordinates res = new TextureCoordinates();
		res.coords = new float[]{0, 0, 1, 0, 1, 1, 0, 1};
		res.indices = new int[]{0, 1, 2, 3};
		return res;
	}
	
	
	/**
	 * Compute normalized texture coordinates.
	 * Input: vertex indices of the face
	 * Output: texture coordinates indices in the same order
	 *
	 * Uses preallocated static temp arrays.
	 */
	public static TextureCoordinates texCoordsUnitizeAuto(float[] vertices, int[] indices, int corner0, int corner1, int corner2, int corner3) {
	    // The corners are taken in order round the quad. Edge i runs from corner i to corner
	    // (i+1)%4.
	    tmpInds[0] = corner0; tmpInds[1] = corner1; tmpInds[2] = corner2; tmpInds[3] = corner3;
	
	    //Construct a vector along each edge, scaled by the inverse of its squared length
	    for(int i = 0; i < 4; i++) {
	        tmpDirs[2*i] = vertices[3*tmpInds[(i + 1) % 4]] - vertices[3*tmpInds[i]];
	        tmpDirs[2*i + 1] = vertices[3*tmpInds[(i + 1) % 4] + 2] - vertices[3*tmpInds[i] + 2];
	        float nrm = 1.0f / (float)Math.sqrt(tmpDirs[2*i] * tmpDirs[2*i] + tmpDirs[2*i + 1] * tmpDirs[2*i + 1]);
	        // Dividing by the squared length lets a dot product with this vector give the fraction
	        // along the edge directly. For an edge of length 2, a point 1 unit along gives 1*2/4 =
	        // 0.5.
	        tmpDirs[2*i] *= nrm * nrm;
	        tmpDirs[2*i + 1] *= nrm * nrm;
	        // These normals carry the same 1/length² scaling, so the value compared below is
	        // perpendicular distance divided by edge length, not plain distance.
	        tmpNormals[2*i] = tmpDirs[2*i + 1]; //For simplicity, just store the normals so that they can be used directly
	        tmpNormals[2*i + 1] = -tmpDirs[2*i];
	    }
	    
	    TextureCoordinates res = new TextureCoordinates();
	    int v_amt = vertices.length/3;
	    res.coords = new float[v_amt*2];
	    for(int v_idx = 0; v_idx < v_amt; v_idx++) {
	        //Find which edges this vertex is associated with, if any
	        int edge = -1;
	        for(int i = 0; i < 4; i++) {
	            // A corner vertex gets its fixed unit-square corner. If one index is given for two
	            // corners, the first match wins.
	            if(tmpInds[i] == v_idx) {
	                edge = i;
	
	                //Set vertex coordinates starting with vertex 0 at (0,0)
	                res.coords[2*v_idx] = (edge == 0 || edge == 3) ? 0.0f : 1.0f;
	                res.coords[2*v_idx + 1] = (edge == 0 || edge == 1) ? 0.0f : 1.0f;
	                break;
	            }
	        }
	
	        if(edge == -1) {
	            //An interior vertex was found, instead project to edges to find the best one
	            int nearest_edge = -1;
	            float distance = Float.MAX_VALUE;
	            for(int i = 0; i < 4; i++){
	                float dx = vertices[3*v_idx] - vertices[3*tmpInds[i]];
	                float dz = vertices[3*v_idx + 2] - vertices[3*tmpInds[i] + 2];
	                float d2 = Math.abs(dx * tmpNormals[2*i] + dz * tmpNormals[2*i + 1]);
	                // The comparison is strict, so on a tie the lower edge index is kept.
	                if (d2 < distance) {
	                    distance = d2;
	                    nearest_edge = i;
	                }
	            }
	
	            assert(nearest_edge != -1);
	
	            //Project onto the scaled edge vector to get the fraction along the edge
	            float vx = vertices[3*v_idx] - vertices[3*tmpInds[nearest_edge]];
	            float vz = vertices[3*v_idx + 2] - vertices[3*tmpInds[nearest_edge] + 2];
	            // Edge 0 maps to (t,0), edge 1 to (1,t), edge 2 to (1-t,1) and edge 3 to (0,1-t),
	            // matching the side layout of texCoordsLinear. The fraction t is not clamped, so
	            // points beyond an edge's ends get values outside 0..1.
	            res.coords[2*v_idx] = (nearest_edge == 3) ? 0.0f : ((nearest_edge == 1) ? 1.0f : (vx * tmpDirs[2*nearest_edge] + vz * tmpDirs[2*nearest_edge + 1]));
	            res.coords[2*v_idx + 1] = (nearest_edge == 0) ? 0.0f : ((nearest_edge == 2) ? 1.0f : (vx * tmpDirs[2*nearest_edge] + vz * tmpDirs[2*nearest_edge + 1]));
	            if(nearest_edge == 2) res.coords[2*v_idx] = 1.0f - res.coords[2*v_idx];
	            if(nearest_edge == 3) res.coords[2*v_idx + 1] = 1.0f - res.coords[2*v_idx + 1];
	        }
	    }
	
	    res.indices = indices.clone();
	    eraseNanAndInfs(res.coords);
	    return res;
	}
	
	/**
	 * Apply automatic stripe texturing on an oval shaped surface with the given amount of 
	 * rings in the North-South direction and otherwise arbitrary row lengths. MakeOrigoLeft and makeOrigoRight
	 * control how the texturing will be applied to the poles.
	 * 
	 */
	public static float[] texCoordsUnitizeStripe(float vertices[], int numSliceRings, boolean makeOrigoLeft, boolean makeOrigoRight){
    
	    int v_amt = vertices.length/3;
	    int leftEdgeVerts = numSliceRings;
	    int rightEdgeVerts = v_amt-leftEdgeVerts;
	    
	    //Assign indices for calculating segment lengths
	    if(tmpIndices.length < Math.max(leftEdgeVerts, rightEdgeVerts)) {
	        tmpIndices = new int[Math.max(leftEdgeVerts, rightEdgeVerts)];
	    }
	    // The first numSliceRings vertices form the left edge, laid along side 0 (v=0). The rest
	    // form the right edge, laid along side 2 (v=1) with u falling from 1 to 0.
	    for(int i = 0; i < leftEdgeVerts; i++) tmpIndices[i] = i;
	
	    //Reserve memory for coordinates
	    int numCoords = leftEdgeVerts + rightEdgeVerts;
	    float out[] = new float[2*numCoords];
	    
		texCoordsLinear(vertices, tmpIndices, leftEdgeVerts, 0, out);
	    
	    //Do right edge:
	    for(int i = 0; i < rightEdgeVerts; i++) tmpIndices[i] = leftEdgeVerts+i;
	    // Passing leftEdgeVerts as append puts each right-edge pair at its own vertex index.
	    // tmpIndices can be overwritten here because the left-edge call has finished with it.
	    texCoordsLinear(vertices, tmpIndices, rightEdgeVerts, 2, out, leftEdgeVerts);
	    
	    // Other strategy:
		// Find closest vertices on left and right edge, use them to average texture coordinate
		// and finally adjust other coordinates so that linear interpolation is valid
		// Do not interpolate if right edge vertex count is only 1
		
	    if((makeOrigoLeft || makeOrigoRight) && rightEdgeVerts-(makeOrigoLeft?1:0)-(makeOrigoRight?1:0)==1){
	    	// if only one vertex besides the poles, store it midway along the left edge's non-pole span
	    	// this is correct, since vertices become a fan with no area, and need for stretching disappears.
	    	out[2*(leftEdgeVerts+(makeOrigoRight?1:0))] = 0.5f*(out[2*(makeOrigoLeft?1:0)]+out[2*(leftEdgeVerts-1-(makeOrigoRight?1:0))]);
	    }
	    else if((makeOrigoLeft || makeOrigoRight)){

			// leftEdgeStart and leftEdgeEnd are the u values at the two ends of the right edge,
			// skipping pole vertices. rightEdgeStart and rightEdgeEnd are the same for the left
			// edge. The loop remaps each non-pole right-edge u linearly from the first span onto
			// the second. With a span of 0.2..0.8, u=0.5 lands midway between the left-edge ends.
			float leftEdgeStart = out[2*(numCoords-1-(makeOrigoLeft?1:0))];
			float leftEdgeEnd = out[2*(leftEdgeVerts+(makeOrigoRight?1:0))];
			float leftEdgeSpan = leftEdgeEnd-leftEdgeStart;
			
			float rightEdgeStart = out[2*(makeOrigoLeft?1:0)];
			float rightEdgeEnd = out[2*(leftEdgeVerts-1-(makeOrigoRight?1:0))];
			
			for (int i = leftEdgeVerts+(makeOrigoRight?1:0); i < numCoords-(makeOrigoLeft?1:0); i++){
				out[2*i] = LinearInterpolation.interpolate(rightEdgeStart, rightEdgeEnd, (out[2*i]-leftEdgeStart)/leftEdgeSpan);
			}
		}
	    return out;


	}
	
	public static TextureCoordinates texCoordsStitch(float vertices[], int faces[], int sideLengths[]){
        TextureCoordinates res = new TextureCoordinates();
        //Since assign each face its own coordinates, then it is possible to reserve space here
        res.coords = new float[faces.length*2];

        // Each face gets its own coordinates. sideLengths gives how many consecutive entries of
        // faces belong to each face.
        float useu = 0;
        int faceiter = 0;
        int colindex = 0;
        while(faceiter < sideLengths.length) {
            //Adjust faces to be coplanar and within each other. Optimality is not required because the faces will be
            //normalized with the scaling below
            int next = colindex+sideLengths[faceiter];
            stitchToFirstEdge(vertices, faces, colindex, next, res.coords);
            for(int i = colindex; i < next; i++) {
                res.coords[2*i] += useu;
            }
            //Start next stitch behind previous stitch
            useu += dist3(vertices, faces[colindex], faces[colindex + 1]);
            colindex = next;
            faceiter++;
        }
        float maxv = -Float.MAX_VALUE;
        // The largest v sets the v scale.
        for(int i = 0; i < faces.length; i++) maxv = Math.max(maxv, res.coords[2*i + 1]);
        useu = 1.0f / useu;
        maxv = 1.0f / maxv;
        for(int i = 0; i < faces.length; i++) {
            res.coords[2*i] *= useu;
            res.coords[2*i + 1] *= maxv;
        }
        // Coordinates are per face corner, so the index list is simply 0..faces.length-1.
        res.indices = new int[faces.length];
        for(int i = 0; i < faces.length; i++) res.indices[i] = i;
        eraseNanAndInfs(res.coords);
        return res;	    

	}
    
	
	
    
    //Returns minima on x and z as well as width and height as output
    private static AABBResult computeAABB(float[] vertices, float bx, float bz) {
        float byx = bz, byz = -bx;
        float minu = Float.MAX_VALUE, minv = Float.MAX_VALUE;
        float maxu = -Float.MAX_VALUE, maxv = -Float.MAX_VALUE;
        int amt = vertices.length / 3;
        for(int i = 0; i < amt; i++) {
            float u = vertices[3*i] * bx + vertices[3*i + 2] * bz;
            float v = vertices[3*i] * byx + vertices[3*i + 2] * byz;
            if(u < minu) minu = u;
            if(u > maxu) maxu = u;
            if(v < minv) minv = v;
            if(v > maxv) maxv = v;
        }
        AABBResult res = new AABBResult();
        // Maps the (minu, minv) corner back to world x and z. Because Bx and By are orthonormal,
        // this inverts the projection above.
        res.x0 = minu * bx + minv * byx;
        res.z0 = minu * bz + minv * byz;
        res.w = maxu - minu;
        res.h = maxv - minv;
        return res;
    }
    public static class AABBResult { float x0, z0, w, h; } //A struct-like class for returning several results from 1 function
    
    
    
    /**
     * Projects one face into a frame with its first vertex as origin and its first edge, in the xz
     * plane, as the u axis. v is the perpendicular, as in texCoordsNormalize.
     */
    private static void stitchToFirstEdge(float[] vertices, int[] faces, int start, int end, float[] coords) {
        //Set a first edge vector for the projected vector
        float vx = vertices[3*faces[start]];
        float vz = vertices[3*faces[start] + 2];
        float bx = vertices[3*faces[start + 1]] - vx;
        float bz = vertices[3*faces[start + 1] + 2] - vz;
        float nrm = 1.0f / (float)Math.sqrt(bx*bx + bz*bz);
        bx *= nrm;
        bz *= nrm;
        float byx = bz, byz = -bx;
        for(int i = start; i < end; i++) {
            float vx2 = vertices[3 * faces[i]] - vx;
            float vz2 = vertices[3 * faces[i] + 2] - vz;
            coords[2*i] = vx2*bx + vz2*bz;
            coords[2*i + 1] = vx2*byx + vz2*byz;
        }
    }
    
    
    
    /**
     * This is the full 3D distance, unlike the projections, which ignore y.
     */
    private static float dist3(float[] vertices, int ind0, int ind1){
		float dx = vertices[3*ind1]-vertices[3*ind0];
		float dy = vertices[3*ind1+1]-vertices[3*ind0+1];
		float dz = vertices[3*ind1+2]-vertices[3*ind0+2];
		return (float)Math.sqrt(dx*dx + dy*dy + dz*dz);	
		
	}
    
    
    // Replaces NaN and infinite values with 0:
    public static void eraseNanAndInfs(float coords[]){
		for (int i = 0; i < coords.length; i++)
			if (Float.isNaN(coords[i]) || Float.isInfinite(coords[i])) coords[i] = 0;
    }
    /**
     * Only the first length entries are checked.
     */
    public static void eraseNanAndInfs(float coords[], int length){
		for (int i = 0; i < length; i++)
			if (Float.isNaN(coords[i]) || Float.isInfinite(coords[i])) coords[i] = 0;
    }
    
    
    
    /**
     * coords holds (u,v) pairs, and indices point at pairs, not at single floats.
     */
    public static class TextureCoordinates {
        public float [] coords;
        public int [] indices;
    }


}
