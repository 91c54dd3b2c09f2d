/*
 * Static 2D and 3D overlap tests for points, segments, rectangles, polygons, triangles, boxes,
 * planes, spheres and frustums. The polygon tests build on each other: polygon-polygon results
 * combine the even-odd ray-cast point test with the segment test lineLine2D, which itself rests on
 * the orientation helper sameSide2D. Polygons are Polygon2D parallel coordinate arrays, and 3D
 * outlines become 2D by transforming each vertex and keeping its x and z components. The
 * triangle-box, plane-box and segment/ray-box tests write into static scratch arrays and one
 * static result object shared by every call, so those calls must not run at the same time, for
 * example from several threads.
 */
package org.welrano.math;

import java.util.List;

import org.welrano.math.IntersectionUtilities.RayBox3DResult;

public class OverlapUtilities {
    /**
     * Scratch corner offsets for planeBox3D; each call overwrites them and nothing reads them
     * afterwards.
     */
    private static final float vminAlloc[] = new float[3];
    private static final float vmaxAlloc[] = new float[3];

    /**
     * The same array instance matches at once; otherwise coordinates 0 and axis must be exactly
     * equal, so axis picks the second coordinate (axis 2 compares x and z). There is no tolerance,
     * so values differing only by rounding do not match.
     */
    public static boolean pointPoint2D(float[] a, float[] b, int axis) {
        if (a == b)
            return true;
        if (a[0] == b[0] && a[axis] == b[axis])
            return true;
        return false;
    }

    /**
     * Segments AB and CD intersect when C and D are not strictly on one side of line AB and A and
     * B are not strictly on one side of line CD. sameSide2D returns 0 for touching, so touching
     * segments count. Example: for (0,0)-(2,2) against (0,2)-(2,0), each call sees cross products
     * of opposite sign and returns -1, so the result is true.
     */
    public static boolean lineLine2D(double ax, double ay, double bx, double by, double cx, double cy, double dx, double dy) {
        double d1 = sameSide2D(ax, ay, bx, by, cx, cy, dx, dy);
        double d2 = sameSide2D(cx, cy, dx, dy, ax, ay, bx, by);

        return d1 <= 0.0 && d2 <= 0.0;
    }

    /**
     * Rejects when the bounding boxes of segments ab and cd are apart on coordinate 0 or on
     * coordinate axis. The two sides are not symmetric: ab's maximum equal to cd's minimum still
     * overlaps, but ab's minimum equal to cd's maximum does not. Example: ab spanning x 0..1 and
     * cd spanning 1..2 overlap, while swapping the two segments returns false.
     */
    public static boolean linelineBB2D(float[] a, float[] b, float[] c, float[] d, int axis) {
        if (Math.max(a[0], b[0]) < Math.min(c[0], d[0]) ) return false; //no overlap
        if (Math.min(a[0], b[0]) >= Math.max(c[0], d[0]) ) return false; //no overlap
        if (Math.max(a[axis], b[axis]) < Math.min(c[axis], d[axis]) ) return false; //no overlap
        if (Math.min(a[axis], b[axis]) >= Math.max(c[axis], d[axis])) return false; //no overlap
        return true;
    }

    /**
     * Returns true if either endpoint lies in the half-open rectangle. Otherwise it returns true
     * if lineLine2D finds the segment meeting the bottom, left or top edge, and touching counts as
     * a hit. Endpoints are tested first because a segment lying wholly inside crosses no edge.
     */
    public static boolean lineRectangle2D(double x1, double y1, double x2, double y2,
            double left, double bottom, double right, double top) {
        if (pointRectangle2D(left, bottom, right, top, x1, y1)) return true;
        if (pointRectangle2D(left, bottom, right, top, x2, y2)) return true;
        if (lineLine2D(x1, y1, x2, y2, left, bottom, right, bottom)) return true;
        if (lineLine2D(x1, y1, x2, y2, left, bottom, left, top)) return true;
        if (lineLine2D(x1, y1, x2, y2, left, top, right, top)) return true;
        return false;
    }

    /**
     * The box is half-open: points on the low edges x1 and y1 are inside, points on the high edges
     * x2 and y2 are outside. With x1=0 and x2=2, the point x=2 is rejected. Callers must pass x1
     * <= x2 and y1 <= y2, or no point is inside.
     */
    public static boolean pointRectangle2D(double x1, double y1, double x2, double y2, double px, double py) {
        if (px >= x1 && px < x2 && py >= y1 && py < y2)
            return true;
        return false;
    }

    /**
     * Only the first p entries of px and py are used. p of zero gives false, and p of one reduces
     * to a point test. Otherwise it tests the outline, including the closing edge, against the
     * rectangle. It then tests whether corner (x1, y1) lies inside the polygon, which catches a
     * rectangle wholly enclosed by the polygon and touching none of its edges.
     */
    public static boolean polygonRectangle2D(double[] px, double[] py, double x1, double y1, double x2, double y2, int p) {
        if (p == 0) return false;

        if (p == 1) return pointRectangle2D(x1, y1, x2, y2, px[0], py[0]);

        if (polylineRectangle2D(px, py, x1, y1, x2, y2, p)) return true;
        if (pointPolygon2D(px, py, x1, y1, p)) return true;
        if (pointRectangle2D(x1, y1, x2, y2, px[0], py[0])) return true;

        return false;
    }

