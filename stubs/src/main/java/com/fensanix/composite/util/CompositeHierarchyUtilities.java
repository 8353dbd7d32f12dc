// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.util;

import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.BaseCompositeContainer;
import com.fensanix.composite.BaseCompositeIterator;
import com.fensanix.composite.CompositeGroup;
import com.fensanix.composite.CompositeLine;
import com.fensanix.composite.CompositeView;
import com.fensanix.generic.math.Transform2D;
import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.Coordinate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Builds hierarchy paths, transforms along them and finds the composites at a point of a view. */
public class CompositeHierarchyUtilities {
    /** Tolerance in device pixels when no tolerance is given. */
    public static final int DEFAULT_TOLERANCE = 3;

    /** The path from the composite held by the view (or an outermost group) down to c. */
    public static CompositeHierarchyPath getCompositeHierarchyFor(BaseComposite c) {
        List l = new ArrayList();
        Object o = c;
        while (o instanceof BaseComposite) {
            l.add(0, o);
            o = ((BaseComposite) o).getBaseCompositeContainer();
        }
        return new CompositeHierarchyPath(l);
    }

    public static Transform2D buildTransformation(CompositeHierarchyPath path, int mode) {
        return path == null ? null : path.buildTransform(mode);
    }

    /** Paths to every composite inside the group (the group itself not included). */
    public static CompositeHierarchy buildCompleteHierarchy(CompositeGroup group, int mode) {
        CompositeHierarchy h = new CompositeHierarchy();
        collect(group.getCompositeIterator(), getCompositeHierarchyFor(group), h, false);
        return h;
    }

    /** Paths to every composite of the view, nested ones included. */
    public static CompositeHierarchy buildCompleteHierarchy(CompositeView view, int mode) {
        CompositeHierarchy h = new CompositeHierarchy();
        collect(view.getCompositeIterator(), new CompositeHierarchyPath(), h, false);
        return h;
    }

    /** Paths to the selected composites of the view, in drawing order. */
    public static CompositeHierarchy getSelectionHierarchy(CompositeView view, int mode) {
        CompositeHierarchy h = new CompositeHierarchy();
        collect(view.getCompositeIterator(), new CompositeHierarchyPath(), h, true);
        return h;
    }

    private static void collect(BaseCompositeIterator it, CompositeHierarchyPath parent, CompositeHierarchy h, boolean selectedOnly) {
        while (it.hasNext()) {
            BaseComposite c = it.next();
            CompositeHierarchyPath p = parent.append(c);
            if (!selectedOnly || c.isSelected()) h.add(p);
            if (c instanceof BaseCompositeContainer) collect(((BaseCompositeContainer) c).getCompositeIterator(), p, h, selectedOnly);
        }
    }

    /**
     * Sorts the paths by the location of their last composite: key 0 left, 1 right, 2 top,
     * 3 bottom edge of its box in view coordinates; the second key breaks ties.
     */
    public static void sortHierarchyToLocation(CompositeHierarchy h, final int key1, final boolean ascending1,
                                               final int key2, final boolean ascending2) {
        h.sort(new Comparator() {
            public int compare(Object a, Object b) {
                Boundary ba = viewBox((CompositeHierarchyPath) a), bb = viewBox((CompositeHierarchyPath) b);
                int r = Integer.compare(edge(ba, key1), edge(bb, key1));
                if (!ascending1) r = -r;
                if (r != 0) return r;
                r = Integer.compare(edge(ba, key2), edge(bb, key2));
                return ascending2 ? r : -r;
            }
        });
    }

    private static int edge(Boundary b, int key) {
        switch (key) {
            case 1: return b.right;
            case 2: return b.top;
            case 3: return b.bottom;
            default: return b.left;
        }
    }

    static Boundary viewBox(CompositeHierarchyPath p) {
        BaseComposite c = p.getLastPathComposite();
        return c == null ? new Boundary() : TransformMath.applyToBox(p.buildMatrix(3), c.getBoundingBox());
    }

    public static CompositeHierarchyPath findZOrderedBaseCompositeHierarchyAt(CompositeView view, int x, int y,
                                                                             boolean deep, Class[] types) {
        return find(view, x, y, types, -1, -1);
    }

    public static CompositeHierarchyPath findZOrderedBaseCompositeHierarchyAt(CompositeView view, int x, int y,
                                                                             boolean deep, Class[] types, boolean includeGroups, boolean includeSelected) {
        return find(view, x, y, types, -1, -1);
    }

