/*
 * Checks the intersection and distance routines of IntersectionUtilities against small cases whose
 * answers can be worked out by hand. The cases cover lines and segments in 2D and 3D, rays against
 * spheres, triangles, a quad mesh, boxes, planes and a torus, and segments, polylines and plane
 * pairs or triples against planes. Many calls pass the result of an earlier call back in as the
 * last argument. The later assertions then show that the passed object is refilled, including
 * fields cleared from the earlier call.
 */
package org.welrano.math;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;
import org.welrano.math.IntersectionUtilities.LineLine2DResult;
import org.welrano.math.IntersectionUtilities.LineLine3DResult;
import org.welrano.math.IntersectionUtilities.PlanePlane3DResult;
import org.welrano.math.IntersectionUtilities.RayBox3DResult;
import org.welrano.math.IntersectionUtilities.RayMesh3DResult;
import org.welrano.math.IntersectionUtilities.RayPlane3DResult;
import org.welrano.math.IntersectionUtilities.RaySphere3DResult;
import org.welrano.math.IntersectionUtilities.RayTorusResult;
import org.welrano.math.IntersectionUtilities.RayTriangle3DResult;
import org.welrano.math.IntersectionUtilities.SegmentPlane3DResult;
import org.welrano.math.IntersectionUtilities.SegmentSegment3DResult;

class IntersectionUtilitiesTest {

	/**
	 * Short factory so each 3D fixture fits on one line.
	 */
	private static Vector3Df v(float x, float y, float z) {
		return new Vector3Df(x, y, z);
	}

	@Test
	void linesAndSegments() {
		// The segment along x from 0 to 2 and the vertical one at x = 1 cross at the midpoint of
		// both, (1, 0).
		LineLine2DResult l = IntersectionUtilities.lineLine2D(new Vector2D(0, 0), new Vector2D(2, 0), new Vector2D(1, -1), new Vector2D(1, 1), null, 0, 0);
		assertEquals(LineLine2DResult.Type.INTERSECTING, l.type);
		assertArrayEquals(new float[] { 1, 0 }, l.point);
		// The expected point (3, 0) is where the lines meet in x and z, with the y of 9 playing no
		// part. The type is still NOT_INTERSECTING because x = 3 lies past the first segment's end
		// at x = 2, so the point is filled even on a miss.
		l = IntersectionUtilities.lineLine2D(new float[] { 0, 9, 0 }, new float[] { 2, 9, 0 }, new float[] { 3, 9, -1 }, new float[] { 3, 9, 1 }, 2, null);
		assertEquals(LineLine2DResult.Type.NOT_INTERSECTING, l.type);
		assertArrayEquals(new float[] { 3, 0 }, l.point);
		assertEquals(LineLine2DResult.Type.PARALLEL, IntersectionUtilities.lineLine2D(new Vector2D(0, 0), new Vector2D(1, 0), new Vector2D(0, 1), new Vector2D(1, 1), null, 1e-9, 0).type);
		// COINCIDENT although the segments [0, 1] and [2, 3] do not overlap, so the type describes
		// the infinite lines.
		assertEquals(LineLine2DResult.Type.COINCIDENT, IntersectionUtilities.lineLine2D(new Vector2D(0, 0), new Vector2D(1, 0), new Vector2D(2, 0), new Vector2D(3, 0), null, 1e-9, 0).type);

		// The x axis and the line x = 0, z = 1 along y are skew. Their closest points are (0, 0,
		// 0) and (0, 0, 1), so the minimum distance is the z gap of 1.
		LineLine3DResult l3 = IntersectionUtilities.lineLine3D(v(0, 0, 0), v(1, 0, 0), v(0, 1, 1), v(0, 0, 1), null);
		assertEquals(LineLine3DResult.Type.NOT_PARALLEL, l3.type);
		assertEquals(-1, l3.t1);
		assertEquals(1, l3.getMinDistanceBetweenLines());

		Vector3Df nearest0 = new Vector3Df(), nearest1 = new Vector3Df();
		// The x axis against the line x = 0, y = 1 along z: the closest points are the origin and
		// (0, 1, 0), and nearest1 receives the one on the second line.
		assertEquals(1, IntersectionUtilities.lineLineDistance(v(0, 0, 0), v(1, 0, 0), v(0, 1, 1), v(0, 1, 2), nearest0, nearest1));
		assertArrayEquals(new float[] { 0, 1, 0 }, nearest1.c);
		Vector3Df nearest = new Vector3Df();
		// The foot of (3, 4, 0) on the ray along x from the origin is (3, 0, 0), and the distance
		// is the leftover y offset of 4.
		assertEquals(4, IntersectionUtilities.pointRayDistance(v(3, 4, 0), v(0, 0, 0), v(1, 0, 0), nearest));
		assertArrayEquals(new float[] { 3, 0, 0 }, nearest.c);
	}

