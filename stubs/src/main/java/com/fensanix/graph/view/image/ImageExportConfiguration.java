// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.view.image;

import com.fensanix.generic.persistence.Color;
import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.Size;
import com.fensanix.graphics.render.Renderer;

public class ImageExportConfiguration {
    private Renderer renderer;
    private Boundary insets;
    private Color backgroundColor;
    private double scale = 1.0;
    // 0: the scale alone; else an export settings mode fitting the graph into the size
    private int mode;
    private Size size;
    private int horizontalAlignment;
    private int verticalAlignment;

    public ImageExportConfiguration(Renderer renderer, Boundary insets, Color backgroundColor, double scale) {
        this.renderer = renderer;
        this.insets = insets;
        this.backgroundColor = backgroundColor;
        this.scale = scale;
    }

    /**
     * The graph fitted into the size by the export settings' mode (1 actual size, 2 best fit,
     * 3 best fit cropped, 4 crop fit, 5 stretch, 6 no fit) and placed by their alignments
     * (horizontal 1 left, 0 centre, 3 right; vertical 2 top, 0 centre, 4 bottom).
     */
    public ImageExportConfiguration(Renderer renderer, Boundary insets, Color backgroundColor, int mode, Size size,
                                    int horizontalAlignment, int verticalAlignment) {
        this(renderer, insets, backgroundColor, 1.0);
        this.mode = mode;
        this.size = size;
        this.horizontalAlignment = horizontalAlignment;
        this.verticalAlignment = verticalAlignment;
    }

    public Renderer getRenderer() { return renderer; }
    public void setRenderer(Renderer r) { renderer = r; }
    public Boundary getInsets() { return insets; }
    public void setInsets(Boundary b) { insets = b; }
    public Color getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(Color c) { backgroundColor = c; }
    public double getScale() { return scale; }
    public void setScale(double s) { scale = s; }
    public int getMode() { return mode; }
    public Size getSize() { return size; }
    public int getHorizontalAlignment() { return horizontalAlignment; }
    public int getVerticalAlignment() { return verticalAlignment; }
}
