/*
 * Draws one entry of a multi-select list: either a sample line in the item's stroke style, weight,
 * colour and pattern, or a text label for the two styles that have no line to show. The
 * constructors only fill the four stroke fields and, in one case, the text source; paintContent
 * reads them each time it paints. A UIManager is kept only by the two-argument style constructor,
 * so items built any other way fall back to the identifier from FormatUtilities as their label.
 */
package com.fensanix.gui.swing.control;

import com.fensanix.graphics.FormatUtilities;
import com.fensanix.graphics.StrokeFormat;
import com.fensanix.graphics.device.AWTDevice;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.multiselect.MultiSelectItem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;

/**
 * Multi-select item that paints a stroke.
 * 
 */
public class StrokeMultiSelectItem extends MultiSelectItem {
  
  /**
   * Horizontal margins for the sample line; only left and right are read, and the right one is
   * applied twice.
   */
  static final Insets insets = new Insets(0, 6, 0, 6);
  
  protected int strokeStyle;
  protected int strokeWeight;
  protected int strokeColor;
  protected double[] strokePattern;

  /**
   * Source of localized labels; null unless given to the (style, UIManager) constructor.
   */
  private UIManager uiManager;

  public StrokeMultiSelectItem(int style) {
    this(style, null);
  }
  
  public StrokeMultiSelectItem(int style, UIManager uiManager) {
    // Items built from a style alone draw a black line one unit wide with the default pattern.
    this(style, 1, Color.black.getRGB(), StrokeFormat.getDefaultPattern());
    this.uiManager = uiManager;
  }
  
  public StrokeMultiSelectItem(int strokeStyle, int strokeWeight) {
    // This constructor uses white, unlike the style-only ones, which use black.
    this(strokeStyle, strokeWeight, Color.white.getRGB(),
        StrokeFormat.getDefaultPattern());
  }
  
  public StrokeMultiSelectItem(int strokeStyle, int strokeWeight, 
      int strokeColor, double[] strokePattern) {
    this.strokeStyle = strokeStyle;
    this.strokeWeight = strokeWeight;
    this.strokeColor = strokeColor;
    this.strokePattern = strokePattern;
  }
  
  /* (non-Javadoc)
   * @see java.awt.Component#getPreferredSize()
   */
  public Dimension getPreferredSize() {
    // Fixed size, so every item in the list takes the same 94 x 25 space whatever its stroke.
    return new Dimension(94, 25);
  }
  
  /**
   * Paints the stroke, or a text for the custom (5) and invisible (-1) styles.
   */
  public void paintContent(Graphics g) {
    Graphics2D g2d = (Graphics2D)g;
    if(strokeStyle == 5 || strokeStyle == -1) {
      // Fallback label from the stroke type tables, replaced below when a UIManager is present.
      String text = FormatUtilities.getIdentifier(FormatUtilities.strokeTypeConstants,
              FormatUtilities.strokeTypeFormats, strokeStyle);
      if (uiManager != null) {
        if (strokeStyle == 5) {
          text = uiManager.getText("strokeStyle.custom");
        }
        else {
          text = uiManager.getText("strokeStyle.invisible");
        }
      }
      g.setColor(Color.black);
      g.setFont(new Font("Dialog", Font.PLAIN, 12));
      SwingUtil.drawString(this, g2d, text);
    }
    else {
      Stroke oldStroke = g2d.getStroke();
      Stroke stroke; 
      // If no AWT stroke can be built, the graphics context's current stroke is used as it is.
      if((stroke = AWTDevice.createAWTStroke(strokeWeight, StrokeFormat.createPattern(
      strokeStyle, strokeWeight, strokePattern)))!=null) {
        g2d.setStroke(stroke);
      }
      // Vertical position of the line; for the preferred height of 25 this gives (25 - 10) / 2.0 =
      // 7.5, cut to 7.
      int y = (int)((getHeight() - 10) / 2.0);
      g2d.setColor(new Color(strokeColor));
      if(strokeStyle != -1) {
        // The line runs from x = 6 to width - 12, so at the preferred width of 94 it ends at 82.
        g2d.drawLine(insets.left, y,
            getWidth() - insets.right * 2, y);
      }
      // Restores the previous stroke so later painting with the same Graphics is not affected.
      g2d.setStroke(oldStroke);
    }
  }



}
