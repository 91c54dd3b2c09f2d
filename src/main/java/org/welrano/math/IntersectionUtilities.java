/*
 * Geometric intersection and closest-point tests for 2D lines, 3D lines and segments, rays against
 * spheres, a torus, boxes, triangles, meshes and planes, and plane-plane crossings. Overloads that
 * take Vector3Df or float arrays convert their inputs to double Vector3D and delegate to a double
 * overload, which stores float results. Each test that takes a result object allocates one when
 * passed null, sets its Type enum and returns it, so one result can be reused across calls; fields
 * not written for a given outcome keep their earlier values, so read type first. Composite tests
 * build on single ones: rayMesh3D runs rayTriangle3D over fan triangles, polylinePlane3D runs
 * segmentPlane3D per segment, and segmentSegment3D hands touching cases to checkSharedVertices.
 */
package org.welrano.math;

import java.util.ArrayList;
import java.util.List;

public class IntersectionUtilities {

	/**
	 * Tolerances from 1E-1 down to 1E-6; below, EPS3 is mostly the distance at which segments
	 * count as touching, EPS4 matches vertices and near-zero discriminants, and EPS5/EPS6 guard
	 * determinants and divisors.
	 */
	public final static float EPS1 = 1E-1f;
	public final static float EPS2 = 1E-2f;
	public final static float EPS3 = 1E-3f;
	public final static float EPS4 = 1E-4f;
	public final static float EPS5 = 1E-5f;
	public final static float EPS6 = 1E-6f;

	/**
	 * ua and ub are the hit's parameters along the first and second segment (0 at P0, 1 at P1),
	 * and point lies on the first line; all three are written only when the lines are not
	 * parallel.
	 */
	public static class LineLine2DResult
	{
		public enum Type
		{
			PARALLEL, COINCIDENT, NOT_INTERSECTING, INTERSECTING
		}

		public Type		type;
		public float	ua, ub;
		public float[] point = new float[2];
	}

	/**
	 * Solves L1P0 + ua*(L1P1-L1P0) = L2P0 + ub*(L2P1-L2P0) with 2D cross products: the divisor is
	 * the cross of the two directions, each numerator a cross with the offset between starts.
	 * depsilon is the parallel cutoff and deps2 widens the accepted parameter range. Example:
	 * (0,0)-(2,0) against (1,-1)-(1,1) gives |cross| 4 and both numerators of size 2, so ua = ub =
	 * 0.5 and point (1,0), INTERSECTING.
	 */
	public static LineLine2DResult lineLine2D(Vector2D L1P0, Vector2D L1P1, Vector2D L2P0, Vector2D L2P1, LineLine2DResult result, double depsilon, double deps2)
	{
		if (result == null)
			result = new LineLine2DResult();

		Vector2D vv21 = L2P1.sub(L2P0);
		Vector2D vv = L1P1.sub(L1P0);
		Vector2D vv12 = L1P0.sub(L2P0);

		double cross = vv.cross(vv21);

		double cross1 = vv21.cross(vv12);
		double cross2 = vv.cross(vv12);

		if (Math.abs(cross) < depsilon)
		{
			// Coincidence needs both numerators exactly zero, so nearly collinear lines are
			// reported as PARALLEL.
			result.type = (cross1 == 0 && cross2 == 0) ? LineLine2DResult.Type.COINCIDENT : LineLine2DResult.Type.PARALLEL;
			return result;
		}

		double ua = (cross1) / cross;
		double ub = (cross2) / cross;

		result.ua = (float) ua;
		result.ub = (float) ub;

		// The rejecting bounds are inclusive, so with deps2 = 0 a hit exactly at an endpoint (ua
		// or ub of 0 or 1) is NOT_INTERSECTING; a positive deps2 moves the boundary outward.
		result.type = (ua <= 0 - deps2 || ua >= 1 + deps2 || ub <= 0 - deps2 || ub >= 1 + deps2) ? LineLine2DResult.Type.NOT_INTERSECTING : LineLine2DResult.Type.INTERSECTING;
		// The point is stored for both outcomes, so a NOT_INTERSECTING result still says where the
		// infinite lines cross.
		result.point[0] = (float) (L1P0.c[0] + ua * (vv.c[0]));
		result.point[1] = (float) (L1P0.c[1] + ua * (vv.c[1]));

		return result;
	}

	// component 0 is used as x, yComponent as y
	public static LineLine2DResult lineLine2D(float[] L1P0, float[] L1P1, float[] L2P0, float[] L2P1, int yComponent, LineLine2DResult result)
	{
		// yComponent picks the array slot used as y, e.g. 2 for the x-z plane; both tolerances are
		// 0, so only an exactly zero cross is parallel and endpoint touches are rejected.
		assert (yComponent != 0);

		return lineLine2D(new Vector2D(L1P0[0], L1P0[yComponent]), new Vector2D(L1P1[0], L1P1[yComponent]), new Vector2D(L2P0[0], L2P0[yComponent]), new Vector2D(L2P1[0], L2P1[yComponent]), result, 0, 0);
	}

	/**
	 * p0 and p1 are the closest points on the first and second line; t0 and t1 are their
	 * parameters along the direction vectors.
	 */
	public static class LineLine3DResult
	{
		public enum Type
		{
			PARALLEL, NOT_PARALLEL
		}

		public Type		type;
		public Vector3Df	p0	= new Vector3Df();
		public Vector3Df	p1	= new Vector3Df();
		public float	t0, t1;

		public float getMinDistanceBetweenLines() {
			return p0.distance(p1);
		}

		/**
		 * Writes (p0 + p1) / 2 into out, allocating it when null; p0 = (0,0,0) and p1 = (2,0,0)
		 * give (1,0,0).
		 */
		public Vector3Df getMidPoint(Vector3Df out) {
			if(out == null)
				out = new Vector3Df();

			p0.add(p1, out);
			out.mulEq(0.5f);
			return out;
		}
	}

	// point intersection based
	public static LineLine3DResult lineLine3D(Vector3Df p0, Vector3Df u, Vector3Df q0, Vector3Df v, LineLine3DResult result)
	{
		return IntersectionUtilities.lineLine3D(p0.toVector3D(), u.toVector3D(), q0.toVector3D(), v.toVector3D(), result);
	}

