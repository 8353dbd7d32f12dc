package com.fensanix.gui.swing.control;

import javax.swing.Action;

/**
 * Interface for <code>GUIComponents</code> that could return a swing action.
 *
 */
public interface SwingActionComponent {
  /**
   * Returns the associated <code>Action</code>.<p>
   * 
   * @return An <code>Action</code> instance.
   */
  public Action getAction();
}
