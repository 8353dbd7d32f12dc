/*
 * Builds visual nodes whose composite holds one black rectangle filling the 0 to 1000 range and
 * box. Checks that an item lists its composites and that an icon paints the node centred.
 */
package com.fensanix.gui.swing.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fensanix.composite.Composite;
import com.fensanix.composite.CompositeFactory;
import com.fensanix.composite.coordinate.CoordinateSystemPool;
import com.fensanix.graph.model.GraphModelFactory;
import com.fensanix.graph.view.GraphViewFactory;
import com.fensanix.graph.view.VisualGraphObject;
import com.fensanix.graph.view.VisualNode;
import com.fensanix.graphics.primitive2D.Rect2D;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Palette items: the composites they hand to a drag, and the icon drawn for them.
 */
public class RepositoryItemTest {

  /**
   * Builds a fresh composite on each call, so the two nodes in the item test have composites that
   * can be told apart.
   */
  private static VisualNode node(String name) throws Exception {
    Composite composite = CompositeFactory.newInstance().newComposite(
        CoordinateSystemPool.parse("x=Lin[min=0;max=1000],y=Lin[min=0;max=1000]"));
    Rect2D rect = new Rect2D(0, 0, 1000, 1000);
    rect.setPaint(com.fensanix.graphics.PaintFormat.DEFAULT_PAINT_FORMAT_BLACK);
    composite.addPrimitive(rect);
    composite.setBoundingBox(0, 1000, 0, 1000);
    return GraphViewFactory.newInstance().newVisualNode(
        GraphModelFactory.makeDefaultNode(GraphModelFactory.newInstance(), name), new ArrayList(), composite);
  }

  @Test
  public void itemHandsEachCompositeOnce() throws Exception {
    VisualNode main = node("main");
    VisualNode extra = node("extra");
    VisualGraphObjectRepositoryItem item = new VisualGraphObjectRepositoryItem(null, main, "tip");
    item.setAdditionalVGOS(new VisualGraphObject[] {extra});
    List composites = item.getComposites();
    // Both composites are present, so a size of two means neither is listed twice.
    assertEquals(2, composites.size());
    assertTrue(composites.contains(main.getBaseComposite()));
    assertTrue(composites.contains(extra.getBaseComposite()));
  }

  @Test
  public void iconCentresTheNodeInsideItsMargin() throws Exception {
    VisualGraphObjectIcon icon = new VisualGraphObjectIcon(node("n"), 80, 80, 10);
    BufferedImage image = new BufferedImage(80, 80, BufferedImage.TYPE_INT_ARGB);
    icon.paintIcon(null, image.getGraphics(), 0, 0);
    // Starts with an empty extent, so the first opaque pixel sets all four bounds and right stays
    // -1 if nothing is drawn.
    int left = 80, right = -1, top = 80, bottom = -1;
    for (int x = 0; x < 80; x++) {
      for (int y = 0; y < 80; y++) {
        // The top eight bits of an ARGB pixel are its alpha, and a new image starts fully
        // transparent, so nonzero alpha marks a painted pixel.
        if ((image.getRGB(x, y) >>> 24) != 0) {
          left = Math.min(left, x);
          right = Math.max(right, x);
          top = Math.min(top, y);
          bottom = Math.max(bottom, y);
        }
      }
    }
    assertTrue("drawn", right >= 0);
    // Equal gaps on both sides mean left equals 79 minus right, so left + right + 1 = 80; for
    // example, pixels from 10 to 69 give 80. The delta of 2 allows for rounding.
    assertEquals(80, left + right + 1, 2);
    assertEquals(80, top + bottom + 1, 2);
  }
}
