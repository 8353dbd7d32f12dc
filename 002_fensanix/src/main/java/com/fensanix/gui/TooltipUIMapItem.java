/*
 * Routes text to a Swing component's tooltip: setText("x") calls setToolTipText("x") on the
 * wrapped component.
 */
package com.fensanix.gui;

import java.awt.Component;

import javax.swing.JComponent;

public class TooltipUIMapItem extends Component {
  private final JComponent component;
  
  public TooltipUIMapItem(JComponent component) {
    this.component = component;
  }

  public void setText(String text) {
    component.setToolTipText(text);
  }
}
