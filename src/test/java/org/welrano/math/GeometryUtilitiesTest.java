/*
 * Checks GeometryUtilities and StreetGeometryUtilities against cases worked by hand: distances,
 * signed areas, centroids, angles, plane normals, projections, closest points, and a least-squares
 * normal fitted to noisy points.
 */
package org.welrano.math;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

class GeometryUtilitiesTest {

	private static List<Vector3Df> points(float... xyz) {
		List<Vector3Df> points = new ArrayList<>();
		for (int i = 0; i < xyz.length; i += 3)
			points.add(new Vector3Df(xyz[i], xyz[i + 1], xyz[i + 2]));
		return points;
	}

	@Test
	void distancesAreasAndCentroids() {
		assertEquals(5, GeometryUtilities.distance2D(0, 0, 3, 4));
		assertEquals(3, GeometryUtilities.length3D(1, 2, 2));
		// Offset 1 reads (0, 0, 0) past the leading 9 and offset 0 reads (0, 3, 4), which gives
		// 3-4-5 again.
		assertEquals(5, GeometryUtilities.distance3D(new float[] { 9, 0, 0, 0 }, 1, new float[] { 0, 3, 4 }, 0));
		// Signed x-z area: the unit square (0,0),(1,0),(1,1),(0,1) gives -1.
		assertEquals(-1, GeometryUtilities.area3D(new float[] { 0, 0, 0, 1, 0, 0, 1, 0, 1, 0, 0, 1 }));
		// The closing vertex repeats the first one, and the 2 by 2 square gives 4.
		assertEquals(4, GeometryUtilities.area2D(new Vector2Df[] { new Vector2Df(0, 0), new Vector2Df(2, 0),
				new Vector2Df(2, 2), new Vector2Df(0, 2), new Vector2Df(0, 0) }));
		// A 1 by sqrt 2 rectangle standing on the diagonal of the unit square.
		assertEquals(Math.sqrt(2), GeometryUtilities.areaPolygon3D(points(0, 0, 0, 1, 1, 0, 1, 1, 1, 0, 0, 1)), 1e-6);
		double[] x = { 0, 1, 1, 0, 0, 0 }, y = { 0, 0, 1, 1, 0, 0 }, z = new double[6];
		// The unit square has four vertices, with the first repeated in the two extra slots;
		// measured against the normal (0, 0, -1), the counterclockwise square gives -1.
		assertEquals(-1, GeometryUtilities.AreaSunday.findArea3D(4, x, y, z, 0, 0, -1), 1e-12);
		// A right triangle with legs 1 gives 1, twice its area, and the fourth argument signs it:
		// swapping two vertices gives -1.
		assertEquals(1, GeometryUtilities.areaTriangle(new Vector3Df(0, 0, 0), new Vector3Df(1, 0, 0), new Vector3Df(0, 1, 0), new Vector3Df(0, 0, 1)));
		assertEquals(-1, GeometryUtilities.areaTriangle(new Vector3Df(0, 0, 0), new Vector3Df(0, 1, 0), new Vector3Df(1, 0, 0), new Vector3Df(0, 0, 1)));
		// With no reference direction, the swapped triangle gives 1 again.
		assertEquals(1, GeometryUtilities.areaTriangle(new Vector3Df(0, 0, 0), new Vector3Df(0, 1, 0), new Vector3Df(1, 0, 0), null));

		float[] set = { 0, 0, 0, 2, 4, 6 };
		assertArrayEquals(new float[] { 1, 2, 3 }, GeometryUtilities.centroid3D(set, 0, 6, null));
		// The points are shifted by the centroid (1, 2, 3), with the same array serving as input
		// and output.
		assertArrayEquals(new float[] { -1, -2, -3, 1, 2, 3 }, GeometryUtilities.shiftToCenter3D(set, set));

		assertEquals(Math.PI / 2, GeometryUtilities.angleBetweenUnitVector3s(Vector3Df.X, Vector3Df.Y), 1e-9);
		assertEquals(Math.PI, GeometryUtilities.angleBetweenUnitVector3s(Vector3Df.X, Vector3Df._X), 1e-9);
	}

	@Test
	void planeNormals() {
		List<Vector3Df> square = points(0, 0, 0, 1, 0, 0, 1, 1, 0, 0, 1, 0);
		assertArrayEquals(new float[] { 0, 0, 1 }, GeometryUtilities.calculateNormal(square).c);
		// The same square traced the other way round flips the normal.
		assertArrayEquals(new float[] { 0, 0, -1 }, GeometryUtilities.calculateNormal(points(0, 1, 0, 1, 1, 0, 1, 0, 0, 0, 0, 0)).c);
		// Three collinear points span no plane, so there is no normal.
		assertNull(GeometryUtilities.calculateNormalD(points(0, 0, 0, 1, 1, 1, 2, 2, 2), true));
	}

