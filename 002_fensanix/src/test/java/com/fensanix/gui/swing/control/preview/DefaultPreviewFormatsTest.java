/*
 * Checks that DefaultPreview draws what its format panel sets, for paint, stroke, font and marker
 * previews. Each preview is handed to a new format panel and given a format in a distinct colour
 * through that panel. It is then painted at 150 by 80 into an RGB image, and the pixels in the
 * format's colour are checked or counted. Everything runs inside one invokeAndWait call on the
 * event thread.
 */
package com.fensanix.gui.swing.control.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fensanix.graphics.FontFormat;
import com.fensanix.graphics.MarkerFormat;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.graphics.StrokeFormat;
import com.fensanix.gui.DefaultUIManager;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.dialog.panel.FormatFont;
import com.fensanix.gui.swing.dialog.panel.FormatMarker;
import com.fensanix.gui.swing.dialog.panel.FormatPaint;
import com.fensanix.gui.swing.dialog.panel.FormatStroke;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The format panels' preview (G8): a paint, a stroke, a font and a marker set on their panel are
 * drawn by the DefaultPreview in their colour.
 */
public class DefaultPreviewFormatsTest {

  /**
   * Sizes the preview to the image so that its painting covers the whole 150 by 80 area, then
   * paints it straight into the image without a window.
   */
  private static BufferedImage draw(DefaultPreview preview) {
    preview.setSize(150, 80);
    BufferedImage image = new BufferedImage(150, 80, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    preview.paint(g);
    g.dispose();
    return image;
  }

  /**
   * Counts pixels of exactly one colour, so anti-aliased edge pixels in blended colours are not
   * counted.
   */
  private static int count(BufferedImage image, int rgb) {
    int n = 0;
    for (int x = 0; x < image.getWidth(); x++) {
      for (int y = 0; y < image.getHeight(); y++) {
        // getRGB returns ARGB, so the alpha byte is masked off before comparing against a plain
        // 0xRRGGBB value; for example, 0xff0000ff becomes 0x0000ff.
        if ((image.getRGB(x, y) & 0xffffff) == rgb) {
          n++;
        }
      }
    }
    return n;
  }

  @Test
  public void paintStrokeAndFontAreDrawn() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      UIManager ui = new DefaultUIManager();
      DefaultPreview paint = new DefaultPreview(ui, DefaultPreview.PREVIEW_PAINT);
      // A solid paint whose first colour is 0x00c000 at full alpha, the colour the preview must
      // fill with.
      new FormatPaint(ui, paint).setPaintFormat(
          new PaintFormat(PaintFormat.STYLE_SOLID, 0xff00c000, 0xff000000, 0, 0, null, 0, false));
      BufferedImage filled = draw(paint);
      // The centre pixel, (75, 40), of the 150 by 80 image lies inside the fill.
      assertEquals(0x00c000, filled.getRGB(75, 40) & 0xffffff);

      DefaultPreview stroke = new DefaultPreview(ui, DefaultPreview.PREVIEW_STROKE);
      new FormatStroke(ui, stroke).setStrokeFormat(new StrokeFormat(StrokeFormat.STYLE_SOLID, 4, 0xff0000ff, null));
      BufferedImage line = draw(stroke);
      // a 4 pixel line across the middle
      assertEquals(0x0000ff, line.getRGB(75, 40) & 0xffffff);
      // More than 4 times 100 pure blue pixels means the 4 pixel line runs across more than 100 of
      // the 150 pixels of width.
      assertTrue(count(line, 0x0000ff) > 4 * 100);

      DefaultPreview font = new DefaultPreview(ui, DefaultPreview.PREVIEW_FONT);
      FormatFont fontPanel = new FormatFont(ui, font);
      // Drawn before any font is set, this image must contain no red, so the red counted
      // afterwards comes from the font that was set.
      BufferedImage before = draw(font);
      fontPanel.set(new FontFormat(20, 400, "Dialog", 0xffff0000, false, true, false, null, null));
      BufferedImage text = draw(font);
      assertEquals(0, count(before, 0xff0000));
      // More than 50 pure red pixels show that the text is drawn in the font's red.
      assertTrue(count(text, 0xff0000) > 50);

      DefaultPreview marker = new DefaultPreview(ui, DefaultPreview.PREVIEW_MARKER);
      // The marker's paint is solid red; more than 100 red pixels show that the marker is drawn
      // with that paint.
      new FormatMarker(ui, marker).setMarkerFormat(new MarkerFormat(1, 600, StrokeFormat.DEFAULT_STROKE_FORMAT,
          new PaintFormat(PaintFormat.STYLE_SOLID, 0xffff0000, 0xff000000, 0, 0, null, 0, false)));
      assertTrue(count(draw(marker), 0xff0000) > 100);
    });
  }
}
