// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics;

import com.fensanix.generic.math.Transform2D;

public class BBoxOperations {
    /** Maps the four corners through the transform and stores their enclosing box, in place. */
    public static void transform(Transform2D t, Boundary b) {
        if (t == null || b == null) return;
        double[] d = { b.left, b.top, b.right, b.top, b.left, b.bottom, b.right, b.bottom };
        t.apply(d);
        double l = Math.min(Math.min(d[0], d[2]), Math.min(d[4], d[6]));
        double r = Math.max(Math.max(d[0], d[2]), Math.max(d[4], d[6]));
        double tp = Math.min(Math.min(d[1], d[3]), Math.min(d[5], d[7]));
        double bt = Math.max(Math.max(d[1], d[3]), Math.max(d[5], d[7]));
        b.setBounds((int) Math.round(l), (int) Math.round(tp), (int) Math.round(r), (int) Math.round(bt));
    }
    public static Boundary transform_createnew(Transform2D t, Boundary b) {
        Boundary r = new Boundary(b);
        transform(t, r);
        return r;
    }
    /** Moves the box by (dx, dy) and widens it by growX on the left and right and growY on top and bottom. */
    public static void resizeBoundingBox(Boundary b, int dx, int dy, int growX, int growY) {
        b.normalize();
        b.offset(dx, dy);
        b.left -= growX; b.right += growX;
        b.top -= growY; b.bottom += growY;
    }
}