    /**
     * Tests the first vertex, then each segment between consecutive vertices. Segments where a
     * vertex repeats its predecessor have zero length and are skipped. The last-to-first segment
     * is also tested, so the outline is treated as closed; with p of two that segment is the same
     * one reversed.
     */
    public static boolean polylineRectangle2D(double[] px, double[] py, double x1, double y1, double x2, double y2, int p) {
        if (p == 0) return false;

        if (pointRectangle2D(x1, y1, x2, y2, px[0], py[0])) return true;
        if (p == 1) return false;

        for (int j = 1; j < p; j++) {
            if (px[j - 1] == px[j] && py[j - 1] == py[j]) continue;
            if (lineRectangle2D(px[j - 1], py[j - 1], px[j], py[j], x1, y1, x2, y2)) return true;
        }

        if (lineRectangle2D(px[p - 1], py[p - 1], px[0], py[0], x1, y1, x2, y2)) return true;

        return false;
    }

    /**
     * Vertex coordinates held in two parallel arrays. Their length is fixed at construction and
     * serves as the vertex count for every test here that takes a Polygon2D; entries start at 0.0
     * until filled.
     */
    public static class Polygon2D {
        public final double[] x;
        public final double[] y;

        public Polygon2D(int size) {
            this.x = new double[size];
            this.y = new double[size];
        }
    }

    // Ray casting algorithm
    public static boolean pointPolygon2D(double[] x, double[] y, double px, double py, int p) {
        // Even-odd ray cast toward -x over the first p vertices. j is always the index after i and
        // wraps to 0, so the pair (i, j) visits every edge, including last-to-first. An edge
        // counts only when one end is below py and the other is at or above it. A vertex on the
        // ray is therefore counted once, horizontal edges never count, and y[j]-y[i] in the
        // division is never zero. Example: for square (0,0),(2,0),(2,2),(0,2) and point (1,1),
        // only the edges at x=2 and x=0 straddle; only x=0 is left of 1, so one toggle gives true.
        int i, j =0;
        boolean c = false;
        for (i=0; i<p; i++) {
            if (++j == p) j = 0;
            if ((y[i] < py && y[j] >= py || y[j] < py && y[i] >= py) &&
                    (x[i] + (py-y[i])/(y[j]-y[i])*(x[j]-x[i]) < px) ) {
                c = !c;
            }
        }
        return c;
    }

    /**
     * Uses the whole arrays, so x.length is the vertex count and y must be at least as long.
     */
    public static boolean pointPolygon2D(Polygon2D polygon, double px, double py) {
        return pointPolygon2D(polygon.x, polygon.y, px, py, polygon.x.length);
    }

    /**
     * Transforms each vertex by matrix through one reused Vector3D and keeps components 0 and 2,
     * so the polygon lies in the transformed x/z plane and component 1 is dropped. pointPolygon3D
     * reads the same two components, so a point and a polygon are only comparable when both went
     * through matching transforms.
     */
    public static Polygon2D convert3Dto2DPolygon(List<Vector3Df> list, Matrix4x4 matrix) {
        final int l = list.size();
        Polygon2D polygon = new Polygon2D(l);
        Vector3D v4 = new Vector3D();

        for (int f = 0; f < l; f++) {
            v4.set(list.get(f));
            matrix.multiply4v(v4, v4);
            polygon.x[f] = v4.c[0];
            polygon.y[f] = v4.c[2]; // Deliberate to z
        }

        return polygon;
    }

    /**
     * With Float.MAX_VALUE as the tolerance, the height check only rejects a transformed height
     * beyond that bound, so in practice this is the plain x/z polygon test.
     */
    public static boolean pointPolygon3D(Polygon2D polygon, Matrix4x4 transform, Vector3Df point) {
        return pointPolygon3D(polygon, transform, point, Float.MAX_VALUE);
    }

    /**
     * An empty polygon is rejected first. The point gets w=1 so the transform's translation
     * applies. Its transformed component 1 must lie within allowableDifference of zero; components
     * 0 and 2 then go to the ray-cast test, matching the axes convert3Dto2DPolygon keeps. Example:
     * with tolerance 0.5 and a transformed height of 0.7, the result is false whatever the x/z
     * position.
     */
    public static boolean pointPolygon3D(Polygon2D polygon, Matrix4x4 transform, Vector3Df point, float allowableDifference) {
        if (polygon.x.length == 0) {
            return false;
        }

        double[] in = new double[4];
        in[0] = point.c[0];
        in[1] = point.c[1];
        in[2] = point.c[2];
        in[3] = 1;

        double[] out = transform.multiply(in, null);

        if (Math.abs(out[1]) > allowableDifference) {
            return false;
        }

        double px = out[0];
        double py = out[2];

        return pointPolygon2D(polygon.x, polygon.y, px, py, polygon.x.length);
    }

    /**
     * Result of pointPolygon2DNew. ON_EDGE is only reported on exact floating-point equality with
     * a vertex or an edge.
     */
    public static enum PointPolyState {
        INSIDE,
        OUTSIDE,
        ON_EDGE
    }

