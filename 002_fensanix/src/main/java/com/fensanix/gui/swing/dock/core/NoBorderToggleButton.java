/*
 * JToggleButton with no border, and optionally no text when built from an Action.
 */
package com.fensanix.gui.swing.dock.core;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.border.Border;

public class NoBorderToggleButton extends JToggleButton {
  public NoBorderToggleButton(Action a){
    this(a,false);
  }

  public NoBorderToggleButton(Action a,boolean hideText){
    super(a);
    // The border is cleared through the superclass because the override below discards it.
    super.setBorder(null);
    if (hideText){
      setText("");
    }
  }

  public NoBorderToggleButton(Icon i){
    super(i);
    super.setBorder(null);
  }

  /**
   * An empty override swallows every border change made after construction.
   */
  public void setBorder(Border b){}
}
