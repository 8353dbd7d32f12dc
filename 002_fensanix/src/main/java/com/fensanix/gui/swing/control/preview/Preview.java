/*
 * Declares the getters and group setters for stroke, paint and font settings that a preview
 * control offers. Callers can work through this type without depending on a painting class. Marker
 * settings and the preferred size are not part of it; AbstractPreview adds them.
 */
package com.fensanix.gui.swing.control.preview;

import com.fensanix.graphics.StrokeFormat;

public interface Preview {

    public int getStrokeStyle();

    public int getStrokeWeight();

    public int getStrokeColor() ;

    /**
     * Each setter takes a whole group at once; pattern goes with style, weight and colour to
     * describe the stroke.
     */
    public void setStrokeFormat(int style, int weight, int colour, double[] pattern);

    public int getPaintStyle() ;

    public int getPaintColorback() ;

    public int getPaintColorfore() ;

    public int getPaintGradientType() ;

    public int getPaintPatternType() ;
    
    public int getPaintTransparency();

    public String getPaintTextureKey();

    public boolean getPaintTransparent();

    public void setPaintFormat(int paintStyle, int paintColorback,
            int paintColorfore, int paintGradienttype, int paintPatterntype,
            String paintTexturekey, int paintTransparency,
            boolean paintTransparent);

    public int getFontSize();

    public int getFontWeight();

    public String getFontFamily();

    public int getFontColor();

    public boolean getFontItalic();

    public boolean getFontUnderline();

    public boolean getFontStrikethrough();

    /**
     * The two StrokeFormat arguments give the style used for the underline and strikethrough
     * lines.
     */
    public void setFontFormat(int size, int weight, String family, int color,
            boolean italic, boolean underline, boolean strikethrough,
            StrokeFormat underlineFormat, StrokeFormat strikethroughFormat);

}
