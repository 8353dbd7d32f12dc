// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics.render;

import com.fensanix.graphics.PaintFormat;
import com.fensanix.graphics.StrokeFormat;

import java.awt.Color;

/** Draws outlines only: no fills, every line thin, solid and black, text black. */
public class DefaultRendererWireFrame extends Renderer {
    public DefaultRendererWireFrame() {}

    protected Color mapColor(int argb, boolean fill) { return Color.black; }
    protected PaintFormat mapPaint(PaintFormat p) { return PaintFormat.DEFAULT_PAINT_FORMAT_NULL; }
    protected StrokeFormat mapStroke(StrokeFormat s) { return new StrokeFormat(StrokeFormat.STYLE_SOLID, 0, 0xff000000, null); }
}