	/**
	 * Closest points of p0 + s*u and q0 + t*v: the connecting vector w + s*u - t*v is made
	 * perpendicular to both directions, a 2x2 system with determinant D = |u|^2|v|^2 - (u·v)^2.
	 */
	public static LineLine3DResult lineLine3D(Vector3D p0, Vector3D u, Vector3D q0, Vector3D v, LineLine3DResult result)
	{
		if (result == null)
			result = new LineLine3DResult();

		Vector3D w = p0.sub(q0);

		double a = u.dot(u); // always >= 0
		double b = u.dot(v);
		double c = v.dot(v); // always >= 0
		double d = u.dot(w);
		double e = v.dot(w);
		double D = a * c - b * b; // always >= 0

		double sc, tc;
		// compute the line parameters of the two closest points
		if (D < EPS6)
		{ // the lines are almost parallel
			// When parallel any s works, so s is 0 and t is d/b if b exceeds c, else e/c; for u =
			// k*v both equal (v·w)/(v·v), the projection of p0 onto the second line.
			sc = 0.0;
			tc = (b > c ? d / b : e / c); // use the largest denominator

			result.type = LineLine3DResult.Type.PARALLEL;
		}
		else
		{
			sc = (b * e - c * d) / D;
			tc = (a * e - b * d) / D;

			result.type = LineLine3DResult.Type.NOT_PARALLEL;
		}

		result.t0 = (float) sc;
		result.t1 = (float) tc;

		// New vectors are assigned, so references a caller kept to the old result.p0 or result.p1
		// are not updated.
		result.p0 = p0.add(u.mul(sc)).toVector3Df();
		result.p1 = q0.add(v.mul(tc)).toVector3Df();

		return result;
	}

	/**
	 * Temporary double vectors are created only for the outputs requested, then copied back, so
	 * either nearest argument may be null.
	 */
	public static float lineLineDistance(Vector3Df p0, Vector3Df u, Vector3Df q0, Vector3Df v, Vector3Df nearest_p0, Vector3Df nearest_p1)
	{
		Vector3D nearest_p0d = (nearest_p0 == null) ? null : new Vector3D();
		Vector3D nearest_p1d = (nearest_p1 == null) ? null : new Vector3D();

		float dist = (float) lineLineDistance(p0.toVector3D(), u.toVector3D(), q0.toVector3D(), v.toVector3D(), nearest_p0d, nearest_p1d);

		if (nearest_p0 != null)
			nearest_p0.set(nearest_p0d);
		if (nearest_p1 != null)
			nearest_p1.set(nearest_p1d);

		return dist;
	}

	// the lines are given by two points each: p0-u and q0-v
	public static double lineLineDistance(Vector3D p0, Vector3D u, Vector3D q0, Vector3D v, Vector3D nearest_p0, Vector3D nearest_p1)
	{
		// Same system as lineLine3D, but u and v are second points, the cutoff is EPS5 and nothing
		// is clamped, so this is the distance between infinite lines. Example: (0,0,0)-(1,0,0) and
		// (0,1,1)-(0,2,1) give s = 0, t = -1, nearest points (0,0,0) and (0,0,1), distance 1.
		Vector3D du = u.sub(p0);
		Vector3D dv = v.sub(q0);
		Vector3D w0 = p0.sub(q0);

		double a = du.dot(du); // always >= 0
		double b = du.dot(dv);
		double c = dv.dot(dv); // always >= 0
		double d = du.dot(w0);
		double e = dv.dot(w0);
		double D = a * c - b * b; // always >= 0

		double sc, tc;
		// compute the line parameters of the two closest points
		if (D < EPS5)
		{ // the lines are almost parallel
			sc = 0.0f;
			tc = (b > c ? d / b : e / c); // use the largest denominator
		}
		else
		{
			sc = (b * e - c * d) / D;
			tc = (a * e - b * d) / D;
		}

		// du and dv are scaled in place to the closest points' offsets
		Vector3D dP = w0.add(du.mul(sc, du).sub(dv.mul(tc, dv)), w0);

		// After that scaling, p0 + du and q0 + dv are the closest points themselves.
		if (nearest_p0 != null)
			nearest_p0.set(p0.add(du));
		if (nearest_p1 != null)
			nearest_p1.set(q0.add(dv));

		return dP.length();
	}

	public static float pointRayDistance(Vector3Df x, Vector3Df x0, Vector3Df x1)
	{
		return (float) pointRayDistance(x.toVector3D(), x0.toVector3D(), x1.toVector3D(), null);
	}

	public static float pointRayDistance(Vector3Df x, Vector3Df x0, Vector3Df x1, Vector3Df nearest)
	{
		Vector3D nd = nearest == null ? null : new Vector3D();

		float d = (float) pointRayDistance(x.toVector3D(), x0.toVector3D(), x1.toVector3D(), nd);

		if (nearest != null)
			nearest.set(nd);

		return d;
	}

	/**
	 * Projects x onto the line through x0 and x1 with t = (x - x0)·d / d·d, d = x1 - x0; t is not
	 * clamped, so the nearest point can lie before x0 or past x1, and x0 must differ from x1 since
	 * d·d divides. Example: x = (1,1,0), x0 = origin, x1 = (2,0,0) gives t = 0.5, nearest (1,0,0),
	 * distance 1.
	 */
	public static double pointRayDistance(Vector3D x, Vector3D x0, Vector3D x1, Vector3D nearest)
	{
		Vector3D diff = x1.sub(x0);

		double t = (x.sub(x0)).dot(diff) / diff.dot(diff);

		Vector3D proj = x0.add(diff.mul(t, diff));

		if (nearest != null)
			nearest.set(proj);

		return proj.distance(x);
	}

	/**
	 * p0 and p1 are the closest points on the two segments and distance their separation; the type
	 * is refined beyond PARALLEL or NOT_PARALLEL only when distance falls below EPS3.
	 */
	public static class SegmentSegment3DResult
	{
		public enum Type
		{
			PARALLEL, NOT_PARALLEL, COLINEAR, T_JUNCTION, SHARED_VERTEX, EQUAL
		}

		public Type		type;
		public Vector3Df	p0			= new Vector3Df();
		public Vector3Df	p1			= new Vector3Df();
		public float	distance	= Float.MAX_VALUE;

