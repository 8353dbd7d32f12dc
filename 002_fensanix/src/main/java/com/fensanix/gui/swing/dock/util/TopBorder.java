/*
 * Top border with a line in a chosen color, gray by default, on row 0 and a white line on row 1. A
 * 2-pixel top inset reserves both rows.
 */
package com.fensanix.gui.swing.dock.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

//------------------------------------------------------------------------
public class TopBorder extends AbstractBorder {

  /**
   * Only the top inset is nonzero, which matches the two painted rows.
   */
  int top    = 2;
  int left   = 0;
  int right  = 0;
  int bottom = 0;

  private final Color lineColor;

  //----------------------------------------------------------------------
  public TopBorder() {
    // The default color is RGB 128,128,128, the same as BottomBorder's default.
    this(new Color(128,128,128));
  }

  public TopBorder(Color lineColor) {
    this.lineColor = lineColor;
  }

  public void paintBorder(Component c,
                          Graphics g,
                          int x, int y,
                          int width, int height) {

    Color oldColor = g.getColor();

    g.setColor(lineColor);
    g.drawLine(0,0,width,0);

    g.setColor(Color.white);
    g.drawLine(0,1,width,1);

    // Restores the caller's color after painting.
    g.setColor(oldColor);
  }

  public Insets getBorderInsets(Component c) {
    return new Insets(top, left, bottom, right);
  }

  public Insets getBorderInsets(Component c, Insets i) {
    i.top    = top;
    i.left   = left;
    i.bottom = bottom;
    i.right  = right;
    return i;
  }

  public boolean isBorderOpaque() {
    return false;
  }
}