    /**
     * Uses the same even-odd walk as pointPolygon2D over all vertices, but exact hits return
     * ON_EDGE at once. These are a vertex equal to the point, a point within a horizontal edge at
     * its height (ends included), or a straddling edge whose crossing x equals px. Example: for
     * square (0,0),(2,0),(2,2),(0,2) and point (2,1), the edge from (2,0) to (2,2) crosses at x=2,
     * which equals px, so the result is ON_EDGE.
     */
    public static PointPolyState pointPolygon2DNew(double[] x, double[] y, double px, double py) {
        int p = x.length;

        int j = 0;

        boolean inside = false;

        for (int i = 0; i < p; i++) {
            if (++j == p) j = 0;

            if (y[i] == py) {
                // Very unlikely exact match
                if (x[i] == px) return PointPolyState.ON_EDGE;

                if (y[j] == py) {
                    // Horizonatal
                    if (x[i] <= px && px <= x[j] || x[j] <= px && px <= x[i]) {
                        return PointPolyState.ON_EDGE;
                    }
                    // A horizontal edge at the point's height that misses px cannot be crossed by
                    // the ray, so it is left out of the count.
                    continue;
                }
            }

            if (y[i] < py && y[j] >= py || y[j] < py && y[i] >= py) {
                if (x[i] + (py - y[i]) / (y[j] - y[i]) * (x[j] - x[i]) < px) {
                    inside = !inside;
                } else {
                    // Equality here is exact, so a point within rounding of an edge falls to
                    // INSIDE or OUTSIDE instead.
                    if (x[i] + (py - y[i]) / (y[j] - y[i]) * (x[j] - x[i]) == px) {
                        return PointPolyState.ON_EDGE;
                    }
                }
            }
        }

        return inside ? PointPolyState.INSIDE : PointPolyState.OUTSIDE;
    }

    // Using the cast of ray to determine which points are in poly
    public static boolean polygon1HasVertexOutsidePolygon2New(Polygon2D p1, Polygon2D p2) {
        // Stops at the first vertex of p1 that pointPolygon2DNew classes as OUTSIDE. Vertices
        // ON_EDGE count as not outside, so a polygon sharing boundary with p2 can still return
        // false. An empty p1 returns false.
        int p = p1.x.length;

        for (int i = 0; i < p; i++) {
            if (pointPolygon2DNew(p2.x, p2.y, p1.x[i], p1.y[i]) == PointPolyState.OUTSIDE) {
                return true;
            }
        }

        return false;
    }

    /**
     * Each sameSide2D call asks whether the point and the opposite vertex lie strictly on the same
     * side of one edge's line, which needs a result of 1. A point on an edge makes a cross product
     * zero; for a triangle of nonzero area that call returns 0, so boundary points are rejected.
     * Vertex winding does not matter, because each test compares against the opposite vertex.
     */
    public static boolean pointTriangle2D(double px, double py, double v1x, double v1y, double v2x, double v2y, double v3x, double v3y) {
        // Same side of three lines
        if (sameSide2D(v2x, v2y, v3x, v3y, px, py, v1x, v1y) > 0.0 &&
                sameSide2D(v3x, v3y, v1x, v1y, px, py, v2x, v2y) > 0.0 &&
                sameSide2D(v1x, v1y, v2x, v2y, px, py, v3x, v3y) > 0.0) {
            return true;
        }

        return false;
    }

    // Same as sameSide2D float version
    public static double sameSide2D(double ax, double ay, double bx, double by, double cx, double cy, double dx, double dy) {
        // Returns -1 when C and D are strictly on opposite sides of line AB, 1 when they are
        // strictly on the same side, and 0 when one touches the line. d2 uses B->D rather than
        // A->D; the cross product is the same because AB x AB is zero. When all four points share
        // one x (or one y), cross products cannot tell overlap from a gap, so the span test
        // decides. Example: A(0,0), B(0,2), C(0,3), D(0,5) gives 1, since neither 3 nor 5 lies in
        // 0..2. Other zero cases return 0.
        double v1x = bx - ax;
        double v1y = by - ay;
        double v2x = cx - ax;
        double v2y = cy - ay;

        double v21x = dx - bx;
        double v21y = dy - by;

        // Cross products of AB with AC and of AB with BD
        double d1 = v1x * v2y - v1y * v2x;
        double d2 = v1x * v21y - v1y * v21x;

        // Neither cross product is zero
        if (d1 != 0 && d2 != 0) {
            // if d1 and d2 are both positive or negative
            return (d1 < 0.0) != (d2 < 0.0) ? -1 : 1;
        } else {
            if (v1x == 0 && v2x == 0 && v21x == 0) {
                return isBetween(ay, by, cy) || isBetween(ay, by, dy) ? 0 : 1;
            } else if (v1y == 0 && v2y == 0 && v21y == 0) {
                return isBetween(ax, bx, cx) || isBetween(ax, bx, dx) ? 0 : 1;
            }

            return 0;
        }
    }

    /**
     * Float counterpart of the double version, with the same return values; the XOR on the two
     * sign tests gives the same result as the != used there.
     */
    public static float sameSide2D(float ax, float ay, float bx, float by, float cx,
            float cy, float dx, float dy) {
        float v1x = bx - ax;
        float v1y = by - ay;
        float v2x = cx - ax;
        float v2y = cy - ay;

        float v21x = dx - bx;
        float v21y = dy - by;

        // Cross products of AB with AC and of AB with BD
        float d1 = v1x * v2y - v1y * v2x;
        float d2 = v1x * v21y - v1y * v21x;

        // Neither cross product is zero
        if (d1 != 0 && d2 != 0) {
            // if d1 and d2 are both positive or negative
            return (d1 < 0.0f) ^ (d2 < 0.0f) ? -1 : 1;
        } else {
            if (v1x == 0 && v2x == 0 && v21x == 0) {
                return isBetween(ay, by, cy) || isBetween(ay, by, dy) ? 0 : 1;
            } else if (v1y == 0 && v2y == 0 && v21y == 0) {
                return isBetween(ax, bx, cx) || isBetween(ax, bx, dx) ? 0 : 1;
            }

            return 0;
        }
    }