		// the distance along the segment the points can be found [0,1]
		public float	sc, tc;

		/**
		 * For T_JUNCTION, the input endpoint that touches the other segment, held as the caller's
		 * own object.
		 */
		public Vector3Df	tJunctionVec	= null;

		/**
		 * For SHARED_VERTEX and EQUAL, the coinciding pair of input endpoints, one from each
		 * segment.
		 */
		public Vector3Df	sharedVec1		= null;
		public Vector3Df	sharedVec2		= null;

		public Vector3Df getMidPoint(Vector3Df out) {
			if(out == null)
				out = new Vector3Df();

			p0.add(p1, out);
			out.mulEq(0.5f);
			return out;
		}

		public SegmentSegment3DResult(){}

		/**
		 * p0 and p1 are copied into this object's own vectors, while the three endpoint fields
		 * share references with other.
		 */
		public SegmentSegment3DResult(SegmentSegment3DResult other)
		{
			this.type		= other.type;
			this.p0			.set(other.p0);
			this.p1			.set(other.p1);
			this.distance	= other.distance;
			this.sc			= other.sc;
			this.tc			= other.tc;
			this.tJunctionVec = other.tJunctionVec;
			this.sharedVec1	= other.sharedVec1;
			this.sharedVec2	= other.sharedVec2;
		}

		public boolean isBelowTreshhold()
		{
			if (distance < EPS3)
				return true;
			return false;
		}

		public boolean isBelowTreshhold(float threshold)
		{
			if (distance < threshold)
				return true;
			return false;
		}

		/**
		 * True for a contact within EPS3 that is a crossing, overlap or identical pair;
		 * T_JUNCTION, SHARED_VERTEX and a null type give false.
		 */
		public boolean isIntersectingIgnoreSharedTvert()
		{
			if (isBelowTreshhold() && ( type == Type.PARALLEL
									 || type == Type.NOT_PARALLEL
									 || type == Type.COLINEAR
									 || type == Type.EQUAL )
				)
				return true;
			return false;
		}
	}

	/**
	 * Defaults: every end clamped to [0,1] and a parallel cutoff of EPS6.
	 */
	public static SegmentSegment3DResult segmentSegment3D(Vector3Df u0, Vector3Df u1, Vector3Df v0, Vector3Df v1, SegmentSegment3DResult result)
	{
		return segmentSegment3D(u0, u1, v0, v1, false, false, result);
	}

	public static SegmentSegment3DResult segmentSegment3D(Vector3Df u0, Vector3Df u1, Vector3Df v0, Vector3Df v1, SegmentSegment3DResult result, float epsilon)
	{
		return segmentSegment3D(u0, u1, v0, v1, false, false, result, epsilon);
	}

	public static SegmentSegment3DResult segmentSegment3D(Vector3Df u0, Vector3Df u1, Vector3Df v0, Vector3Df v1,
		boolean upperUnbounded, boolean lowerUnbounded, SegmentSegment3DResult result)
	{
		return segmentSegment3D(u0, u1, v0, v1, upperUnbounded, lowerUnbounded, result, EPS6); // 0.000001f
	}

	// segment - segment intersection; upperUnbounded drops the clamping at parameter 1, lowerUnbounded at parameter 0
	public static SegmentSegment3DResult segmentSegment3D(Vector3Df u0, Vector3Df u1, Vector3Df v0, Vector3Df v1,
		boolean upperUnbounded, boolean lowerUnbounded, SegmentSegment3DResult result, double epsilon)
	{
		if (result == null)
			result = new SegmentSegment3DResult();

		// Reset every call because a reused result may hold a refined type from an earlier pair.
		result.type = SegmentSegment3DResult.Type.NOT_PARALLEL;

		Vector3D u0d = u0.toVector3D();
		Vector3D v0d = v0.toVector3D();
		Vector3D u1d = u1.toVector3D();
		Vector3D v1d = v1.toVector3D();

		// u and v are the segment directions and w the offset between starts; each parameter is
		// kept as numerator over denominator so clamping can change it before the final division.
		// The unbounded flags apply to both segments at once.
		Vector3D u = u1d.sub(u0d);
		Vector3D v = v1d.sub(v0d);
		Vector3D w = u0d.sub(v0d);

		double a = u.dot(u); // always >= 0
		double b = u.dot(v);
		double c = v.dot(v); // always >= 0
		double d = u.dot(w);
		double e = v.dot(w);
		double D = a * c - b * b; // always >= 0

		double sc, sN, sD = D; // sc = sN / sD, default sD = D >= 0
		double tc, tN, tD = D; // tc = tN / tD, default tD = D >= 0

		// compute the line parameters of the two closest points
		if (D < epsilon)
		{ // the lines are almost parallel
			sN = 0;	  // force using point u0 on segment S1
			sD = 1; 	// to prevent possible division by 0.0 later
			// With s pinned to 0, t is the projection of u0 onto the second line, (v·w)/(v·v).
			tN = e;
			tD = c;

			result.type = SegmentSegment3DResult.Type.PARALLEL;
		}
		else
		{ // get the closest points on the infinite lines
			sN = (b * e - c * d);
			tN = (a * e - b * d);
			if (sN < 0.0 && !lowerUnbounded)
			{ // sc < 0 => the s=0 edge is visible
				sN = 0.0;
				tN = e;
				tD = c;
			}
			else if (sN > sD && !upperUnbounded)
			{ // sc > 1 => the s=1 edge is visible
				sN = sD;

				// On the s = 1 edge the start offset becomes w + u, so the projection numerator is
				// v·(w + u) = e + b.
				tN = e + b;
				tD = c;
			}
		}

		// Clamping t fixes the point on the second segment, so s is recomputed as that end's
		// projection onto the first segment, clamped to [0,1]: -d/a for t = 0 and (b - d)/a for t
		// = 1.
		if (tN < 0.0 && !lowerUnbounded)
		{ // tc < 0 => the t=0 edge is visible
			tN = 0.0;
			// recompute sc for this edge
			if (-d < 0.0)
				sN = 0.0;
			else if (-d > a)
				sN = sD;
			else
			{
				sN = -d;
				sD = a;
			}
		}
		else if (tN > tD && !upperUnbounded)
		{ // tc > 1 => the t=1 edge is visible
			tN = tD;
			// recompute sc for this edge
			if ((-d + b) < 0.0)
				sN = 0;
			else if ((-d + b) > a)
				sN = sD;
			else
			{
				sN = (-d + b);
				sD = a;
			}
		}
		// finally do the division to get sc and tc
		sc = (Math.abs(sN) < EPS6 ? 0.0 : sN / sD);
		tc = (Math.abs(tN) < EPS6 ? 0.0 : tN / tD);

		// get the difference of the two closest points
		Vector3D dP = w.add(u.mul(sc).sub(v.mul(tc)));

		// Written into the existing vectors, so references to result.p0 and result.p1 stay valid.
		result.p0.set(u0d.add(u.mul(sc)));
		result.p1.set(v0d.add(v.mul(tc)));

		result.sc = (float) sc;
		result.tc = (float) tc;

		// Example: (0,0,0)-(2,0,0) against (1,-1,0)-(1,1,0) gives D = 16, sN = tN = 8, sc = tc =
		// 0.5 and distance 0; no parameter is near 0 or 1, so the type stays NOT_PARALLEL.
		result.distance = (float) dP.length(); // return the closest distance

		// Cleared each call so a reused result never keeps a junction or shared vertex from an
		// earlier pair.
		result.tJunctionVec = null;
		result.sharedVec1 = null;
		result.sharedVec2 = null;

		if (result.distance < EPS3) {
			if (result.type == SegmentSegment3DResult.Type.PARALLEL) // it is pure parallel
				result.type = SegmentSegment3DResult.Type.COLINEAR;

			// A contact counts as at an end when its parameter is within EPS3 of 0 or 1 and that
			// end is bounded; both ends of both segments are checked.
			boolean tJunctionU0 = (sc <= EPS3) && (!lowerUnbounded);
			boolean tJunctionU1 = (sc >= (1 - EPS3)) && (!upperUnbounded);

			boolean tJunctionV0 = (tc <= EPS3) && (!lowerUnbounded);
			boolean tJunctionV1 = (tc >= (1 - EPS3)) && (!upperUnbounded);

			if (tJunctionU0 || tJunctionU1 || tJunctionV0 || tJunctionV1) // is a T-junction
			{
				// Colinear overlaps get no tJunctionVec; the first matching end in the order u0,
				// u1, v0, v1 is chosen.
				if (result.type != SegmentSegment3DResult.Type.COLINEAR) // check if is not colinear
				{
					result.type = SegmentSegment3DResult.Type.T_JUNCTION;

					if (tJunctionU0)
						result.tJunctionVec = u0;
					else if (tJunctionU1)
						result.tJunctionVec = u1;
					else if (tJunctionV0)
						result.tJunctionVec = v0;
					else if (tJunctionV1)
						result.tJunctionVec = v1;
				}

				// Runs last, so a shared endpoint overrides T_JUNCTION and clears tJunctionVec.
				checkSharedVertices(u0, u1, v0, v1, result);
			}
		}

		return result;
	}

