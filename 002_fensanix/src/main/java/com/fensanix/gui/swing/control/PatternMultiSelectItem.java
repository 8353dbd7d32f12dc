/*
 * Preset preview cell for one pattern type, with style 2, fixed white-on-black colours, no
 * gradient, transparency 50 and transparent off.
 */
package com.fensanix.gui.swing.control;

public class PatternMultiSelectItem extends PaintFormatMultiSelectItem {

  public PatternMultiSelectItem(int paintPatternType) {
    super();
    paintStyle = 2;
    paintColorback = 0xffffffff;  // white
    paintColorfore = 0xff000000;  // black
    paintGradientType = 0;
    this.paintPatternType = paintPatternType;
    paintTransparency = 50;
    paintTransparent = false;
  }
}
