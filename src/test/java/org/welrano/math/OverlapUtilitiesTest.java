/*
 * Checks the overlap and containment predicates of OverlapUtilities in 2D and 3D. They test
 * points, lines and polygons against rectangles, triangles, boxes and polygons, rank polygon
 * pairs, and run frustum, plane, triangle, point and segment checks against boxes. One case maps a
 * square on a tilted plane into 2D through a plane transform. Polygons come from the polygon
 * helper, and several tests share the SQUARE fixture. The boundary cases (vertices, edges,
 * touching faces) show which predicates count contact as overlap.
 */
package org.welrano.math;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.welrano.math.OverlapUtilities.PointPolyState;
import org.welrano.math.OverlapUtilities.PolyPolyState;
import org.welrano.math.OverlapUtilities.Polygon2D;

class OverlapUtilitiesTest {

	/**
	 * Reads xy as alternating x and y values. The count is length / 2, so an odd trailing value is
	 * ignored.
	 */
	private static Polygon2D polygon(double... xy) {
		Polygon2D polygon = new Polygon2D(xy.length / 2);
		for (int i = 0; i < xy.length / 2; i++) {
			polygon.x[i] = xy[2 * i];
			polygon.y[i] = xy[2 * i + 1];
		}
		return polygon;
	}

	/**
	 * Counter-clockwise 4 by 4 square shared by several tests. Changing its arrays in one test
	 * would affect the others.
	 */
	private static final Polygon2D SQUARE = polygon(0, 0, 4, 0, 4, 4, 0, 4);

	@Test
	void pointsLinesRectanglesAndTriangles() {
		// The corner (0, 0) counts as inside and the opposite corner (1, 1) does not, so only the
		// lower edges are included.
		assertTrue(OverlapUtilities.pointRectangle2D(0, 0, 1, 1, 0, 0));
		assertFalse(OverlapUtilities.pointRectangle2D(0, 0, 1, 1, 1, 1));
		assertTrue(OverlapUtilities.lineRectangle2D(-1, 0.5, 2, 0.5, 0, 0, 1, 1));
		assertFalse(OverlapUtilities.lineRectangle2D(-1, 2, 2, 2, 0, 0, 1, 1));
		// The unit rectangle from (1, 1) to (2, 2) lies within SQUARE, and the last argument is
		// SQUARE's vertex count.
		assertTrue(OverlapUtilities.polygonRectangle2D(SQUARE.x, SQUARE.y, 1, 1, 2, 2, 4));
		assertFalse(OverlapUtilities.polygonRectangle2D(SQUARE.x, SQUARE.y, 5, 5, 6, 6, 4));
		assertTrue(OverlapUtilities.pointTriangle2D(0.2, 0.2, 0, 0, 1, 0, 0, 1));
		// (0.5, 0) lies on the triangle's bottom edge and is rejected, so the triangle boundary is
		// excluded.
		assertFalse(OverlapUtilities.pointTriangle2D(0.5, 0, 0, 0, 1, 0, 0, 1));
		assertTrue(OverlapUtilities.obbOBB2D(0, 0, 2, 2, 1, 1, 3, 3));
		// Read as corner pairs, these boxes only share the line x = 1, which is expected not to
		// count.
		assertFalse(OverlapUtilities.obbOBB2D(0, 0, 1, 1, 1, 0, 2, 1));
	}

	@Test
	void pointInPolygon() {
		assertTrue(OverlapUtilities.pointPolygon2D(SQUARE, 2, 2));
		assertFalse(OverlapUtilities.pointPolygon2D(SQUARE, 5, 2));
		// Unlike the boolean version, the three-state form tells boundary points apart.
		assertEquals(PointPolyState.INSIDE, OverlapUtilities.pointPolygon2DNew(SQUARE.x, SQUARE.y, 2, 2));
		assertEquals(PointPolyState.OUTSIDE, OverlapUtilities.pointPolygon2DNew(SQUARE.x, SQUARE.y, 5, 2));
		// A vertex, a mid-edge point and a point on the right edge all yield ON_EDGE.
		assertEquals(PointPolyState.ON_EDGE, OverlapUtilities.pointPolygon2DNew(SQUARE.x, SQUARE.y, 0, 0));
		assertEquals(PointPolyState.ON_EDGE, OverlapUtilities.pointPolygon2DNew(SQUARE.x, SQUARE.y, 2, 0));
		assertEquals(PointPolyState.ON_EDGE, OverlapUtilities.pointPolygon2DNew(SQUARE.x, SQUARE.y, 4, 2));
		// A polygon tested against itself has all its vertices on the other's boundary, and none
		// of them counts as outside.
		assertFalse(OverlapUtilities.polygon1HasVertexOutsidePolygon2New(SQUARE, SQUARE));
	}

