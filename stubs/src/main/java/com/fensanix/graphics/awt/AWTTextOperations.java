// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics.awt;

import com.fensanix.graphics.Coordinate;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;

/** Text measuring with AWT fonts. */
public class AWTTextOperations {
    public static final int LINE_UNDERLINE = 1, LINE_STRIKETHROUGH = 2;

    /**
     * Start and end of the underline (type 1) or strikethrough (type 2) of the text, relative to its
     * baseline origin; y grows downwards.
     */
    public Coordinate[] computeLineCoordinates(Font font, FontRenderContext frc, String text, int type) {
        if (frc == null) frc = new FontRenderContext(null, true, true);
        if (text == null) text = "";
        LineMetrics lm = font.getLineMetrics(text, frc);
        double width = font.getStringBounds(text, frc).getWidth();
        double y = type == LINE_STRIKETHROUGH ? lm.getStrikethroughOffset() : lm.getUnderlineOffset();
        if (type == LINE_UNDERLINE && y < 1) y = Math.max(1, lm.getDescent() / 2);
        int iy = (int) Math.round(y);
        return new Coordinate[] { new Coordinate(0, iy), new Coordinate((int) Math.round(width), iy) };
    }
}
