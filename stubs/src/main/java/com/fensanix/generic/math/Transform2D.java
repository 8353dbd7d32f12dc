// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.math;

/**
 * An affine 2D transform x' = m0*x + m1*y + m2, y' = m3*x + m4*y + m5, held in a Matrix33D whose
 * last row is 0 0 1. getMatrix33D gives the live matrix. a.combine(b) makes a = a * b, which
 * applies b first and a after it.
 */
public class Transform2D implements Cloneable {
    private final Matrix33D m = new Matrix33D();

    /** The identity. */
    public Transform2D() { }

    public Transform2D(Transform2D t) { set(t); }

    public Transform2D(double m0, double m1, double m2, double m3, double m4, double m5) {
        double[] a = m.matrix;
        a[0] = m0; a[1] = m1; a[2] = m2;
        a[3] = m3; a[4] = m4; a[5] = m5;
    }

    public static Transform2D createTranslation(double dx, double dy) {
        return new Transform2D(1, 0, dx, 0, 1, dy);
    }

    /** A new transform a * b: b applied first, then a. */
    public static Transform2D combine(Transform2D a, Transform2D b) {
        Transform2D r = new Transform2D(a);
        r.combine(b);
        return r;
    }

    public Matrix33D getMatrix33D() { return m; }

    public void set(Matrix33D matrix) { System.arraycopy(matrix.matrix, 0, m.matrix, 0, 9); }

    public void set(Transform2D t) { set(t.m); }

    /** this = this * t: t is applied first, then the former this. */
    public void combine(Transform2D t) { set(m.multiply(t.m)); }

    /** Inverts this transform in place; a singular one throws and stays unchanged. */
    public void invert() throws MathException {
        double[] a = m.matrix;
        double det = a[0] * a[4] - a[1] * a[3];
        if (det == 0 || Double.isNaN(det) || Double.isInfinite(det)) throw new MathException("transform not invertible");
        double i0 = a[4] / det, i1 = -a[1] / det, i3 = -a[3] / det, i4 = a[0] / det;
        double i2 = -(i0 * a[2] + i1 * a[5]), i5 = -(i3 * a[2] + i4 * a[5]);
        a[0] = i0; a[1] = i1; a[2] = i2;
        a[3] = i3; a[4] = i4; a[5] = i5;
        a[6] = 0; a[7] = 0; a[8] = 1;
    }

    /** Transforms the points x0, y0, x1, y1, ... in place. */
    public void apply(double[] coords) {
        double[] a = m.matrix;
        for (int i = 0; i + 1 < coords.length; i += 2) {
            double x = coords[i], y = coords[i + 1];
            coords[i] = a[0] * x + a[1] * y + a[2];
            coords[i + 1] = a[3] * x + a[4] * y + a[5];
        }
    }

    /** Transforms the points x0, y0, x1, y1, ... in place, rounding to the nearest int. */
    public void apply(int[] coords) {
        double[] a = m.matrix;
        for (int i = 0; i + 1 < coords.length; i += 2) {
            double x = coords[i], y = coords[i + 1];
            coords[i] = (int) Math.round(a[0] * x + a[1] * y + a[2]);
            coords[i + 1] = (int) Math.round(a[3] * x + a[4] * y + a[5]);
        }
    }

    public Object clone() { return new Transform2D(this); }

    public boolean equals(Object o) {
        return o instanceof Transform2D && java.util.Arrays.equals(((Transform2D) o).m.matrix, m.matrix);
    }

    public int hashCode() { return java.util.Arrays.hashCode(m.matrix); }

    public String toString() { return "Transform2D" + m; }
}
