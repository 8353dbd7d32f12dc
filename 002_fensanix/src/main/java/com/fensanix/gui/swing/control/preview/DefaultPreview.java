/*
 * Paints a sample of the stored stroke, fill, font or marker settings into the panel, chosen by
 * the type bit mask. paintComponent clears to the background, then layers the fill, the text, the
 * stroke and the marker in that order, each only if its bit is set. It then restores the
 * Graphics2D stroke and paint. Stroke and paint become AWT objects through AWTDevice. The marker
 * is built by turning the settings into canonical description strings, parsing them through
 * FormatPool and painting the result with Marker2D on an AWT device.
 */
package com.fensanix.gui.swing.control.preview;

import com.fensanix.composite.coordinate.CoordinateSystem;
import com.fensanix.composite.coordinate.CoordinateSystemParseException;
import com.fensanix.composite.coordinate.CoordinateSystemPool;
import com.fensanix.composite.coordinate.CoordinateSystemUtilities;
import com.fensanix.composite.coordinate.ScaleUtilities;
import com.fensanix.graphics.Coordinate;
import com.fensanix.graphics.FormatPool;
import com.fensanix.graphics.ImagePool;
import com.fensanix.graphics.MarkerFormat;
import com.fensanix.graphics.MarkerFormatParseException;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.graphics.PaintFormatParseException;
import com.fensanix.graphics.StrokeFormat;
import com.fensanix.graphics.StrokeFormatParseException;
import com.fensanix.graphics.Texture;
import com.fensanix.graphics.awt.AWTTextOperations;
import com.fensanix.graphics.device.AWTDevice;
import com.fensanix.graphics.device.Device;
import com.fensanix.graphics.image.Raster;
import com.fensanix.graphics.primitive2D.Marker2D;
import com.fensanix.gui.UIManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.util.HashMap;

public class DefaultPreview extends AbstractPreview {

    /**
     * Bit flags combined with OR into type; PREVIEW_NONE matches none of the bits paintComponent
     * tests, so only the background and frame are drawn.
     */
    public static final int PREVIEW_STROKE      = 1;
    public static final int PREVIEW_PAINT       = 2;
    public static final int PREVIEW_FONT        = 4;
    public static final int PREVIEW_MARKER      = 8;
    public static final int PREVIEW_NONE        = 16;

    /**
     * Default sample text; the constructor replaces it with a string from the UIManager.
     */
    String previewText = "abcABC123456789";
    
    int type;

    /**
     * Angle passed to Marker2D.paint; 180 until setMarkerDirection changes it.
     */
    private double markerDirection=180;

    
    /**
     * Creates an instance of <code>DefaultPreview</code>.
     */
    public DefaultPreview(UIManager uimg, int type) {
        this.type = type;
        previewText = uimg.getText("20108");
    }



    public void paintComponent(Graphics g)
    {
        // The background is filled explicitly because AbstractPreview makes the panel non-opaque.
        super.paintComponent(g);
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        Graphics2D g2d = (Graphics2D)g;
        
        Stroke originalStroke = g2d.getStroke();
        Paint originalPaint = g2d.getPaint();
                
        
        
        // The fill goes first so that the text, stroke and marker appear on top of it.
        if ((type&PREVIEW_PAINT)>0) drawFill(g2d);
        if ((type&PREVIEW_FONT)>0) drawFont(g2d);
        if ((type&PREVIEW_STROKE)>0) drawStroke(g2d);
        if ((type&PREVIEW_MARKER)>0) drawMarker(g2d);

        
        g2d.setStroke(originalStroke);
        // The black frame is drawn when no stroke is shown or when only the stroke is shown. Type
        // 1 gets the frame around its sample line, while type 3 (paint plus stroke) has the stroke
        // rectangle as its outline.
        if ((type&PREVIEW_STROKE)==0 || type==PREVIEW_STROKE) {
            g2d.setColor(Color.black);
            g2d.drawRect(0, 0, getWidth()-1, getHeight()-1);
        }
        
                
        g2d.setPaint(originalPaint);


    }
    
    void drawStroke(Graphics2D g2d)
    {
        g2d.setColor(new Color(strokeColor));

        Stroke originalStroke = g2d.getStroke();
        // Style -1 means no custom stroke; negative weights are clamped to 0 before the AWT stroke
        // is built.
        Stroke s1 = (strokeStyle!=-1)?AWTDevice.createAWTStroke(Math.max(0,strokeWeight), StrokeFormat.createPattern(strokeStyle, strokeWeight, strokePattern)):null;
        if (s1!=null) g2d.setStroke(s1);
        
        // In stroke-only mode a horizontal line is drawn, or nothing when the style is -1; a 150
        // by 80 panel gets a line from x 8 to 134 at y 40. Other modes outline the panel instead,
        // with the default stroke when none was built.
        if (type==PREVIEW_STROKE) {
            if (s1!=null) {
                int yPos=(int)Math.round(getHeight()/2.0);
                g2d.drawLine(8, yPos, getWidth()-16, yPos);
            }    
        } else {
            g2d.drawRect(1,1, getWidth()-2, getHeight()-2);
        }
        
        
        g2d.setStroke(originalStroke);
    }

    void drawFill(Graphics2D g2d)
    {
        Texture t = null;
        // A texture is built only when ImagePool returns a raster for the key; a null paint from
        // AWTDevice leaves the area unfilled.
        Raster tp = ImagePool.get(paintTextureKey);
        if (tp!=null) t = new Texture(tp);
        Paint p = AWTDevice.createAWTPaint(null, paintStyle, paintColorback, paintColorfore, paintGradientType, paintPatternType, t, paintTransparency, paintTransparent);
        if (p!=null) {
            g2d.setPaint(p);
            g2d.fillRect(0, 0, getWidth(), getHeight());
        }
    }
   