    /**
     * Compares the x and z ranges of two axis-aligned rectangles given by their min and max
     * corners. The inequalities are strict, so rectangles that only share an edge do not overlap.
     * Example: x ranges 0..1 and 1..2 fail because 1 > 1 is false.
     */
    public static boolean obbOBB2D(float t1xmin, float t1zmin, float t1xmax,
            float t1zmax, float t2xmin, float t2zmin, float t2xmax, float t2zmax) {

        // Test for overlap using axis projection
        if (t1xmin < t2xmax && t1xmax > t2xmin && t1zmin < t2zmax
                && t1zmax > t2zmin) {
            return true;
        }
        return false;
    }

    // Helper functions
    // Inclusive on both ends
    private static boolean isBetween(double valueA, double valueB, double valueC) {
        // Orders the bounds itself, so valueA and valueB may come in either order; equal bounds
        // accept only that exact value.
        if (valueB > valueA)
            return (valueC >= valueA) && (valueC <= valueB);
        else
            return (valueC >= valueB) && (valueC <= valueA);
    }

    /**
     * Maps the point through matrix with Utilities3D.applyMatrix, then accepts it if the result
     * lies in the closed box centred at Vector3Df.ZERO with half extents Vector3Df.ONE. The matrix
     * must therefore carry the frustum into that box.
     */
    public static boolean pointFrustum3D(float[] matrix, Vector3Df point) {
        float[] out = Utilities3D.applyMatrix(matrix, point.c, 0, null);

        return pointBox3D(Vector3Df.ZERO.c, Vector3Df.ONE.c, out);
    }

    /**
     * Each of the six planes is built from three of the eight corners: near (1-0)x(3-0) anchored
     * at 0, far (4-5)x(6-5) at 5, left (3-0)x(4-0) at 0, right (5-1)x(2-1) at 1, top (7-6)x(2-6)
     * at 6, bottom (0-1)x(5-1) at 1. Each normal is normalised. The method returns false once the
     * centre's signed distance n·(s−anchor) is at least −sprad, so true needs the whole sphere
     * strictly on the negative side of all six normals. The corner order fixes which way every
     * normal points.
     */
    public static boolean sphereFrustum3D(float spx, float spy, float spz,
            float sprad, float[][] pointlist) {
        // assume pointlist has 8 points in such an order that
        // pointlist[0],pointlist[1],pointlist[2],pointlist[3] is the near plane
        // pointlist[4],pointlist[5],pointlist[6],pointlist[7] is the far plane

        // Near plane
        float p2_1x = pointlist[1][0] - pointlist[0][0];
        float p2_1y = pointlist[1][1] - pointlist[0][1];
        float p2_1z = pointlist[1][2] - pointlist[0][2];
        float p3_1x = pointlist[3][0] - pointlist[0][0];
        float p3_1y = pointlist[3][1] - pointlist[0][1];
        float p3_1z = pointlist[3][2] - pointlist[0][2];
        float nnx = p2_1y * p3_1z - p2_1z * p3_1y;
        float nny = p2_1z * p3_1x - p2_1x * p3_1z;
        float nnz = p2_1x * p3_1y - p2_1y * p3_1x;
        // This is a reciprocal length; three corners giving a zero-length cross product would
        // divide by zero here, so no plane's corner triple may be collinear.
        float nnl = 1f / (float) Math.sqrt(nnx * nnx + nny * nny + nnz * nnz);
        nnx *= nnl;
        nny *= nnl;
        nnz *= nnl;

        // Example: a unit normal (0,0,1) anchored at z=0 with sprad 1 rejects a centre at z=-0.5,
        // since -0.5 >= 0-1, and passes a centre at z=-2.
        if (spx * nnx + spy * nny + spz * nnz >= pointlist[0][0] * nnx + pointlist[0][1]
                * nny + pointlist[0][2] * nnz
                - sprad) {
            return false;
        }

        // Far plane
        float p6_5x = pointlist[4][0] - pointlist[5][0];
        float p6_5y = pointlist[4][1] - pointlist[5][1];
        float p6_5z = pointlist[4][2] - pointlist[5][2];
        float p7_5x = pointlist[6][0] - pointlist[5][0];
        float p7_5y = pointlist[6][1] - pointlist[5][1];
        float p7_5z = pointlist[6][2] - pointlist[5][2];
        float nfx = p6_5y * p7_5z - p6_5z * p7_5y;
        float nfy = p6_5z * p7_5x - p6_5x * p7_5z;
        float nfz = p6_5x * p7_5y - p6_5y * p7_5x;
        float nfl = 1f / (float) Math.sqrt(nfx * nfx + nfy * nfy + nfz * nfz);
        nfx *= nfl;
        nfy *= nfl;
        nfz *= nfl;
        if (spx * nfx + spy * nfy + spz * nfz >= pointlist[5][0] * nfx + pointlist[5][1]
                * nfy + pointlist[5][2] * nfz
                - sprad) {
            return false;
        }

        // Left plane
        float p4_0x = pointlist[3][0] - pointlist[0][0];
        float p4_0y = pointlist[3][1] - pointlist[0][1];
        float p4_0z = pointlist[3][2] - pointlist[0][2];
        float p5_0x = pointlist[4][0] - pointlist[0][0];
        float p5_0y = pointlist[4][1] - pointlist[0][1];
        float p5_0z = pointlist[4][2] - pointlist[0][2];
        float nlx = p4_0y * p5_0z - p4_0z * p5_0y;
        float nly = p4_0z * p5_0x - p4_0x * p5_0z;
        float nlz = p4_0x * p5_0y - p4_0y * p5_0x;
        float nll = 1f / (float) Math.sqrt(nlx * nlx + nly * nly + nlz * nlz);
        nlx *= nll;
        nly *= nll;
        nlz *= nll;
        if (spx * nlx + spy * nly + spz * nlz >= pointlist[0][0] * nlx + pointlist[0][1]
                * nly + pointlist[0][2] * nlz
                - sprad) {
            return false;
        }

        // Right plane
        float p1_5x = pointlist[5][0] - pointlist[1][0];
        float p1_5y = pointlist[5][1] - pointlist[1][1];
        float p1_5z = pointlist[5][2] - pointlist[1][2];
        float p2_5x = pointlist[2][0] - pointlist[1][0];
        float p2_5y = pointlist[2][1] - pointlist[1][1];
        float p2_5z = pointlist[2][2] - pointlist[1][2];
        float nrx = p1_5y * p2_5z - p1_5z * p2_5y;
        float nry = p1_5z * p2_5x - p1_5x * p2_5z;
        float nrz = p1_5x * p2_5y - p1_5y * p2_5x;
        float nrl = 1f / (float) Math.sqrt(nrx * nrx + nry * nry + nrz * nrz);
        nrx *= nrl;
        nry *= nrl;
        nrz *= nrl;
        if (spx * nrx + spy * nry + spz * nrz >= pointlist[1][0] * nrx + pointlist[1][1]
                * nry + pointlist[1][2] * nrz
                - sprad) {
            return false;
        }

        // Top plane
        float p7_6x = pointlist[7][0] - pointlist[6][0];
        float p7_6y = pointlist[7][1] - pointlist[6][1];
        float p7_6z = pointlist[7][2] - pointlist[6][2];
        float p2_6x = pointlist[2][0] - pointlist[6][0];
        float p2_6y = pointlist[2][1] - pointlist[6][1];
        float p2_6z = pointlist[2][2] - pointlist[6][2];
        float nux = p7_6y * p2_6z - p7_6z * p2_6y;
        float nuy = p7_6z * p2_6x - p7_6x * p2_6z;
        float nuz = p7_6x * p2_6y - p7_6y * p2_6x;
        float nul = 1f / (float) Math.sqrt(nux * nux + nuy * nuy + nuz * nuz);
        nux *= nul;
        nuy *= nul;
        nuz *= nul;
        if (spx * nux + spy * nuy + spz * nuz >= pointlist[6][0] * nux + pointlist[6][1]
                * nuy + pointlist[6][2] * nuz
                - sprad) {
            return false;
        }

        // Bottom plane
        float p0_1x = pointlist[0][0] - pointlist[1][0];
        float p0_1y = pointlist[0][1] - pointlist[1][1];
        float p0_1z = pointlist[0][2] - pointlist[1][2];
        float p5_1x = pointlist[5][0] - pointlist[1][0];
        float p5_1y = pointlist[5][1] - pointlist[1][1];
        float p5_1z = pointlist[5][2] - pointlist[1][2];
        float nbx = p0_1y * p5_1z - p0_1z * p5_1y;
        float nby = p0_1z * p5_1x - p0_1x * p5_1z;
        float nbz = p0_1x * p5_1y - p0_1y * p5_1x;
        float nbl = 1f / (float) Math.sqrt(nbx * nbx + nby * nby + nbz * nbz);
        nbx *= nbl;
        nby *= nbl;
        nbz *= nbl;
        if (spx * nbx + spy * nby + spz * nbz >= pointlist[1][0] * nbx + pointlist[1][1]
                * nby + pointlist[1][2] * nbz
                - sprad) {
            return false;
        }

        return true;
    }

