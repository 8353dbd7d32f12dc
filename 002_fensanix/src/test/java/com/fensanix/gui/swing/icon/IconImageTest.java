/*
 * Checks two icon helpers. An icon keeps showing a replacement image at the new size when the look
 * and feel filters icons. Loading a resource that is not an image gives null.
 */
package com.fensanix.gui.swing.icon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.Test;

import com.fensanix.gui.swing.SwingUtil;

public class IconImageTest {

  private static BufferedImage filled(int w, int h, Color c) {
    BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    Graphics g = image.getGraphics();
    g.setColor(c);
    g.fillRect(0, 0, w, h);
    g.dispose();
    return image;
  }

  @Test
  public void filteredIconFollowsANewImage() throws Exception {
    LookAndFeel old = UIManager.getLookAndFeel();
    // the Fensanix look and feel is the one that gets hue-filtered icons
    UIManager.setLookAndFeel(new MetalLookAndFeel() {
      public String getName() {
        return "Fensanix";
      }
    });
    try {
      Icon icon = new Icon(filled(8, 8, Color.red));
      assertEquals(8, icon.getImage().getWidth(null));
      // The new image differs in size from the first, 12 x 10 against 8 x 8, so a filtered copy of
      // the old image would fail the width check.
      icon.setImage(filled(12, 10, Color.blue));
      Image shown = icon.getImage();
      assertEquals(12, shown.getWidth(null));
      assertEquals(10, shown.getHeight(null));
    } finally {
      // The original look and feel is restored even if an assertion fails.
      UIManager.setLookAndFeel(old);
    }
  }

  /**
   * The timeout makes a loader that waits forever on bad data fail instead of hanging the run.
   */
  @Test(timeout = 10000)
  public void resourceThatIsNoImageGivesNull() {
    // The class file exists, so a null from getResourceImage comes from the bytes not being an
    // image, not from a missing resource.
    assertNotNull(IconImageTest.class.getResource("IconImageTest.class"));
    assertNull(SwingUtil.getResourceImage("IconImageTest.class", IconImageTest.class));
  }
}