	@Test
	void polygonAgainstPolygon() {
		Polygon2D inner = polygon(1, 1, 2, 1, 2, 2, 1, 2);
		Polygon2D far = polygon(10, 10, 11, 10, 11, 11);
		// A plus sign: the edges cross, but no vertex lies inside the other polygon.
		Polygon2D wide = polygon(-3, 1.5, 7, 1.5, 7, 2.5, -3, 2.5);
		Polygon2D tall = polygon(1.5, -3, 2.5, -3, 2.5, 7, 1.5, 7);
		// Overlap is found here from the crossing edges alone.
		assertTrue(OverlapUtilities.polygonPolygon2D(wide, tall));
		assertTrue(OverlapUtilities.polygonPolygon2D(SQUARE, inner));
		assertFalse(OverlapUtilities.polygonPolygon2D(SQUARE, far));

		assertEquals(PolyPolyState.INTERSECT, OverlapUtilities.polygonPolygonRelState2D(wide, tall));
		// INSIDE means the first polygon lies within the second, and swapping the order below
		// yields ENCLOSING.
		assertEquals(PolyPolyState.INSIDE, OverlapUtilities.polygonPolygonRelState2D(inner, SQUARE));
		assertEquals(PolyPolyState.ENCLOSING, OverlapUtilities.polygonPolygonRelState2D(SQUARE, inner));
		assertEquals(PolyPolyState.NO_OVERLAP, OverlapUtilities.polygonPolygonRelState2D(SQUARE, far));

		// A polygon lying wholly inside the hole yields false, while one crossing the hole's edges
		// yields true.
		assertFalse(OverlapUtilities.holePolygonOverlap2D(SQUARE, inner));
		assertTrue(OverlapUtilities.holePolygonOverlap2D(SQUARE, wide));

		// The closest pair is inner's (1, 1) and (1.1, 1), 0.1 apart. Passing at 0.02 and failing
		// at 0.005 fits a threshold on the squared gap of 0.01.
		Polygon2D shifted = polygon(1.1, 1, 5, 5);
		assertTrue(OverlapUtilities.polygonsHaveCloseVertices2D(inner, shifted, 0.02));
		assertFalse(OverlapUtilities.polygonsHaveCloseVertices2D(inner, shifted, 0.005));
	}

	@Test
	void pointInPolygonOnATiltedPlane() {
		// A 2 x 2 square on the plane through the origin with normal (0, 0.6, 0.8).
		Vector3Df normal = new Vector3Df(0, 0.6f, 0.8f);
		// The corners satisfy 0.6y + 0.8z = 0, and the side from (2, 0, 0) to (2, -1.6, 1.2) has
		// length 2.
		Matrix4x4 toPlane = BasisUtilities.createPlaneTransformationD(normal.toVector3D(), Vector3D.ZERO);
		Polygon2D square = OverlapUtilities.convert3Dto2DPolygon(List.of(new Vector3Df(0, 0, 0), new Vector3Df(2, 0, 0),
				new Vector3Df(2, -1.6f, 1.2f), new Vector3Df(0, -1.6f, 1.2f)), toPlane);
		Vector3Df center = new Vector3Df(1, -0.8f, 0.6f);
		// Moves the centre 0.5 off the plane along the unit normal.
		Vector3Df lifted = center.add(normal.mul(0.5f));
		assertTrue(OverlapUtilities.pointPolygon3D(square, toPlane, center, 0.1f));
		// With tolerance 0.1, the 0.5 offset from the plane rejects the point.
		assertFalse(OverlapUtilities.pointPolygon3D(square, toPlane, lifted, 0.1f));
		// Without a tolerance, the lifted point is still accepted, since its position within the
		// square matches the centre's.
		assertTrue(OverlapUtilities.pointPolygon3D(square, toPlane, lifted));
		// x = 3 lies beyond the square's x range of 0 to 2.
		assertFalse(OverlapUtilities.pointPolygon3D(square, toPlane, new Vector3Df(3, -0.8f, 0.6f)));
	}

