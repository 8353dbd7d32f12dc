// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.util;

import com.fensanix.composite.coordinate.CoordinateSystem;
import com.fensanix.generic.math.Transform2D;
import com.fensanix.graphics.Boundary;

/** Affine 2D maps as {a, b, c, d, e, f}: x' = a x + b y + c, y' = d x + e y + f. */
public final class TransformMath {
    private TransformMath() {}

    public static double[] identity() { return new double[] {1, 0, 0, 0, 1, 0}; }

    public static double[] translation(double dx, double dy) { return new double[] {1, 0, dx, 0, 1, dy}; }

    /** The map of a coordinate system onto a box; without a system a translation to the box corner. */
    public static double[] coordinateSystemToBox(CoordinateSystem cs, Boundary b) {
        if (cs == null || cs.getScaleRange(0) == 0 || cs.getScaleRange(1) == 0) return translation(b.left, b.top);
        double sx = b.getWidth() / cs.getScaleRange(0), sy = b.getHeight() / cs.getScaleRange(1);
        return new double[] {sx, 0, b.left - cs.getScaleMinimum(0) * sx, 0, sy, b.top - cs.getScaleMinimum(1) * sy};
    }

    /** outer after inner: apply inner first. */
    public static double[] concat(double[] outer, double[] inner) {
        return new double[] {
            outer[0] * inner[0] + outer[1] * inner[3], outer[0] * inner[1] + outer[1] * inner[4], outer[0] * inner[2] + outer[1] * inner[5] + outer[2],
            outer[3] * inner[0] + outer[4] * inner[3], outer[3] * inner[1] + outer[4] * inner[4], outer[3] * inner[2] + outer[4] * inner[5] + outer[5]};
    }

    public static double[] invert(double[] m) {
        double det = m[0] * m[4] - m[1] * m[3];
        if (det == 0) return identity();
        double a = m[4] / det, b = -m[1] / det, d = -m[3] / det, e = m[0] / det;
        return new double[] {a, b, -(a * m[2] + b * m[5]), d, e, -(d * m[2] + e * m[5])};
    }

    public static double[] apply(double[] m, double x, double y) {
        return new double[] {m[0] * x + m[1] * y + m[2], m[3] * x + m[4] * y + m[5]};
    }

    public static Transform2D toTransform(double[] m) { return new Transform2D(m[0], m[1], m[2], m[3], m[4], m[5]); }

    public static double[] fromTransform(Transform2D t) {
        if (t == null) return identity();
        double[] x = t.getMatrix33D().matrix;
        return new double[] {x[0], x[1], x[2], x[3], x[4], x[5]};
    }

    /** The box spanned by the four mapped corners. */
    public static Boundary applyToBox(double[] m, Boundary b) {
        double[] p1 = apply(m, b.left, b.top), p2 = apply(m, b.right, b.bottom);
        double[] p3 = apply(m, b.left, b.bottom), p4 = apply(m, b.right, b.top);
        double l = Math.min(Math.min(p1[0], p2[0]), Math.min(p3[0], p4[0]));
        double r = Math.max(Math.max(p1[0], p2[0]), Math.max(p3[0], p4[0]));
        double t = Math.min(Math.min(p1[1], p2[1]), Math.min(p3[1], p4[1]));
        double bo = Math.max(Math.max(p1[1], p2[1]), Math.max(p3[1], p4[1]));
        return new Boundary((int) Math.floor(l), (int) Math.floor(t), (int) Math.ceil(r), (int) Math.ceil(bo));
    }
}
