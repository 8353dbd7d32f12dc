/*
 * Paints a one-pixel bevel around a component in the look and feel's highlight and shadow colours.
 * It reports matching one-pixel insets, so the component's content is laid out inside the frame.
 */
package com.fensanix.gui.swing.dock.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

//-----------------------------------------------------------------------
public class RaisedBorder extends AbstractBorder {

  /**
   * A one-pixel raised frame: light on top and left, dark on bottom and right.
   */
  private int top    = 1;
  private int left   = 1;
  private int right  = 1;
  private int bottom = 1;

  //----------------------------------------------------------------------
  public RaisedBorder() {
    super();
  }
  //---------------------------------------------------

  public void paintBorder(Component c,
                          Graphics g,
                          int x, int y,
                          int width, int height) {
    // The graphics colour is saved and put back at the end, so painting the border leaves the
    // caller's colour as it was.
    Color oldColor = g.getColor();
    // Either key may be missing in the current look and feel; a null then falls back to white or
    // gray below.
    Color light = UIManager.getColor("controlLtHighlight");
    Color dark  = UIManager.getColor("controlShadow");

    g.setColor(light != null ? light : Color.white);
    g.drawLine(x, y, x + width - 1, y);
    g.drawLine(x, y, x, y + height - 1);

    g.setColor(dark != null ? dark : Color.gray);
    // Width-1 and height-1 are the last pixel column and row; with width 20 the right line sits at
    // x+19.
    g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
    g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);

    g.setColor(oldColor);
  }
  //---------------------------------------------------

  public Insets getBorderInsets(Component c) {
    return new Insets(top, left, bottom, right);
  }
  //---------------------------------------------------

  public Insets getBorderInsets(Component c, Insets i) {
    // Fills the caller's Insets in place and returns it instead of creating a new object.
    i.top    = top;
    i.left   = left;
    i.bottom = bottom;
    i.right  = right;
    return i;
  }
}