	@Test
	void frustumsPlanesTrianglesAndBoxes() {
		// The identity matrix as 16 floats. With it, (0.5, 0.5, 0.5) is inside and x = 2 is
		// outside.
		float[] identity = { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 };
		assertTrue(OverlapUtilities.pointFrustum3D(identity, new Vector3Df(0.5f, 0.5f, 0.5f)));
		assertFalse(OverlapUtilities.pointFrustum3D(identity, new Vector3Df(2, 0, 0)));

		// The eight corners of the cube from -1 to 1, used as frustum corners.
		float[][] cube = { { -1, -1, -1 }, { -1, 1, -1 }, { 1, 1, -1 }, { 1, -1, -1 }, { -1, -1, 1 }, { -1, 1, 1 }, { 1, 1, 1 }, { 1, -1, 1 } };
		assertTrue(OverlapUtilities.sphereFrustum3D(0, 0, 0, 0.5f, cube));
		// A sphere at z = 0.9 with radius 0.5 reaches z = 1.4 and crosses the face z = 1, and the
		// check yields false.
		assertFalse(OverlapUtilities.sphereFrustum3D(0, 0, 0.9f, 0.5f, cube));

		float[] up = { 0, 0, 1 }, half = { 1, 1, 1 };
		assertFalse(OverlapUtilities.planeBox3D(up, new float[] { 0, 0, 2 }, half));
		// The plane is 2 away along the normal in the first call and 1 away in the second, where
		// it touches a box face; that contact counts.
		assertTrue(OverlapUtilities.planeBox3D(up, new float[] { 0, 0, 1 }, half));

		// A large triangle through the box with no vertex inside it.
		assertTrue(OverlapUtilities.triBox3D(0, 0, 0, half, new float[] { -5, -5, 0 }, new float[] { 5, -5, 0 }, new float[] { 0, 5, 0 }));
		// The same large triangle lifted to z = 3 clears the box, which reaches only z = 1.
		assertFalse(OverlapUtilities.triBox3D(0, 0, 0, half, new float[] { -5, -5, 3 }, new float[] { 5, -5, 3 }, new float[] { 0, 5, 3 }));
		// A small triangle beside the box, starting at x = 2.
		assertFalse(OverlapUtilities.triBox3D(0, 0, 0, half, new float[] { 2, 0, 0 }, new float[] { 3, 0, 0 }, new float[] { 2, 1, 0 }));

		float[] center = { 0, 0, 0 };
		// The corner (1, 1, 1) counts as inside, so this box check includes its boundary.
		assertTrue(OverlapUtilities.pointBox3D(center, half, new float[] { 1, 1, 1 }));
		assertFalse(OverlapUtilities.pointBox3D(center, half, new float[] { 1.1f, 0, 0 }));
		// One point inside and one outside yields false.
		assertFalse(OverlapUtilities.pointBox3D(center, half, new float[][] { { 0, 0, 0 }, { 2, 0, 0 } }));
	}

	@Test
	void segmentsAgainstABox() {
		float[] center = { 0, 0, 0 }, half = { 1, 1, 1 };
		float[] beside0 = { -5, 3, 0 }, beside1 = { 5, 3, 0 };
		float[] before0 = { -5, 0, 0 }, before1 = { -3, 0, 0 };
		assertFalse(OverlapUtilities.lineBox3D(beside0, beside1, center, half));
		assertFalse(OverlapUtilities.rayBox3D(beside0, beside1, center, half));
		// The line through the segment meets the box, the segment itself does not.
		assertFalse(OverlapUtilities.lineBox3D(before0, before1, center, half));
		// The ray continues past (-3, 0, 0) and enters the box.
		assertTrue(OverlapUtilities.rayBox3D(before0, before1, center, half));
		assertTrue(OverlapUtilities.lineBox3D(new float[] { -5, 0, 0 }, new float[] { 5, 0, 0 }, center, half));
		// Wholly inside.
		assertTrue(OverlapUtilities.lineBox3D(new float[] { -0.5f, 0, 0 }, new float[] { 0.5f, 0, 0 }, center, half));
	}
}