	@Test
	void segmentSegmentTypes() {
		// The two unit segments cross at the origin.
		assertEquals(SegmentSegment3DResult.Type.NOT_PARALLEL, IntersectionUtilities.segmentSegment3D(v(-1, 0, 0), v(1, 0, 0), v(0, -1, 0), v(0, 1, 0), null).type);
		// Parallel segments one unit apart in y, so the reported distance is 1.
		SegmentSegment3DResult r = IntersectionUtilities.segmentSegment3D(v(0, 0, 0), v(1, 0, 0), v(0, 1, 0), v(1, 1, 0), null);
		assertEquals(SegmentSegment3DResult.Type.PARALLEL, r.type);
		assertEquals(1, r.distance);
		assertEquals(SegmentSegment3DResult.Type.COLINEAR, IntersectionUtilities.segmentSegment3D(v(0, 0, 0), v(2, 0, 0), v(1, 0, 0), v(3, 0, 0), null).type);
		Vector3Df v0 = v(1, 0, 0);
		// The second segment starts at (1, 0, 0), the midpoint of the first. tJunctionVec is the
		// very input object v0, not a copy.
		r = IntersectionUtilities.segmentSegment3D(v(0, 0, 0), v(2, 0, 0), v0, v(1, 1, 0), null);
		assertEquals(SegmentSegment3DResult.Type.T_JUNCTION, r.type);
		assertSame(v0, r.tJunctionVec);
		Vector3Df u1 = v(1, 0, 0);
		// The result r from the T-junction call is reused. The segments meet end to start at u1,
		// and the assertions below show that the stale tJunctionVec is cleared to null.
		r = IntersectionUtilities.segmentSegment3D(v(0, 0, 0), u1, v(1, 0, 0), v(1, 1, 0), r);
		assertEquals(SegmentSegment3DResult.Type.SHARED_VERTEX, r.type);
		assertSame(u1, r.sharedVec1);
		assertEquals(null, r.tJunctionVec);
		// The same endpoints given in reverse order still count as EQUAL.
		assertEquals(SegmentSegment3DResult.Type.EQUAL, IntersectionUtilities.segmentSegment3D(v(0, 0, 0), v(1, 0, 0), v(1, 0, 0), v(0, 0, 0), null).type);
	}

