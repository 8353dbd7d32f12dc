package com.fensanix.gui.swing.icon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingConstants;

/**
 * A filled triangle in a 16x16 icon, pointing in one of the four compass directions.
 */
public class TriangleIcon extends Icon {

    int orientation = SwingConstants.NORTH;
    boolean antialiasing = true;
    /**
     * Separate from the color in Icon, so the inherited getColor() does not return this value.
     */
    Color color;

    public TriangleIcon(int orientation) {
        // Defaults to black with antialiasing.
        this(Color.black, true, orientation);
    }

    public TriangleIcon(Color color, int orientation) {
        this(color, true, orientation);
    }

    public TriangleIcon( ) {
        this(Color.black, true, SwingConstants.NORTH);
    }
    
    public TriangleIcon( Color color, boolean antialiasing,
                         int orientation ) {
        super(16, 16);
        this.color = color;
        this.antialiasing = antialiasing;
        this.orientation = orientation;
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

        Polygon p = new Polygon();

        int xOffSet = 4;
        // Both offsets are 4. North and south triangles are 8 wide and 5 high. East is 5 wide and
        // 8 high.
        int yOffSet = xOffSet;

        // Any orientation other than the four compass constants leaves the polygon empty, so
        // nothing is filled.
        switch( orientation ) {
            case SwingConstants.NORTH:
                p.addPoint(x + xOffSet, y + 5 + yOffSet);      // bottom left
                p.addPoint(x + 8 + xOffSet, y + 5 + yOffSet ); // bottom right
                p.addPoint(x + 4 + xOffSet, y + 0 + yOffSet ); // middle top
                break;
            case SwingConstants.SOUTH:
                p.addPoint(x + xOffSet, y + yOffSet);                // top left
                p.addPoint(x + 8 + xOffSet, y + yOffSet);            // top right
                p.addPoint(x + 4 + xOffSet, y + 5 + yOffSet);      // bottom middle
                break;
            case SwingConstants.EAST:
                p.addPoint(x + xOffSet, y + yOffSet);                // top left
                p.addPoint(x + xOffSet, y + 8 + yOffSet);            // bottom left
                p.addPoint(x + 5 + xOffSet, y + 4 + yOffSet);      // middle right
                break;
            case SwingConstants.WEST:
                // The tip sits 3 pixels in, so this triangle spans x+7..x+12.
                p.addPoint(x + 3 + xOffSet, y + 4 + yOffSet);      // middle left
                p.addPoint(x + 8 + xOffSet, y + 8 + yOffSet);        // bottom right
                p.addPoint(x + 8 + xOffSet, y + 0 + yOffSet);        // top right
                break;
        }

        // Needs a Graphics2D. These hints replace the context's hints and remain after painting.
        if( antialiasing ) {
		    final Map hints = new HashMap();
		    hints.put(
			    	RenderingHints.KEY_ANTIALIASING,
		    		RenderingHints.VALUE_ANTIALIAS_ON
	    		);
		    ((Graphics2D)g).setRenderingHints( hints );    	
        }
	    g.setColor( color );
        g.fillPolygon(p);
    }

	public void setColor( Color color ) {
		this.color = color;
	}

}