    /**
     * The box is centred at the origin with half extents maxbox, and vert is a point on the plane.
     * For each axis, vmin and vmax take the box corner giving the smallest and largest n·x,
     * shifted by -vert. If even the smallest dot product is positive, the box is wholly on the
     * positive side and the result is false. If the largest is at least zero, the plane passes
     * through the box and the result is true. Example: normal (0,0,1), vert (0,0,0.5), half
     * extents 1 give vmin z -1.5 and vmax z 0.5, so true; with vert z=2 they are -3 and -1, so
     * false.
     */
    public static boolean planeBox3D(float[] normal, float[] vert, float[] maxbox) {
        int q;
        float[] vmin = vminAlloc;
        float[] vmax = vmaxAlloc;
        for (q = 0; q <= 2; q++) {
            float v = vert[q];
            if (normal[q] > 0.0f) {
                vmin[q] = -maxbox[q] - v;
                vmax[q] = maxbox[q] - v;
            } else {
                vmin[q] = maxbox[q] - v;
                vmax[q] = -maxbox[q] - v;
            }
        }
        if (normal[0] * vmin[0] + normal[1] * vmin[1] + normal[2] * vmin[2] > 0.0f)
            return false;
        if (normal[0] * vmax[0] + normal[1] * vmax[1] + normal[2] * vmax[2] >= 0.0f)
            return true;
        return false;
    }

    // Triangle Box
    /*
     * Tests whether the AABB and the triangle overlap; x,y,z is the centre
     * of the box and boxhalfsize its half extents
     */
    private static final float v0Alloc[] = new float[3];
    /**
     * Scratch vectors for triBox3D, together with v0Alloc above: box-relative vertices, edges and
     * normal, all overwritten on every call.
     */
    private static final float v1Alloc[] = new float[3];
    private static final float v2Alloc[] = new float[3];
    private static final float normalAlloc[] = new float[3];
    private static final float e0Alloc[] = new float[3];
    private static final float e1Alloc[] = new float[3];
    private static final float e2Alloc[] = new float[3];

