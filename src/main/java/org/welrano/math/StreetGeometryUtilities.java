/*
 * Static geometry helpers for street layout: projecting a point onto a segment, intersecting
 * segments with segments or circles, finding the circle through three points, polygon area, and
 * crossings between two polylines. Callers pass in mutable result objects, and a new one is
 * created when null is passed. Polyline crossing tests every segment pair through
 * addSegmentIntersection2D. That method rejects pairs by bounding box and shared endpoints, then
 * calls lineLine2D. The dimIndex argument picks the array component used as the second 2D axis: 1
 * for the xy plane, 2 for the xz plane.
 */
package org.welrano.math;

import org.welrano.collections.SortedFloatMultiMap;

public class StreetGeometryUtilities {

	/**
	 * ua and ub are the fractions along the first and second segment. point holds the crossing in
	 * (component 0, component dimIndex) and is filled even when type is NOT_INTERSECTING.
	 */
	public static class LineLine2DResult {
		public enum Type{
			PARALLEL,
			COINCIDENT,
			NOT_INTERSECTING,
			INTERSECTING
		}
		public Type type;
		public float[] point = new float[2];
		public float ua;
		public float ub;
	}
	public static class LineCircle2DResult {
		public enum Type{
			INTERSECTING,
			NOT_INTERSECTING
		}
		public Type type;
		/**
		 * Holds the two parameters t along the segment from (x1,y1) toward (x2,y2), not
		 * coordinates.
		 */
		public float[] points = new float[2];
	}

	/**
	 * outside0 or outside1 is set when the projection falls before the start or past the end,
	 * after shrinking both ends by a margin; x and y are then clamped to that endpoint.
	 */
	public static class Projection2DResult {
		public float x;
		public float y;
		public float distance;
		public boolean outside0;
		public boolean outside1;

		public void set(Projection2DResult other) {
			x = other.x;
			y = other.y;
			distance = other.distance;
			outside0 = other.outside0;
			outside1 = other.outside1;
		}

		public boolean isInside() {
			return !outside0 && !outside1;
		}
	}

	public static class Projection3DResult {
		public float x;
		public float y;
		public float z;
		public float distance;
		public boolean outside0;
		public boolean outside1;

		public void set(Projection3DResult other) {
			x = other.x;
			y = other.y;
			z = other.z;
			distance = other.distance;
			outside0 = other.outside0;
			outside1 = other.outside1;
		}

		public boolean isInside() {
			return !outside0 && !outside1;
		}
	}

	/**
	 * The single-argument constructor leaves pointB null and ub zero.
	 */
	public static class TwoPoints {
		public float ub;
		public float[] pointA;
		public float[] pointB;

		public TwoPoints(float[] pointA, float[] pointB, float ub) {
			this.pointA = pointA;
			this.pointB = pointB;
			this.ub = ub;
		}

		public TwoPoints(float[] pointA) {
			this.pointA = pointA;
		}
	}

	public static class PolylinePolyline2DResult {
		public SortedFloatMultiMap<TwoPoints> points = new SortedFloatMultiMap<TwoPoints>();
	}

	public static class CircleResult{
		public Vector3Df position;
		public float rad;
	}


	/**
	 * num is a float count, so dividing by 3 gives the vertex count. Only x (offset 0) and z
	 * (offset 2) are used, by the shoelace form x_i*(z_next - z_prev), so the sign follows the
	 * winding. The square (0,0,0),(1,0,0),(1,0,1),(0,0,1) sums to 2, which gives -1.
	 */
	public static float area3D(float[] poly, int num) {
		num /= 3;
		double area = 0;
		for (int i = 0; i < num; i++) {
			int im = (i + num - 1) % num;
			int ip = (i + 1) % num;
			area += poly[3 * i] * (poly[3 * ip + 2] - poly[3 * im + 2]);
		}

		return (float)(area * -0.5);
	}

	public static void projectOnto2D(float x, float y,
			float startX, float startY,
			float endX, float endY,
			Projection2DResult out) {
		// A margin of 0 makes the inside range exactly the segment.
		projectOnto2D(new Vector2Df(x, y), new Vector2Df(startX, startY), new Vector2Df(endX, endY), 0, out);
	}

