/*
 * Title bar panel: a label with an optional icon and equal empty padding on all sides, over a
 * horizontal gradient. The gradient runs from the background color on the left to the
 * look-and-feel "control" color on the right, with a gray line along the bottom from BottomBorder.
 * The border is fixed at construction because setBorder is overridden to ignore calls. The text
 * can be changed later through setText.
 */
package com.fensanix.gui.swing.dock.util;

import com.fensanix.gui.swing.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

//-----------------------------------------------------------------------
public class HeaderPanel extends JPanel {

  private final JLabel label;

  /**
   * Reused by paintComponent so that each repaint reads the size without allocating a new
   * Dimension.
   */
  private final Dimension size = new Dimension();

  public HeaderPanel(){
    this("");
  }

  public HeaderPanel(String text){
    this(text, null);
  }

  public HeaderPanel(String text, Icon icon){
    this(text, icon, 8);
  }

  public HeaderPanel(String text, Icon icon, int emptyBorderSize){
    super(new BorderLayout());

    label = new JLabel(text);
    if(icon != null)
      label.setIcon(icon);
    label.setBorder(BorderFactory.createEmptyBorder(emptyBorderSize,
                                                    emptyBorderSize,
                                                    emptyBorderSize,
                                                    emptyBorderSize));

    // Calls super.setBorder directly because this class's own setBorder discards its argument.
    super.setBorder(new BottomBorder());
    add(label);
    setOpaque(false);
    // White becomes the left colour of the gradient. The panel is not opaque, so this colour is
    // never used as a plain fill.
    setBackground(Color.white);
  }
  //---------------------------------------------------

  public void setText(String text) {
    label.setText(text);
  }
  //---------------------------------------------------

  // der im Konstruktor gesetzte Rahmen wird nicht ersetzt
  public void setBorder(Border border) {
  }
  //---------------------------------------------------

  protected void paintComponent(Graphics g) {
    // Paints on a copy so setting the paint leaves the caller's Graphics untouched. The copy is
    // disposed in finally, even if painting throws.
    Graphics2D g2d = (Graphics2D)g.create();
    getSize(size);
    try{
      // The gradient runs from x=0 to x=width-2. On a 200-wide panel the control colour is reached
      // at x=198 and held to the edge.
      g2d.setPaint(new GradientPaint(0, 0,
                                     getBackground(),
                                     size.width-2, 0,
                                     SwingUtil.getUIColor("control")));
      g2d.fillRect(0, 0, size.width, size.height);
    }finally{
      g2d.dispose();
    }
  }
  //---------------------------------------------------
}
