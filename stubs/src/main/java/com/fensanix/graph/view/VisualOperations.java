// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.view;

import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.util.CompositeHierarchy;
import com.fensanix.composite.util.CompositeHierarchyPath;
import com.fensanix.graphics.Boundary;

/** Zoom and viewport operations on a view. */
public class VisualOperations {
    public static final double MIN_ZOOM = 0.01, MAX_ZOOM = 100;

    private VisualOperations() {
    }

    public static double validateZoom(double z) {
        if (Double.isNaN(z) || Double.isInfinite(z)) return 1;
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z));
    }

    /** The shown part of the view, in view coordinates. */
    public static Boundary computeVisibleRegion(VisualGraphView view) {
        return view.getVisibleRegion();
    }

    /** The union of the boxes of the hierarchy's last composites, in view coordinates. */
    public static Boundary computeBoundingBox(CompositeHierarchy h) {
        Boundary u = null;
        for (int i = 0; i < h.size(); i++) {
            CompositeHierarchyPath p = h.getHierarchyPathAt(i);
            BaseComposite c = p.getLastPathComposite();
            if (c == null) continue;
            Boundary b = c.getBoundingBox();
            double[] pts = {b.left, b.top, b.right, b.bottom};
            p.buildTransform(3).apply(pts);
            Boundary v = new Boundary((int) Math.round(Math.min(pts[0], pts[2])), (int) Math.round(Math.min(pts[1], pts[3])),
                (int) Math.round(Math.max(pts[0], pts[2])), (int) Math.round(Math.max(pts[1], pts[3])));
            if (u == null) u = v; else u.union(v);
        }
        return u != null ? u : new Boundary(0, 0, 0, 0);
    }

    /** Zooms (never beyond 1) so the whole graph fits, with a small border, and shows it. */
    public static void zoomToFit(VisualGraphView view) {
        int m = 20 * VisualGraphView.UNITS_PER_PIXEL;
        zoomToFit(view, new Boundary(m, m, m, m), 0);
    }

    /** Zooms so the graph plus the insets (view units) fits, at most to maxZoom, and scrolls to it. */
    public static void zoomToFit(VisualGraphView view, Boundary insets, double maxZoom) {
        if (view.getCompositeCount() == 0) {
            view.setViewportAndViewValues(new double[] {0, 0, 1, 1}, new double[] {0, 0, 1, 1});
            return;
        }
        Boundary g = view.getCompositeBoundingBox();
        int l = insets != null ? insets.left : 0, t = insets != null ? insets.top : 0;
        int r = insets != null ? insets.right : 0, b = insets != null ? insets.bottom : 0;
        double w = Math.max(1, g.getWidth() + l + r), h = Math.max(1, g.getHeight() + t + b);
        Boundary box = view.getBoundingBox();
        double[] old = view.getViewValues();
        view.setViewValues(new double[] {old[0], old[1], 1, 1});
        Boundary v = view.getVisibleRegion();
        double z = Math.min(v.getWidth() / w, v.getHeight() / h);
        if (maxZoom > 0) z = Math.min(z, maxZoom);
        z = validateZoom(z);
        view.setViewValues(new double[] {old[0], old[1], z, z});
        Boundary nv = view.getVisibleRegion();
        double x0 = g.left - l - (nv.getWidth() - w) / 2, y0 = g.top - t - (nv.getHeight() - h) / 2;
        view.setViewportValues(new double[] {x0, y0, 1, 1});
        view.updateView(true);
    }

    /** Scrolls so that the given point (view coordinates) is in the middle. */
    public static void translateViewportAroundCenter(VisualGraphView view, double x, double y) {
        Boundary v = view.getVisibleRegion();
        double[] vp = view.getViewportValues();
        vp[0] += x - (v.left + v.right) / 2.0;
        vp[1] += y - (v.top + v.bottom) / 2.0;
        view.setViewportValues(vp);
    }

    public static void translateViewportAroundCenter(VisualGraphView view, int x, int y) {
        translateViewportAroundCenter(view, (double) x, (double) y);
    }

    /**
     * Scrolls so that the boundary is visible: centred when centre is set, otherwise only as much as
     * needed (aligned to the left/top when alignLeftTop is set).
     */
    public static void translateViewportAccordingToBoundary(VisualGraphView view, Boundary b, boolean center, boolean alignLeftTop) {
        if (b == null) return;
        if (center) {
            translateViewportAroundCenter(view, b.getCenterX(), b.getCenterY());
            return;
        }
        Boundary v = view.getVisibleRegion();
        double[] vp = view.getViewportValues();
        if (alignLeftTop) {
            vp[0] += b.left - v.left;
            vp[1] += b.top - v.top;
        } else {
            if (b.left < v.left) vp[0] += b.left - v.left;
            else if (b.right > v.right) vp[0] += Math.min(b.right - v.right, b.left - v.left);
            if (b.top < v.top) vp[1] += b.top - v.top;
            else if (b.bottom > v.bottom) vp[1] += Math.min(b.bottom - v.bottom, b.top - v.top);
        }
        view.setViewportValues(vp);
    }

    /** Scrolls so that the graph starts at the top left of the shown part (or is centred if it fits). */
    public static void translateViewportAccordingToGraph(VisualGraphView view) {
        if (view.getCompositeCount() == 0) return;
        Boundary g = view.getCompositeBoundingBox();
        Boundary v = view.getVisibleRegion();
        double[] vp = view.getViewportValues();
        vp[0] = g.getWidth() <= v.getWidth() ? g.left - (v.getWidth() - g.getWidth()) / 2.0 : g.left;
        vp[1] = g.getHeight() <= v.getHeight() ? g.top - (v.getHeight() - g.getHeight()) / 2.0 : g.top;
        view.setViewportValues(vp);
    }
}
