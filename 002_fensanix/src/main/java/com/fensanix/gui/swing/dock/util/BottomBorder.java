/*
 * Border that draws one line, gray by default, two rows above the bottom edge, within a 2-pixel
 * bottom inset. HeaderPanel uses it as its fixed border.
 */
package com.fensanix.gui.swing.dock.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

//------------------------------------------------------------------------
public class BottomBorder extends AbstractBorder {

  /**
   * Only the bottom inset is nonzero, which reserves the band the line is drawn in.
   */
  int top    = 0;
  int left   = 0;
  int right  = 0;
  int bottom = 2;

  private final Color lineColor;

  //----------------------------------------------------------------------
  public BottomBorder() {
    // The default color is RGB 128,128,128, the same as TopBorder's default.
    this(new Color(128,128,128));
  }

  public BottomBorder(Color lineColor){
    super();
    this.lineColor = lineColor;
  }
  //---------------------------------------------------

  public void paintBorder(Component c,
                          Graphics g,
                          int x, int y,
                          int width, int height) {
    Color oldColor = g.getColor();
    g.setColor(lineColor);
    // For height 30 the line lies on row 28. Row 29 stays unpainted because the border is not
    // opaque.
    g.drawLine(0,height-2,width,height-2);
    g.setColor(oldColor);
  }
  //---------------------------------------------------

  public Insets getBorderInsets(Component c) {
    return new Insets(top, left, bottom, right);
  }
  //---------------------------------------------------

  public Insets getBorderInsets(Component c, Insets i) {
    // Fills the caller's Insets object instead of allocating a new one.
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
