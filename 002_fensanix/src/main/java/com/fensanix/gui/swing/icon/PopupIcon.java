package com.fensanix.gui.swing.icon;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.HashMap;
import java.util.Map;

public class PopupIcon extends Icon {

    boolean antialiasing = true;

    /**
     * Antialiasing is on by default.
     */
    public PopupIcon() {
        this(true);
    }

    public PopupIcon( boolean antialiasing ) {
        super(16, 16);
        this.antialiasing = antialiasing;
    }

	/**
	 * Draw the icon at the specified location.  Java Icon objects are
	 * assumed to paint themselves at coordinate (0, 0) in their own coordinate
	 * space.  This method can be used to translate their painting to the
	 * specified coordinates.  Java Icons should assume that the graphics state
	 * has not been altered by a previous caller.  The graphics state is
	 * guaranteed to be in a consistent state before this method is called
	 * (e.g. coordinate (0, 0) is at the upper left of the component).
	 * Moreover, any graphics state altered by this method should be restored
	 * before it completes.
	 *
	 * @param c the component to paint the icon for.
	 * @param g the graphics context to paint on.
	 * @param x the x location to paint the icon at.
	 * @param y the y location to paint the icon at.
	 */
	public void paintIcon(Component c, Graphics g, int x, int y) {

		int xOffSet = 4;
		int yOffSet = 4;
		
		x += xOffSet;
		y += yOffSet;

		// The bar is 8x6 pixels at x+4..x+12, y+4..y+10 inside the 16x16 icon. w = 16 - 2 * 4 = 8.
		int w = 16 - 2 * xOffSet;
		int h = 4 + 2;
		
	    // Needs a Graphics2D. setRenderingHints replaces the context's hints, and they are not
	    // reset after painting.
	    if( antialiasing ) {
		    final Map hints = new HashMap();
		    hints.put(
			    	RenderingHints.KEY_ANTIALIASING,
		    		RenderingHints.VALUE_ANTIALIAS_ON
	    		);
		    ((Graphics2D)g).setRenderingHints( hints );    	
	    }

	    // With no color set, the bar uses the context's current color.
	    if( getColor()!= null )
	    	g.setColor( getColor() );
	    g.fillRect( x, y, w, h );    	

	}

}