	/**
	 * distances and intersections run in parallel: empty for NOT_INTERSECTING, one entry for
	 * POINT, near then far for SEGMENT.
	 */
	public static class RaySphere3DResult
	{
		public enum Type
		{
			NOT_INTERSECTING, POINT, SEGMENT
		}

		public Type				type;
		public List<Float>		distances		= new ArrayList<>();
		public List<Vector3Df>	intersections	= new ArrayList<>();
	}

	public static RaySphere3DResult raySphere3D(Vector3Df r0, Vector3Df u, Vector3Df s0, float radius, RaySphere3DResult result)
	{
		return raySphere3D(r0.toVector3D(), u.toVector3D(), s0.toVector3D(), radius, result);
	}

	/**
	 * Solves |r0 + t*u - s0|^2 = radius^2 as t^2 + b*t + c = 0, which holds only for unit-length
	 * u. Example: r0 = (0,0,-5), u = (0,0,1), unit sphere at origin gives b = -10, discriminant 4,
	 * t = 4 and 6.
	 */
	public static RaySphere3DResult raySphere3D(Vector3D r0, Vector3D u, Vector3D s0, double radius, RaySphere3DResult result)
	{
		if (result == null)
		{
			result = new RaySphere3DResult();
			result.type = RaySphere3DResult.Type.NOT_INTERSECTING;
		}
		else
		{
			result.distances.clear();
			result.intersections.clear();
			result.type = RaySphere3DResult.Type.NOT_INTERSECTING;
		}

		Vector3D P0 = r0.sub(s0, null);

		double b = 2 * P0.dot(u);

		// discriminant of t^2 + b * t + c with c = |P0|^2 - radius^2
		double d = b * b - 4 * (P0.dot(P0) - radius * radius);

		// Discriminants within EPS4 of zero are a tangent touch with the single root -b/2, dropped
		// if behind the origin.
		if (d <= -EPS4)
			return result;

		if (-EPS4 < d && d < EPS4)
		{
			double t = -b / 2;
			if (t < 0)
				return result;

			result.distances.add((float) (t));
			result.intersections.add(u.mul(t).add(r0).toVector3Df());
			result.type = RaySphere3DResult.Type.POINT;
			return result;
		}

		double sqrtD = Math.sqrt(d);

		double t1 = (-b - sqrtD) / 2;
		double t2 = (-b + sqrtD) / 2;

		if (t1 < 0 && t2 < 0)
			return result;

		// A negative near root means r0 is inside the sphere; clamping it to 0 makes the segment
		// run from r0 to the exit.
		t1 = Math.max(t1, 0);
		result.distances.add((float) (t1));
		result.intersections.add(u.mul(t1).add(r0).toVector3Df());

		result.distances.add((float) (t2));
		result.intersections.add(u.mul(t2).add(r0).toVector3Df());
		result.type = RaySphere3DResult.Type.SEGMENT;

		return result;
	}

