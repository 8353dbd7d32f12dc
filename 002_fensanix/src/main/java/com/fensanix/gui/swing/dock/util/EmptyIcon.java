/*
 * Icon that paints nothing and only reserves the given width and height in a layout.
 */
package com.fensanix.gui.swing.dock.util;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

//-----------------------------------------------------------------------
public class EmptyIcon implements Icon {

  private final int width;
  private final int height;

  /**
   * The values are not checked and are reported exactly as given.
   */
  public EmptyIcon(int width, int height) {
    this.width  = width;
    this.height = height;
  }

  public int getIconWidth() { return width; }

  public int getIconHeight() { return height; }

  public void paintIcon(Component comp, Graphics g, int x, int y) {
    // do nothing
  }
}
