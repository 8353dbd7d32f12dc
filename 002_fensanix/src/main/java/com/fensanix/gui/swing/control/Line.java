/*
 * Paints a two-pixel etched separator along the horizontal or vertical axis, and only while the
 * panel is enabled. The constructor checks the axis, so painting can assume one of the two values.
 */
package com.fensanix.gui.swing.control;

import java.awt.AWTError;
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

/** 
 *  Horizontal or vertical line.
 */

class Line extends JPanel {

  static final int xInset = 8;

  static final int yInset = 0;

  static final int lineHeight = 2;

  protected int axis = LabelLine.HORIZONTAL;

  Line() {
    this(LabelLine.HORIZONTAL);
  }

  /** 
  * Axis can be <code>LabelLine.HORIZONTAL</code> or
  * <code>LabelLine.VERTICAL</code>.
  */
  Line(int axis) {
    // Any other axis value is refused with an AWTError rather than silently falling back to
    // horizontal.
    if(axis == LabelLine.HORIZONTAL || axis == LabelLine.VERTICAL) { 
      this.axis = axis; 
    }  else {
      throw new AWTError("Invalid axis. Use LabelLine.HORIZONTAL"
                         + " or LabelLine.VERTICAL");
    }
    
    setBorder(null);
  }

  public void paintComponent(Graphics graphics) {
    super.paintComponent(graphics);
    int height = getHeight();
    int width = getWidth();
    Color c = Color.gray;
    Color b = Color.white;
    int off = lineHeight;
    int yPos = 0;

    // Centres the stripe vertically, e.g. height 9 gives round(4.5) - 1 = 4; vertical lines keep
    // yPos 0 and run the full height.
    if(axis == LabelLine.HORIZONTAL) { yPos = Math.round(height / 2f) - (off / 2); }

    if(isEnabled()) {
      if(axis == LabelLine.HORIZONTAL) {
        graphics.setColor(b);
        graphics.fillRect(xInset, yPos, width - 2*xInset, off);
        graphics.setColor(c);

        // The gray line over the top edge of the white fill gives the etched look.
        graphics.drawLine(xInset, yPos, width - xInset - off, yPos);
      } else if(axis == LabelLine.VERTICAL) {
        int x = (int) Math.round(getWidth() / 2d);
        graphics.setColor(c);
        graphics.drawLine(x, yPos, x, getHeight() - yInset );
        graphics.setColor(b);
        graphics.drawLine(x + 1, yPos, x + 1, getHeight() - yInset );
      }
    }
  }
}
