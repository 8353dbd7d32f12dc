package com.fensanix.gui.swing.print;

import com.fensanix.graphics.FontFormat;
import com.fensanix.graphics.device.AWTDevice;
import com.fensanix.gui.printing.BasePageFormat;
import com.fensanix.gui.printing.FormatItem;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

class CustomPageFormat extends BasePageFormat {

    /**
     * Creates a new <code>CustomPageFormat</code> instance.
     * 
     * @param copy a <code>BasePageFormat</code> 
     */
    public CustomPageFormat(BasePageFormat copy) {
        super(copy);
    }

    /**
     * Creates a new <code>CustomPageFormat</code> instance.
     * 
     * @param text a <code>String</code> 
     */
    public CustomPageFormat(String text) {
        super(text);
    }

    /**
     * Method getFooterFontHeight
     *
     * @return a <code>double</code> 
     *
     */
    public double getFooterFontHeight() {
        return getMaximumScaledFontSize(footerItems);
    }

    /**
     * Method getHeaderFontHeight
     *
     * @return a <code>double</code> 
     *
     */
    public double getHeaderFontHeight() {
        return getMaximumScaledFontSize(headerItems);
    }
    
    /**
     * Method getMaximumFontSize
     *
     * @param items a <code>FormatItem[]</code> 
     * @return a <code>double</code> 
     *
     */
    public static double getMaximumFontSize(FormatItem[] items) {
        AffineTransform transform = new AffineTransform();
        // The identity transform with antialiasing and fractional metrics measures in plain font
        // units, independent of any output device.
        FontRenderContext frc = new FontRenderContext(transform, true, true);
        // An empty array leaves the result at 0.
        double maxHeight = 0;
        for (int i = 0; i < items.length; i++) {
            FontFormat format = items[i].getFont(); 
            Font font = AWTDevice.lookupAWTFont(format);
            Rectangle2D charMaxSize = font.getMaxCharBounds(frc);
            LineMetrics charSize =
                font.getLineMetrics(items[i].getText(), frc);
            // Each item's height is its font's tallest glyph box plus the descent of the item's
            // own text, so bounds of 14 and descent 3 count as 17.
            double h = charMaxSize.getHeight() + charSize.getDescent();
            maxHeight = Math.max(maxHeight, h);
        }
        return maxHeight;
    }

    /**
     * Method getMaximumScaledFontSize
     *
     * @param items a <code>FormatItem[]</code> 
     * @return a <code>double</code> 
     *
     */
    public double getMaximumScaledFontSize(FormatItem[] items) {
        // The unscaled maximum times the vertical scale factor, so 17 at factor 0.5 gives 8.5.
        return getMaximumFontSize(items) * getVerticalScaleFactor();
    }

    /**
     * Method getCopy
     *
     * @return a <code>BasePageFormat</code> 
     *
     */
    public BasePageFormat getCopy() {
        // The copy constructor is used, so the copy stays a CustomPageFormat.
        return new CustomPageFormat(this);
    }

    
}