    void drawFont(Graphics2D g2d)
    {
        Insets insets = (getBorder()==null)?new Insets(0,0,0,0):getBorder().getBorderInsets(this);
        Dimension size = getSize();
        Font eachFont = AWTDevice.lookupAWTFont(fontSize, fontWeight, fontFamily, fontItalic);

        int textWidth=getFontMetrics(eachFont).stringWidth(previewText);
        int textHeight=eachFont.getSize();

        // The widest border side sets one margin on all sides, so the clipped text never covers
        // the border.
        int s = Math.max(insets.left, Math.max(insets.top, Math.max(insets.right, insets.bottom)));


        Rectangle r = g2d.getClipBounds();
        g2d.setClip(s,s, size.width-s*2+1, size.height-s*2+1);
        // Only the font-only preview gets a white backdrop; in combined modes the text sits on the
        // fill.
        if (type==PREVIEW_FONT) {
            g2d.setColor(Color.white);
            g2d.fillRect(0,0, getWidth(), getHeight());
        }
        g2d.setColor(new Color(fontColor));
        g2d.setFont(eachFont);
        // Centers the text horizontally and uses the point size as its height. Width 150 and text
        // width 100 give x 25; height 80 and size 12 give a baseline at y 46.
        g2d.drawString(previewText, size.width/2-textWidth/2, size.height/2+textHeight/2);
        
        
        // line type 1 = underline, 2 = strikethrough
        if (fontUnderline) drawTextLine(eachFont, g2d, size.width/2-textWidth/2, size.height/2+textHeight/2, 1, underlineStroke);
        if (fontStrikethrough) drawTextLine(eachFont, g2d, size.width/2-textWidth/2, size.height/2+textHeight/2, 2, strikethroughStroke);

        // The previous clip is put back only when one existed.
        if (r!=null) g2d.setClip(r.x, r.y, r.width, r.height);
    }


    
    /**
     * The type parameter selects the line kind (1 underline, 2 strikethrough) and hides the type
     * field inside this method.
     */
    private void drawTextLine(Font f, Graphics2D g2d, int x, int y, int type, StrokeFormat format)
    {
        AWTTextOperations ato = new AWTTextOperations();
        // The two endpoints are relative to the text origin and are shifted by the drawing
        // position before being rounded to pixels.
        Coordinate p[] = ato.computeLineCoordinates(f, null, previewText, type);
        double c[] = new double[]{p[0].getX(), p[0].getY(), p[1].getX(), p[1].getY()};
        c[0]+=x; c[1]+=y; c[2]+=x; c[3]+=y;
        // Each decoration uses its own StrokeFormat for stroke and color, independent of the font
        // color.
        g2d.setStroke(AWTDevice.createAWTStroke(format));
        g2d.setColor(new Color(format.getColor()));
        g2d.drawLine((int)Math.round(c[0]), (int)Math.round(c[1]), (int)Math.round(c[2]), (int)Math.round(c[3]));
    }

    
    public void drawMarker(Graphics g)
    {
        Device device = AWTDevice.getDevice(g);
        
        // Marker type -1 draws nothing.
        if (markerType!=-1) {
            
            String paintDescription = PaintFormat.getCanonicalDescription(getPaintStyle(),
                    getPaintColorback(), getPaintColorfore(),
                    getPaintGradientType(), getPaintPatternType(),
                    getPaintTextureKey(), getPaintTransparency(),
                    getPaintTransparent());
            PaintFormat pf = null;
            // Parse failures are swallowed and leave the format null.
            try {
                pf = FormatPool.parsePaintFormat(paintDescription);
            } catch (PaintFormatParseException e) {
            }

            // A stroke weight of 0 is raised to 1 for the marker outline.
            String strokeDescription = StrokeFormat
                    .getCanonicalDescription(getStrokeStyle(),
                            getStrokeWeight() == 0 ? 1 : getStrokeWeight(),
                            getStrokeColor());
            StrokeFormat sf = null;
            try {
                sf = FormatPool.parseStrokeFormat(strokeDescription);
            } catch (StrokeFormatParseException e) {
            }

            String markerDescription = MarkerFormat.getCanonicalDescription(
                    getMarkerType(), getMarkerSize(), sf, pf);
            MarkerFormat mf = null;
            try {
                mf = FormatPool.parseMarkerFormat(markerDescription);
            } catch (MarkerFormatParseException e) {
            }

            // Both axes use a linear scale from 0 to 2000.
            CoordinateSystem cs = null;
            try {
                cs = CoordinateSystemPool.parse(CoordinateSystemUtilities
                        .getCanonicalDescription(ScaleUtilities
                                .getCanonicalDescription("Lin", 0.0, 2000.0),
                                ScaleUtilities.getCanonicalDescription("Lin", 0.0,
                                        2000.0)));
            } catch (CoordinateSystemParseException e) {
            }
            
            
            Graphics2D g2d = (Graphics2D)g;
            HashMap hints = new HashMap();
            hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // Antialiasing is set on the passed Graphics and stays on after this method returns.
            g2d.setRenderingHints(hints);

            
            // The transform is built from the vertical middle and the smaller panel side; a 150 by
            // 80 panel passes 40, 120, 0 and 80.
            int size=Math.min(getWidth(), getHeight());
            double yPos=getHeight()/2.0;
            // initiate and dispose bracket the Marker2D call on the device wrapping g.
            device.initiate();
            Marker2D.paint(device, cs.getTransform2D(yPos,yPos+size,0.0,size), mf.getFormatData(), markerDirection, 2000.0, 1000.0);
            device.dispose();
            
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }



    public void setMarkerDirection(double a)
    {
        markerDirection=a;
    }
    
    
}
