// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite;

import com.fensanix.composite.util.TransformMath;
import com.fensanix.generic.math.Transform2D;
import com.fensanix.graphics.Boundary;

/** Bounding box operations: mapping a box through a transform (the box spanned by its mapped corners). */
public class CompositeBBoxOperations {
    /** Maps the box in place; a null transform leaves it. */
    public static void transform(Transform2D t, Boundary b) {
        if (t == null || b == null) return;
        Boundary r = TransformMath.applyToBox(TransformMath.fromTransform(t), b);
        b.setBounds(r.left, r.top, r.right, r.bottom);
    }

    public static Boundary transform_createnew(Transform2D t, Boundary b) {
        Boundary r = new Boundary(b);
        transform(t, r);
        return r;
    }
}
