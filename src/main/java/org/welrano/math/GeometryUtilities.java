package org.welrano.math;

import java.util.List;

import org.ejml.simple.SimpleMatrix;
import org.ejml.simple.SimpleSVD;

public class GeometryUtilities {

    /**
     * Cosine threshold for projectOnto2D. When the X axis is this close to parallel with the
     * normal, Z is used as the tangent seed so that the cross products stay clear of zero.
     */
    private static float CROSS_PROD_COS = 0.95f;

    // -- Distance 2D --

    /**
     * Determines the 2D distance between two points.
     *
     * @param x1 the x-coordinate of the first point
     * @param y1 the y-coordinate of the first point
     * @param x2 the x-coordinate of the second point
     * @param y2 the y-coordinate of the second point
     * @return the distance between the two points
     */
    public static float distance2D(float x1, float y1, float x2, float y2) {
        return length2D(x2 - x1, y2 - y1);
    }

    /**
     * Determines the 2D distance between two points.
     *
     * @param p1 the first point
     * @param xOff1 offset to the x-coordinate of the first point
     * @param p2 the second point
     * @param xOff2 offset to the x-coordinate of the second point
     * @return the distance between the two points
     */
    public static float distance2D(float[] p1, int xOff1, float[] p2, int xOff2) {
        // Reads two consecutive floats from each array, starting at the given offsets.
        return length2D(p2[xOff2] - p1[xOff1], p2[xOff2 + 1] - p1[xOff1 + 1]);
    }

