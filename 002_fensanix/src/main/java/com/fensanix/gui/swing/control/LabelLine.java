package com.fensanix.gui.swing.control;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *  Horizontal or vertical line with an optional label.
 */

public class LabelLine extends JPanel {


  /**
   * Horizontal
   */
  public static final int HORIZONTAL = 0;

  /**
   * Vertical.
   */
  public static final int VERTICAL = 1; 


  private Line separator;
  
  public LabelLine(String label) {
    this(HORIZONTAL, label);
  }

  public LabelLine(int axis) {
    this(axis, null);
  }

   /**
   * @param label Optional label to display in front of the
   *  <code>Line</code>.
   */
  public LabelLine(int axis, String label) {
    // The panel always lays out along X. The axis only changes how the Line paints itself.
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

    if(label != null && label.length()>0) {
      add(new JLabel(label));
    }
    // Kept so setEnabled can reach the line as well as the panel.
    add(separator = new Line(axis));
  }

  /** {@inheritDoc} */
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    separator.setEnabled(enabled);
  }
}