	public static void projectOnto2D(Vector2Df point,  Vector2Df start, Vector2Df end,
			float max, Projection2DResult ret) {
		Vector2Df line = end.sub(start);
		float lineLength = line.length();
		line.mulEq(1/lineLength);
		Vector2Df dir = point.sub(start);
		// t is the signed distance from start along the unit direction. With length 10 and max 2,
		// t in [2, 8] counts as inside.
		float t = line.dot(dir);

		ret.outside0 = t < max;
		ret.outside1 = t > lineLength - max;


		ret.x = ret.isInside() ? start.x() + t*line.x() : (ret.outside0 ? start.x() : end.x());
		ret.y = ret.isInside() ? start.y() + t*line.y() : (ret.outside0 ? start.y() : end.y());
		// Inside, the absolute cross product with the unit direction is the perpendicular
		// distance; outside, it is the distance to the clamped endpoint.
		ret.distance = ret.isInside() ? Math.abs(dir.cross(line)) : point.distance(new Vector2Df(ret.x, ret.y));
	}

	public static void projectOnto3D(float x, float y, float z,
			float startX, float startY, float startZ,
			float endX, float endY, float endZ,
			Projection3DResult out) {
		projectOnto3D(new Vector3Df(x, y, z), new Vector3Df(startX, startY,startZ), new Vector3Df(endX, endY, endZ), 0, out);
	}

	public static void projectOnto3D(Vector3Df point,  Vector3Df start, Vector3Df end,
			float max, Projection3DResult ret) {
		Vector3Df line = end.sub(start);
		float lineLength = line.length();
		line.mulEq(1/lineLength);
		Vector3Df dir = point.sub(start);
		float t = line.dot(dir);

		ret.outside0 = t < max;
		ret.outside1 = t > lineLength - max;


		ret.x = ret.isInside() ? start.x() + t*line.x() : (ret.outside0 ? start.x() : end.x());
		ret.y = ret.isInside() ? start.y() + t*line.y() : (ret.outside0 ? start.y() : end.y());
		ret.z = ret.isInside() ? start.z() + t*line.z() : (ret.outside0 ? start.z() : end.z());
		ret.distance = point.distance(ret.x, ret.y, ret.z);
	}

	/**
	 * Works in the xz plane with dimIndex 2. The centre takes y from p2. When lineLine2D reports
	 * the two lines as parallel or coincident, position is null and rad is -1.
	 */
	public static CircleResult threePointsToCircle(Vector3Df p1, Vector3Df p2, Vector3Df p3, CircleResult ret) {
		if (ret ==null) 
			ret = new CircleResult();


		// y is up, so edges are in xz plane.
		// find normals

		Vector3Df n1 = p2.sub(p1);
		Vector3Df r1 = new Vector3Df(n1);
		r1.rot2DOrth(1, 1);
		// n1 becomes the midpoint of p1p2, and r1 becomes that midpoint plus the rotated edge
		// vector, giving two points for lineLine2D.
		n1.mulEq(0.5f);
		n1.addEq(p1);
		r1.addEq(n1);

		Vector3Df n2 = p3.sub(p2);
		Vector3Df r2 = new Vector3Df(n2);
		r2.rot2DOrth(1, 1);
		n2.mulEq(0.5f);
		n2.addEq(p2);
		r2.addEq(n2);

		LineLine2DResult res = lineLine2D(n1.c, r1.c, n2.c, r2.c, 2, null);

		// Only parallel or coincident lines are rejected, because lineLine2D fills point for
		// NOT_INTERSECTING too.
		if (res.type == LineLine2DResult.Type.PARALLEL || res.type == LineLine2DResult.Type.COINCIDENT) {
			ret.position = null;
			ret.rad = -1;
			return ret;
		}	

		ret.position = new Vector3Df(res.point[0], p2.c[1], res.point[1]);
		ret.rad =  ret.position.distance(p2);
		return ret;
	}