	/**
	 * Pairings are tested within EPS4 and the first match in order u0-v0, u1-v0, u0-v1, u1-v1
	 * becomes the shared pair; both ends matching, in the same or reversed direction, makes the
	 * type EQUAL.
	 */
	private static void checkSharedVertices(Vector3Df u0, Vector3Df u1, Vector3Df v0, Vector3Df v1, SegmentSegment3DResult result)
	{
		boolean u0v0 = u0.distance(v0) < EPS4;
		boolean u1v1 = u1.distance(v1) < EPS4;

		boolean u1v0 = u1.distance(v0) < EPS4;
		boolean u0v1 = u0.distance(v1) < EPS4;

		if (u0v0)
		{
			result.sharedVec1 = u0;
			result.sharedVec2 = v0;
		}
		else if (u1v0)
		{
			result.sharedVec1 = u1;
			result.sharedVec2 = v0;
		}
		else if (u0v1)
		{
			result.sharedVec1 = u0;
			result.sharedVec2 = v1;
		}
		else if (u1v1)
		{
			result.sharedVec1 = u1;
			result.sharedVec2 = v1;
		}

		if (result.sharedVec1 != null)
		{
			result.type = SegmentSegment3DResult.Type.SHARED_VERTEX;
			result.tJunctionVec = null;
		}

		// if is equal
		if ((u0v0 && u1v1) || (u1v0 && u0v1))
		{
			result.type = SegmentSegment3DResult.Type.EQUAL;
		}
	}

	/**
	 * point is left unchanged when the type is PARALLEL.
	 */
	public static class RayPlane3DResult
	{
		public enum Type
		{
			PARALLEL, BACK, INTERSECTING
		}

		public Type type;
		public Vector3Df point = new Vector3Df();
	}

	/**
	 * points lists hits in visiting order, not by distance, and stays empty when returnOnFirst
	 * stops at the first hit.
	 */
	public static class RayMesh3DResult
	{
		public enum Type
		{
			NOT_INTERSECTING, INTERSECTING
		}

		public Type				type;
		public List<Vector3Df>	points = new ArrayList<>();
	}

	/**
	 * t holds entry and exit parameters along s0 to s1 in rayBox3D, 0 at s0 and 1 at s1.
	 */
	public static class RayBox3DResult
	{
		public enum Type
		{
			NOT_INTERSECTING, INTERSECTING_RAY, INTERSECTING
		}

		public Type type;
		public float[] t = new float[2];
	}

	/**
	 * distance and closestIntersection keep earlier values when the type is NOT_INTERSECTING.
	 */
	public static class RayTorusResult
	{
		public enum Type
		{
			NOT_INTERSECTING, INTERSECTING
		}

		public Type type;
		public float distance;
		public Vector3Df closestIntersection = new Vector3Df();
	}

	public static class RayTriangle3DResult
	{
		public enum Type
		{
			NOT_INTERSECTING, INTERSECTING
		}

		public Type type;
		public float[] tuv = new float[3];
	}

	/**
	 * Both vectors are assigned new objects, only for INTERSECTING.
	 */
	public static class PlanePlane3DResult
	{
		public enum Type
		{
			DISJOUNT, COINCIDE, INTERSECTING
		}

		public Type type;

		public Vector3Df intersectionPoint;
		public Vector3Df direction;
	}

	public static class SegmentPlane3DResult
	{
		public enum Type
		{
			PARALLEL, INTERSECTING, NOTINTERSECTING
		}

		public Type type;
		public Vector3Df point = new Vector3Df();
	}

	public static final double DIVISOR_LIMIT = 1E-25d;

	public static RayTorusResult rayTorus(Vector3Df r0, Vector3Df u, Vector3Df S, Vector3Df C, float R2, float R1, RayTorusResult result)
	{
		return rayTorus(
			r0.toVector3D(), u.toVector3D(),
			S.toVector3D(), C.toVector3D(),
			R2, R1,
			result
		);
	}

	/**
	 * Moves the ray into the frame of M, built from C plus a translation by -S, then substitutes p
	 * = r0 + t*u into (|p|^2 - R2^2 - R1^2)^2 + 4*R1^2*y^2 - 4*R1^2*R2^2 = 0. That quartic
	 * describes a torus centred at the origin with its axis along y, where R1 is the distance to
	 * the tube's centre circle and R2 the tube radius.
	 */
	public static RayTorusResult rayTorus(Vector3D r0, Vector3D u, Vector3D S, Vector3D C, double R2, double R1, RayTorusResult result)
	{
		if (result == null)
			result = new RayTorusResult();

		result.type = RayTorusResult.Type.NOT_INTERSECTING;

		Matrix4x4 M = BasisUtilities.createPlaneTransformationD(C, Vector3D.ZERO);
		Matrix4x4 T = new Matrix4x4();
		T.setTranslate(-S.c[0], -S.c[1], -S.c[2]);

		M = T.preMultiply(M);

		Vector3D r0_ = M.multiply4v(r0, null);
		Vector3D u_ = M.multiply3v(u, null);

		double R2_ = R2 * R2;
		double R1_ = R1 * R1;

		// u2*t^2 + u3*t + u4 equals |p(t)|^2 - R2^2 - R1^2; squaring it yields the quartic's
		// leading terms.
		double u2 = u_.dot(u_);
		double u3 = 2 * u_.dot(r0_);

		double u4 = r0_.dot(r0_) - R2_ - R1_;

		double[] roots = PolySolvers.solveQuartic(
				u2 * u2,
				2 * u2 * u3,
				u3 * u3 + 2 * u2 * u4 + 4 * R1_ * u_.y() * u_.y(),
				2 * u3 * u4 + 8 * R1_ * r0_.y() * u_.y(),
				u4 * u4 + 4 * R1_ * r0_.y() * r0_.y() - 4 * R1_ * R2_
		);

		if (roots != null)
		{
			// The first positive root is taken as the nearest hit, which holds when roots come in
			// ascending order; then a non-positive last root means nothing lies in front of r0.
			if (roots[roots.length - 1] <= 0)
				return result;

			for (int i = 0; i < roots.length; i++)
			{
				if (roots[i] > 0)
				{
					result.distance = (float) roots[i];
					// Because M is affine, a root in the local frame is the same parameter on the
					// original ray, so the point uses r0 and u directly.
					result.closestIntersection.set(u.mul(roots[i]).add(r0));

					result.type = RayTorusResult.Type.INTERSECTING;

					return result;
				}
			}
		}

		return result;
	}

