/*
 * Two-tone bottom border with a gray line on the second-to-last row and a white line on the last
 * row, inside a 2-pixel bottom inset, which gives an etched separator.
 */
package com.fensanix.gui.swing.dock.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

public class BottomColorBorder extends AbstractBorder {

  int top    = 0;
  int left   = 0;
  int right  = 0;
  int bottom = 2;

  public void paintBorder(Component c,
                          Graphics g,
                          int x, int y,
                          int width, int height) {

    Color oldColor = g.getColor();

    g.setColor(Color.gray);
    // Ends at width-1, the last visible column, so a 100-wide component gets a line from x=0 to
    // x=99 on row height-2.
    g.drawLine(0,height-2,width-1,height-2);

    g.setColor(Color.white);
    g.drawLine(0,height-1,width-1,height-1);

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