	public static LineCircle2DResult lineCircle2D(float x1, float y1, float x2, float y2, float cx, float cy, float r, LineCircle2DResult ret) { 
		if (ret == null) 
			ret = new LineCircle2DResult();

		float dx = x2-x1;
		float dy = y2-y1;

		float a, b, c, d;
		// Substituting P = P1 + t(P2-P1) into the circle equation gives a t^2 + b t + c = 0. For
		// the segment (0,0)-(2,0) and centre (1,0) with r 1, a=4, b=-4, c=0 and d=16, so the roots
		// are 1 and 0.
		a = dx*dx + dy*dy;
		b = 2 * (dx * (x1 - cx) + dy * (y1 - cy));
		c = cx * cx + cy * cy + (x1 * x1 + y1 * y1) - 2 * (cx * x1 + cy * y1) - r * r;

		d = b * b - 4 * a * c;

		// a is zero when the segment has zero length. d below zero means no real root.
		if (a == 0 || d < 0) {
			ret.type = LineCircle2DResult.Type.NOT_INTERSECTING;
			return ret;
		}

		ret.type = LineCircle2DResult.Type.INTERSECTING;
		// Roots outside [0,1] still count as INTERSECTING. A tangent (d zero) gives two equal
		// roots.
		ret.points[0] = (- b + (float)Math.sqrt( d )) / (2 * a);
		ret.points[1] = (- b - (float)Math.sqrt( d )) / (2 * a);
		return ret;
	}

	public static LineLine2DResult lineLine2D(
			float[] start1,
			float[] end1,
			float[] start2,
			float[] end2,
			int dimIndex,
			LineLine2DResult returnResult) {
		if (returnResult == null) {
			returnResult = new LineLine2DResult();
		}

		// Cramer's rule on the two segments. For (0,0)-(2,2) against (0,2)-(2,0), denom=-8 and
		// both numerators are -4, so ua=ub=0.5 and point=(1,1).
		float denom  = ((end2[dimIndex] - start2[dimIndex]) * (end1[0] - start1[0]))
				- ((end2[0] - start2[0]) * (end1[dimIndex] - start1[dimIndex]));
		float numera = ((end2[0] - start2[0]) * (start1[dimIndex] - start2[dimIndex]))
				- ((end2[dimIndex] - start2[dimIndex]) * (start1[0] - start2[0]));
		float numerb = ((end1[0] - start1[0]) * (start1[dimIndex] - start2[dimIndex])) 
				- ((end1[dimIndex] - start1[dimIndex]) * (start1[0] - start2[0]));

		// A zero denom means the directions are parallel. Zero numerators as well mean the
		// segments lie on one line.
		if (denom == 0.0f) {
			returnResult.type = numera == 0.0f && numerb == 0.0f
					? LineLine2DResult.Type.COINCIDENT
							: LineLine2DResult.Type.PARALLEL;
					return returnResult;
		}

		returnResult.ua = numera / denom;
		returnResult.ub = numerb / denom;

		// The bounds are strict, so a touch exactly at an endpoint (ua or ub of 0 or 1) is
		// NOT_INTERSECTING.
		returnResult.type = returnResult.ua <= 0 || returnResult.ua >= 1  || returnResult.ub <= 0 || returnResult.ub >= 1
				? LineLine2DResult.Type.NOT_INTERSECTING
						: LineLine2DResult.Type.INTERSECTING;

				returnResult.point[0] = start1[0] + (returnResult.ua * (end1[0] - start1[0])) ;
				returnResult.point[1] = start1[dimIndex] + (returnResult.ua * (end1[dimIndex] - start1[dimIndex])) ;
				return returnResult;
	}

	public static LineLine2DResult lineLine2D(
			float[] start1,
			float[] end1,
			float[] start2,
			float[] end2,
			LineLine2DResult returnResult) {
		// Uses dimIndex 1, the xy plane.
		return lineLine2D(start1, end1, start2, end2, 1, returnResult);
	}