	/**
	 * P0 is the box centre and d its half extents, as read by the Vector3D overload.
	 */
	public static RayBox3DResult rayBox3D(float[] P0, float[] d, float[] s0, float[] s1, RayBox3DResult result)
	{
		assert(P0.length == 3 && d.length == 3 && s0.length == 3 && s1.length == 3);

		return rayBox3D(	new Vector3D(P0[0], P0[1], P0[2]),
						new Vector3D(d[0], d[1], d[2]),
						new Vector3D(s0[0], s0[1], s0[2]),
						new Vector3D(s1[0], s1[1], s1[2]),
						result);
	}

	/**
	 * Slab test of s0 + t*(s1 - s0) against the box from P0 - d to P0 + d: each axis gives entry
	 * (L0 - d)/u and exit (L0 + d)/u, with d's sign flipped for negative u so entry stays smaller;
	 * t[0] keeps the latest entry, t[1] the earliest exit. Example: centre origin, half extents 1,
	 * s0 = (-3,0,0), s1 = (3,0,0) gives t = [1/3, 2/3], INTERSECTING.
	 */
	public static RayBox3DResult rayBox3D(Vector3D P0, Vector3D d, Vector3D s0, Vector3D s1, RayBox3DResult result)
	{
		if (result == null)
			result = new RayBox3DResult();

		Vector3D u = s1.sub(s0);

		double[] t = new double[2];
		int parallelXYZ = 0;
		boolean first = true;

		Vector3D L0 = P0.sub(s0);

		for (int i = 0; i < 3; i++)
		{
			// Near-zero axes are flagged as bits in parallelXYZ and checked after the loop instead
			// of dividing by a tiny value.
			if (Math.abs(u.c[i]) < EPS5)	// ray parallel to i-th slab
				parallelXYZ |= (1 << i);
			else
			{
				double d_i = u.c[i] > 0 ? d.c[i] : -d.c[i];
				double inv_u = 1 / u.c[i];
				if (first)
				{
					t[0] = (L0.c[i] - d_i) * inv_u;
					t[1] = (L0.c[i] + d_i) * inv_u;
					first = false;
				}
				else
				{
					double D = (L0.c[i] - d_i) * inv_u;
					if (D > t[0])
						t[0] = D;

					D = (L0.c[i] + d_i) * inv_u;
					if (D < t[1])
						t[1] = D;

					// An entry after an exit means the slabs never overlap along the line.
					if (t[0] > t[1])
						return rayBox3D(t, RayBox3DResult.Type.NOT_INTERSECTING, result);
				}
			}
		}

		if (parallelXYZ != 0)	// the ray s0-s1 is parallel to at least one plane
		{
			for (int i = 0; i < 3; i++)
			{
				if ((parallelXYZ & (1 << i)) != 0)
				{
					// On a parallel axis the offset from the centre barely changes, so it must lie
					// within d at both parameters.
					if (Math.abs(L0.c[i] - t[0] * u.c[i]) > d.c[i] || Math.abs(L0.c[i] - t[1] * u.c[i]) > d.c[i])
						return rayBox3D(t, RayBox3DResult.Type.NOT_INTERSECTING, result);
				}
			}
		}

		// Otherwise both crossings are off the segment, including a segment lying wholly inside
		// the box, which yields INTERSECTING_RAY.
		boolean inRay = (t[0] >= 0 && t[0] <= 1) ||
					 	(t[1] >= 0 && t[1] <= 1);

		return rayBox3D(t, inRay ? RayBox3DResult.Type.INTERSECTING : RayBox3DResult.Type.INTERSECTING_RAY, result);
	}

	private static RayBox3DResult rayBox3D(double[] t, RayBox3DResult.Type type, RayBox3DResult result)
	{
		result.type = type;
		assert(result.t.length == t.length && result.t.length == 2);
		result.t[0] = (float) t[0];
		result.t[1] = (float) t[1];

		return result;
	}

	public static RayMesh3DResult rayMesh3D(Vector3Df[] p, int[][] tris, Vector3Df r0, Vector3Df u, boolean returnOnFirst, RayMesh3DResult result)
	{
		return IntersectionUtilities.rayMesh3D(p, tris, r0.toVector3D(), u.toVector3D(), returnOnFirst, result);
	}

	/**
	 * Each tris row holds one polygon's indices into p, split as a fan from its first vertex:
	 * [0,1,2,3] tests (0,1,2) and (0,2,3), and rows under three indices add nothing. One triangle
	 * result is reused, with zero tolerance.
	 */
	public static RayMesh3DResult rayMesh3D(Vector3Df[] p, int[][] tris, Vector3D r0, Vector3D u, boolean returnOnFirst, RayMesh3DResult result)
	{
		if (result == null)
			result = new RayMesh3DResult();

		RayTriangle3DResult rayTriangleResult = new RayTriangle3DResult();

		result.type = RayMesh3DResult.Type.NOT_INTERSECTING;
		result.points.clear();

		for (int i = 0; i < tris.length; i++)
		{
			// fan triangulation of the polygon
			int triangleCount = tris[i].length - 2;

			for (int j = 0; j < triangleCount; j++)
			{
				rayTriangle3D(r0, u,
						p[tris[i][0]].toVector3D(),
						p[tris[i][j + 1]].toVector3D(),
						p[tris[i][j + 2]].toVector3D(),
						0,
						rayTriangleResult
				);

				if (rayTriangleResult.type == RayTriangle3DResult.Type.INTERSECTING)
				{
					result.type = RayMesh3DResult.Type.INTERSECTING;

					if (returnOnFirst)
					{
						return result;
					}
					else
					{
						// = u * rayTriangleResult.tuv[0] + r0
						Vector3D point = u.mul(rayTriangleResult.tuv[0]);
						r0.add(point, point);

						result.points.add(point.toVector3Df());
					}
				}
			}
		}

		return result;
	}

	public static RayTriangle3DResult rayTriangle3D(Vector3Df p0, Vector3Df u, Vector3Df v0, Vector3Df v1, Vector3Df v2, RayTriangle3DResult result)
	{
		return rayTriangle3D(p0, u, v0, v1, v2, 0, result);
	}

