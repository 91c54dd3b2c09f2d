package org.welrano.math;

public final class BasisUtilities {

    /**
     * Cartesian identity base
     */
    public static final Matrix4x4f CARTESIAN_BASIS;
    static {
        CARTESIAN_BASIS = new Matrix4x4f();
        CARTESIAN_BASIS.setIdentity();
    }

    /**
     * Create a cartesian base matrix with the normal as first axis. The second axis is derived
     * from (0,0,1) or (0,1,0), depending on whether the normal lies on the y-axis.
     */
    public static Matrix4x4f createBasis(Vector3Df normal) {
        Vector3Df other;
        // The helper must not be parallel to the normal, or the cross product is zero. Only a
        // normal lying exactly on the axis switches helpers.
        if (normal.c[0] == 0 && normal.c[2] == 0) {
            other = new Vector3Df(0, 0, 1);
        } else {
            other = new Vector3Df(0, 1, 0);
        }
        Vector3Df x = normal.cross(other, null);
        // other is reused as output and ends up orthogonal to both normal and x. Example: normal
        // (1,0,0) gives other (0,1,0), x (0,0,1) and the identity.
        x.cross(normal, other);
        // normal is passed in unnormalized, so the result is orthonormal only for a unit normal.
        return createBasis(normal, other.normalize(), x.normalize());
    }
    
    public static Matrix4x4f createBasisYUp(Vector3Df normal) {
        Vector3Df other;
        if (normal.c[1] == 0 && normal.c[2] == 0) {
            other = new Vector3Df(0, 0, 1);
        } else {
            other = new Vector3Df(1, 0, 0);
        }
        Vector3Df x = other.cross(normal, null);
        // Example: normal (0,1,0) gives x (0,0,1), other (1,0,0) and the identity. The normal
        // stays the unnormalized y column.
        normal.cross(x, other);
        return createBasis(other.normalize(), normal, x.normalize());
    }
    
    public static Matrix4x4f createBasisZUp(Vector3Df normal) {
        Vector3Df other;
        if (normal.c[1] == 0 && normal.c[2] == 0) {
            other = new Vector3Df(0, 1, 0);
        } else {
            other = new Vector3Df(1, 0, 0);
        }
        Vector3Df x = other.cross(normal, null);
        // Example: normal (0,0,1) gives columns (-1,0,0), (0,-1,0) and (0,0,1). That is a half
        // turn about z, not the identity.
        x.cross(normal, other);
        return createBasis(other.normalize(), x.normalize(), normal);
    }

    /**
     * Return a cartesian base matrix from two vectors representing two axes of the base.
     * The z-axis will be x.cross(y). 
     */
    public static Matrix4x4f createBasis(Vector3Df x, Vector3Df y) {
        // Only z is normalized. x and y must already be orthogonal unit vectors for the result to
        // be orthonormal.
        return createBasis(x, y, x.cross(y, null).normalize());
    }

    /**
     * Return a cartesian base matrix from three vectors representing the three axes.
     */
    public static Matrix4x4 createBasisD(Vector3D x, Vector3D y, Vector3D z) {
        return new Matrix4x4(x.c[0], y.c[0], z.c[0], 0, x.c[1], y.c[1], z.c[1], 0, x.c[2], y.c[2], z.c[2], 0, 0, 0, 0, 1);
    }
    

    /**
     * Return a cartesian base matrix from one vector representing the y-axis of the base.
     * The z-axis will be some vector orthogonal to y and the x-axis some vector orthogonal
     * to z and y.  
     */
    public static Matrix4x4 createBasisYUpD(Vector3D y) {
        Vector3D other;
        if (y.c[1] == 0 && y.c[2] == 0) {
            other = new Vector3D(0, 0, 1);
        } else {
            other = new Vector3D(1, 0, 0);
        }
        Vector3D z = other.cross(y, null);
        y.cross(z, other);
        // y is used as given, so it should be unit length.
        return BasisUtilities.createBasisD(other.normalize(), y, z.normalize());
    }
    
    public static Matrix4x4 createPlaneTransformationD(Vector3D normal, Vector3D position) {
        Matrix4x4 b = BasisUtilities.createBasisYUpD(normal);
        // The transpose equals the inverse only for orthonormal input.
        b.transpose();
        // Row 1 is now the normal, so points on the plane through position map to zero in that
        // coordinate.
        b.m13 = -position.dot(normal);
        return b;
    }
    
    public static Matrix4x4f createPlaneTransformation(Vector3Df normal, Vector3Df position) {
        Matrix4x4f b = BasisUtilities.createBasisYUp(normal);
        b.transpose();
        b.m13 = -position.dot(normal);
        return b;
    }
    
    /**
     * Return a cartesian base matrix from two vectors representing two axes of the base.
     * The z-axis will be x.cross(y). 
     */
    public static Matrix4x4 createBasisD(Vector3D x, Vector3D y) {
        return createBasisD(x, y, x.cross(y, null).normalize());
    }
    
    /**
     * Return a cartesian base matrix from three vectors representing the three axes.
     */
    public static Matrix4x4f createBasis(Vector3Df x, Vector3Df y, Vector3Df z) {
        return new Matrix4x4f(x.c[0], y.c[0], z.c[0], 0, x.c[1], y.c[1], z.c[1], 0, x.c[2], y.c[2], z.c[2], 0, 0, 0, 0, 1);
    }
}
