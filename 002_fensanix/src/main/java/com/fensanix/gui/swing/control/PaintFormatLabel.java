/*
 * Label that previews a paint format by filling its whole area with a paint built from its stored
 * style, colours, gradient, pattern and transparency settings. When disabled, it fills with the
 * disabled combo background colour instead. Owners set the fields directly or through
 * setPaintFormat, then repaint it.
 */
package com.fensanix.gui.swing.control;

import com.fensanix.graphics.device.AWTDevice;
import com.fensanix.gui.swing.SwingUtil;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

public class PaintFormatLabel extends FixedSizeLabel {

  protected int paintStyle;
  protected int paintColorback;
  protected int paintColorfore;
  // Gradient settings
  protected int paintGradientType;
  // Pattern settings
  protected int paintPatternType;
  protected int paintTransparency;
  protected boolean paintTransparent;

  public PaintFormatLabel() {
    super(20,13);
  }

  /**
   * The paint is rebuilt on every paint, so field changes show on the next repaint; label text is
   * not drawn, since super.paintComponent is not called.
   */
  public void paintComponent(Graphics g) {
    Graphics2D g2d = (Graphics2D)g;

    if (isEnabled()) {
      Paint paint = AWTDevice.createAWTPaint(null, paintStyle, paintColorback,
          paintColorfore, paintGradientType, paintPatternType, null, paintTransparency,
          paintTransparent);
      g2d.setPaint(paint);
    }
    else {
      g2d.setColor(SwingUtil.getUIColor("ComboBox.disabledBackground"));
    }
    g2d.fillRect(0, 0 , getWidth(), getHeight());
  }


  /**
   * Stores all seven settings without repainting; the caller must repaint.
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

  // override
  public void setEnabled(boolean param) {
    super.setEnabled(param);
  }
}