	public static RayTriangle3DResult rayTriangle3D(Vector3Df p0, Vector3Df u, Vector3Df v0, Vector3Df v1, Vector3Df v2, float epsilon, RayTriangle3DResult result)
	{
		return rayTriangle3D(
			p0.toVector3D(),
			u.toVector3D(),
			v0.toVector3D(),
			v1.toVector3D(),
			v2.toVector3D(),
			epsilon,
			result
		);
	}

	/**
	 * This is a Möller–Trumbore test. tuv[0] is the ray parameter, and tuv[1] and tuv[2] are the
	 * barycentric weights of v1 and v2. epsilon widens the accepted triangle. Both faces count,
	 * since only |det| is tested; a triangle behind p0 (t < 0) does not.
	 */
	public static RayTriangle3DResult rayTriangle3D(Vector3D p0, Vector3D u, Vector3D v0, Vector3D v1, Vector3D v2, double epsilon, RayTriangle3DResult result)
	{
		if (result == null)
			result = new RayTriangle3DResult();

		Vector3D e1 = v1.sub(v0);
		Vector3D e2 = v2.sub(v0);

		// p = u x e2 feeds both det and tu; det near zero means the ray runs parallel to the
		// triangle's plane.
		Vector3D p = u.cross(e2);
		double det = e1.dot(p);

		if (Math.abs(det) < EPS5)
			return fail(result);

		double inv_det = 1 / det;

		Vector3D t = p0.sub(v0);

		double tu = t.dot(p) * inv_det;
		if (tu < 0 - epsilon || tu > 1 + epsilon) // outside first edge
			return fail(result);

		// q = t x e1 serves both tv and the ray distance tt.
		Vector3D q = t.cross(e1);

		double tv = u.dot(q) * inv_det; // outside second edge
		if (tv < 0 - epsilon || tu + tv > 1 + epsilon)
			return fail(result);

		// Example: ray from (0.25,0.25,1) along (0,0,-1) against (0,0,0),(1,0,0),(0,1,0) gives det
		// 1, tu = tv = 0.25 and tt = 1.
		double tt = e2.dot(q) * inv_det;
		if (tt < 0) // behind the ray origin
			return fail(result);

		result.type = RayTriangle3DResult.Type.INTERSECTING;
		result.tuv[0] = (float) tt; // t
		result.tuv[1] = (float) tu;
		result.tuv[2] = (float) tv;

		return result;
	}

	/**
	 * Only the type is reset; tuv keeps the last hit's values.
	 */
	private static RayTriangle3DResult fail(RayTriangle3DResult result)
	{
		result.type = RayTriangle3DResult.Type.NOT_INTERSECTING;
		return result;
	}

	/**
	 * Tests the cnt - 1 segments p[i]-p[i+1] and returns at the first INTERSECTING one; the type
	 * ends PARALLEL only when no segment was NOTINTERSECTING, which includes cnt below 2.
	 */
	public static SegmentPlane3DResult polylinePlane3D(Vector3Df[] p, int cnt, Vector3Df normal, Vector3Df pp, SegmentPlane3DResult result)
	{
		boolean parallel = true;

		Vector3D normal_ = normal.toVector3D();
		Vector3D pp_ = pp.toVector3D();

		SegmentPlane3DResult r = result == null ? new SegmentPlane3DResult() : result;

		for (int i = 0; i < cnt - 1; i++)
		{
			segmentPlane3D(p[i].toVector3D(), p[i + 1].toVector3D(), normal_, pp_, r);

			if (r.type == SegmentPlane3DResult.Type.INTERSECTING)
				return r;
			else if (r.type == SegmentPlane3DResult.Type.NOTINTERSECTING)
				parallel = false;
		}

		r.type = parallel ? SegmentPlane3DResult.Type.PARALLEL : SegmentPlane3DResult.Type.NOTINTERSECTING;
		return r;
	}

	public static SegmentPlane3DResult segmentPlane3D(Vector3Df p0, Vector3Df p1, Vector3Df normal, Vector3Df pp, SegmentPlane3DResult result)
	{
		return IntersectionUtilities.segmentPlane3D(
			p0.toVector3D(),
			p1.toVector3D(),
			normal.toVector3D(),
			pp.toVector3D(),
			result
		);
	}

	/**
	 * The plane passes through pp with the given normal; t = -n·(p0 - pp) / n·u locates the
	 * crossing. Example: p0 = (0,0,-1), p1 = (0,0,1), plane z = 0 gives t = 0.5 and point (0,0,0).
	 */
	public static SegmentPlane3DResult segmentPlane3D(Vector3D p0, Vector3D p1, Vector3D normal, Vector3D pp, SegmentPlane3DResult result)
	{
		if (result == null)
			result = new SegmentPlane3DResult();

		Vector3D u = p1.sub(p0);
		Vector3D w = p0.sub(pp);

		double t_D = normal.dot(u);
		double t_N = -normal.dot(w);

		if (Math.abs(t_D) < EPS6) // segment is parallel to the plane
		{
			result.type = SegmentPlane3DResult.Type.PARALLEL;
			return result;
		}

		// get intersect point of segment line with plane
		double t = t_N / t_D;

		// The tolerance lets hits just past either end count, from t = -EPS5 up to 1 + EPS5.
		if (t < -EPS5 || t > 1 + EPS5)
		{
			result.type = SegmentPlane3DResult.Type.NOTINTERSECTING;
			return result;
		}

		result.type = SegmentPlane3DResult.Type.INTERSECTING;
		// A new vector is assigned, so earlier references to result.point are not updated.
		result.point = p0.add(u.mul(t)).toVector3Df();

		return result;
	}

	public static RayPlane3DResult rayPlane(Vector3Df p0, Vector3Df u, Vector3Df normal, float d, RayPlane3DResult result)
	{
		return rayPlane(p0, u, normal, d, result, EPS6);
	}

	public static RayPlane3DResult rayPlane(Vector3Df ray_p0, Vector3Df ray_u, Vector3Df normal, float d, RayPlane3DResult result, float epsilon)
	{
		return IntersectionUtilities.rayPlane(
			ray_p0.toVector3D(),
			ray_u.toVector3D(),
			normal.toVector3D(),
			d,
			result,
			epsilon
		);
	}

