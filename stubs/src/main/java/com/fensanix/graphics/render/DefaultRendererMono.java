// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics.render;

import com.fensanix.graphics.PaintFormat;
import com.fensanix.graphics.StrokeFormat;

import java.awt.Color;

/** Draws in shades of grey: fills become their luminance, lines and text black. */
public class DefaultRendererMono extends Renderer {
    public DefaultRendererMono() {}

    protected Color mapColor(int argb, boolean fill) {
        if (!fill) return Color.black;
        return new Color(grey(argb));
    }
    protected PaintFormat mapPaint(PaintFormat p) {
        return new PaintFormat(p.getStyle(), grey(p.getColor()), grey(p.getColorFore()), p.getGradientType(), p.getPatternType(),
            p.getStyle() == PaintFormat.STYLE_TEXTURE ? p.getTextureRasterKey() : null, p.getTransparency(), p.getTransparent());
    }
    protected StrokeFormat mapStroke(StrokeFormat s) {
        return new StrokeFormat(s.getStyle(), s.getWeight(), s.getColor() & 0xff000000, s.getStyle() == StrokeFormat.STYLE_CUSTOM ? s.getCustomPattern() : null);
    }
    private static int grey(int argb) {
        int r = (argb >> 16) & 0xff, g = (argb >> 8) & 0xff, b = argb & 0xff;
        int y = (int) Math.round(0.299 * r + 0.587 * g + 0.114 * b);
        return (argb & 0xff000000) | (y << 16) | (y << 8) | y;
    }
}