	/**
	 * Tests all (lenA-1)*(lenB-1) segment pairs. Hits are added to any existing entries in result.
	 * The assert runs only when assertions are enabled.
	 */
	public static PolylinePolyline2DResult polylinePolyline2D(
			float[][] polylineA,
			int lenA,
			float[][] polylineB,
			int lenB,
			int dimIndex,
			PolylinePolyline2DResult result) {

		if (result == null) {
			result = new PolylinePolyline2DResult();
		}

		assert(lenA >= 2 &&  lenB >= 2 && polylineA.length >= lenA && polylineB.length >= lenB);

		for (int i =0;i < lenA - 1; ++i) {
			for (int j =0;j < lenB - 1; ++j) {
				addSegmentIntersection2D(polylineA[i],
						polylineA[i+1],
						polylineB[j],
						polylineB[j+1],
						dimIndex,
						i, j, result);
			}
		}

		return result;
	}

	/**
	 * Same as the array overload, reading each vector's backing array c.
	 */
	public static PolylinePolyline2DResult polylinePolyline2D(
			Vector3Df[] polylineA,
			int lenA,
			Vector3Df[] polylineB,
			int lenB,
			int dimIndex,
			PolylinePolyline2DResult result) {

		if (result == null) {
			result = new PolylinePolyline2DResult();
		}

		assert(lenA >= 2 &&  lenB >= 2 && polylineA.length >= lenA && polylineB.length >= lenB);

		for (int i =0;i < lenA - 1; ++i) {
			for (int j =0;j < lenB - 1; ++j) {
				addSegmentIntersection2D(polylineA[i].c,
						polylineA[i+1].c,
						polylineB[j].c,
						polylineB[j+1].c,
						dimIndex,
						i, j, result);
			}
		}

		return result;
	}


	private static void addSegmentIntersection2D(
			float[] laS,
			float[] laE,
			float[] lbS,
			float[] lbE,
			int dimIndex,
			int ia,
			int ib,
			PolylinePolyline2DResult polylineResult) {

		// Pairs whose bounding boxes do not overlap are skipped before any division.
		if (!OverlapUtilities.linelineBB2D(laS, laE, lbS, lbE, dimIndex)) { 
			return;
		}

		// If pointPoint2D matches any endpoint of one segment with any endpoint of the other, the
		// pair adds nothing, so meetings at vertices are not recorded.
		if (OverlapUtilities.pointPoint2D(laS, lbS,dimIndex)) {
			return;
		}
		if (OverlapUtilities.pointPoint2D(laS, lbE,dimIndex)) {
			return;
		}
		if (OverlapUtilities.pointPoint2D(laE, lbS,dimIndex)) {
			return;
		}
		if (OverlapUtilities.pointPoint2D(laE, lbE,dimIndex)) {
			return;
		}

		final LineLine2DResult rr = lineLine2D(laS, laE, lbS, lbE, dimIndex, null);
		if (rr.type == LineLine2DResult.Type.INTERSECTING) {
			// The points have the input array length. With dimIndex 1, component 2 is not
			// interpolated and stays zero; with dimIndex 2, y is also interpolated.
			float[] ptA = new float[laE.length];
			ptA[0] = LinearInterpolation.interpolate(laS[0], laE[0], rr.ua);
			ptA[dimIndex] = LinearInterpolation.interpolate(laS[dimIndex], laE[dimIndex], rr.ua);
			if (dimIndex == 2) 
				ptA[1] = LinearInterpolation.interpolate(laS[1], laE[1], rr.ua);
			float[] ptB = new float[lbS.length];
			ptB[0] = LinearInterpolation.interpolate(lbS[0], lbE[0], rr.ub);	
			ptB[dimIndex] = LinearInterpolation.interpolate(lbS[dimIndex], lbE[dimIndex], rr.ub);
			if (dimIndex == 2) 
				ptB[1] = LinearInterpolation.interpolate(lbS[1], lbE[1], rr.ub);
			// The key is segment index plus fraction, so a crossing at ua 0.25 on segment 2 sorts
			// at 2.25. B's matching position ib+ub is kept in TwoPoints.
			polylineResult.points.put(ia + rr.ua, new TwoPoints(ptA, ptB, ib + rr.ub));
		}
	}

}
