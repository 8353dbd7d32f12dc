/*
 * JButton with no border: constructors clear it through the superclass, and a later setBorder call
 * is ignored.
 */
package com.fensanix.gui.swing.dock.core;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.border.Border;

public class NoBorderButton extends JButton {
  public NoBorderButton(Action a){
    this(a,false);
  }

  public NoBorderButton(Action a,boolean hideText){
    super(a);
    // The superclass method is needed because this class's own setBorder ignores every call.
    super.setBorder(null);
    if (hideText){
      setText("");
    }
  }

  public NoBorderButton(Icon i){
    super(i);
    super.setBorder(null);
  }

  public void setBorder(Border b){}

}
