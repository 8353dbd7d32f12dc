/*
 * Flat button that shows only its action's icon: no text unless asked to keep it, no filled
 * content area, a fixed 2-pixel empty border and rollover enabled. setAction reapplies the same
 * styling and always clears the text.
 */
package com.fensanix.gui.swing.dock.util;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.border.Border;

/**
 * Der klassische Navigations-Button
 */
//----------------------------------------------------------------------
public class PictureButton extends JButton {

  /**
   * Applies none of the flat styling. That happens only through setAction or the other
   * constructors.
   */
  public PictureButton() {

  }

  public PictureButton(Action action) {
    this(action,false);
  }

  public PictureButton(Action action,boolean keepText) {
    if (action != null) {
      // A null action is skipped, but the styling below is still applied.
      super.setAction(action);
    }
    // Uses super.setBorder because this class's setBorder ignores its argument.
    super.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
    if (!keepText) {
      // This must come after setting the action, because setAction copies the action's name into
      // the text.
      setText("");
    }
    setOpaque(false);
    setContentAreaFilled(false);
    setRolloverEnabled(true);
  }
  //----------------------------------------------------------------------

  // der im Konstruktor gesetzte Rahmen wird nicht ersetzt
  public void setBorder(Border border) {
  }
  //----------------------------------------------------------------------

  public void setAction(Action action) {
    // Setting the action copies its properties onto the button again, so the styling that follows
    // must come after it.
    super.setAction(action);
    setText("");
    setOpaque(false);
    setContentAreaFilled(false);
    setRolloverEnabled(true);
  }
  //----------------------------------------------------------------------
}
