package com.fensanix.gui.swing.control;

import com.fensanix.gui.swing.control.multiselect.MultiSelectItem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Multi-select item that shows one color as a swatch; ColorComboBox builds one per entry of
 * the default color cache.
 */
public class ColorMultiSelectItem extends MultiSelectItem {

  /**
   * Small square items, so the whole color cache fits in a compact grid.
   */
  private static final Dimension itemSize = new Dimension(18, 18);

  /**
   * The swatch keeps the color as its background and paints it.
   */
  private final ColorLabel swatch;

  public ColorMultiSelectItem(Color color) {
    swatch = new ColorLabel(color, itemSize.width - 6, itemSize.height - 6);
    setToolTipText(color == null ? null
        : color.getRed() + ", " + color.getGreen() + ", " + color.getBlue());
  }

  public Color getColor() {
    return swatch.getColor();
  }

  public Dimension getPreferredSize() {
    return itemSize;
  }

  /**
   * Fills the item inside a 3 pixel margin (kept free for the selection marker) and frames the
   * swatch in gray; a disabled item shows the combo's disabled background instead.
   */
  public void paintContent(Graphics g) {
    swatch.setEnabled(isEnabled());
    int w = getWidth() - 6;
    int h = getHeight() - 6;
    swatch.setSize(w, h);
    Graphics sg = g.create(3, 3, w, h);
    try {
      swatch.paint(sg);
    } finally {
      sg.dispose();
    }
    g.setColor(Color.gray);
    g.drawRect(3, 3, w - 1, h - 1);
  }
}
