/*
 * Draws a marker preview inside a multi-select entry. The constructors store the marker type, the
 * size (100 when not given) and an optional UIManager. They also build a coordinate system with
 * linear 0 to 400 scales on both axes, and start with black paint and the default stroke.
 * paintContent turns on antialiasing and then takes one of two paths. For type -1 it draws a
 * centered text label, shrinking the font until the label fits. For any other type it renders the
 * MarkerFormat from getMarkerFormat through an AWT device, placed by that coordinate system.
 */
package com.fensanix.gui.swing.control;

import com.fensanix.composite.coordinate.CoordinateSystem;
import com.fensanix.composite.coordinate.CoordinateSystemParseException;
import com.fensanix.composite.coordinate.CoordinateSystemPool;
import com.fensanix.composite.coordinate.CoordinateSystemUtilities;
import com.fensanix.composite.coordinate.ScaleUtilities;
import com.fensanix.graphics.FormatUtilities;
import com.fensanix.graphics.MarkerFormat;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.graphics.StrokeFormat;
import com.fensanix.graphics.device.AWTDevice;
import com.fensanix.graphics.device.Device;
import com.fensanix.graphics.primitive2D.Marker2D;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.control.multiselect.MultiSelectItem;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;

/**
 * Overrides {@link MultiSelectItem#paintContent(Graphics)} to display markers.
 * An additional field 'type' indicates the type of marker to display.
 * A new MarkerFormat can be added by changing the type attribute.
 */
public class MarkerMultiSelectItem extends MultiSelectItem 
{
    /**
     * Maps marker data to device space; it is built once in the constructor and reused on every
     * paint.
     */
    CoordinateSystem coordSystem;
    protected int type;
    protected int size;
	protected PaintFormat paint;
	protected StrokeFormat stroke;
	
  	private UIManager uiManager;
	
    public MarkerMultiSelectItem(int type)
    {
        // With no UIManager, the invisible-marker label falls back to the identifier text from
        // FormatUtilities.
        this(type, null);
    }
    
    public MarkerMultiSelectItem(int type, UIManager uiManager) 
    {
      this(type, 100, uiManager);
    }
    
    public MarkerMultiSelectItem(int type, int size)
    {
        this(type, size, null);
    }
    
    public MarkerMultiSelectItem(int type, int size, UIManager uiManager)
    {
        this.type = type;
        this.size = size;
        this.uiManager = uiManager;

        try
        {
            // Both axes get the same linear 0 to 400 scale, so one data unit is scaled equally in
            // x and y.
            coordSystem = CoordinateSystemPool.parse(
            CoordinateSystemUtilities.getCanonicalDescription(
                ScaleUtilities.getCanonicalDescription("Lin",0,400)
                ,ScaleUtilities.getCanonicalDescription("Lin",0,400)));
       	}
       	catch(CoordinateSystemParseException c){}
		// These are the starting formats; the fields are protected, so subclasses can swap them
		// before the next paint.
		paint = PaintFormat.DEFAULT_PAINT_FORMAT_BLACK;
		stroke = StrokeFormat.DEFAULT_STROKE_FORMAT;
    }

    public void paintContent(Graphics g)
    {
		/**
		 * switch on antialiasing
		 */
        HashMap renderMode=null;
        // setRenderingHints replaces every current hint with the contents of this map, not just
        // antialiasing.
        renderMode= new HashMap();
        renderMode.put(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
        ((Graphics2D)g).setRenderingHints(renderMode);
		
		// type -1 is the invisible marker: draw its name as text instead
		if (type == -1)
        {
			Graphics2D g2d = (Graphics2D)g;
			g.setFont(new Font("Dialog", Font.PLAIN, 12));

			// The identifier text is only a default; a non-null UIManager overrides it with the
			// localized markerStyle.invisible text.
			String text = FormatUtilities.getIdentifier(FormatUtilities.markerTypeConstants, FormatUtilities.markerTypeFormats, type);
			if(uiManager != null)
			{
			  text = uiManager.getText("markerStyle.invisible");
			}
			
			g.setColor(Color.black);
			FontMetrics metrics = g.getFontMetrics();
			// Starting the width above getWidth() - 2 forces at least one pass of the loop. That
			// first pass measures at size 12, because fontSize starts one above it. Example: at
			// width 60, text 70 wide at 12 and 64 at 11 but 58 at 10 stops at size 10. The loop
			// also stops at size 5 even if the text is still too wide.
			int stringWidth = getWidth() + 10;
			int fontSize = g.getFont().getSize() + 1;
			while((fontSize > 5) && stringWidth > getWidth() - 2)
			{
			  fontSize--;
			  g.setFont(g.getFont().deriveFont((float) fontSize));
			  metrics = g.getFontMetrics();
			  Rectangle2D stringBounds = metrics.getStringBounds(text, g);
			  stringWidth = (int) stringBounds.getWidth();
			}
			
			// Centers the text horizontally and puts the baseline half an ascent below the middle.
			// Example: height 20 and ascent 10 give y = 15.
			int x = (getWidth() - stringWidth) / 2;
			int y = (getHeight() + metrics.getAscent()) / 2;
	  		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
			g2d.drawString(text, x, y);
	  		// Resets only the antialiasing hint to default after the label is drawn.
	  		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_DEFAULT);
        }
        else{
        	MarkerFormat marker = getMarkerFormat();
        
        	//build the whole thing as a Device so  we can set the size
        	Device device = AWTDevice.getDevice(g);
        	double x = 0;
        	// The shorter side becomes the extent of the region handed to the transform, and half
        	// the height becomes its start. Example: a 40x20 item gives length 20 and x 10, so the
        	// ranges passed are 10 to 30 and 0 to 20.
        	int length = Math.min(getWidth(),getHeight());
			x = getHeight() / 2.0;
        
			// initiate and dispose bracket the marker drawing on the device.
			device.initiate();
			Marker2D.paint(device, coordSystem.getTransform2D(x,
				x+length,0,length), marker.getFormatData(), 180, 400, 200);
			device.dispose();
        }
    }

    public MarkerFormat getMarkerFormat()
    {
        // A new format is built from the current fields on each call, so changes to type, size,
        // stroke or paint show on the next paint.
        return new MarkerFormat(type,size,stroke,paint);
    }
}
