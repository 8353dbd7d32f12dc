// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.view.image;

import com.fensanix.generic.persistence.Color;
import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.render.Renderer;

public class ImageExportConfiguration {
    private Renderer renderer;
    private Boundary insets;
    private Color backgroundColor;
    private double scale = 1.0;

    public ImageExportConfiguration(Renderer renderer, Boundary insets, Color backgroundColor, double scale) {
        this.renderer = renderer;
        this.insets = insets;
        this.backgroundColor = backgroundColor;
        this.scale = scale;
    }

    public Renderer getRenderer() { return renderer; }
    public void setRenderer(Renderer r) { renderer = r; }
    public Boundary getInsets() { return insets; }
    public void setInsets(Boundary b) { insets = b; }
    public Color getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(Color c) { backgroundColor = c; }
    public double getScale() { return scale; }
    public void setScale(double s) { scale = s; }
}