	@Test
	void rayCasts() {
		// A ray from z = -5 along +z meets the unit sphere at z = -1 and z = 1, which are
		// distances 4 and 6.
		RaySphere3DResult s = IntersectionUtilities.raySphere3D(v(0, 0, -5), v(0, 0, 1), v(0, 0, 0), 1, null);
		assertEquals(RaySphere3DResult.Type.SEGMENT, s.type);
		assertEquals(4f, s.distances.get(0));
		assertEquals(6f, s.distances.get(1));
		// Offset to x = 1, the ray only grazes the sphere at (1, 0, 0), giving one tangent point.
		assertEquals(RaySphere3DResult.Type.POINT, IntersectionUtilities.raySphere3D(v(1, 0, -5), v(0, 0, 1), v(0, 0, 0), 1, s).type);
		assertArrayEquals(new float[] { 1, 0, 0 }, s.intersections.get(0).c);
		// The origin lies beyond the sphere and points away from it, so a hit behind the origin is
		// not reported.
		assertEquals(RaySphere3DResult.Type.NOT_INTERSECTING, IntersectionUtilities.raySphere3D(v(0, 0, 5), v(0, 0, 1), v(0, 0, 0), 1, s).type);
		// Starting at the sphere centre, the first stored distance is 0.
		IntersectionUtilities.raySphere3D(v(0, 0, 0), v(0, 0, 1), v(0, 0, 0), 1, s);
		assertEquals(0f, s.distances.get(0));

		// The ray from z = -1 reaches the triangle at (0.25, 0.25, 0). tuv[0] = 1 is that distance
		// along the unit direction.
		RayTriangle3DResult t = IntersectionUtilities.rayTriangle3D(v(0.25f, 0.25f, -1), v(0, 0, 1), v(0, 0, 0), v(1, 0, 0), v(0, 1, 0), null);
		assertEquals(RayTriangle3DResult.Type.INTERSECTING, t.type);
		assertEquals(1, t.tuv[0]);
		// At (1, 1) the barycentric sum u + v = 2 exceeds 1, so the point falls outside the
		// triangle.
		assertEquals(RayTriangle3DResult.Type.NOT_INTERSECTING, IntersectionUtilities.rayTriangle3D(v(1, 1, -1), v(0, 0, 1), v(0, 0, 0), v(1, 0, 0), v(0, 1, 0), t).type);
		// The triangle lies behind the origin.
		assertEquals(RayTriangle3DResult.Type.NOT_INTERSECTING, IntersectionUtilities.rayTriangle3D(v(0.25f, 0.25f, 1), v(0, 0, 1), v(0, 0, 0), v(1, 0, 0), v(0, 1, 0), t).type);

		Vector3Df[] corners = { v(0, 0, 0), v(1, 0, 0), v(1, 1, 0), v(0, 1, 0) };
		// The unit square is given as one four-index face. The ray at (0.8, 0.3) pierces it once
		// at z = 0.
		RayMesh3DResult m = IntersectionUtilities.rayMesh3D(corners, new int[][] { { 0, 1, 2, 3 } }, v(0.8f, 0.3f, -1), v(0, 0, 1), false, null);
		assertEquals(RayMesh3DResult.Type.INTERSECTING, m.type);
		assertEquals(1, m.points.size());
		assertArrayEquals(new float[] { 0.8f, 0.3f, 0 }, m.points.get(0).c);
		// A reused result holds this call's hits alone.
		assertEquals(RayMesh3DResult.Type.NOT_INTERSECTING, IntersectionUtilities.rayMesh3D(corners, new int[][] { { 0, 1, 2, 3 } }, v(0.8f, 0.3f, 1), v(0, 0, 1), false, m).type);
		assertEquals(0, m.points.size());

		float[] center = { 0, 0, 0 }, half = { 1, 1, 1 };
		// The second array is the segment's end point. The box spans x from -1 to 1, so t = (-1 +
		// 5) / 10 = 0.4 on entry and (1 + 5) / 10 = 0.6 on exit.
		RayBox3DResult b = IntersectionUtilities.rayBox3D(center, half, new float[] { -5, 0, 0 }, new float[] { 5, 0, 0 }, null);
		assertEquals(RayBox3DResult.Type.INTERSECTING, b.type);
		assertArrayEquals(new float[] { 0.4f, 0.6f }, b.t, 1e-6f);
		// The segment stops at x = -3, short of the box, and the type INTERSECTING_RAY reports
		// that its continuation would hit.
		assertEquals(RayBox3DResult.Type.INTERSECTING_RAY, IntersectionUtilities.rayBox3D(center, half, new float[] { -5, 0, 0 }, new float[] { -3, 0, 0 }, b).type);
		// At y = 3 the path passes above the box, whose half size is 1.
		assertEquals(RayBox3DResult.Type.NOT_INTERSECTING, IntersectionUtilities.rayBox3D(center, half, new float[] { -5, 3, 0 }, new float[] { 5, 3, 0 }, b).type);

		// The normal (0, 0, 1) with -2 describes the plane z = 2, and the ray from the origin
		// meets it at (0, 0, 2).
		RayPlane3DResult p = IntersectionUtilities.rayPlane(v(0, 0, 0), v(0, 0, 1), v(0, 0, 1), -2, null);
		assertEquals(RayPlane3DResult.Type.INTERSECTING, p.type);
		assertArrayEquals(new float[] { 0, 0, 2 }, p.point.c);
		// Starting at z = 5 and heading up, the ray has the plane behind it.
		assertEquals(RayPlane3DResult.Type.BACK, IntersectionUtilities.rayPlane(v(0, 0, 5), v(0, 0, 1), v(0, 0, 1), -2, p).type);
		// A direction along x is perpendicular to the normal.
		assertEquals(RayPlane3DResult.Type.PARALLEL, IntersectionUtilities.rayPlane(v(0, 0, 5), v(1, 0, 0), v(0, 0, 1), -2, p).type);
	}

	@Test
	void rayTorus() {
		// Axis y through the origin, 2 from the axis to the tube centre, tube radius 0.5.
		Vector3Df s = v(0, 0, 0), axis = v(0, 1, 0);
		// Along x in the plane y = 0, the tube is crossed at x = -2.5, -1.5, 1.5 and 2.5. The
		// nearest crossing from x = -5 is at -2.5, a distance of 2.5.
		RayTorusResult r = IntersectionUtilities.rayTorus(v(-5, 0, 0), v(1, 0, 0), s, axis, 0.5f, 2, null);
		assertEquals(RayTorusResult.Type.INTERSECTING, r.type);
		assertEquals(2.5, r.distance, 1e-6);
		assertArrayEquals(new float[] { -2.5f, 0, 0 }, r.closestIntersection.c, 1e-6f);
		// From the origin inside the hole, crossings behind the start are skipped, and the nearest
		// one ahead is at x = 1.5.
		assertEquals(1.5, IntersectionUtilities.rayTorus(v(0, 0, 0), v(1, 0, 0), s, axis, 0.5f, 2, null).distance, 1e-6);
		// Moved centre and tilted axis: the same torus seen from another frame.
		r = IntersectionUtilities.rayTorus(v(1, 2, -5), v(0, 0, 1), v(1, 2, 3), v(1, 0, 0), 0.5f, 2, null);
		assertEquals(RayTorusResult.Type.INTERSECTING, r.type);
		assertEquals(5.5, r.distance, 1e-5);
		// Touching the top of the tube is a double root, and counts.
		assertEquals(3, IntersectionUtilities.rayTorus(v(-5, 0.5f, 0), v(1, 0, 0), s, axis, 0.5f, 2, null).distance, 1e-3);
		// At y = 3 the ray passes above the tube, whose top is at y = 0.5.
		assertEquals(RayTorusResult.Type.NOT_INTERSECTING, IntersectionUtilities.rayTorus(v(-5, 3, 0), v(1, 0, 0), s, axis, 0.5f, 2, null).type);
		// Same line as the first case but pointing away from the torus.
		assertEquals(RayTorusResult.Type.NOT_INTERSECTING, IntersectionUtilities.rayTorus(v(-5, 0, 0), v(-1, 0, 0), s, axis, 0.5f, 2, null).type);
	}

