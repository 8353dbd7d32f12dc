/*
 * Draws a 45 by 30 image, red in the top 15 rows and blue in the bottom 15, and writes it through
 * the four SwingUtil savers into a fresh temporary directory. Every file is read back with ImageIO
 * to check its size and one pixel of each colour. BMP and GIF are given names without an extension
 * and are expected as name plus ".bmp" and ".gif". JPEG is lossy, so it may differ by up to 40 per
 * channel.
 */
package com.fensanix.gui.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * Image writing (A9): an image saved as BMP, GIF, PNG and JPEG reads back with its size and
 * colours; BMP and GIF get their extension added.
 */
public class ImageFormatsWriteTest {

  /**
   * Unpacks the packed ARGB int into red, green and blue, dropping alpha; for example, 0xFFFF0000
   * gives 255, 0, 0.
   */
  private static int[] rgb(BufferedImage image, int x, int y) {
    int p = image.getRGB(x, y);
    return new int[] {(p >> 16) & 255, (p >> 8) & 255, p & 255};
  }

  private static void assertNear(int[] expected, int[] actual, int tolerance) {
    for (int i = 0; i < 3; i++) {
      assertTrue(expected[i] + " vs " + actual[i], Math.abs(expected[i] - actual[i]) <= tolerance);
    }
  }

  @Test
  public void fourFormatsReadBack() throws Exception {
    // 45 pixels of 3 bytes: BMP rows need a padding byte
    BufferedImage image = new BufferedImage(45, 30, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = image.createGraphics();
    g.setColor(Color.red);
    g.fillRect(0, 0, 45, 15);
    g.setColor(Color.blue);
    g.fillRect(0, 15, 45, 15);
    g.dispose();
    // The GIF saver is given an opaque TYPE_INT_RGB copy of the same picture.
    BufferedImage opaque = new BufferedImage(45, 30, BufferedImage.TYPE_INT_RGB);
    opaque.createGraphics().drawImage(image, 0, 0, null);

    // The temporary file is deleted and recreated as a directory, which gives a unique empty
    // directory to write into.
    File dir = File.createTempFile("imgs", "");
    dir.delete();
    dir.mkdir();
    File bmp = new File(dir, "a");
    File gif = new File(dir, "b");
    File png = new File(dir, "c.png");
    File jpg = new File(dir, "d.jpg");
    assertTrue(SwingUtil.saveImageAsBMP(image, bmp));
    assertTrue(SwingUtil.saveImageAsGIF(opaque, gif));
    assertTrue(SwingUtil.saveImageAsPNG(image, png));
    assertTrue(SwingUtil.saveImageAsJPEG(image, jpg, 0.9f, false));

    File[] written = {new File(dir, "a.bmp"), new File(dir, "b.gif"), png, jpg};
    int[] tolerance = {0, 0, 0, 40};
    for (int i = 0; i < written.length; i++) {
      BufferedImage read = ImageIO.read(written[i]);
      assertEquals(written[i].getName(), 45, read.getWidth());
      assertEquals(written[i].getName(), 30, read.getHeight());
      // The samples at x 20 and y 3 or 26 lie well inside each colour band, away from the boundary
      // at row 15.
      assertNear(new int[] {255, 0, 0}, rgb(read, 20, 3), tolerance[i]);
      assertNear(new int[] {0, 0, 255}, rgb(read, 20, 26), tolerance[i]);
    }
    File[] all = dir.listFiles();
    for (int i = 0; i < all.length; i++) {
      all[i].delete();
    }
    dir.delete();
  }
}
