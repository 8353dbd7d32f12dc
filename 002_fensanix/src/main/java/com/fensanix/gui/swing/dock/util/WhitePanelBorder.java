/*
 * Border that draws lines in the look-and-feel "control" color along the bottom and the right,
 * inside 2-pixel bottom and right insets. The lines sit on row h-2 and column w-2, so the last row
 * and column stay unpainted.
 */
package com.fensanix.gui.swing.dock.util;

import com.fensanix.gui.swing.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

//-----------------------------------------------------------------------
public class WhitePanelBorder extends AbstractBorder {

  int top    = 0;
  int left   = 0;
  int right  = 2;
  int bottom = 2;

  /**
   * The color is looked up once, when the border is created, and is not read again on later
   * paints.
   */
  private final Color borderColor =
                    SwingUtil.getUIColor("control");

  public void paintBorder(final Component c,
                          final Graphics  g,
                          final int x, final int y,
                          final int w, final int h) {

    final Color oldColor = g.getColor();

    g.setColor(borderColor);

    // For w=100 and h=40, the horizontal line lies on y=38 from x=0 to 99. The vertical line lies
    // on x=98 from y=0 to 39.
    g.drawLine(0, h-2, w-1, h-2); // horizontal
    g.drawLine(w-2, 0, w-2, h-1); // vertical

    // Restores the caller's color after painting.
    g.setColor(oldColor);
  }

  public Insets getBorderInsets(final Component c) {
    return new Insets(top, left, bottom, right);
  }

  public Insets getBorderInsets(final Component c, Insets i) {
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
