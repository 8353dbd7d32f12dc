/*
 * Application panel with a BorderLayout: the given component fills the center, and a 20-pixel-wide
 * strip on the west holds small components added through addToLeft and addSeparatorToLeft. The
 * strip uses a centered FlowLayout without gaps. A two-tone line on its right edge separates it
 * from the center.
 */
package com.fensanix.gui.swing.dock.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Der AppPanel dient als Standard-JPanel einer Anwendung
 */
//------------------------------------------------------------------------
public class AppPanel extends JPanel {

  private JComponent centerComponent;
  /**
   * Holds every component added to the left side, including separators.
   */
  private JPanel leftPanel;

  //----------------------------------------------------------------------
  public AppPanel(Color leftComponentColor,JComponent centerComponent) {

    super(new java.awt.BorderLayout());

    this.centerComponent = centerComponent;

    (this).add(centerComponent,java.awt.BorderLayout.CENTER);

    leftPanel = new JPanel(new java.awt.FlowLayout(
                                    java.awt.FlowLayout.CENTER,0,0));
    // Only the width of 20 matters here. BorderLayout stretches the height of 1 to the full panel
    // height.
    leftPanel.setPreferredSize(new java.awt.Dimension(20,1));
    (this).add(leftPanel,java.awt.BorderLayout.WEST);

    // RightColorBorder takes 2 pixels on the right for its gray and white lines. The empty border
    // adds 6 pixels above the first item.
    leftPanel.setBorder(BorderFactory.createCompoundBorder(new RightColorBorder(),
                                                             BorderFactory.createEmptyBorder(6,0,0,0)));
  }
  //------------------------------------------------------------


  //------------------------------------------------------------
  public final JComponent getCenter() {
    return centerComponent;
  }
  //------------------------------------------------------------

  //------------------------------------------------------------
  public final void addToLeft(JComponent comp) {
    leftPanel.add(comp);
  }
  //------------------------------------------------------------


  //------------------------------------------------------------
  public final void addSeparatorToLeft() {
    JPanel separatorComponent = new JPanel() {
      protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        Dimension sz = getSize();

        Color oldColor = g.getColor();

        g.setColor(Color.gray);
        // The gray line on y=2 with a white line on y=3 gives an etched look. For an 18-wide
        // separator both lines run from x=2 to x=15.
        g.drawLine(2,2,sz.width-3,2);

        g.setColor(Color.white);
        g.drawLine(2,3,sz.width-3,3);

        // Restores the color so later painting with the same Graphics is unaffected.
        g.setColor(oldColor);
      }
    }; separatorComponent.setOpaque(false);
    // A width of 18 fits the 20-pixel strip minus the 2-pixel right border. A height of 6 leaves
    // room for both lines.
    separatorComponent.setPreferredSize(new Dimension(18,6));
    leftPanel.add(separatorComponent);
  }
  //------------------------------------------------------------


}
//------------------------------------------------------------------------