    /**
     * Tests a triangle against the box centred at (x,y,z) with half extents boxhalfsize. Any axis
     * where the projected triangle interval misses [-rad, rad] returns false at once, so the
     * cheaper rejections decide most separated cases before the plane test. A zero-area triangle
     * yields a zero normal, which planeBox3D accepts, so in that case only the first twelve tests
     * decide.
     */
    public static boolean triBox3D(float x, float y, float z,
            float[] boxhalfsize, float[] triverts1, float[] triverts2,
            float[] triverts3) {
        /* use separating axis theorem to test overlap between triangle and box */
        /* need to test for overlap in these directions: */
        /* 1) the {x,y,z}-directions (actually, since we use the AABB of the */
        /* triangle we do not even need to test these) */
        /* 2) normal of the triangle */
        /* 3) crossproduct(edge from tri, {x,y,z}-directin) this gives 3x3=9 more tests */
        float v0[] = v0Alloc;
        float v1[] = v1Alloc;
        float v2[] = v2Alloc;
        float normal[] = normalAlloc;
        float e0[] = e0Alloc;
        float e1[] = e1Alloc;
        float e2[] = e2Alloc;

        /* move everything so that the boxcenter is in (0,0,0) */
        sub(v0, triverts1, x, y, z);
        sub(v1, triverts2, x, y, z);
        sub(v2, triverts3, x, y, z);

        /* compute triangle edges */
        sub(e0, v1, v0[0], v0[1], v0[2]); /* tri edge 0 */
        // Edges run v0->v1, v1->v2 and v2->v0, computed by reusing sub with the start vertex as
        // the offset.
        sub(e1, v2, v1[0], v1[1], v1[2]); /* tri edge 1 */
        sub(e2, v0, v2[0], v2[1], v2[2]); /* tri edge 2 */

        /* Bullet 3: */
        /* test the 9 tests first */
        float fex, fey, fez;
        float min, max, p0, p1, p2, rad;

        fex = Math.abs(e0[0]);
        fey = Math.abs(e0[1]);
        fez = Math.abs(e0[2]);

        /* edge 0 x X axis */
        p0 = e0[2] * v0[1] - e0[1] * v0[2];
        // On an axis perpendicular to edge 0, v0 and v1 project to the same value because v1 = v0
        // + e0, so only v0 and v2 are projected; each later edge test likewise drops one end of
        // its edge. The axis here is e0 x (1,0,0) = (0, e0z, -e0y).
        p2 = e0[2] * v2[1] - e0[1] * v2[2];
        if (p0 < p2) {
            min = p0;
            max = p2;
        } else {
            min = p2;
            max = p0;
        }
        // This is the box's projection radius on that axis: the half extents times the absolute
        // axis components, here |e0z|·hy + |e0y|·hz. Example: e0=(0,1,0) with half extents 1 gives
        // rad 1 and projections equal to -z. If every vertex has z above 1, max < -rad and the
        // axis separates.
        rad = fez * boxhalfsize[1] + fey * boxhalfsize[2];
        if (min > rad || max < -rad)
            return false;

        /* edge 0 x Y axis */
        p0 = -e0[2] * v0[0] + e0[0] * v0[2];
        p2 = -e0[2] * v2[0] + e0[0] * v2[2];
        if (p0 < p2) {
            min = p0;
            max = p2;
        } else {
            min = p2;
            max = p0;
        }
        rad = fez * boxhalfsize[0] + fex * boxhalfsize[2];
        if (min > rad || max < -rad)
            return false;

        /* edge 0 x Z axis */
        p1 = e0[1] * v1[0] - e0[0] * v1[1];
        p2 = e0[1] * v2[0] - e0[0] * v2[1];
        if (p2 < p1) {
            min = p2;
            max = p1;
        } else {
            min = p1;
            max = p2;
        }
        rad = fey * boxhalfsize[0] + fex * boxhalfsize[1];
        if (min > rad || max < -rad)
            return false;

        fex = Math.abs(e1[0]);
        fey = Math.abs(e1[1]);
        fez = Math.abs(e1[2]);

        /* edge 1 x X axis */
        p0 = e1[2] * v0[1] - e1[1] * v0[2];
        p2 = e1[2] * v2[1] - e1[1] * v2[2];
        if (p0 < p2) {
            min = p0;
            max = p2;
        } else {
            min = p2;
            max = p0;
        }
        rad = fez * boxhalfsize[1] + fey * boxhalfsize[2];
        if (min > rad || max < -rad)
            return false;

        /* edge 1 x Y axis */
        p0 = -e1[2] * v0[0] + e1[0] * v0[2];
        p2 = -e1[2] * v2[0] + e1[0] * v2[2];
        if (p0 < p2) {
            min = p0;
            max = p2;
        } else {
            min = p2;
            max = p0;
        }
        rad = fez * boxhalfsize[0] + fex * boxhalfsize[2];
        if (min > rad || max < -rad)
            return false;

        /* edge 1 x Z axis */
        p0 = e1[1] * v0[0] - e1[0] * v0[1];
        p1 = e1[1] * v1[0] - e1[0] * v1[1];
        if (p0 < p1) {
            min = p0;
            max = p1;
        } else {
            min = p1;
            max = p0;
        }
        rad = fey * boxhalfsize[0] + fex * boxhalfsize[1];
        if (min > rad || max < -rad)
            return false;

        fex = Math.abs(e2[0]);
        fey = Math.abs(e2[1]);
        fez = Math.abs(e2[2]);

        /* edge 2 x X axis */
        p0 = e2[2] * v0[1] - e2[1] * v0[2];
        p1 = e2[2] * v1[1] - e2[1] * v1[2];
        if (p0 < p1) {
            min = p0;
            max = p1;
        } else {
            min = p1;
            max = p0;
        }
        rad = fez * boxhalfsize[1] + fey * boxhalfsize[2];
        if (min > rad || max < -rad)
            return false;

        /* edge 2 x Y axis */
        p0 = -e2[2] * v0[0] + e2[0] * v0[2];
        p1 = -e2[2] * v1[0] + e2[0] * v1[2];
        if (p0 < p1) {
            min = p0;
            max = p1;
        } else {
            min = p1;
            max = p0;
        }
        rad = fez * boxhalfsize[0] + fex * boxhalfsize[2];
        if (min > rad || max < -rad)
            return false;

        /* edge 2 x Z axis */
        p1 = e2[1] * v1[0] - e2[0] * v1[1];
        p2 = e2[1] * v2[0] - e2[0] * v2[1];
        if (p2 < p1) {
            min = p2;
            max = p1;
        } else {
            min = p1;
            max = p2;
        }
        rad = fey * boxhalfsize[0] + fex * boxhalfsize[1];
        if (min > rad || max < -rad)
            return false;

        /* Bullet 1: */
        /* first test overlap in the {x,y,z}-directions */
        /* find min, max of the triangle each direction, and test for overlap in */
        /* that direction -- this is equivalent to testing a minimal AABB around */
        /* the triangle against the AABB */

        /* test in X-direction */
        min = Math.min(Math.min(v0[0], v1[0]), v2[0]);
        max = Math.max(Math.max(v0[0], v1[0]), v2[0]);
        // Touching counts as overlap: a minimum exactly equal to the half extent is not rejected.
        if (min > boxhalfsize[0] || max < -boxhalfsize[0])
            return false;

        /* test in Y-direction */
        min = Math.min(Math.min(v0[1], v1[1]), v2[1]);
        max = Math.max(Math.max(v0[1], v1[1]), v2[1]);
        if (min > boxhalfsize[1] || max < -boxhalfsize[1])
            return false;

        /* test in Z-direction */
        min = Math.min(Math.min(v0[2], v1[2]), v2[2]);
        max = Math.max(Math.max(v0[2], v1[2]), v2[2]);
        if (min > boxhalfsize[2] || max < -boxhalfsize[2])
            return false;

        /* Bullet 2: */
        /* test if the box intersects the plane of the triangle */
        /* normal = e0 x e1 */
        normal[0] = e0[1] * e1[2] - e0[2] * e1[1];
        normal[1] = e0[2] * e1[0] - e0[0] * e1[2];
        normal[2] = e0[0] * e1[1] - e0[1] * e1[0];
        // v0 lies in the triangle's plane, so it serves as the plane point. The normal is left
        // unnormalised, which is enough because planeBox3D only checks signs.
        return planeBox3D(normal, v0, boxhalfsize);
    }

