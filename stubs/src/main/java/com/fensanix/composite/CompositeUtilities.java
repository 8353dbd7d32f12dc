// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite;

import com.fensanix.composite.util.CompositeHierarchyPath;
import com.fensanix.composite.util.CompositeHierarchyUtilities;
import com.fensanix.composite.util.TransformMath;
import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.Primitive;

/** Hit tests at device points of a view and on the primitives of a composite. */
public class CompositeUtilities {
    /** The deepest Composite under the point (selected ones skipped if asked), or null. */
    public static Composite findDeepestCompositeAt(CompositeView view, int x, int y, boolean ignoreSelected) {
        CompositeHierarchyPath p = CompositeHierarchyUtilities.find(view, x, y, new Class[] {Composite.class}, -1, -1, ignoreSelected);
        return (Composite) p.getLastPathComposite();
    }

    /** The deepest group under the point that takes drops (holds other composites), or null. */
    public static CompositeGroup findDeepestCompositeGroupAt(CompositeView view, int x, int y) {
        CompositeHierarchyPath p = CompositeHierarchyUtilities.findZOrderedBaseCompositeHierarchyAt(view, x, y, true, null);
        for (int i = p.getPathCount() - 1; i >= 0; i--) {
            BaseComposite c = p.getPathComposite(i);
            if (c instanceof CompositeGroup && ((CompositeGroup) c).isDropTarget()) return (CompositeGroup) c;
        }
        return null;
    }

    /**
     * Whether x, y (in the space the composite lies in) falls, within the tolerances, on the box
     * of one of its primitives (given in the composite's coordinate system).
     */
    public static boolean isPrimitiveHit(Composite c, int x, int y, Primitive only, int toleranceX, int toleranceY) {
        double[] toBox = TransformMath.fromTransform(c.getCoordinateSytemTransform(1));
        for (PrimitiveIterator it = c.getPrimitiveIterator(); it.hasNext();) {
            Primitive p = it.next();
            if (only != null && p != only) continue;
            Boundary b = p.getBoundingBox();
            if (b == null) continue;
            Boundary d = TransformMath.applyToBox(toBox, b);
            if (x >= d.left - toleranceX && x <= d.right + toleranceX && y >= d.top - toleranceY && y <= d.bottom + toleranceY) return true;
        }
        return false;
    }
}
