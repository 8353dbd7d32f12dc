// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.view.image;

import com.fensanix.composite.util.TransformMath;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.Size;

/** Scales the view to the configured factor, places the graph at the device origin, and restores it afterwards. */
public class ImageExportViewConfigurator {
    private final ImageExportConfiguration configuration;
    private double[] savedView;
    private double[] savedViewport;

    public ImageExportViewConfigurator(ImageExportConfiguration configuration) {
        this.configuration = configuration;
    }

    public ImageExportConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Zooms the view to the configured scale with the graph's top left corner at the device
     * origin (right of and below a visible ruler, which the exporter takes off again); returns the
     * graph's device size at that zoom, edge pixels included. With a mode the graph is zoomed to
     * fit the configured size by it, and but for the cropped best fit placed in that size by the
     * alignments; the size is returned. The exporter adds the insets.
     */
    public Size prepareView(VisualGraphView view) {
        savedView = view.getViewValues();
        savedViewport = view.getViewportValues();
        Boundary b = view.getCompositeBoundingBox();
        if (b == null || b.getWidth() <= 0 || b.getHeight() <= 0) {
            return null;
        }
        double s = configuration.getScale();
        Size graph = place(view, b, s, s, 0, 0);
        int mode = configuration.getMode();
        if (mode < 2) {
            return graph;
        }
        Size size = configuration.getSize();
        double fx = size.extensions[0] / (double) graph.extensions[0];
        double fy = size.extensions[1] / (double) graph.extensions[1];
        double sx = mode == 5 ? fx : mode == 6 ? 1 : mode == 4 ? Math.max(fx, fy) : Math.min(fx, fy);
        double sy = mode == 5 ? fy : sx;
        graph = place(view, b, s * sx, s * sy, 0, 0);
        if (mode == 3) {
            return graph;
        }
        int h = configuration.getHorizontalAlignment(), v = configuration.getVerticalAlignment();
        place(view, b, s * sx, s * sy, (size.extensions[0] - graph.extensions[0]) * (h == 1 ? 0 : h == 3 ? 2 : 1) / 2,
            (size.extensions[1] - graph.extensions[1]) * (v == 2 ? 0 : v == 4 ? 2 : 1) / 2);
        return size;
    }

    /** Zooms the view by sx, sy with the graph's top left corner at dx, dy; the graph's size. */
    private static Size place(VisualGraphView view, Boundary b, double sx, double sy, int dx, int dy) {
        Boundary box = view.getBoundingBox();
        int ruler = view.getRuler().isVisible() ? view.getRuler().getSize() : 0;
        view.setViewportAndViewValues(new double[] {b.left, b.top, 1, 1},
            new double[] {ruler + dx - box.left, ruler + dy - box.top, sx, sy});
        double[] p = TransformMath.apply(TransformMath.fromTransform(view.getViewTransform(null)), b.right, b.bottom);
        return new Size((int) Math.ceil(p[0]) - ruler - dx + 1, (int) Math.ceil(p[1]) - ruler - dy + 1);
    }

    public void resetView(VisualGraphView view) {
        if (savedView != null) {
            view.setViewportAndViewValues(savedViewport, savedView);
        }
        savedView = null;
        savedViewport = null;
    }
}
