/*
 * Paints the border for a 40 by 30 panel into a 50 by 40 image and checks that no pixel outside
 * the panel's area changes, while at least one inside does.
 */
package com.fensanix.gui.swing.Border;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.junit.Test;

public class SmoothShadowBorderTest {

  @Test
  public void shadowStaysInsideTheComponent() {
    JPanel panel = new JPanel();
    panel.setSize(40, 30);
    // a canvas larger than the component, cleared to 0, with no clip at the component's bounds
    BufferedImage image = new BufferedImage(50, 40, BufferedImage.TYPE_INT_ARGB);
    Graphics g = image.getGraphics();
    new SmoothShadowBorder().paintBorder(panel, g, 0, 0, 40, 30);
    g.dispose();
    boolean inside = false;
    // Columns 40 to 49 and rows 30 to 39 lie outside the painted bounds and must stay 0.
    for (int x = 0; x < 50; x++) {
      for (int y = 0; y < 40; y++) {
        if (x >= 40 || y >= 30) {
          assertEquals("pixel " + x + "," + y, 0, image.getRGB(x, y));
        } else {
          inside |= image.getRGB(x, y) != 0;
        }
      }
    }
    assertTrue(inside);
  }
}