	@Test
	void leastSquaresNormalOfANoisyPlane() {
		// The plane x + y + z = 0, each point lifted off it by up to 0.001.
		Random random = new Random(1);
		List<Vector3Df> noisy = new ArrayList<>();
		for (int i = 0; i < 50; i++) {
			float a = random.nextFloat() * 10, b = random.nextFloat() * 10;
			float noise = (random.nextFloat() - 0.5f) * 0.002f;
			noisy.add(new Vector3Df(a + noise, b + noise, -a - b + noise));
		}
		Vector3D normal = GeometryUtilities.calculateNormalWithLeastSquares(noisy);
		double s = 1 / Math.sqrt(3);
		// The fitted normal may point either way, so only the size of its dot product with (1, 1,
		// 1) / sqrt 3 is checked.
		assertEquals(1, Math.abs(normal.dot(new Vector3D(s, s, s))), 1e-6);
	}

	@Test
	void projectionsAndClosestPoints() {
		// Points of the plane through the origin with normal (0.6, 0, 0.8) keep their distance.
		Vector3D p = new Vector3D(0, 5, 0), q = new Vector3D(2.4, 0, -1.8);
		Vector2Df[] flat = GeometryUtilities.projectOnto2D(new Vector3D[] { p, q }, new Vector3Df(0.6f, 0, 0.8f));
		// Both points satisfy 0.6 x + 0.8 z = 0, so their distance, sqrt 34, must survive the
		// flattening.
		assertEquals(p.distance(q), flat[0].distance(flat[1]), 1e-5);

		Vector3Df n = new Vector3Df(0, 0, 1);
		Vector3Df point = new Vector3Df(1, 1, 5);
		assertArrayEquals(new float[] { 1, 1, 2 }, GeometryUtilities.projectOntoPlane(n, 2, new Vector3Df[] { point })[0].c);
		assertArrayEquals(new float[] { 1, 1, 2 }, GeometryUtilities.closestPointOnPlane(n, 2, point).c);
		// The plane is z = 2, since normal times point equals 2, so the point at z = 5 drops to z
		// = 2 and lies 3 away.
		assertEquals(3, GeometryUtilities.distanceToPlane(n, 2, point));
		assertArrayEquals(new float[] { 3, 0, 0 }, GeometryUtilities.closestPointOnLine(Vector3Df.ZERO, Vector3Df.X, new Vector3Df(3, 4, 0)).c);
		assertEquals(16, GeometryUtilities.squaredDistanceToLine(Vector3Df.ZERO, Vector3Df.X, new Vector3Df(3, 4, 0)));

		Vector3Df s1 = new Vector3Df(2, 0, 0);
		assertArrayEquals(new float[] { 1, 0, 0 }, GeometryUtilities.closestPointOnSegment(Vector3Df.ZERO, s1, new Vector3Df(1, 5, 0), null).c);
		assertArrayEquals(new float[] { 2, 0, 0 }, GeometryUtilities.closestPointOnSegment(Vector3Df.ZERO, s1, new Vector3Df(5, 1, 0), null).c);
		// Feet beyond either end of the segment from 0 to 2 are clamped to that end.
		assertArrayEquals(new float[] { 0, 0, 0 }, GeometryUtilities.closestPointOnSegment(Vector3Df.ZERO, s1, new Vector3Df(-1, 1, 0), null).c);

		GeometryUtilities.Projection3DResult r = new GeometryUtilities.Projection3DResult();
		GeometryUtilities.projectOnto3D(new Vector3Df(1, 3, 0), Vector3Df.ZERO, s1, 0.1f, r);
		assertTrue(r.isInside());
		assertEquals(1, r.x);
		assertEquals(3, r.distance);
		// The foot at x = 1.95 lies within the tolerance 0.1 of end 1, so it counts as past that
		// end and moves to x = 2.
		GeometryUtilities.projectOnto3D(new Vector3Df(1.95f, 3, 0), Vector3Df.ZERO, s1, 0.1f, r);
		assertTrue(r.outside1);
		assertEquals(2, r.x);

		StreetGeometryUtilities.Projection2DResult r2 = new StreetGeometryUtilities.Projection2DResult();
		StreetGeometryUtilities.projectOnto2D(1, 1, 0, 0, 2, 0, r2);
		assertTrue(r2.isInside());
		assertArrayEquals(new float[] { 1, 0, 1 }, new float[] { r2.x, r2.y, r2.distance });
		StreetGeometryUtilities.projectOnto2D(3, 1, 0, 0, 2, 0, r2);
		assertTrue(r2.outside1);
		assertFalse(r2.outside0);
		// (3, 1) falls past end 1, so the foot clamps to (2, 0), which is sqrt 2 away.
		assertArrayEquals(new float[] { 2, 0, (float) Math.sqrt(2) }, new float[] { r2.x, r2.y, r2.distance });
		StreetGeometryUtilities.Projection3DResult r3 = new StreetGeometryUtilities.Projection3DResult();
		// The point (0, 1, -1) lies before the segment from the origin to (0, 0, 2), so the foot
		// clamps to the origin, sqrt 2 away.
		StreetGeometryUtilities.projectOnto3D(0, 1, -1, 0, 0, 0, 0, 0, 2, r3);
		assertTrue(r3.outside0);
		assertArrayEquals(new float[] { 0, 0, 0, (float) Math.sqrt(2) }, new float[] { r3.x, r3.y, r3.z, r3.distance });
	}
}
