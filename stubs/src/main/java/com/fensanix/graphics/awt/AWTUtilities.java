// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics.awt;

import com.fensanix.generic.math.Transform2D;

import java.awt.geom.AffineTransform;

public class AWTUtilities {
    /** The affine transform of a 3x3 matrix stored row by row (m0 m1 m2 / m3 m4 m5 / 0 0 1). */
    public static AffineTransform toAffineTransform(Transform2D t) {
        if (t == null) return new AffineTransform();
        double[] m = t.getMatrix33D().matrix;
        return new AffineTransform(m[0], m[3], m[1], m[4], m[2], m[5]);
    }
}
