/*
 * Abstract selectable cell that stores a full paint format and draws it as a filled rectangle
 * covering the cell. Subclasses fill in the settings. PaintFormatComboBox.updateCombo overwrites
 * the two colours of every cell and leaves style, pattern and transparency alone.
 */
package com.fensanix.gui.swing.control;

import com.fensanix.graphics.device.AWTDevice;
import com.fensanix.gui.swing.control.multiselect.MultiSelectItem;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

public abstract class PaintFormatMultiSelectItem extends MultiSelectItem {
  protected int paintStyle;
  protected int paintColorback;
  protected int paintColorfore;
  // Gradient Settings
  protected int paintGradientType;
  // Pattern Settings
  protected int paintPatternType;
  protected int paintTransparency;
  protected boolean paintTransparent;

  public int getPaintStyle() {
    return paintStyle;
  }
  public int getPaintColorback() {
    return paintColorback;
  }
  public int getPaintColorfore() {
    return paintColorfore;
  }
  public int getPaintGradientType() {
    return paintGradientType;
  }
  public int getPaintPatternType() {
    return paintPatternType;
  }
  public int getPaintTransparency() {
    return paintTransparency;
  }
  public boolean getPaintTransparent() {
    return paintTransparent;
  }

  /**
   * Replaces all seven settings at once; nothing is repainted, so a visible cell changes only on
   * its next paint.
   */
  public void setPaintFormat(int paintStyle, int paintColorBack,
                             int paintColorFore, int paintGradientType,
                             int paintPatternType, int paintTransparency,
                             boolean paintTransparent) {
    this.paintStyle = paintStyle;
    this.paintColorback = paintColorBack;
    this.paintColorfore = paintColorFore;
    this.paintGradientType = paintGradientType;
    this.paintPatternType = paintPatternType;
    this.paintTransparency = paintTransparency;
    this.paintTransparent = paintTransparent;
  }

  /**
   * Builds the paint from the stored settings on each call and fills from (0, 0) across the item's
   * width and height, covering the whole content with no border.
   */
  public void paintContent(Graphics g) {
    Graphics2D g2d = (Graphics2D)g;

    Paint paint = AWTDevice.createAWTPaint(null, paintStyle, paintColorback,
                                           paintColorfore, paintGradientType,
                                           paintPatternType, null, paintTransparency,
                                           paintTransparent);
    g2d.setPaint(paint);
    g2d.fillRect(0, 0, getWidth(), getHeight());
  }
}
