/*
 * Drop-shadow border: an outline in the outer color around the content area, with offset lines in
 * the middle and inner colors along the right and bottom. The insets are 1 pixel on top and left
 * and 3 on right and bottom. Every drawing coordinate is derived from them, so changing an inset
 * moves the drawn lines.
 */
package com.fensanix.gui.swing.dock.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

//-----------------------------------------------------------------------
public class ShadowBorder extends AbstractBorder {

  private int top    = 1;
  private int left   = 1;
  private int right  = 3;
  private int bottom = 3;

  private final Color outerColor;
  private final Color middleColor;
  private final Color innerColor;

  public ShadowBorder(Color outerColor,
                      Color middleColor,
                      Color innerColor) {
    super();

    this.outerColor  = outerColor;
    this.middleColor = middleColor;
    this.innerColor  = innerColor;
  }
  //---------------------------------------------------

  public void paintBorder(Component c,
                          Graphics g,
                          int x, int y,
                          int width, int height) {

    Color oldColor = g.getColor();

    g.setColor(outerColor);
    // For width 100 and height 50, the outline spans x=0 to 97 and y=0 to 47. drawRect covers
    // width+1 pixels, so this is 100-1-3+1=97 wide.
    g.drawRect(left-1,
               top-1,
               width-left-right+1,
               height-top-bottom+1);

    g.setColor(middleColor);
    // This is the first shadow column, one pixel right of the outline. For width 100 and height 50
    // it is at x=98 and runs from y=2 to y=48.
    g.drawLine(width-right+1,   // vertical
               top+1,
               width-right+1,
               height-bottom+1);
    // Starts at right+1, which is x=4 with the default insets, and runs along y=48 to x=98 for a
    // 100 by 50 component.
    g.drawLine(right+1,         // horizontal
               height-bottom+1,
               width-right+1,
               height-bottom+1);

    // inner
    g.setColor(innerColor);
    // The inner vertical line sits one column further out. For 100 by 50 it is at x=99 and runs
    // from y=3 to y=48.
    g.drawLine(width-right+2,   // vertical
               top+2,
               width-right+2,
               height-bottom+1);
    // The inner horizontal line lies on the last row. For 100 by 50 it is at y=49 and runs from
    // x=5 to x=98.
    g.drawLine(right+2,         // horizontal
               height-bottom+2,
               width-right+1,
               height-bottom+2);

    // Restores the caller's color after painting.
    g.setColor(oldColor);
  }
  //---------------------------------------------------

  public Insets getBorderInsets(Component c) {
    return new Insets(top, left, bottom, right);
  }
  //---------------------------------------------------

  public Insets getBorderInsets(Component c, Insets i) {
    i.top    = top;
    i.left   = left;
    i.bottom = bottom;
    i.right  = right;
    return i;
  }
  //---------------------------------------------------

  public boolean isBorderOpaque() {
    return false;
  }
  //---------------------------------------------------
}
