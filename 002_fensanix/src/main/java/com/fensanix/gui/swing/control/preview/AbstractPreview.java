/*
 * Stores the stroke, paint, font and marker settings a preview displays as plain fields. Each
 * field has a getter, and each group has one setter that writes the whole group and then requests
 * a repaint. Subclasses read the protected fields in their painting code. The panel starts
 * non-opaque and reports a fixed 150 by 80 preferred size.
 */
package com.fensanix.gui.swing.control.preview;

import com.fensanix.graphics.StrokeFormat;

import java.awt.Dimension;

import javax.swing.JPanel;

public abstract class AbstractPreview extends JPanel implements Preview {
    protected int strokeStyle;
    protected int strokeWeight;
    /**
     * Colors are kept as ints; DefaultPreview turns them into java.awt.Color through new
     * Color(int), which reads them as RGB.
     */
    protected int strokeColor;
    /**
     * Pattern handed to StrokeFormat.createPattern when DefaultPreview builds its stroke.
     */
    protected double[] strokePattern;

    protected int paintStyle;
    protected int paintColorback;
    protected int paintColorfore;
    protected int paintGradientType;
    protected int paintPatternType;
    /**
     * Key looked up in ImagePool for a texture fill; DefaultPreview fills without a texture when
     * the lookup yields null.
     */
    protected String paintTextureKey;
    protected int paintTransparency;
    protected boolean paintTransparent;
    
    protected int fontSize;
    protected int fontWeight;
    protected String fontFamily;
    protected int fontColor;
    protected boolean fontItalic;
    protected boolean fontUnderline;
    protected boolean fontStrikethrough;
    
    protected int markerType;
    protected int markerSize;
    
    /**
     * getPreferredSize returns this one shared Dimension, so a caller that changes it changes this
     * preview's preferred size.
     */
    protected Dimension pSize = new Dimension(150, 80);
    
    /**
     * Set only through setFontFormat and read when drawing underline and strikethrough lines;
     * there are no getters for these two.
     */
    protected StrokeFormat underlineStroke;
    protected StrokeFormat strikethroughStroke;


    /**
     * Creates an instance of <code>AbstractPreview</code>.
     */
    public AbstractPreview() {
        // Non-opaque, so the parent shows through any area a subclass does not paint.
        setOpaque(false);
    }
 
 
    public int getStrokeStyle() {
        return strokeStyle;
    }
 
    public int getStrokeWeight() {
        return strokeWeight;
    }
 
    public int getStrokeColor() {
        return strokeColor;
    }

    /**
     * Replaces all four stroke values together; no setter changes a single one.
     */
    public void setStrokeFormat(int style, int weight, int colour, double[] pattern) {
        this.strokeStyle = style;
        this.strokeWeight = weight;
        this.strokeColor = colour;
        this.strokePattern = pattern;
        repaint();
    }

    public int getPaintStyle() {
        return paintStyle;
    }

    public int getPaintColorback() {
        return paintColorback;
    }

    public int getPaintColorfore() {
        return paintColorfore;
    }

    public int getPaintGradientType() {
        return paintGradientType;
    }

    public int getPaintPatternType() {
        return paintPatternType;
    }

    public int getPaintTransparency() {
        return paintTransparency;
    }
    public String getPaintTextureKey() {
        return paintTextureKey;
    }

    public boolean getPaintTransparent() {
        return paintTransparent;
    }

    /**
     * Stores the eight paint values as given, with no range checks.
     */
    public void setPaintFormat(int style, int colorb, int colorf, int gType,int pType, String textureKey,int transparency, boolean transparent) {
        this.paintStyle = style;
        this.paintColorback = colorb;
        this.paintColorfore = colorf;
        this.paintGradientType = gType;
        this.paintPatternType = pType;
        this.paintTextureKey = textureKey;
        this.paintTransparency = transparency;
        this.paintTransparent = transparent;
        repaint();
    }

    
    
    public int getFontSize() {
        return fontSize;
    }

    public int getFontWeight() {
        return fontWeight;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public int getFontColor() {
        return fontColor;
    }

    public boolean getFontItalic() {
        return fontItalic;
    }

    public boolean getFontUnderline() {
        return fontUnderline;
    }

    public boolean getFontStrikethrough() {
        return fontStrikethrough;
    }

    public void setFontFormat(int size, int weight, String family, int color, boolean italic, boolean underline, boolean strikethrough, StrokeFormat underlineFormat, StrokeFormat strikethroughFormat) {
        this.fontSize = size;
        this.fontWeight = weight;
        this.fontFamily = family;
        this.fontColor = color;
        this.fontItalic = italic;
        this.fontUnderline = underline;
        this.fontStrikethrough = strikethrough;
        this.underlineStroke = underlineFormat;
        this.strikethroughStroke = strikethroughFormat;
        repaint();
    }


    public int getMarkerType() {
        return markerType;
    }


    public int getMarkerSize() {
        return markerSize;
    }

    /**
     * The marker's fill and outline share the general paint and stroke fields, so this also
     * overwrites the paint and stroke settings, and the stroke keeps its current pattern.
     * setPaintFormat and setStrokeFormat each request a repaint too, and Swing coalesces pending
     * repaint requests.
     */
    public void setMarkerFormat(int type, int size,
            int paintStyle, int paintColorback, int paintColorfore, int paintGradienttype, int paintPatterntype, String paintTexturekey, int paintTransparency, boolean paintTransparent,
            int strokeStyle, int strokeWeight, int strokeColor) {
        this.markerType=type;
        this.markerSize=size;
        setPaintFormat(paintStyle, paintColorback, paintColorfore, paintGradienttype, paintPatterntype, paintTexturekey, paintTransparency, paintTransparent);
        setStrokeFormat(strokeStyle, strokeWeight, strokeColor, strokePattern);
        repaint();
    }
    
    
    
    /**
     * Ignores layout and contents and returns the Dimension held in pSize.
     */
    public Dimension getPreferredSize()
    {
        return pSize;
    }
}
