/*
 * Border for the right edge with a gray line on column width-2 and a white line on column width-1,
 * inside a 2-pixel right inset. AppPanel frames its left strip with it.
 */
package com.fensanix.gui.swing.dock.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

public class RightColorBorder extends AbstractBorder {

  int top    = 0;
  int left   = 0;
  int right  = 2;
  int bottom = 0;

  public void paintBorder(Component c,
                          Graphics g,
                          int x, int y,
                          int width, int height) {

    Color oldColor = g.getColor();

    g.setColor(Color.gray);

    // For a 20-wide strip, gray is drawn at x=18 and white at x=19, both across the full height.
    g.drawLine(width-2, 0, width-2, height-1);

    g.setColor(Color.white);

    g.drawLine(width-1, 0, width-1, height-1);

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