	@Test
	void planeIntersections() {
		// The plane z = 2 is given by its normal and any point on it.
		Vector3Df n = v(0, 0, 1), pp = v(5, 5, 2);
		SegmentPlane3DResult r = IntersectionUtilities.segmentPlane3D(v(1, 1, 0), v(1, 1, 4), n, pp, null);
		assertEquals(SegmentPlane3DResult.Type.INTERSECTING, r.type);
		assertArrayEquals(new float[] { 1, 1, 2 }, r.point.c);
		// The whole segment from z = 3 to z = 4 lies above the plane.
		assertEquals(SegmentPlane3DResult.Type.NOTINTERSECTING, IntersectionUtilities.segmentPlane3D(v(1, 1, 3), v(1, 1, 4), n, pp, r).type);
		// A segment perpendicular to the normal is reported as PARALLEL, even though it lies off
		// the plane.
		assertEquals(SegmentPlane3DResult.Type.PARALLEL, IntersectionUtilities.segmentPlane3D(v(0, 0, 0), v(1, 0, 0), n, pp, r).type);

		SegmentPlane3DResult passed = new SegmentPlane3DResult();
		Vector3Df[] polyline = { v(0, 0, 0), v(1, 1, 1), v(1, 1, 3) };
		// The first segment, rising only to z = 1, stays below the plane. The second, from z = 1
		// to 3, crosses it at (1, 1, 2), and the passed result object is the one returned.
		assertSame(passed, IntersectionUtilities.polylinePlane3D(polyline, 3, n, pp, passed));
		assertEquals(SegmentPlane3DResult.Type.INTERSECTING, passed.type);
		assertArrayEquals(new float[] { 1, 1, 2 }, passed.point.c);
		// A count of 2 limits the check to the first segment, which never reaches z = 2.
		assertEquals(SegmentPlane3DResult.Type.NOTINTERSECTING, IntersectionUtilities.polylinePlane3D(polyline, 2, n, pp, null).type);

		// z = 2 and x = 1 meet in the line through (1, 0, 2) along y.
		PlanePlane3DResult pl = IntersectionUtilities.planePlaneIntersect3D(n, 2, v(1, 0, 0), 1, null);
		assertEquals(PlanePlane3DResult.Type.INTERSECTING, pl.type);
		assertArrayEquals(new float[] { 1, 0, 2 }, pl.intersectionPoint.c);
		assertArrayEquals(new float[] { 0, 1, 0 }, pl.direction.c);
		// Same normal with offsets 2 and 3: two distinct parallel planes.
		assertEquals(PlanePlane3DResult.Type.DISJOUNT, IntersectionUtilities.planePlaneIntersect3D(n, 2, n, 3, null).type);
		// The point-based overload: (0, 0, 2) and (7, 7, 2) both lie on z = 2, so the planes are
		// the same.
		assertEquals(PlanePlane3DResult.Type.COINCIDE, IntersectionUtilities.planePlaneIntersect3D(n, v(0, 0, 2), n, v(7, 7, 2), null).type);

		// The planes x = 1, y = 2 and z = 3 meet in the single point (1, 2, 3).
		RayPlane3DResult three = IntersectionUtilities.threePlaneIntersect3D(v(1, 0, 0), 1, v(0, 1, 0), 2, n, 3, null);
		assertEquals(RayPlane3DResult.Type.INTERSECTING, three.type);
		assertArrayEquals(new float[] { 1, 2, 3 }, three.point.c);
		// The normal (1, 1, 0) is the sum of the first two, so the three planes share no single
		// point.
		assertEquals(RayPlane3DResult.Type.PARALLEL, IntersectionUtilities.threePlaneIntersect3D(v(1, 0, 0), 1, v(0, 1, 0), 2, v(1, 1, 0), 3, null).type);
	}
}