    /**
     * Writes vec2 minus (x,y,z) into vec. Each element is read before it is written, so vec and
     * vec2 may be the same array.
     */
    private static void sub(float[] vec, float[] vec2, float x, float y, float z) {
        vec[0] = vec2[0] - x;
        vec[1] = vec2[1] - y;
        vec[2] = vec2[2] - z;
    }

    // AABB3D BELOW
    private static final RayBox3DResult tmpRayBox = new RayBox3DResult();

    /**
     * Delegates to IntersectionUtilities.rayBox3D with the shared tmpRayBox. INTERSECTING is
     * accepted outright. INTERSECTING_RAY is accepted only when t[0] is at most 0 and t[1] is at
     * least 1.
     */
    public static boolean lineBox3D(float[] start, float[] end, float[] center,
            float[] halfsizes) {
        final RayBox3DResult box = IntersectionUtilities.rayBox3D(center, halfsizes, start, end, tmpRayBox);

        switch (box.type) {
            case INTERSECTING_RAY:
                if (tmpRayBox.t[0] <= 0.0f && tmpRayBox.t[1] >= 1.0f) {
                    return true;
                }
                return false;
            case INTERSECTING:
                return true;
            case NOT_INTERSECTING:
            default:
                return false;
        }
    }

    /**
     * Looser than lineBox3D: any result type other than NOT_INTERSECTING counts, including
     * INTERSECTING_RAY with any t values.
     */
    public static boolean rayBox3D(float[] start, float[] end, float[] center,
            float[] halfsizes) {
        return IntersectionUtilities.rayBox3D(center, halfsizes, start, end, tmpRayBox).type != RayBox3DResult.Type.NOT_INTERSECTING;
    }

