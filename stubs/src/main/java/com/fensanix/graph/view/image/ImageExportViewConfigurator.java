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
     * graph's device size at that zoom, edge pixels included. The exporter adds the insets.
     */
    public Size prepareView(VisualGraphView view) {
        savedView = view.getViewValues();
        savedViewport = view.getViewportValues();
        Boundary b = view.getCompositeBoundingBox();
        if (b == null || b.getWidth() <= 0 || b.getHeight() <= 0) {
            return null;
        }
        double s = configuration.getScale();
        Boundary box = view.getBoundingBox();
        int ruler = view.getRuler().isVisible() ? view.getRuler().getSize() : 0;
        view.setViewportAndViewValues(new double[] {b.left, b.top, 1, 1}, new double[] {ruler - box.left, ruler - box.top, s, s});
        double[] p = TransformMath.apply(TransformMath.fromTransform(view.getViewTransform(null)), b.right, b.bottom);
        return new Size((int) Math.ceil(p[0]) - ruler + 1, (int) Math.ceil(p[1]) - ruler + 1);
    }

    public void resetView(VisualGraphView view) {
        if (savedView != null) {
            view.setViewportAndViewValues(savedViewport, savedView);
        }
        savedView = null;
        savedViewport = null;
    }
}
