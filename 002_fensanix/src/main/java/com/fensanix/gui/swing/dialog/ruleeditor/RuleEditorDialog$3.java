/*
 * Swing action that keeps the RuleEditorDialog passed to its constructor; running it does nothing.
 */
package com.fensanix.gui.swing.dialog.ruleeditor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RuleEditorDialog$3 extends AbstractAction {
  private final RuleEditorDialog dialog;

  RuleEditorDialog$3(RuleEditorDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
  }
}
