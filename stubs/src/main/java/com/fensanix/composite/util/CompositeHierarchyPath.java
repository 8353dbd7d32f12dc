// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.util;

import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.Composite;
import com.fensanix.generic.math.Transform2D;
import java.util.ArrayList;
import java.util.List;

/** The chain of composites from one held by the view (first) down to a nested one (last). */
public class CompositeHierarchyPath {
    private final List path;

    public CompositeHierarchyPath() { path = new ArrayList(); }

    public CompositeHierarchyPath(List composites) { path = new ArrayList(composites); }

    public boolean isEmpty() { return path.isEmpty(); }
    public int getPathCount() { return path.size(); }
    public BaseComposite getPathComposite(int i) { return (BaseComposite) path.get(i); }
    public BaseComposite getFirstPathComposite() { return path.isEmpty() ? null : (BaseComposite) path.get(0); }
    public BaseComposite getLastPathComposite() { return path.isEmpty() ? null : (BaseComposite) path.get(path.size() - 1); }
    public BaseComposite[] getPath() { return (BaseComposite[]) path.toArray(new BaseComposite[path.size()]); }

    public CompositeHierarchyPath append(BaseComposite c) {
        CompositeHierarchyPath p = new CompositeHierarchyPath(path);
        p.path.add(c);
        return p;
    }

    /**
     * Map between the view and a space of the last composite. Mode 1: from the last composite's
     * coordinate system to view coordinates; 3: from the space the last composite lies in to view
     * coordinates; 0 and 2: the inverses of 1 and 3.
     */
    public Transform2D buildTransform(int mode) { return TransformMath.toTransform(buildMatrix(mode)); }

    double[] buildMatrix(int mode) {
        double[] m = TransformMath.identity();
        int n = (mode & 2) != 0 ? path.size() - 1 : path.size();
        for (int i = 0; i < n; i++) {
            Object c = path.get(i);
            if (c instanceof Composite) m = TransformMath.concat(m, TransformMath.fromTransform(((Composite) c).getCoordinateSytemTransform(1)));
        }
        return (mode & 1) != 0 ? m : TransformMath.invert(m);
    }

    public boolean equals(Object o) { return o instanceof CompositeHierarchyPath && ((CompositeHierarchyPath) o).path.equals(path); }
    public int hashCode() { return path.hashCode(); }
    public String toString() { return "CompositeHierarchyPath" + path; }
}
