/*
 * Top border with fixed colors: gray on row 0 and white on row 1, inside a 2-pixel top inset,
 * which gives an etched line above the content.
 */
package com.fensanix.gui.swing.dock.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

public class TopColorBorder extends AbstractBorder {

  int top    = 2;
  int left   = 0;
  int right  = 0;
  int bottom = 0;


  public void paintBorder(Component c,
                          Graphics g,
                          int x, int y,
                          int width, int height) {

    Color oldColor = g.getColor();

    g.setColor(Color.gray);
    // Ends at width-1, so a 100-wide component is covered from x=0 to x=99.
    g.drawLine(0,0,width-1,0);

    g.setColor(Color.white);
    g.drawLine(0,1,width-1,1);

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
