// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics;

import com.fensanix.generic.math.Transform2D;

public class CoordinateOperations {
    /** Maps each coordinate through the transform, in place. */
    public static void transform(Transform2D t, Coordinate[] coords) {
        if (t == null || coords == null) return;
        double[] d = new double[2];
        for (int i = 0; i < coords.length; i++) {
            if (coords[i] == null) continue;
            d[0] = coords[i].getX(); d[1] = coords[i].getY();
            t.apply(d);
            coords[i].set((int) Math.round(d[0]), (int) Math.round(d[1]));
        }
    }
    public static Coordinate[] transform_createnew(Transform2D t, Coordinate[] coords) {
        Coordinate[] r = new Coordinate[coords.length];
        for (int i = 0; i < r.length; i++) r[i] = coords[i] == null ? null : new Coordinate(coords[i]);
        transform(t, r);
        return r;
    }
}