    /**
     * The box is closed, so points exactly on a face are inside, unlike in pointRectangle2D.
     * Example: centre 0 and half size 1 accept 1.0 and reject 1.0001. Only the first three
     * components are read.
     */
    public static boolean pointBox3D(float[] center, float[] halfsize, float[] point) {
        for (int f = 0; f < 3; f++) {
            if (point[f] < center[f] - halfsize[f] || point[f] > center[f] + halfsize[f]) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns true only when every point passes; an empty array returns true.
     */
    public static boolean pointBox3D(float[] center, float[] halfsize, float[][] point) {
        for (int f = 0; f < point.length; f++) {
            if (!pointBox3D(center, halfsize, point[f])) {
                return false;
            }
        }

        return true;
    }

    /**
     * Walks each polygon as consecutive (previous, current) vertex pairs, starting from the
     * last-to-first closing edge. It tests all n·m edge pairs and stops at the first hit. Touching
     * edges count as intersecting because lineLine2D accepts them. Each polygon needs at least one
     * vertex; otherwise index length-1 would be -1 and throw.
     */
    public static boolean polygonPolygonEdgesIntersect2D(Polygon2D poly1, Polygon2D poly2) {
        double ax, ay, bx, by, cx, cy, dx, dy;

        int p1p = poly1.x.length;
        int p2p = poly2.x.length;

        ax = poly1.x[p1p - 1];
        ay = poly1.y[p1p - 1];

        // Test every edge of poly1 against every edge of poly2
        for (int i = 0; i < p1p; i++) {
            bx = poly1.x[i];
            by = poly1.y[i];

            cx = poly2.x[p2p - 1];
            cy = poly2.y[p2p - 1];

            for (int j = 0; j < p2p; j++) {
                dx = poly2.x[j];
                dy = poly2.y[j];

                if (lineLine2D(ax, ay, bx, by, cx, cy, dx, dy)) {
                    return true;
                }

                // Setup for next loop
                cx = dx;
                cy = dy;
            }

            // Setup for next loop
            ax = bx;
            ay = by;
        }

        return false;
    }

    /**
     * Stops at the first vertex of poly1 that the even-odd test puts inside poly2; an empty poly1
     * returns false.
     */
    public static boolean polygon1HasVertexInsidePolygon2_2D(Polygon2D poly1, Polygon2D poly2) {
        int p1p = poly1.x.length;

        for (int f = 0; f < p1p; f++) {
            if (pointPolygon2D(poly2, poly1.x[f], poly1.y[f])) {
                return true;
            }
        }

        return false;
    }

    /**
     * Stops at the first vertex of poly1 not inside poly2. An empty poly1 returns false, which
     * polygonPolygonRelState2D reads as every vertex being inside.
     */
    public static boolean polygon1HasVertexOutsidePolygon2_2D(Polygon2D poly1, Polygon2D poly2) {
        int p1p = poly1.x.length;

        for (int f = 0; f < p1p; f++) {
            if (!pointPolygon2D(poly2, poly1.x[f], poly1.y[f])) {
                return true;
            }
        }

        return false;
    }

    /**
     * Vertex containment is checked both ways before edges because a polygon wholly inside the
     * other crosses no edge. If neither holds, an edge crossing is the only overlap left to find.
     */
    public static boolean polygonPolygon2D(Polygon2D poly1, Polygon2D poly2) {
        // Step 1: Check if B contains any points of A
        if (polygon1HasVertexInsidePolygon2_2D(poly1, poly2)) {
            return true;
        }

        // Step 2: Check if A contains any points of B
        if (polygon1HasVertexInsidePolygon2_2D(poly2, poly1)) {
            return true;
        }

        // Step 3: Check for edge intersection
        return polygonPolygonEdgesIntersect2D(poly1, poly2);
    }

    /**
     * Result of polygonPolygonRelState2D: INSIDE means poly1 lies in poly2, and ENCLOSING means
     * the reverse.
     */
    public static enum PolyPolyState {
        NO_OVERLAP,
        INTERSECT,
        ENCLOSING,
        INSIDE
    }

    /**
     * Edges are tested first, so touching or crossing outlines always yield INTERSECT, even when
     * one polygon otherwise contains the other. Only when no edges meet do the all-vertices-inside
     * checks decide between INSIDE and ENCLOSING.
     */
    public static PolyPolyState polygonPolygonRelState2D(Polygon2D poly1, Polygon2D poly2) {
        // Step 1: Check for edge intersection
        if (polygonPolygonEdgesIntersect2D(poly1, poly2)) {
            return PolyPolyState.INTERSECT;
        }

        // Step 2: Check if every vertex of A lies in B, so A is inside B
        if (!polygon1HasVertexOutsidePolygon2_2D(poly1, poly2)) {
            return PolyPolyState.INSIDE;
        }

        // Step 3: Check if B is inside A
        if (!polygon1HasVertexOutsidePolygon2_2D(poly2, poly1)) {
            return PolyPolyState.ENCLOSING;
        }

        return PolyPolyState.NO_OVERLAP;
    }

    /**
     * Returns false only when no vertex of poly1 lies in the hole poly2, every vertex of poly2
     * lies in poly1, and no edges touch or cross.
     */
    public static boolean holePolygonOverlap2D(Polygon2D poly1, Polygon2D poly2) {
        // poly2 is hole, check no overlap

        // 1: Check if B contains any points of A, if so then there is a collision
        if (polygon1HasVertexInsidePolygon2_2D(poly1, poly2)) {
            return true;
        }

        // 2: A vertex of B outside of A also counts as a collision
        if (polygon1HasVertexOutsidePolygon2_2D(poly2, poly1)) {
            return true;
        }

        // 3: Check for edge intersection
        return polygonPolygonEdgesIntersect2D(poly1, poly2);
    }

    /**
     * Checks vertex pairs and stops at the first whose dist is strictly below threshold, so the
     * cost is up to n·m calls. The coordinate differences are narrowed to float before
     * GeometryUtilities.length2DSq, so threshold is compared against a float result.
     */
    public static boolean polygonsHaveCloseVertices2D(Polygon2D poly1, Polygon2D poly2, double threshold) {
        int p1p = poly1.x.length;
        int p2p = poly2.x.length;

        // Compare the squared distance of every vertex pair against the threshold
        for (int i = 0; i < p1p; i++) {
            for (int j = 0; j < p2p; j++) {
                float dist = GeometryUtilities.length2DSq((float) (poly1.x[i] - poly2.x[j]), (float) (poly1.y[i] - poly2.y[j]));

                if (dist < threshold) {
                    return true;
                }
            }
        }
        return false;
    }
}