	/**
	 * The plane is normal·x + d = 0. A crossing behind ray_p0 is still stored, typed BACK.
	 * Example: origin, u = (0,0,1), normal (0,0,1), d = -2 gives t = 2 and point (0,0,2).
	 */
	public static RayPlane3DResult rayPlane(Vector3D ray_p0, Vector3D ray_u, Vector3D normal, double d, RayPlane3DResult result, double epsilon)
	{
		if (result == null)
			result = new RayPlane3DResult();

		// get ray plane intersection
		double t_D = normal.dot(ray_u);

		if (Math.abs(t_D) < epsilon) // ray is parallel to the plane
		{
			result.type = RayPlane3DResult.Type.PARALLEL;
			return result;
		}

		double t_N = -(normal.dot(ray_p0) + d);
		double t = t_N / t_D;

		result.type = t < 0 ? RayPlane3DResult.Type.BACK : RayPlane3DResult.Type.INTERSECTING;
		result.point = ray_p0.add(ray_u.mul(t)).toVector3Df();

		return result;
	}

	public static PlanePlane3DResult planePlaneIntersect3D(Vector3Df n1, float d1, Vector3Df n2, float d2, PlanePlane3DResult result)
	{
		// n*d lies on the plane n·x = d when n has unit length.
		Vector3D pp1 = n1.toVector3D().mul(d1);
		Vector3D pp2 = n2.toVector3D().mul(d2);

		return planePlaneIntersect3D(n1.toVector3D(), pp1, n2.toVector3D(), pp2, result);
	}

	public static PlanePlane3DResult planePlaneIntersect3D(Vector3Df n1, Vector3Df pp1, Vector3Df n2, Vector3Df pp2, PlanePlane3DResult result)
	{
		return planePlaneIntersect3D(n1.toVector3D(), pp1.toVector3D(), n2.toVector3D(), pp2.toVector3D(), result);
	}

	public static PlanePlane3DResult planePlaneIntersect3D(Vector3D n1, Vector3D pp1, Vector3D n2, Vector3D pp2, PlanePlane3DResult result)
	{
		if (result == null)
			result = new PlanePlane3DResult();

		// The line's direction is n1 x n2; a point on it is found by zeroing the coordinate whose
		// direction component is largest, which makes the 2x2 divisor as large as possible.
		Vector3D direction = n1.cross(n2);

		double ax = (direction.x() >= 0 ? direction.x() : -direction.x());
		double ay = (direction.y() >= 0 ? direction.y() : -direction.y());
		double az = (direction.z() >= 0 ? direction.z() : -direction.z());
		// The sum of absolute components avoids a square root.
		double maxc = ax + ay + az; // to simulate manhattenNorm

		if (maxc < EPS5)	// if the cross is 0 the planes are parallel
		{
			// parallel planes coincide if the point of one lies in the other
			if (n1.dotAbs(pp2.sub(pp1)) < EPS4)
				result.type = PlanePlane3DResult.Type.COINCIDE;
			else
				result.type = PlanePlane3DResult.Type.DISJOUNT;
			return result;
		}

		// 1, 2, 3 mean x, y, z; ties go to the later axis, so equal ax and ay with smaller az
		// picks y.
		int	maxi = 1;    // index of largest component

		if (ax > ay) {
			if (ax > az)
				maxi = 1;
			else
				maxi = 3;
		}
		else {
			if (ay > az)
				maxi = 2;
			else
				maxi = 3;
		}

		// select the axis to be forcefully set to zero
		Vector3D	P	= new Vector3D();
		// recover the coefficient a*x + b*y + c*z + delta = 0
		double	d1	= -n1.dot(pp1);
		double	d2	= -n2.dot(pp2);

		switch (maxi)
		{
			// With x = 0, n1.y*y + n1.z*z = -d1 and n2.y*y + n2.z*z = -d2 have determinant
			// direction.x, and Cramer's rule gives y and z.
			case 1: // intersect with x=0
				P.x(0);
				P.y((d2 * n1.z() - d1 * n2.z()) / direction.x());
				P.z((d1 * n2.y() - d2 * n1.y()) / direction.x());
				break;
			case 2: // intersect with y=0
				P.x((d1 * n2.z() - d2 * n1.z()) / direction.y());
				P.y(0);
				P.z((d2 * n1.x() - d1 * n2.x()) / direction.y());
				break;
			case 3: // intersect with z=0
				P.x((d2 * n1.y() - d1 * n2.y()) / direction.z());
				P.y((d1 * n2.x() - d2 * n1.x()) / direction.z());
				P.z(0);
				break;
		}

		result.intersectionPoint = P.toVector3Df();
		// Its sign follows n1 x n2, so swapping the planes reverses it.
		result.direction = direction.normalized(null).toVector3Df();
		result.type = PlanePlane3DResult.Type.INTERSECTING;

		return result;
	}

	public static RayPlane3DResult threePlaneIntersect3D(Vector3Df n1, float d1, Vector3Df n2, float d2, Vector3Df n3, float d3, RayPlane3DResult result)
	{
		return threePlaneIntersect3D(n1.toVector3D(), d1, n2.toVector3D(), d2, n3.toVector3D(), d3, result);
	}

	/**
	 * Solves n_i·x = d_i as (d1(n2 x n3) + d2(n3 x n1) + d3(n1 x n2)) / (n1·(n2 x n3)), so d is
	 * the offset along n, unlike rayPlane's n·x + d = 0. Example: axis normals with d = 1, 2, 3
	 * give (1,2,3).
	 */
	public static RayPlane3DResult threePlaneIntersect3D(Vector3D n1, double d1, Vector3D n2, double d2, Vector3D n3, double d3, RayPlane3DResult result)
	{
		if (result == null)
			result = new RayPlane3DResult();

		Vector3D tv1 = n2.cross(n3);
		double denom = n1.dot(tv1);
		// A near-zero triple product means the normals are linearly dependent, so no single point
		// exists.
		if (Math.abs(denom) < EPS3)	// planes are parallel no intersection
		{
			result.type = RayPlane3DResult.Type.PARALLEL;
			return result;
		}

		Vector3D tv2 = n3.cross(n1);
		Vector3D tv3 = n1.cross(n2);

		result.type = RayPlane3DResult.Type.INTERSECTING;
		result.point.set(tv1.mul(d1).add(tv2.mul(d2)).add(tv3.mul(d3)).mul(1 / denom));

		return result;
	}
}
