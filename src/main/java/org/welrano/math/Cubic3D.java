/*
 * Evaluates a three-dimensional cubic curve as three independent one-dimensional Cubic objects,
 * one per coordinate, each set from the same basis matrix and the matching coordinate of four
 * control vectors. Setting fills static scratch buffers and hands them to each axis. eval and
 * eval2 then query all three axes at one parameter and write the results side by side. snap builds
 * on eval, and split builds on eval2.
 */
package org.welrano.math;

public class Cubic3D {

    private final Cubic xCubic = new Cubic();
    private final Cubic yCubic = new Cubic();
    private final Cubic zCubic = new Cubic();

    /**
     * Scratch buffers shared by every instance and overwritten on each set call.
     */
    private static final Vector3Df pp0 = new Vector3Df();
    private static final Vector3Df pp1 = new Vector3Df();

    private static final double[] tmpX = new double[4];
    private static final double[] tmpY = new double[4];
    private static final double[] tmpZ = new double[4];

    public Cubic3D() {}

    public Cubic3D(Vector3Df p0, Vector3Df tan0, Vector3Df p1, Vector3Df tan1) {
        set(p0, tan0, p1, tan1);
    }

    public Cubic3D(Vector3Df p0, Vector3Df tan0, Vector3Df tan1, Vector3Df p1, double[][] crv) {
        set(p0, tan0, tan1, p1, crv);
    }

    /**
     * Tangents are offsets, not points: each is added to its endpoint to form an inner Bezier
     * control point, e.g. p1 (4,0,0) with tan1 (-1,0,0) gives (3,0,0).
     */
    public void set(Vector3Df p0, Vector3Df tan0, Vector3Df p1, Vector3Df tan1) {
        p0.add(tan0, pp0);
        p1.add(tan1, pp1);
        set(p0, pp0, pp1, p1, Cubic.BEZIER);
    }

    public void set(Vector3Df p0, Vector3Df tan0, Vector3Df tan1, Vector3Df p1, double[][] crv) {
        tmpX[0] = p0.c[0];
        tmpY[0] = p0.c[1];
        tmpZ[0] = p0.c[2];
        tmpX[1] = tan0.c[0];
        tmpY[1] = tan0.c[1];
        tmpZ[1] = tan0.c[2];
        tmpX[2] = tan1.c[0];
        tmpY[2] = tan1.c[1];
        tmpZ[2] = tan1.c[2];
        tmpX[3] = p1.c[0];
        tmpY[3] = p1.c[1];
        tmpZ[3] = p1.c[2];
        xCubic.set(crv, tmpX);
        yCubic.set(crv, tmpY);
        zCubic.set(crv, tmpZ);
    }

    public void eval(float t, Vector3Df out) {
        eval(t, out.c);
    }

    public void eval(float t, float[] out) {
        eval(t, out, 0);
    }

    public void eval(float t, float[] out, int offset) {
        out[offset + 0] = (float) xCubic.eval(t);
        out[offset + 1] = (float) yCubic.eval(t);
        out[offset + 2] = (float) zCubic.eval(t);
    }

    public void eval2(float t, Vector3Df out) {
        eval2(t, out.c);
    }

    public void eval2(float t, float[] out) {
        eval2(t, out, 0);
    }

    public void eval2(float t, float[] out, int offset) {
        out[offset + 0] = (float) xCubic.eval2(t);
        out[offset + 1] = (float) yCubic.eval2(t);
        out[offset + 2] = (float) zCubic.eval2(t);
    }

    /**
     * Samples trials evenly spaced parameters from 0 to 1 inclusive and returns the one nearest
     * closest. Trials 5 gives 0, 0.25, 0.5, 0.75 and 1, and ties keep the earlier value.
     */
    public float snap(Vector3Df closest, int trials) {
        assert trials >= 2;
        float delta = 1 / (float) (trials - 1);
        Vector3Df tmp = new Vector3Df();
        eval(0, tmp);
        float best = tmp.distanceSquared(closest);
        float t = 0;
        for (int i = 1; i < trials; i++) {
            float nt = i * delta;
            eval(nt, tmp);
            float nv = tmp.distanceSquared(closest);
            if (nv < best) {
                best = nv;
                t = nt;
            }
        }
        return t;
    }

    /**
     * For n split parameters returns 2n+2 vectors: each eval2 value at 0, ts and 1 is scaled by
     * plus or minus a third of its neighbouring interval. ts {0.5} gives pos0*0.5/3, pos1*-0.5/3,
     * pos1*0.5/3 and pos2*-0.5/3. An empty ts fails at ts[0].
     */
    public static Vector3Df[] split(Cubic3D cubic, float[] ts) {
        Vector3Df[] res = new Vector3Df[2 * ts.length + 2];
        for (int i = 0; i < res.length; i++)
            res[i] = new Vector3Df();
        Vector3Df[] pos = new Vector3Df[ts.length + 2];
        for (int i = 0; i < ts.length + 2; i++)
            pos[i] = new Vector3Df();
        cubic.eval2(0, pos[0]);
        for (int i = 0; i < ts.length; i++)
            cubic.eval2(ts[i], pos[i + 1]);
        cubic.eval2(1, pos[ts.length + 1]);
        float oo3 = 1 / 3f;
        pos[0].mul(oo3 * ts[0], res[0]);
        for (int i = 0; i < ts.length; i++) {
            float tp = i == 0 ? 0 : ts[i - 1];
            float tn = i == ts.length - 1 ? 1 : ts[i + 1];
            pos[i + 1].mul(-oo3 * (ts[i] - tp), res[2 * i + 1]);
            pos[i + 1].mul(oo3 * (tn - ts[i]), res[2 * i + 2]);
        }
        pos[ts.length + 1].mul(-oo3 * (1 - ts[ts.length - 1]), res[res.length - 1]);
        return res;
    }
}