    /**
     * Gives the length of the 2D vector with the given x and y component.
     *
     * @param x the x-component of the vector
     * @param y the y-component of the vector
     * @return the length of the vector
     */
    public static float length2D(float x, float y) {
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Gives the squared length of the 2D vector with the given x and y component. Since not
     * calculating the square root of the distance can sometimes be more efficient, the squared
     * length is given.
     *
     * @param x the x-component of the vector
     * @param y the y-component of the vector
     * @return the squared length of the vector
     */
    public static float length2DSq(float x, float y) {
        return x * x + y * y;
    }

    /**
     * Determines the 3D distance between two points.
     *
     * @param x1 the x-coordinate of the first point
     * @param y1 the y-coordinate of the first point
     * @param z1 the z-coordinate of the first point
     * @param x2 the x-coordinate of the second point
     * @param y2 the y-coordinate of the second point
     * @param z2 the z-coordinate of the second point
     * @return the distance between the two points
     */
    public static float distance3D(float x1, float y1, float z1, float x2, float y2, float z2) {
        return length3D(x2 - x1, y2 - y1, z2 - z1);
    }

    /**
     * Gives the length of the 3D vector with the given x, y and z component.
     *
     * @param x the x-component of the vector
     * @param y the y-component of the vector
     * @param z the z-component of the vector
     * @return the length of the vector
     */
    public static float length3D(float x, float y, float z) {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    /**
     * Gives the squared 3D distance between two points.
     *
     * @param p1 the first point
     * @param p2 the second point
     * @return the squared 3D distance between two points
     */
    public static float distance3DSq(float[] p1, float[] p2) {
        // Uses only the first three entries of each array.
        return length3DSq(p1[0] - p2[0], p1[1] - p2[1], p1[2] - p2[2]);
    }

    /**
     * Gives the distance between two 3D points in an array.
     *
     * @param p1 the first point
     * @param offset1 reference to the first point in p1
     * @param p2 the second point
     * @param offset2 reference to the second point in p2
     * @return the distance between the two points
     */
    public static float distance3D(float[] p1, int offset1, float[] p2, int offset2) {
        return (float) Math.sqrt(distance3DSq(p1, offset1, p2, offset2));
    }

    /**
     * Gives the squared 3D distance between two points.
     *
     * @param p1 the first point
     * @param xOff1 offset to the x-coordinate of the first point
     * @param p2 the second point
     * @param xOff2 offset to the x-coordinate of the second point
     * @return the squared distance between two points
     */
    public static float distance3DSq(float[] p1, int xOff1, float[] p2, int xOff2) {
        return length3DSq(
            p1[xOff1 + 0] - p2[xOff2 + 0],
            p1[xOff1 + 1] - p2[xOff2 + 1],
            p1[xOff1 + 2] - p2[xOff2 + 2]);
    }

    /**
     * The arguments are the components of the difference vector, and each is squared here.
     */
    private static float length3DSq(float x, float y, float z) {
        return (x * x) + (y * y) + (z * z);
    }

    /**
     * Gives the area of the polygon whose vertexes are represented by the given array.
     *
     * @return the area of the given polygon
     */
    public static float area3D(float[] coords) {
        return area3D(coords, coords.length);
    }

    /**
     * Gives the area of the polygon whose vertexes are represented by the given array. It uses the
     * first length coordinates in the array.
     *
     * @param pts the coordinates of the vertexes of the polygon
     * @param l the length of the subset of the array
     * @return the area of the given polygon
     */
    public static float area3D(float[] pts, int l) {
        double area = 0;
        // Converts a float count to a vertex count and drops any remainder, so l = 10 gives 3
        // vertices.
        l /= 3;
        for (int p = 0; p < l; p++) {
            // Neighbours wrap around the ring. With 4 vertices, vertex 0 pairs with 3 and 1, and
            // vertex 3 pairs with 2 and 0.
            int previous = (p + l - 1) % l;
            int next = (p + 1) % l;
            // Shoelace term x_p * (z_next - z_prev). Only x and z are used and y is ignored, so
            // this is the area of the projection onto the x-z plane. The double cast keeps the
            // difference in double precision.
            area += pts[3 * p] * ((double) pts[3 * next + 2] - pts[3 * previous + 2]);
        }
        // The result keeps its sign, which flips when the vertex order is reversed. With no
        // vertices the loop is skipped and the result is zero.
        return (float) (-.5 * area);
    }

    /**
     * Gives the area of the polygon whose vertexes are represented by the given vertexes.
     *
     * @param pointsList the list of vertexes of the polygon
     * @return the area of the given polygon
     */
    public static float area2D(Vector2Df[] pointsList) {
        double area = 0;
        // Sums consecutive pairs only. The edge from the last vertex back to the first is not
        // added, so a closed outline must repeat its first vertex at the end. The absolute value
        // removes the dependence on winding.
        for (int p = 0; p < pointsList.length - 1; p++) {
            Vector2Df first = pointsList[p];
            Vector2Df second = pointsList[p + 1];
            area += ((double) first.c[0] - second.c[0]) * ((double) first.c[1] + second.c[1]);
        }
        return (float) (.5 * Math.abs(area));
    }

    public static float areaPolygon3D(List<Vector3Df> pointList) {
        int n = pointList.size();
        // Two extra slots, because findArea writes copies of the first two vertices into indices n
        // and n + 1.
        double[] x = new double[n + 2];
        double[] y = new double[n + 2];
        double[] z = new double[n + 2];
        for (int i = 0; i < n; i++) {
            x[i] = pointList.get(i).c[0];
            y[i] = pointList.get(i).c[1];
            z[i] = pointList.get(i).c[2];
        }
        // The areas projected onto the yz, zx and xy planes are the components of the polygon's
        // area vector. For a planar polygon its length is the area, which is never negative and
        // does not depend on winding.
        return (float) AreaSunday.findArea3D(n, x, y, z);

    }

    /**
     * Determines the angle (in radians) between two directions.
     *
     * @param p1 the first direction
     * @param p2 the second direction
     * @return the angle between the two directions
     */
    public static double angleBetweenUnitVector3s(Vector3Df p1, Vector3Df p2) {
        return angleBetweenUnitVector3s(p1.toVector3D(), p2.toVector3D());
    }
    
    public static double angleBetweenUnitVector3s(Vector3D p1, Vector3D p2) {
        double angle;
        // Inputs must be unit length. For unit vectors |p2 - p1| = 2 sin(angle / 2), and for
        // obtuse angles |p1 + p2| = 2 cos(angle / 2) is used instead. Taking the shorter chord
        // keeps the asin argument at or below about 0.71, where it is well conditioned, unlike
        // acos of the dot product near 0 and pi. Example: orthogonal vectors give a chord of
        // sqrt(2), asin(0.707) = pi/4, so the angle is pi/2.
        if (p1.dot(p2) < 0) {
            double hd = p2.add(p1).length();
            angle = Math.PI - 2.0 * Math.asin(.5 * hd);
        } else {
            double hd = p2.sub(p1).length();
            angle = 2.0 * Math.asin(.5 * hd);
        }
        // Small slack above pi for rounding.
        assert (angle >= 0 && angle <= Math.PI + 1.e-7);
        return angle;
    }

    /**
     * @return The plane-normal vector of the given convex-polygon points. If the points are
     *         degenerate (e.g. collinear), the returned normal is not normalized.
     */
    public static Vector3Df calculateNormal(List<Vector3Df> points) {
        // Degenerate input yields a near-zero, unnormalized vector here rather than null.
        return calculateNormalD(points, false).toVector3Df();
    }

    /**
     * @return The plane-normal vector of the given convex-polygon points. If the points are
     *         degenerate (e.g. collinear), the returned normal is null (if return_null)
     */
    public static Vector3D calculateNormalD(List<Vector3Df> points, boolean return_null) {
        Vector3D ret = new Vector3D();
        // Newell's method. Each edge, including the closing edge from the last point to the first,
        // adds to twice the area projected onto each coordinate plane. The normal follows the
        // right-hand rule of the point order, so reversing the order flips it.
        for (int i = 0; i < points.size(); i++) {
            Vector3D p1 = points.get(i).toVector3D();
            Vector3D p2 = points.get((i + 1) % points.size()).toVector3D();
            ret.c[0] += (p1.c[1] - p2.c[1]) * (p1.c[2] + p2.c[2]);
            ret.c[1] += (p1.c[2] - p2.c[2]) * (p1.c[0] + p2.c[0]);
            ret.c[2] += (p1.c[0] - p2.c[0]) * (p1.c[1] + p2.c[1]);
        }
        double l = ret.length();
        // A length at or below DIVISOR_LIMIT is treated as zero. An empty list also ends up here.
        if (l > IntersectionUtilities.DIVISOR_LIMIT) ret.mulEq(1.0 / l);  else if (return_null) return null;
        return ret;
    }

    /**
     * Calculate plane normal from list of points using least-squares method.
     * 
     * @param points the points
     * @return the normal or null if it cannot be determined
     */
    public static Vector3D calculateNormalWithLeastSquares(List<Vector3Df> points)
    {
        // Calculate centroid of all points
        Vector3D centroid = new Vector3D();
        // Requires at least one point.
        int n = points.size();
        for (int i = 0; i < n; i++)
            centroid = centroid.add(points.get(i).toVector3D());
        centroid.mulEq(1 / (double) n);

        // 3 x n matrix. Each row holds one coordinate and each column one point relative to the
        // centroid.
        double[][] subMean = new double[3][n];
        for (int i = 0; i < n; i++)
            for (int j = 0; j < 3; j++)
                subMean[j][i] = points.get(i).c[j] - centroid.c[j];

        SimpleMatrix A = new SimpleMatrix(subMean);
        SimpleSVD<SimpleMatrix> svd = A.svd();
        // The last column of U belongs to the smallest singular value. That is the direction in
        // which the points spread least, i.e. the best-fit plane normal. Its sign is not tied to
        // the point order.
        SimpleMatrix U = svd.getU();
        U = U.extractVector(false, 2);

        // Calculate the normal vector
        Vector3D n1 = new Vector3D(U.get(0), U.get(1), U.get(2));
        double n1LengthSq = n1.lengthSquared();
        return (n1LengthSq < IntersectionUtilities.EPS6) ? null : n1.mulEq(1 / Math.sqrt(n1LengthSq));
    }

    /**
     * Calculates twice the area of the triangle given the coordinates of the three vertexes,
     * signed along the given normal. It is important that the vertexes are given in counter
     * clockwise order.
     *
     * @param p1 one of the points of the triangle
     * @param p2 another one of the points of the triangle
     * @param p3 another one of the points of the triangle
     * @param normal the normal of the triangle
     * @return twice the area of the triangle
     */
    public static float areaTriangle(Vector3Df p1, Vector3Df p2, Vector3Df p3, Vector3Df normal) {
        return (float) areaTriangle(p1.toVector3D(), p2.toVector3D(), p3.toVector3D(), normal == null ? null : normal.toVector3D());
    }
    public static double areaTriangle(Vector3D p1, Vector3D p2, Vector3D p3, Vector3D normal) {
        // The cross product of two edges has length twice the triangle area. Its dot product with
        // a unit normal is that value signed: positive when p1, p2, p3 run counter-clockwise seen
        // from the normal's side. Without a normal the cross product's own direction is used, so a
        // non-degenerate triangle gives a positive value. Example: (0,0,0), (1,0,0), (0,1,0) with
        // normal (0,0,1) give 1.
        Vector3D result = p2.sub(p1).cross(p3.sub(p1));
        if (normal == null)
            normal = result.normalized();
        return result.dot(normal);
    }

    /**
     * Gives a three dimensional point set with its centroid shifted to the origin.
     *
     * @param src the input point set
     * @param dest the place for the output point set
     * @return the modified point set
     */
    public static float[] shiftToCenter3D(float[] src, float[] dest) {
        assert (src.length % 3 == 0);
        // dest may be src itself, because the centroid is computed in full before any element is
        // overwritten. dest must hold at least src.length floats.
        if (dest == null) dest = new float[src.length];
        float[] centroid = centroid3D(src, 0, src.length, null);
        for (int i = 0; i < src.length; i++)
            dest[i] = src[i] - centroid[i % 3];

        return dest;
    }

    /**
     * Gives the centroid of a set of three dimensional points.
     *
     * @param pointSet the input point set
     * @param dest the point set where the output has to end up
     * @return the centroid of the input point set
     */
    public static float[] centroid3D(float[] pointSet, int i, int j, float[] dest) {
        if (dest == null) dest = new float[3];
        double sumX = 0;
        double sumY = 0;
        double sumZ = 0;
        // i and j are float indices, not point indices. j - i must be a multiple of 3, since each
        // step reads three values.
        for (int s = i; s < j;) {
            sumX += pointSet[s++];
            sumY += pointSet[s++];
            sumZ += pointSet[s++];
        }
        // One over the point count: i = 0, j = 9 means 3 points and a factor of 1/3. An empty
        // range (i == j) gives NaN components.
        double cumulativeFactor = 3.0 / (j - i);
        dest[0] = (float) (sumX * cumulativeFactor);
        dest[1] = (float) (sumY * cumulativeFactor);
        dest[2] = (float) (sumZ * cumulativeFactor);
        return dest;
    }

    public static Vector2Df[] projectOnto2D(Vector3D[] pointList, Vector3Df normal) {
        Vector3D n = normal.toVector3D();
        Vector3D t = Vector3D.X;  // Tangent-Vector
        // The seed is X unless it lies within the CROSS_PROD_COS threshold of the normal, in which
        // case Z is used. n x t x n keeps the part of the seed perpendicular to n.
        if (t.dotAbs(n) > CROSS_PROD_COS) t = Vector3D.Z;
        t = n.cross(t).cross(n).normalize();
        Vector3D bi = n.cross(t).normalize();
        // The rows are tangent, bitangent and normal, so the product holds in-plane coordinates in
        // x and y. The third row only affects the z value, which is dropped.
        Matrix3x3 v2u = new Matrix3x3(t.x(), t.y(), t.z(), bi.x(), bi.y(), bi.z(), normal.x(), normal.y(), normal.z());

        Vector2Df ret[] = new Vector2Df[pointList.length];
        for (int i = 0; i < pointList.length; i++) {
            Vector3D u = v2u.multiply(pointList[i]);
            ret[i] = new Vector2Df((float) u.x(), (float) u.y());
        }
        return ret;
    }


    public static Vector3Df[] projectOntoPlane(Vector3Df planeNormal, float planeDistance, Vector3Df[] pointList) {
        Vector3D n = planeNormal.toVector3D();
        Vector3Df[] ret = new Vector3Df[pointList.length];
        for (int i = 0; i < pointList.length; i++) {
            Vector3D u = pointList[i].toVector3D();
            // Moves each point along the unit normal by its signed distance to the plane n·u =
            // planeDistance. Example: n = (0,0,1), planeDistance 2 and point (1,1,5) give (1,1,2).
            ret[i] = u.sub(n.mul(n.dot(u) - planeDistance)).toVector3Df();
        }
        return ret;
    }

    /**
     * Nearest point on a segment, its distance from the query point, and whether the projection
     * fell before p0 (outside0) or past p1 (outside1).
     */
    public static class Projection3DResult {
        public float x, y, z, distance;
        public boolean outside0, outside1;

        public void set(Projection3DResult r) {
            x = r.x;
            y = r.y;
            z = r.z;
            distance = r.distance;
            outside0 = r.outside0;
            outside1 = r.outside1;
        }

        public boolean isInside() {
            return !outside0 && !outside1;
        }
    }

    public static class Projection2DResult {
        public float x, y, distance;
        public boolean outside0, outside1;

        public void set(Projection2DResult r) {
            x = r.x;
            y = r.y;
            distance = r.distance;
            outside0 = r.outside0;
            outside1 = r.outside1;
        }

        public boolean isInside() {
            return !outside0 && !outside1;
        }
    }

    public static void projectOnto3D(
        Vector3Df pos, Vector3Df p0, Vector3Df p1, float epsilon, Projection3DResult result) {
        projectOnto3D(pos.toVector3D(), p0.toVector3D(), p1.toVector3D(), epsilon, result);
    }

    public static void projectOnto3D(
        Vector3D pos, Vector3D p0, Vector3D p1, double epsilon, Projection3DResult result) {
        Vector3D seg = p1.sub(p0);
        double distSeg = seg.length();
        seg.mulEq(1 / distSeg);
        double projToSeg = seg.dot(pos.sub(p0));
        // Projections closer than epsilon to an end, or beyond it, count as outside and snap to
        // that end. For a segment of length 10 and epsilon 0.1, a projection of 0.05 gives p0 and
        // 9.95 gives p1. If the segment is shorter than 2 * epsilon both flags can be set, and p0
        // wins.
        result.outside0 = projToSeg < epsilon;
        result.outside1 = projToSeg > distSeg - epsilon;
        Vector3D res = result.isInside() ? p0.add(seg.mul(projToSeg)) : (result.outside0
            ? p0
            : p1);
        result.x = (float) res.x();
        result.y = (float) res.y();
        result.z = (float) res.z();
        result.distance = (float) res.distance(pos);
    }

    public static Vector3Df closestPointOnPlane(Vector3Df planeNormal, float planeOffset, Vector3Df point) {
        return closestPointOnPlane(planeNormal.toVector3D(), planeOffset, point.toVector3D()).toVector3Df();
    }

    public static Vector3D closestPointOnPlane(Vector3D planeNormal, double planeOffset, Vector3D point) {
        // Same plane convention as projectOntoPlane (points with n·x = planeOffset). planeNormal
        // must be unit length.
        return point.add(planeNormal.mul(planeOffset - point.dot(planeNormal)));
    }

    public static Vector3Df closestPointOnLine(Vector3Df lineCenter, Vector3Df lineVec, Vector3Df p) {
        return closestPointOnLine(lineCenter.toVector3D(), lineVec.toVector3D(), p.toVector3D()).toVector3Df();
    }

    public static Vector3D closestPointOnLine(Vector3D lineCenter, Vector3D lineVec, Vector3D p) {
        // lineVec must be unit length, otherwise the offset along the line is scaled.
        return lineCenter.add(lineVec.mul(p.sub(lineCenter).dot(lineVec)));
    }

    public static float distanceToPlane(Vector3Df planeNormal, float distance, Vector3Df p) {
        return (float) distanceToPlane(planeNormal.toVector3D(), distance, p.toVector3D());
    }

    public static double distanceToPlane(Vector3D planeNormal, double distance, Vector3D p) {
        // Signed: positive on the side the normal points to, for a unit normal.
        return p.dot(planeNormal) - distance;
    }

    public static float squaredDistanceToLine(Vector3Df lineCenter, Vector3Df lineVec, Vector3Df pos) {
        return (float) squaredDistanceToLine(lineCenter.toVector3D(), lineVec.toVector3D(), pos.toVector3D());
    }

    public static double squaredDistanceToLine(Vector3D lineCenter, Vector3D lineVec, Vector3D pos) {
        // |(pos - c) x v|^2 is the squared distance only for a unit lineVec; otherwise it is
        // scaled by |v|^2.
        return pos.sub(lineCenter).cross(lineVec).lengthSquared();
    }

    public static Vector3Df closestPointOnSegment(Vector3Df s0, Vector3Df s1, Vector3Df pos, Vector3Df result) {
        if (result == null) result = new Vector3Df();
        result.set(closestPointOnSegment(s0.toVector3D(), s1.toVector3D(), pos.toVector3D(), null));
        return result;
    }

    public static Vector3D closestPointOnSegment(Vector3D s0, Vector3D s1, Vector3D pos, Vector3D result) {
        if (result == null) result = new Vector3D();
        Vector3D dir = s1.sub(s0);
        // Comparing the dot product with the squared length avoids a square root. A zero-length
        // segment returns s0 before any division. Example: s0 (0,0,0), s1 (2,0,0), pos (1,5,0)
        // give dot 2, squared length 4 and result (1,0,0).
        double dot = dir.dot(pos.sub(s0));
        if (dot <= 0) {
            result.set(s0);
            return result;
        }
        double sqrnorm = dir.lengthSquared();
        if (sqrnorm <= dot) {
            result.set(s1);
            return result;
        }
        result.set(s0.add(dir.mulEq(dot / sqrnorm)));    
        return result;
    }

    /***
     * Computes the area of a planar polygon in 3D. The input parameters are the number of
     * vertices in the polygon (n) and the coordinate arrays of the vertices. The arrays MUST
     * have length n+2: findArea copies the first two vertices into x[n], y[n] and
     * x[n+1], y[n+1], so they need not be repeated by the caller.
     */
    public static class AreaSunday {
        /**
         * Tolerance for the unit-length check on (A, B, C).
         */
        final static double ACC = 1.0e-6f;

        /**
         * Projects onto the coordinate plane where the normal has its largest component and
         * divides by that component. For a unit normal that component is at least 1/sqrt(3). The
         * result is signed relative to the normal.
         */
        public static double findArea3D(int n, double x[], double y[], double z[], double A, double B, double C) {
            double fA, fB, fC;
            fA = (A > 0) ? A : -A;
            fB = (B > 0) ? B : -B;
            fC = (C > 0) ? C : -C;
            assert (Math.abs(Math.sqrt(A * A + B * B + C * C) - 1.0) < ACC);
            if (fA > fB) {
                if (fA > fC) return findArea(n, y, z) * (1 / A);
            } else {
                if (fB > fC) return findArea(n, z, x) * (1 / B);
            }
            return findArea(n, x, y) * (1 / C);
        }

        public static double findArea3D(int n, double x[], double y[], double z[]) {
            double yz = findArea(n, y, z);
            double zx = findArea(n, z, x);
            double xy = findArea(n, x, y);
            // Combine the areas projected onto the three coordinate planes
            return Math.sqrt(yz * yz + zx * zx + xy * xy);
        }

        public static double findArea(int n, double x[], double y[]) {
            double a;
            double sum;
            int i;
            // Wraps the ring by writing into the caller's arrays at n and n + 1, so those arrays
            // must have length n + 2 and are modified.
            x[n] = x[0];
            y[n] = y[0];
            x[n + 1] = x[1];
            y[n + 1] = y[1];
            sum = 0.0;
            // Signed shoelace sum, positive for counter-clockwise order. The unit square (0,0),
            // (1,0), (1,1), (0,1) sums to 2 and gives 1.
            for (i = 1; i <= n; i++) {
                a = y[i + 1] - y[i - 1];
                sum += x[i] * a;
            }
            return (.5 * sum);
        }

    }

}
