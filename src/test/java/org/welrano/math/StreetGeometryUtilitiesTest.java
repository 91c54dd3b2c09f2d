/*
 * Checks StreetGeometryUtilities: the area of a 3D polygon, line-circle and 2D segment
 * intersections, a circle through three points in x-z, and polyline-polyline hits. The polyline
 * hits are stored under their position along the first polyline and added to a passed result.
 */
package org.welrano.math;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.welrano.math.StreetGeometryUtilities.CircleResult;
import org.welrano.math.StreetGeometryUtilities.LineCircle2DResult;
import org.welrano.math.StreetGeometryUtilities.LineLine2DResult;
import org.welrano.math.StreetGeometryUtilities.PolylinePolyline2DResult;
import org.welrano.math.StreetGeometryUtilities.TwoPoints;

class StreetGeometryUtilitiesTest {

	@Test
	void streetGeometry() {
		// The unit square in the x-z plane as a flat array of 12 floats. Its area is 1, and for
		// this winding it comes out as -1.
		assertEquals(-1, StreetGeometryUtilities.area3D(new float[] { 0, 0, 0, 1, 0, 0, 1, 0, 1, 0, 0, 1 }, 12));

		LineCircle2DResult c = StreetGeometryUtilities.lineCircle2D(0, 0, 2, 0, 1, 0, 1, null);
		assertEquals(LineCircle2DResult.Type.INTERSECTING, c.type);
		assertArrayEquals(new float[] { 1, 0 }, c.points);
		// Moved to y = 5, the line misses.
		assertEquals(LineCircle2DResult.Type.NOT_INTERSECTING, StreetGeometryUtilities.lineCircle2D(0, 5, 2, 5, 1, 0, 1, c).type);

		// The diagonals of the 2 by 2 square cross at (1, 1).
		LineLine2DResult l = StreetGeometryUtilities.lineLine2D(new float[] { 0, 0 }, new float[] { 2, 2 }, new float[] { 0, 2 }, new float[] { 2, 0 }, null);
		assertEquals(LineLine2DResult.Type.INTERSECTING, l.type);
		assertArrayEquals(new float[] { 1, 1 }, l.point);
		// The segments only share the endpoint (1, 1), and that is not reported as intersecting.
		assertEquals(LineLine2DResult.Type.NOT_INTERSECTING, StreetGeometryUtilities.lineLine2D(new float[] { 0, 0 }, new float[] { 1, 1 }, new float[] { 1, 1 }, new float[] { 2, 0 }, l).type);
		assertEquals(LineLine2DResult.Type.PARALLEL, StreetGeometryUtilities.lineLine2D(new float[] { 0, 0 }, new float[] { 1, 0 }, new float[] { 0, 1 }, new float[] { 1, 1 }, l).type);
		// COINCIDENT although [0, 1] and [2, 3] do not overlap.
		assertEquals(LineLine2DResult.Type.COINCIDENT, StreetGeometryUtilities.lineLine2D(new float[] { 0, 0 }, new float[] { 1, 0 }, new float[] { 2, 0 }, new float[] { 3, 0 }, l).type);

		// y is up: the circle lies in x-z.
		CircleResult circle = StreetGeometryUtilities.threePointsToCircle(new Vector3Df(1, 4, 0), new Vector3Df(0, 4, 1), new Vector3Df(-1, 4, 0), null);
		assertArrayEquals(new float[] { 0, 4, 0 }, circle.position.c, 1e-6f);
		assertEquals(1, circle.rad, 1e-6);
		// Collinear points have no circle. The reused result is reset: position becomes null and
		// rad becomes -1.
		circle = StreetGeometryUtilities.threePointsToCircle(new Vector3Df(0, 0, 0), new Vector3Df(1, 0, 1), new Vector3Df(2, 0, 2), circle);
		assertNull(circle.position);
		assertEquals(-1, circle.rad);
	}

	@Test
	void polylineHitsAreKeyedAlongPolylineA() {
		float[][] a = { { 0, 0 }, { 4, 0 }, { 4, 4 } };
		// B crosses A's second segment first, then A's first segment.
		float[][] b = { { 5, 1 }, { 3, 1 }, { 2, -1 } };
		// A key is segment index plus fraction along A. The first B segment meets A's second
		// segment at (4, 1), a quarter up it, giving 1.25. B's second segment meets A's first at x
		// = 2.5, giving 2.5 / 4 = 0.625.
		PolylinePolyline2DResult result = StreetGeometryUtilities.polylinePolyline2D(a, 3, b, 3, 1, null);
		assertEquals(List.of(0.625f, 1.25f), new ArrayList<>(result.points.keySet()));
		TwoPoints first = result.points.get(0.625f).get(0);
		assertArrayEquals(new float[] { 2.5f, 0 }, first.pointA);
		// ub uses the same scheme along B: halfway along B's second segment gives 1 + 0.5.
		assertEquals(1.5f, first.ub);
		TwoPoints second = result.points.get(1.25f).get(0);
		assertArrayEquals(new float[] { 4, 1 }, second.pointB);
		assertEquals(0.5f, second.ub);

		// Hits of a later call are added to a passed result.
		Vector3Df[] a3 = { new Vector3Df(0, 0, 0), new Vector3Df(4, 0, 0) };
		Vector3Df[] b3 = { new Vector3Df(1, 0, -1), new Vector3Df(1, 0, 1) };
		// A's only segment is crossed at x = 1, giving key 1 / 4 = 0.25, which joins the earlier
		// keys in ascending order.
		StreetGeometryUtilities.polylinePolyline2D(a3, 2, b3, 2, 2, result);
		assertEquals(List.of(0.25f, 0.625f, 1.25f), new ArrayList<>(result.points.keySet()));
	}
}
