// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.view.image;

import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.Size;

/** Scales the view to the configured factor, places the graph at the inset origin, and restores it afterwards. */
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

    public Size prepareView(VisualGraphView view) {
        savedView = view.getViewValues();
        savedViewport = view.getViewportValues();
        Boundary b = view.getCompositeBoundingBox();
        if (b == null || b.getWidth() <= 0 || b.getHeight() <= 0) {
            return null;
        }
        double s = configuration.getScale();
        Boundary in = configuration.getInsets();
        int l = in != null ? in.left : 0, t = in != null ? in.top : 0;
        int r = in != null ? in.right : 0, bo = in != null ? in.bottom : 0;
        view.setViewportAndViewValues(new double[] {b.left - l / s, b.top - t / s}, new double[] {s, s});
        return new Size((int) Math.ceil(b.getWidth() * s) + l + r, (int) Math.ceil(b.getHeight() * s) + t + bo);
    }

    public void resetView(VisualGraphView view) {
        if (savedView != null) {
            view.setViewportAndViewValues(savedViewport, savedView);
        }
        savedView = null;
        savedViewport = null;
    }
}