    /**
     * Tolerances are given in view coordinates. The composite under the point wins, as on a click;
     * the tolerances widen the search only when there is none.
     */
    public static CompositeHierarchyPath findZOrderedBaseCompositeHierarchyAt(CompositeView view, int x, int y,
                                                                             boolean deep, Class[] types, boolean includeGroups, int toleranceX, int toleranceY) {
        CompositeHierarchyPath under = find(view, x, y, types, -1, -1);
        return under.isEmpty() ? find(view, x, y, types, toleranceX, toleranceY) : under;
    }

    /**
     * The deepest composite of one of the types under the device point x, y, topmost first
     * (last drawn wins); an empty path when there is none.
     */
    static CompositeHierarchyPath find(CompositeView view, int x, int y, Class[] types, int tolX, int tolY) {
        return find(view, x, y, types, tolX, tolY, false);
    }

    /** As above; with ignoreSelected, selected composites (and what they hold) are passed over. */
    public static CompositeHierarchyPath find(CompositeView view, int x, int y, Class[] types, int tolX, int tolY, boolean ignoreSelected) {
        double[] p = TransformMath.apply(TransformMath.invert(TransformMath.fromTransform(view.getViewTransform(null))), x, y);
        if (tolX < 0) tolX = (int) Math.ceil(DEFAULT_TOLERANCE / Math.max(1e-9, view.getScaleX()));
        if (tolY < 0) tolY = (int) Math.ceil(DEFAULT_TOLERANCE / Math.max(1e-9, view.getScaleY()));
        CompositeHierarchyPath r = search(view.getCompositeIterator(), new CompositeHierarchyPath(), p[0], p[1], types, tolX, tolY, ignoreSelected);
        return r == null ? new CompositeHierarchyPath() : r;
    }

    private static CompositeHierarchyPath search(BaseCompositeIterator it, CompositeHierarchyPath parent, double x, double y,
                                                 Class[] types, int tolX, int tolY, boolean ignoreSelected) {
        List list = new ArrayList();
        while (it.hasNext()) list.add(it.next());
        for (int i = list.size() - 1; i >= 0; i--) {
            BaseComposite c = (BaseComposite) list.get(i);
            if (!c.isVisible() || (ignoreSelected && c.isSelected()) || !hits(c, x, y, tolX, tolY)) continue;
            CompositeHierarchyPath p = parent.append(c);
            if (c instanceof CompositeGroup && ((CompositeGroup) c).getFoldState() == 0) {
                double[] inner = TransformMath.apply(TransformMath.fromTransform(((CompositeGroup) c).getCoordinateSytemTransform(0)), x, y);
                double sx = Math.abs(TransformMath.fromTransform(((CompositeGroup) c).getCoordinateSytemTransform(0))[0]);
                double sy = Math.abs(TransformMath.fromTransform(((CompositeGroup) c).getCoordinateSytemTransform(0))[4]);
                CompositeHierarchyPath deeper = search(((CompositeGroup) c).getCompositeIterator(), p, inner[0], inner[1], types,
                    (int) Math.ceil(tolX * sx), (int) Math.ceil(tolY * sy), ignoreSelected);
                if (deeper != null) return deeper;
            }
            if (matches(c, types)) return p;
        }
        return null;
    }

    private static boolean matches(BaseComposite c, Class[] types) {
        if (types == null || types.length == 0) return true;
        for (int i = 0; i < types.length; i++) if (types[i] != null && types[i].isInstance(c)) return true;
        return false;
    }

    /** Box test; lines are hit near one of their segments or on their visible sign. */
    static boolean hits(BaseComposite c, double x, double y, int tolX, int tolY) {
        Boundary b = c.getBoundingBox();
        if (x < b.left - tolX || x > b.right + tolX || y < b.top - tolY || y > b.bottom + tolY) return false;
        if (!(c instanceof CompositeLine)) return true;
        CompositeLine l = (CompositeLine) c;
        if (l.isSignVisible()) {
            Boundary s = l.getSign().getBoundingBox();
            if (x >= s.left - tolX && x <= s.right + tolX && y >= s.top - tolY && y <= s.bottom + tolY) return true;
        }
        Coordinate[] pts = l.getCoordinates();
        double tol = Math.max(tolX, tolY);
        if (pts.length == 1) return Math.hypot(x - pts[0].getX(), y - pts[0].getY()) <= tol;
        for (int i = 0; i + 1 < pts.length; i++)
            if (segmentDistance(x, y, pts[i].getX(), pts[i].getY(), pts[i + 1].getX(), pts[i + 1].getY()) <= tol) return true;
        return false;
    }

    static double segmentDistance(double px, double py, double ax, double ay, double bx, double by) {
        double dx = bx - ax, dy = by - ay, len = dx * dx + dy * dy;
        double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((px - ax) * dx + (py - ay) * dy) / len));
        return Math.hypot(px - (ax + t * dx), py - (ay + t * dy));
    }
}
