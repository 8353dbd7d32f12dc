package com.fensanix.gui.swing.icon;

import java.awt.Component;
import java.awt.Graphics;

public class CloseIcon extends Icon {
	
	public CloseIcon() {
		// The 16x16 image stays blank; paintIcon draws the cross with lines instead.
		super(16, 16);
	}


	/**
	 * Draw the icon at the specified location. Java Icon objects are assumed to
	 * paint themselves at coordinate (0, 0) in their own coordinate space. This
	 * method can be used to translate their painting to the specified
	 * coordinates. Java Icons should assume that the graphics state has not
	 * been altered by a previous caller. The graphics state is guaranteed to be
	 * in a consistent state before this method is called (e.g. coordinate (0,
	 * 0) is at the upper left of the component). Moreover, any graphics state
	 * altered by this method should be restored before it completes.
	 * 
	 * @param c
	 *            the component to paint the icon for.
	 * @param g
	 *            the graphics context to paint on.
	 * @param x
	 *            the x location to paint the icon at.
	 * @param y
	 *            the y location to paint the icon at.
	 */
	public void paintIcon(Component c, Graphics g, int x, int y) {

		int xOffSet = 4;
		// yOffSet always ends up as 4 after the inversion below, so the cross spans x+4..x+10 and
		// y+4..y+9.
		int yOffSet = -xOffSet;
		// invert y offset
		if (yOffSet < 0) {
			yOffSet = -yOffSet;
		}
		
	    // With no color set, the lines use the graphics context's current color.
	    if( getColor() != null ) {
	    	g.setColor( getColor() );
	    }

		// draw first line
		g.drawLine(x + xOffSet, y + yOffSet, x + xOffSet + 6, y + yOffSet + 5);

		// create shaddow line
		g.drawLine(x + 1 + xOffSet, y + yOffSet, x + xOffSet + 5, y + yOffSet
				+ 5);

		// draw second line
		g.drawLine(x + xOffSet, y + yOffSet + 5, x + xOffSet + 5, y + yOffSet
				+ 0);

		// create shaddow line
		g.drawLine(x + 1 + xOffSet, y + yOffSet + 5, x + xOffSet + 6, y
				+ yOffSet + 0);

	}

}
